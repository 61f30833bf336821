/*
 * Parses int and float text after trimming: " 42 " gives 42, while "4.2" for parseInt or an int
 * past its range gives 0 instead of throwing.
 */
package com.renrolin.util;

/**
 * Number parsing that answers 0 for null or malformed text.
 */
public class NumberUtil {

    public static int parseInt(String s) {
        if (s == null) {
            return 0;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static float parseFloat(String s) {
        if (s == null) {
            return 0f;
        }
        try {
            return Float.parseFloat(s.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }
}
