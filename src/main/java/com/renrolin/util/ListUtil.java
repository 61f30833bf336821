/*
 * Lets callers treat a null collection as empty: sizeOf(null) is 0 and isEmpty(null) is true.
 */
package com.renrolin.util;

import java.util.Collection;

/**
 * Null-safe collection checks.
 */
public class ListUtil {

    public static int sizeOf(Collection<?> list) {
        return list == null ? 0 : list.size();
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> list) {
        return !isEmpty(list);
    }
}
