/*
 * The tracking module's own key-value singleton: a KeyValueStore with its own file name from
 * getPrefsName, plus a boolean put that only calls putBoolean.
 */
package app.sdk.tracking.prefs;

import app.storage.KeyValueStore;

/**
 * 上报模块自己的偏好文件
 */
public class Preferences extends KeyValueStore {

    public static Preferences instance;

    public static Preferences getInstance() {
        if (instance == null) {
            synchronized (Preferences.class) {
                if (instance == null) {
                    instance = new Preferences();
                }
            }
        }
        return instance;
    }

    @Override
    public String getPrefsName() {
        return "sdk_tracking_prefs";
    }

    public void put(String key, boolean value) {
        putBoolean(key, value);
    }
}
