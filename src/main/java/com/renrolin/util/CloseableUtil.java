/*
 * Closes a stream or other resource, swallowing any exception from close(), so cleanup code never
 * throws.
 */
package com.renrolin.util;

import java.io.Closeable;

/**
 * Closes without throwing; null is allowed.
 */
public class CloseableUtil {

    public static void safeClose(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
