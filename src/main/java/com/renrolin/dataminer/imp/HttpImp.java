/*
 * Separates the transport from the library. The string form returns the whole body at once, while
 * the stream form hands the body over unread for large or binary responses.
 */
package com.renrolin.dataminer.imp;

import androidx.collection.ArrayMap;

import com.renrolin.dataminer.StreamResponse;
import com.renrolin.dataminer.StringResponse;
import com.renrolin.dataminer.UploadFile;

import java.io.IOException;

/**
 * 执行一次 HTTP 请求. GET 的参数已在 url 中, 其他方法的参数由实现放进请求体
 */
public interface HttpImp {
    StringResponse request(String method, String url, ArrayMap<String, Object> queryMap, ArrayMap<String, Object> headerMap,
                           ArrayMap<String, UploadFile> fileMap, String json) throws IOException;

    StreamResponse request(String method, String url, ArrayMap<String, Object> queryMap, ArrayMap<String, Object> headerMap) throws IOException;
}
