/*
 * Stand-in (stubs/android): mars-xlog's log appender is native and not served on Maven Central. Only the
 * member the code calls (SdkModule.onDestroy): there is no xlog file appender to close.
 */
package com.tencent.mars.xlog;

public class Log {
    public static void appenderClose() {
    }
}
