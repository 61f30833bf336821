/*
 * Classifies the connection as none, mobile or wifi. Any connected type other than wifi, ethernet
 * for example, counts as mobile.
 */
package com.renrolin.imageload;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The kind of network the device is on now.
 */
public class NetworkStatus {

    public static final int NET_NONE = 0;
    public static final int NET_MOBILE = 1;
    public static final int NET_WIFI = 2;

    /**
     * A null connectivity service or a network that is not connected gives NET_NONE. The context
     * must not be null, since it is used without a check.
     */
    public static int netType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NET_NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NET_WIFI : NET_MOBILE;
    }
}
