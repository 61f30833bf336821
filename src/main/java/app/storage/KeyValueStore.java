/*
 * Maps plain get and put names onto the methods of SharedPrefsStore. A lazily created singleton
 * reads and writes the file named by getPrefsName, and subclasses such as the tracking Preferences
 * override that name to get a file of their own.
 */
package app.storage;

/**
 * SDK 本地键值存储，建在 SharedPrefsStore 上；put 方法同步提交。
 */
public class KeyValueStore extends SharedPrefsStore {

    public static KeyValueStore instance;

    /**
     * Protected so that subclasses can build their own instance with another file name.
     */
    protected KeyValueStore() {
    }

    public static KeyValueStore getInstance() {
        if (instance == null) {
            synchronized (KeyValueStore.class) {
                if (instance == null) {
                    instance = new KeyValueStore();
                }
            }
        }
        return instance;
    }

    @Override
    public String getPrefsName() {
        return "sdk_key_value_store";
    }

    public String getString(String key, String defValue) {
        return getString2(key, defValue);
    }

    public void putString(String key, String value) {
        putStringCommit(key, value);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return getBoolean2(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        setBoolean(key, value);
    }

    public long getLong(String key, long defValue) {
        return getLong2(key, defValue);
    }

    public void putLong(String key, long value) {
        setLong(key, value);
    }
}
