/*
 * Turns a request description into a call on the shared OkHttp client held by DataX's builder.
 * Both request forms share buildRequest, which sets the headers and returns at once for GET. For
 * other methods it picks one body in this order: files, then JSON, then a form. The string form
 * reads the response and closes it, while the stream form leaves it open for the caller.
 */
package com.renrolin.dataminer.imp;

import androidx.collection.ArrayMap;

import com.renrolin.dataminer.DataX;
import com.renrolin.dataminer.StreamResponse;
import com.renrolin.dataminer.StringResponse;
import com.renrolin.dataminer.UploadFile;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * HttpImp on the OkHttp client of DataX's builder. Bodies: files give a multipart form (with the
 * params as parts), a JSON string gives a JSON body, otherwise the params are a url-encoded form.
 */
public class OkHttpImp implements HttpImp {

    /**
     * Used only for the JSON body. Form and multipart bodies get their content types from OkHttp's
     * own builders.
     */
    public static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    /**
     * Read from the builder on every call, not kept in this class.
     */
    public static OkHttpClient client() {
        return DataX.getBuilder().getOkHttpClient();
    }

    public static Request buildRequest(String method, String url, ArrayMap<String, Object> queryMap, ArrayMap<String, Object> headerMap,
                                       ArrayMap<String, UploadFile> fileMap, String json) {
        Request.Builder builder = new Request.Builder().url(url);
        if (headerMap != null) {
            for (int i = 0; i < headerMap.size(); i++) {
                // Null header values are skipped rather than sent. header() replaces any earlier
                // value of the same name.
                if (headerMap.valueAt(i) != null)
                    builder.header(headerMap.keyAt(i), headerMap.valueAt(i).toString());
            }
        }
        // GET carries no body, so queryMap, fileMap and json are ignored here; the params must
        // already be in the url.
        if ("GET".equals(method)) {
            return builder.get().build();
        }
        RequestBody body;
        // Any file forces multipart and json is then ignored. An empty json string falls through
        // to the form branch, just like a null one.
        if (fileMap != null && !fileMap.isEmpty()) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (queryMap != null) {
                for (int i = 0; i < queryMap.size(); i++) {
                    if (queryMap.valueAt(i) != null)
                        multipart.addFormDataPart(queryMap.keyAt(i), queryMap.valueAt(i).toString());
                }
            }
            for (int i = 0; i < fileMap.size(); i++) {
                UploadFile file = fileMap.valueAt(i);
                // Each part takes the file's own name and its declared mimetype. MediaType.parse
                // gives null for a mimetype it cannot read.
                multipart.addFormDataPart(fileMap.keyAt(i), file.file.getName(),
                        RequestBody.create(file.file, MediaType.parse(file.mimetype)));
            }
            body = multipart.build();
        } else if (json != null && !json.isEmpty()) {
            body = RequestBody.create(json, JSON);
        } else {
            // With no params this still sends an empty form, because OkHttp requires a body for
            // POST and PUT.
            FormBody.Builder form = new FormBody.Builder();
            if (queryMap != null) {
                for (int i = 0; i < queryMap.size(); i++) {
                    if (queryMap.valueAt(i) != null)
                        form.add(queryMap.keyAt(i), queryMap.valueAt(i).toString());
                }
            }
            body = form.build();
        }
        return builder.method(method, body).build();
    }

    @Override
    public StringResponse request(String method, String url, ArrayMap<String, Object> queryMap, ArrayMap<String, Object> headerMap,
                                  ArrayMap<String, UploadFile> fileMap, String json) throws IOException {
        // try-with-resources closes the response once the body has been read in full, which frees
        // the connection.
        try (Response response = client().newCall(buildRequest(method, url, queryMap, headerMap, fileMap, json)).execute()) {
            ResponseBody body = response.body();
            // body.string() reads the whole body into memory, so large downloads belong on the
            // stream form.
            return new StringResponse(response.code(), body != null ? body.string() : null);
        }
    }

    /**
     * The caller reads and closes the stream.
     */
    @Override
    public StreamResponse request(String method, String url, ArrayMap<String, Object> queryMap, ArrayMap<String, Object> headerMap) throws IOException {
        // Not closed here. The caller must close the stream, or the connection stays held.
        Response response = client().newCall(buildRequest(method, url, queryMap, headerMap, null, null)).execute();
        ResponseBody body = response.body();
        // The type is null when the server sends no Content-Type.
        MediaType type = body != null ? body.contentType() : null;
        return new StreamResponse(response.code(), type != null ? type.toString() : null, body != null ? body.byteStream() : null);
    }
}
