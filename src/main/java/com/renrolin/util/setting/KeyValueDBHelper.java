/*
 * Stores string settings in one SQLite table whose key column is a TEXT primary key, so each key
 * holds at most one value. get, save and remove are synchronized on the helper; each opens the
 * database, runs its statement or query, and closes it again. Blank keys are ignored and a blank
 * value in save becomes a remove. Database errors are swallowed, so get returns null and writes
 * leave the table as it was.
 */
package com.renrolin.util.setting;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renrolin.util.CloseableUtil;
import com.renrolin.util.StringUtil;

/** KeyValue对存储 */
public class KeyValueDBHelper extends SQLiteOpenHelper {

    /**
     * onUpgrade does nothing, so raising this number keeps the old table exactly as it is.
     */
    public static final int DB_VERSION = 1;
    public static final String TABLE_NAME = "setting";
    public static final String COLUMN_KEY = "k";
    public static final String COLUMN_VALUE = "v";

    public static final String KEY_WHERE_CLAUSE = COLUMN_KEY + "=?";
    /**
     * Looks up the value column by key, with the key passed as a bound argument; both get and save
     * run it.
     */
    public static final String SQL_QUERY = "SELECT " + COLUMN_VALUE + " FROM " + TABLE_NAME + " WHERE " + KEY_WHERE_CLAUSE;

    public KeyValueDBHelper(Context context, String dbFileName) {
        super(context, dbFileName, null, DB_VERSION);
    }

    /** 根据键获取值　找到返回值　找不到返回null */
    public synchronized String get(String key) {

        if (StringUtil.isBlank(key)) {
            return null;
        }

        SQLiteDatabase readableDatabase = null;
        Cursor cursor = null;
        try {
            readableDatabase = getReadableDatabase();
            cursor = readableDatabase.rawQuery(SQL_QUERY, new String[]{key});
            // The primary key allows at most one row, so only the first result is read; no row
            // falls through to return null.
            if (cursor.moveToNext()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {

        } finally {
            // Runs on success, on return and on a swallowed exception alike, so the cursor and
            // database never stay open.
            CloseableUtil.safeClose(cursor);
            CloseableUtil.safeClose(readableDatabase);
        }
        return null;
    }

    /** 保存键值对到本地数据库中 */
    public synchronized void save(String key, String value) {

        if (StringUtil.isBlank(key)) {
            return;
        }

        // A blank value deletes the row, so a later get for this key returns null.
        if (StringUtil.isBlank(value)) {
            remove(key);
            return;
        }

        SQLiteDatabase readableDatabase = null;
        Cursor cursor = null;
        try {
            readableDatabase = getReadableDatabase();
            cursor = readableDatabase.rawQuery(SQL_QUERY, new String[]{key});
            // An existing row is updated in place; otherwise a new row is inserted, which keeps to
            // one row per key.
            if (cursor.moveToNext()) {
                // 已找到该Key的其中一个Value　直接覆盖旧值
                ContentValues contentValues = new ContentValues();
                contentValues.put(COLUMN_VALUE, value);
                readableDatabase.update(TABLE_NAME, contentValues, KEY_WHERE_CLAUSE, new String[]{key});
            } else {
                // 找不到该Key存储的值　新添加一项
                ContentValues contentValues = new ContentValues();
                contentValues.put(COLUMN_KEY, key);
                contentValues.put(COLUMN_VALUE, value);
                readableDatabase.insert(TABLE_NAME, null, contentValues);
            }
        } catch (Exception e) {

        } finally {
            CloseableUtil.safeClose(cursor);
            CloseableUtil.safeClose(readableDatabase);
        }
    }

    /** 移除key对应的值 */
    public synchronized void remove(String key) {

        if (StringUtil.isBlank(key)) {
            return;
        }

        SQLiteDatabase writableDatabase = null;
        try {
            writableDatabase = getWritableDatabase();
            // Deleting a key that is not stored changes nothing and raises no error.
            writableDatabase.delete(TABLE_NAME, KEY_WHERE_CLAUSE, new String[]{key});
        } catch (Exception e) {

        } finally {
            CloseableUtil.safeClose(writableDatabase);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // IF NOT EXISTS makes creating the table harmless if it is already there.
        String createSQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + COLUMN_KEY + " TEXT PRIMARY KEY," + COLUMN_VALUE + " TEXT" + ");";
        sqLiteDatabase.execSQL(createSQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // Nothing to do.
    }
}
