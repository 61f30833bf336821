/*
 * Format checks on user input, done with precompiled regular expressions.
 */
package com.renrolin.util;

import java.util.regex.Pattern;

/**
 * Input format checks.
 */
public class Validator {

    /** A mainland China mobile number: 11 digits, "1" then 3-9. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isMobile(String phone) {
        // matches() needs the whole string, so "138123456789" with 12 digits fails.
        return phone != null && MOBILE.matcher(phone).matches();
    }
}
