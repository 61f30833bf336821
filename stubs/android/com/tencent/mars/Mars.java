/*
 * Stand-in (stubs/android): Tencent mars (the base of mars-xlog) is native and not served on Maven
 * Central. Only the member the code calls (SdkModule.onDestroy); the logs go through the Logx stand-in.
 */
package com.tencent.mars;

public class Mars {
    public static void onDestroy() {
    }
}
