/*
 * Reads and writes the AAID and OAID strings in KeyValueStore under fixed keys. The getters return
 * an empty string when nothing is stored, and saves overwrite any earlier value.
 */
package app.deviceid;

import app.storage.KeyValueStore;

public class DeviceIdStore {
    public static String getAaid() {
        return KeyValueStore.getInstance().getString("key_aaid", "");
    }
    public static String getOaid() {
        return KeyValueStore.getInstance().getString("key_oaid", "");
    }
    public static void saveAaid(String aaid) {
        KeyValueStore.getInstance().putString("key_aaid", aaid);
    }
    public static void saveOaid(String oaid) {
        KeyValueStore.getInstance().putString("key_oaid", oaid);
    }
}
