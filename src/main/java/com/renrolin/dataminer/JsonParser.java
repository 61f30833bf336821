/*
 * Interface an app implements to turn JSON text into objects or lists, and objects back into JSON.
 */
package com.renrolin.dataminer;

import java.util.ArrayList;

/**
 * 用户提供JsonParser
 */
public interface JsonParser {
    <T> T parse(String json, Class<T> clazz) throws Exception;

    <T> ArrayList<T> parseList(String json, Class<T> clazz) throws Exception;

    String toJson(Object object) throws Exception;
}
