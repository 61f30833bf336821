/*
 * Static access to one KeyValueDBHelper backed by setting.db, converting ints, longs and booleans
 * to and from text. initialize must run before any other call, because helper stays null until
 * then. Booleans are stored as 1 or 0 and read back through getInt.
 */
package com.renrolin.util.setting;

import android.content.Context;

import com.renrolin.util.StringUtil;

/**
 * 配置文件存储在Android的数据库中,数据库名称为{@link #DB_NAME}
 * 　String: 不存在返回null
 * 　Boolean: 不存在返回false
 * 　Int: 不存在返回0
 * 　Long: 不存在返回0
 */
public class SettingManager {

    public static final String DB_NAME = "setting.db";

    public static KeyValueDBHelper helper;

    public static void initialize(Context context) {
        helper = new KeyValueDBHelper(context, DB_NAME);
    }

    public static String getString(String key) {
        return helper.get(key);
    }

    public static String getString(String key, String defaultValue) {
        // Queries the database twice when a value exists; an empty or missing value gives
        // defaultValue.
        return !StringUtil.isEmpty(getString(key)) ? getString(key) : defaultValue;
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int defaultValue) {
        int result;
        String value = getString(key);
        // Checks the key, not the value: a missing value is null, which makes parseInt throw, so
        // the result is defaultValue. For example, "42" gives 42, while "abc" or nothing gives
        // defaultValue.
        if (StringUtil.isBlank(key)) {
            result = defaultValue;
        } else {
            try {
                result = Integer.parseInt(value);
            } catch (Exception e) {
                result = defaultValue;
            }
        }
        return result;
    }

    public static long getLong(String key) {
        return getLong(key, 0L);
    }

    public static long getLong(String key, long defaultValue) {
        long result;
        String value = getString(key);
        // Same flow as getInt, so text saved by save(key, int) also reads back here as a long.
        if (StringUtil.isBlank(key)) {
            result = defaultValue;
        } else {
            try {
                result = Long.parseLong(value);
            } catch (Exception e) {
                result = defaultValue;
            }
        }
        return result;
    }

    public static boolean getBoolean(String key) {
        // Any non-zero stored int counts as true; a missing or non-numeric value reads as 0 and so
        // as false.
        return getInt(key) != 0;
    }


    public static void save(String key, String value) {
        // A blank value removes the key instead of storing it.
        helper.save(key, value);
    }

    public static void save(String key, int value) {
        // Stored as decimal text, e.g. -5 becomes "-5", which getInt parses back.
        save(key, Integer.toString(value));
    }

    public static void save(String key, long value) {
        save(key, Long.toString(value));
    }

    public static void save(String key, boolean value) {
        // true is saved as 1 and false as 0, matching the != 0 test in getBoolean.
        int i = (value) ? 1 : 0;
        save(key, i);
    }

    public static void remove(String key) {
        helper.remove(key);
    }
}
