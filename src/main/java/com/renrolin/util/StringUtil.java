/*
 * isEmpty counts whitespace as content and isBlank does not, so "  " is not empty but is blank.
 * equal treats two nulls as equal, and length and trimToEmpty read null as "".
 */
package com.renrolin.util;

/**
 * Null-safe string checks used across the libraries and the app.
 */
public class StringUtil {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isBlank(CharSequence s) {
        return s == null || s.toString().trim().length() == 0;
    }

    public static boolean isNotBlank(CharSequence s) {
        return !isBlank(s);
    }

    public static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static int length(CharSequence s) {
        return s == null ? 0 : s.length();
    }

    public static String trimToEmpty(String s) {
        return s == null ? "" : s.trim();
    }
}
