/*
 * Stand-in (stubs/android): com.renrolin.logx.Logx wrote through Tencent mars-xlog, a native
 * library that is not served on Maven Central and cannot load on the JVM. This stand-in keeps
 * the members the code calls and writes to android.util.Log (logcat; Robolectric's ShadowLog).
 */
package com.renrolin.logx;

import android.util.Log;

public class Logx {

    private static boolean sDebug = true;

    /** The log directories and name prefix were xlog's; only the debug flag is kept. */
    public static void init(String logDir, String cacheDir, String namePrefix, boolean debug) {
        sDebug = debug;
    }

    public static void d(String tag, String msg) {
        if (sDebug) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
