/*
 * Stand-in (stubs/android): mars-xlog's log appender is native and not served on Maven Central.
 * com.renrolin.logx.Logx (stand-in) writes to android.util.Log, so there is no appender to close.
 */
package com.tencent.mars.xlog;

public class Log {

    public static void appenderClose() {
    }
}
