// Stand-in for the MSA OAID SDK (com.bun.miitmdid, not served by any registry): the entry that
// loads its native library, which a JVM host has none of.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {

    public static void InitEntry(Context context) {
    }
}
