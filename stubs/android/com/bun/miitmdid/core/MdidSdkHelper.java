// Stand-in for the MSA OAID SDK (com.bun.miitmdid, not served by any registry). The SDK reads the
// OAID from the phone maker's service, which a JVM host has not: it answers "device not supported"
// (1008612) and never calls the listener, as the SDK does on such a device.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;

public class MdidSdkHelper {

    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
