/*
 * Stand-in (stubs/android): the Tencent COS Android SDK is not served on Maven Central. Only the member
 * the code calls (UrlCodec.decodeUrl): whether a string is already a URL.
 */
package com.tencent.cos.xml.utils;

import java.util.regex.Pattern;

public class UrlUtil {
    private static final Pattern URL = Pattern.compile("^[a-zA-Z][a-zA-Z0-9+.-]*://\\S+$");

    public static boolean isUrl(String url) {
        return url != null && URL.matcher(url).matches();
    }
}
