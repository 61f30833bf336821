/*
 * Stand-in (stubs/android): Walle's channel reader (obfuscated in App.kt as f.p.a.a.i_2: getChannel(context,
 * default) and get(context, key)) reads the channel and extra values that the packaging step writes into the
 * APK signing block. Walle is not served on Maven Central, and a build without that step carries no channel:
 * getChannel gives the default and get gives null, as Walle does for an APK without the block.
 */
package com.meituan.android.walle;

import android.content.Context;

public final class WalleChannelReader {
    private WalleChannelReader() {
    }

    public static String getChannel(Context context, String defaultChannel) {
        return defaultChannel;
    }

    public static String get(Context context, String key) {
        return null;
    }
}
