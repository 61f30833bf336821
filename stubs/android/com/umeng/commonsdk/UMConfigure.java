/*
 * Stand-in (stubs/android): Umeng's analytics SDK (com.umeng.umsdk:common) is served, but its classes fail the
 * JVM's bytecode verifier (no stack map frames), so it can't load here. Plain stand-in with the members the code
 * calls (SdkModule): it keeps the key and channel it is given and sends nothing; there is no OAID on the JVM, so
 * getOaid never calls back.
 */
package com.umeng.commonsdk;

import android.content.Context;

import com.umeng.commonsdk.listener.OnGetOaidListener;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static boolean isDebugLog;
    public static String appKey;
    public static String channel;

    public static void setLogEnabled(boolean enabled) {
        isDebugLog = enabled;
    }

    public static void preInit(Context context, String key, String channelName) {
        appKey = key;
        channel = channelName;
    }

    public static void init(Context context, String key, String channelName, int deviceType, String pushSecret) {
        appKey = key;
        channel = channelName;
    }

    public static void getOaid(Context context, OnGetOaidListener listener) {
    }
}
