package app.sdk.base.module.keepalive;

import android.content.Context;

/**
 * 保活与广告 SDK 状态。This app ships neither a keep-alive module nor an ad SDK, so both read "0".
 */
public class KeepAliveHelper {

    public static final KeepAliveHelper instance = new KeepAliveHelper();

    public static KeepAliveHelper getInstance() {
        return instance;
    }

    public String getKeepLiveStatus(Context context) {
        return "0";
    }

    public String getAdSdkStatus() {
        return "0";
    }
}
