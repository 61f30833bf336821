/*
 * Wraps android.util.Base64 for the network layer. httpParmsEncode turns a request's UTF-8 JSON
 * into single-line standard Base64. httpResponseDecode hands response text to decode, which
 * rebuilds standard padded Base64 before decoding it as UTF-8.
 */
package com.velnofen.torvarel.sdk.network;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

/**
 * The request encoding of the app's protocol: Base64 over UTF-8 text. The stub server
 * (stubs/server, Codec.java) decodes the same.
 */
public class ReCodeUtils {

    /**
     * flags are android.util.Base64 flags: -1 sets them all (URL-safe, no padding, one line),
     * 0 is Base64.DEFAULT.
     */
    public static String encode(String text, int flags) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), flags);
    }

    /**
     * Accepts every variant encode gives: the URL-safe alphabet, missing padding, line breaks, and
     * characters outside the alphabet such as the quotes of a JSON string value.
     */
    public static String decode(String text) {
        StringBuilder b = new StringBuilder();
        for (char c : text.toCharArray()) {
            // A space is read as '+', because form URL decoding turns '+' into a space.
            if (c == '-') c = '+';
            else if (c == '_') c = '/';
            else if (c == ' ') c = '+';
            // Everything else, '=' included, is dropped here; the padding is rebuilt afterwards.
            if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || c == '+' || c == '/')
                b.append(c);
        }
        while (b.length() % 4 != 0) b.append('=');
        // The input was padded to a multiple of four, so "YWI" became "YWI=", which decodes to
        // "ab". A length of 1 mod 4 cannot be made valid, and Base64.decode rejects it with
        // IllegalArgumentException.
        return new String(Base64.decode(b.toString(), Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    /**
     * The form value "data" of a service call.
     */
    public static String httpParmsEncode(String json) throws UnsupportedEncodingException {
        return encode(json, Base64.NO_WRAP);
    }

    public static String httpResponseDecode(String data) {
        return decode(data);
    }
}
