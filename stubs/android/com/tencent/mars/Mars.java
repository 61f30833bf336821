/*
 * Stand-in (stubs/android): Tencent mars (mars-xlog) is a native library not served on Maven
 * Central. Only the member the code calls; there is nothing native to release.
 */
package com.tencent.mars;

public class Mars {

    public static void onDestroy() {
    }
}
