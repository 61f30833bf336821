/*
 * Gives the notification switch as a one-character flag; a null context counts as off instead of
 * throwing.
 */
package f.t.a.util;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * 设备状态
 */
public class DeviceStatusUtils {

    /**
     * 通知开关：开启 "1"，关闭 "0"
     */
    public static String getNotificationStatus(Context context) {
        if (context == null) {
            return "0";
        }
        return NotificationManagerCompat.from(context).areNotificationsEnabled() ? "1" : "0";
    }
}
