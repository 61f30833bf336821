/*
 * Reads the device's running API level, not the level the app was built against.
 */
package f.t.a.util;

import android.os.Build;

/**
 * 系统版本判断
 */
public class SdkVersionUtils {

    /**
     * Android 8.0 (API 26) 及以上
     */
    public static boolean isOreoOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
