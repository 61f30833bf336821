/*
 * Pairs an HTTP status code with the response body as text; both policies read both fields.
 */
package com.renrolin.dataminer;

public class StringResponse {
    public String response;
    public int code;

    public StringResponse(int code, String response) {
        this.code = code;
        this.response = response;
    }
}
