package app.config.device;

import android.os.Build;

/**
 * 设备信息: the device model and brand sent in the request headers.
 */
public class AppConfig {

    public static String getDevice() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }
}
