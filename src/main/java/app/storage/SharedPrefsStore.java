/*
 * Base class that wraps one SharedPreferences file, named by the subclass, with typed getters and
 * setters and with Java-serialized objects stored as Base64. The file is opened lazily from
 * AppInfo's context on first access and cached in prefs, so AppInfo must already have a context
 * before any call. Every setter except putStringApply writes with commit, which blocks until the
 * disk write finishes.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import app.init.AppInfo;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;

public abstract class SharedPrefsStore {

    /**
     * Cached on the first getPrefs call, so getPrefsName is read only once per instance.
     */
    public SharedPreferences prefs;

    private SharedPreferences getPrefs() {
        if (prefs == null) {
            prefs = AppInfo.getContext().getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        }

        return prefs;
    }

    public abstract String getPrefsName();

    /**
     * 获取Boolean
     */
    public boolean getBoolean2(String key, Boolean defValue) {
        // defValue is unboxed, so it must not be null.
        return getPrefs().getBoolean(key, defValue);
    }

    /**
     * 获取Int
     */
    public int getInt2(String key, int defValue) {
        return getPrefs().getInt(key, defValue);
    }

    /**
     * 获取Long
     */
    public long getLong2(String key, long defValue) {
        return getPrefs().getLong(key, defValue);
    }

    /**
     * 获取Object
     */
    public <T> T getObject(String key) {
        ByteArrayInputStream bais = null;
        ObjectInputStream ois = null;
        try {
            // A missing key reads as empty and returns null, the same value that putObject stores
            // for a null object.
            String productBase64 = getPrefs().getString(key, "");

            //读取字节
            if (productBase64.length() == 0) {
                return null;
            }

            // Flag 0 is Base64.DEFAULT, which matches the encoding used in putObject.
            byte[] base64 = Base64.decode(productBase64, 0);

            //封装到字节流
            bais = new ByteArrayInputStream(base64);

            //再次封装
            ois = new ObjectInputStream(bais);

            //读取对象
            T t = (T) ois.readObject();
            // The cast to T is unchecked, so a wrong T only fails at the caller; decode or
            // deserialization errors are caught and give null.
            return (T) t;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (ois != null) {
                    ois.close();
                }
                if (bais != null) {
                    bais.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * 获取String
     */
    public String getString2(String key, String defValue) {
        return getPrefs().getString(key, defValue);
    }

    /**
     * 设置Boolean
     */
    public void setBoolean(String key, Boolean val) {
        // commit writes synchronously, and its boolean result is discarded here.
        getPrefs().edit().putBoolean(key, val).commit();
    }

    /**
     * 设置Int
     */
    public void setInt(String key, int val) {
        getPrefs().edit().putInt(key, val).commit();
    }

    /**
     * 设置Long
     */
    public void setLong(String key, long val) {
        getPrefs().edit().putLong(key, val).commit();
    }

    /**
     * putStringCommit
     */
    public boolean putStringCommit(String key, String val) {
        // Returns commit's result, which is true when the new value reached persistent storage.
        return getPrefs().edit().putString(key, val).commit();
    }

    /**
     * putStringApply
     */
    public void putStringApply(String key, String val) {
        // apply returns at once and writes to disk in the background.
        getPrefs().edit().putString(key, val).apply();
    }

    /**
     * 保存Object
     *
     * @param obj:需要保存的对象
     */
    public <T> boolean putObject(String key, T obj) {
        java.io.ByteArrayOutputStream baos = null;
        java.io.ObjectOutputStream oos = null;
        boolean success = false;
        try {
            SharedPreferences.Editor editor = getPrefs().edit();

            //判断是否为null
            if (null == obj) {
                // A null object is stored as an empty string, which getObject reads back as null.
                editor.putString(key, "");
                editor.commit();
                return true;
            }

            // 字节流，存放数据
            baos = new java.io.ByteArrayOutputStream();

            // 对象流，把数据封装为对象，再把对象保存到字节流
            oos = new java.io.ObjectOutputStream(baos);

            //把对象保存到字节流
            oos.writeObject(obj);

            //保存到SP(对象->Base64）
            editor.putString(key, new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT)));
            editor.commit();
            // success stays false when serialization throws, for example for an object that is not
            // Serializable.
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                //关闭流
                if (null != oos) {
                    oos.close();
                }
                if (null != baos) {
                    baos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return success;
    }
}
