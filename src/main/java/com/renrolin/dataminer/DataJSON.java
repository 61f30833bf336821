/*
 * Static JSON helpers that pass each call to the JsonParser held by the builder from
 * DataX.getBuilder(). Each returns null when no builder or parser is configured, or when the
 * parser throws. The exception is logged only when DataX.DEBUG is set.
 */
package com.renrolin.dataminer;

import com.renrolin.logx.Logx;

import java.util.ArrayList;

/**
 * JSON解析
 */
public class DataJSON {

    /**
     * A null result looks the same as a missing parser or a parse failure, so callers must treat
     * null as no value.
     */
    public static <T> T parse(String json, Class<T> clazz) {
        try {
            DataBuilder dataBuilder = DataX.getBuilder();
            if (dataBuilder != null && dataBuilder.getJsonParser() != null) {
                return dataBuilder.getJsonParser().parse(json, clazz);
            }
        } catch (Exception exception) {
            if (DataX.DEBUG) {
                Logx.e("JSON", "无法解析json", exception);
            }
        }
        return null;
    }

    public static <T> ArrayList<T> parseList(String json, Class<T> clazz) {
        try {
            DataBuilder dataBuilder = DataX.getBuilder();
            if (dataBuilder != null && dataBuilder.getJsonParser() != null) {
                return dataBuilder.getJsonParser().parseList(json, clazz);
            }
        } catch (Exception exception) {
            if (DataX.DEBUG) {
                Logx.e("JSON", "无法解析json", exception);
            }
        }
        return null;
    }

    /**
     * Also returns null on failure, not an empty string.
     */
    public static String toJson(Object data) {
        try {
            DataBuilder dataBuilder = DataX.getBuilder();
            if (dataBuilder != null && dataBuilder.getJsonParser() != null) {
                return dataBuilder.getJsonParser().toJson(data);
            }
        } catch (Exception exception) {
            if (DataX.DEBUG) {
                Logx.e("JSON", "无法解析json", exception);
            }
        }
        return null;
    }
}
