/*
 * Holds an HTTP status code together with a MIME type and the response body as an input stream.
 */
package com.renrolin.dataminer;

import java.io.InputStream;

public class StreamResponse {
    public String mimeType;
    public int code;
    public InputStream stream;

    public StreamResponse(int code, String mimeType, InputStream stream) {
        this.code = code;
        this.mimeType = mimeType;
        this.stream = stream;
    }
}
