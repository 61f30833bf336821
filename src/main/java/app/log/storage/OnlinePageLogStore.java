/*
 * Stores page-level online log records as text rows stamped with their insert time and serves them
 * back oldest-first in batches. queryEarliest(n) and deleteOldest(n) both pick rows by ascending
 * id, so with no other change to the oldest rows in between they address the same rows; count
 * reports how many remain. Every method borrows the shared LogDbHelper connection and returns it
 * in a finally block.
 */
package app.log.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;

public class OnlinePageLogStore {

    public static final String TABLE_NAME = "xm_page_online_log";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_DATE = "date";
    public static final String COLUMN_TIMESTAMP = "timestamp";
    public static final String COLUMN_CONTENT = "content";

    /**
     * Executed only by LogDbHelper.onCreate when the file is new, so existing databases keep
     * whatever schema they were created with.
     */
    public static final String CREATE_TABLE_SQL =
            "create table " + TABLE_NAME + "(" + COLUMN_ID + "  integer primary key autoincrement not null,"
                    + COLUMN_DATE + " text,"
                    + COLUMN_TIMESTAMP + " integer,"
                    + COLUMN_CONTENT + " text"
                    + ")";

    /**
     * Writes the human-readable date column in the default time zone; only the synchronized insert
     * touches this stateful formatter.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");

    public LogDbHelper helper;

    public static OnlinePageLogStore instance;

    public OnlinePageLogStore(Context context) {
        helper = LogDbHelper.getInstance(context);
    }

    /**
     * First call creates the store from the application context; every later call returns that
     * same store.
     */
    public static OnlinePageLogStore getInstance(Context context) {
        if (instance == null) {
            synchronized (OnlinePageLogStore.class) {
                if (instance == null) {
                    instance = new OnlinePageLogStore(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * 删除最早数据
     */
    public synchronized void deleteOldest(int count) {
        // Removes the count lowest-id rows; 0 removes nothing, and a negative count, which SQLite
        // treats as no limit, empties the table. Errors are printed only.
        try {
            SQLiteDatabase sqLiteDatabase = helper.acquireDatabase();
            sqLiteDatabase.execSQL("delete from " + TABLE_NAME + " where " + COLUMN_ID
                    + " in (select " + COLUMN_ID + " from " + TABLE_NAME + " order by " + COLUMN_ID + " asc limit " + count + ")"
            );
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (helper != null) {
                helper.release();
            }
        }
    }

    /**
     * Uses the current clock time as the row's timestamp, stored both as milliseconds and as
     * formatted text, and keeps the content string as given.
     */
    public synchronized void insert(String data) {
        try {
            SQLiteDatabase sqLiteDatabase = helper.acquireDatabase();
            long timeStamp = System.currentTimeMillis();
            ContentValues contentValues = new ContentValues();
            contentValues.put(COLUMN_DATE, dateFormat.format(new Date(timeStamp)));
            contentValues.put(COLUMN_TIMESTAMP, timeStamp);
            contentValues.put(COLUMN_CONTENT, data);
            sqLiteDatabase.insert(TABLE_NAME, null, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (helper != null) {
                helper.release();
            }
        }
    }

    /**
     * 获取指定数量 最早数据
     */
    public JSONArray queryEarliest(int count) {
        // Returns up to count content strings, lowest id first. If fewer rows exist than asked, a
        // following deleteOldest with the same count also removes rows added since: query(10)
        // returns 7, two inserts follow, and delete(10) removes all 9. After an error the array
        // holds what was read so far.
        Cursor cursor = null;
        JSONArray data = new JSONArray();
        try {
            SQLiteDatabase sqLiteDatabase = helper.acquireDatabase();
            cursor = sqLiteDatabase.rawQuery("select " + COLUMN_CONTENT + " from " + TABLE_NAME + " order by " + COLUMN_ID + " asc limit  ? ", new String[]{String.valueOf(count)});
            while (cursor.moveToNext()) {
                data.put(cursor.getString(cursor.getColumnIndex(COLUMN_CONTENT)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor must close before release, which may close the database if this caller is
            // the last borrower.
            if (cursor != null) {
                cursor.close();
            }
            if (helper != null) {
                helper.release();
            }
        }
        return data;
    }

    /**
     * Counts all rows; returning from inside try still runs finally, closing the cursor and
     * releasing the connection. 0 means either an empty table or a failed query.
     */
    public int count() {
        Cursor cursor = null;
        try {
            SQLiteDatabase sqLiteDatabase = helper.acquireDatabase();
            cursor = sqLiteDatabase.rawQuery("select count(*) from " + TABLE_NAME, null);
            if (cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (helper != null) {
                helper.release();
            }
        }
        return 0;
    }
}
