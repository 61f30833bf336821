/*
 * Checks ids in memory and keeps the IMEI and the Android id in KeyValueStore under two fixed
 * keys. The save methods store what they are given without checking it, and the has-methods only
 * look for a non-empty stored value.
 */
package f.t.a.util;

import app.storage.KeyValueStore;

/**
 * 设备标识（IMEI、androidId）的校验与本地缓存
 */
public class DeviceIdUtils {

    public static final String KEY_IMEI = "key_imei";
    public static final String KEY_ANDROID_ID = "key_android_id";

    /**
     * An IMEI is 15 digits and not all zeros.
     */
    public static boolean isValidImei(String imei) {
        // matches tests the whole string, so a 16-digit value fails the first pattern rather than
        // matching its first 15 digits.
        return imei != null && imei.matches("\\d{15}") && !imei.matches("0+");
    }

    /**
     * Any non-empty id that is not all zeros.
     */
    public static boolean isValidId(String id) {
        return !StringUtils.isEmpty(id) && !id.matches("0+");
    }

    public static boolean hasImeiCached() {
        // The read defaults to empty, so a missing key and an empty stored value both count as not
        // cached.
        return !StringUtils.isEmpty(KeyValueStore.getInstance().getString(KEY_IMEI, ""));
    }

    public static void saveImei(String imei) {
        KeyValueStore.getInstance().putString(KEY_IMEI, imei);
    }

    public static boolean hasAndroidIdCached() {
        return !StringUtils.isEmpty(KeyValueStore.getInstance().getString(KEY_ANDROID_ID, ""));
    }

    public static void saveAndroidId(String androidId) {
        KeyValueStore.getInstance().putString(KEY_ANDROID_ID, androidId);
    }
}
