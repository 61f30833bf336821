/*
 * Persists activity entries as rows in one table of the shared log database and reads them back
 * oldest-first, so a caller can take them as a queue. The schema lives in a create statement that
 * LogDbHelper runs when the database file is first made. Every method borrows the connection
 * through acquireDatabase and returns it with release in a finally block, so the helper's open
 * count stays balanced even when the SQL fails. "Earliest" and "oldest" mean lowest autoincrement
 * id, that is insert order, not smallest timestamp.
 */
package app.log.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.log.basic.model.ActEntry;

public class ActLogStore {
    public static final String TABLE_NAME = "xm_app_act_log";

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_TIMESTAMP = "timestamp";
    public static final String COLUMN_DATE = "date";
    public static final String COLUMN_ACT_ENTRY_ID = "actentryid";
    public static final String COLUMN_ENTRY_TYPE = "entrytype";
    public static final String COLUMN_ACT_ID = "actid";
    public static final String COLUMN_SUB_ACT_ID = "subactid";
    public static final String COLUMN_MATERIAL_ID = "materialid";
    public static final String COLUMN_TYPE = "type";

    /**
     * Executed by LogDbHelper.onCreate, which the platform runs only when the database file does
     * not exist yet, so edits here reach only newly created databases.
     */
    public static final String CREATE_TABLE_SQL =
            "create table " + TABLE_NAME + "(" + COLUMN_ID + "  integer primary key autoincrement not null,"
                    + COLUMN_DATE + " text,"
                    + COLUMN_TIMESTAMP + " integer,"
                    + COLUMN_ACT_ENTRY_ID + " text,"
                    + COLUMN_ENTRY_TYPE + " text,"
                    + COLUMN_ACT_ID + " text,"
                    + COLUMN_SUB_ACT_ID + " text,"
                    + COLUMN_MATERIAL_ID + " text,"
                    + COLUMN_TYPE + " text"
                    + ")";

    /**
     * Produces the readable date column stored next to the raw milliseconds, in the device's
     * default time zone and locale; SimpleDateFormat keeps internal state, and only the
     * synchronized insert uses it.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");

    /**
     * All three stores take the same LogDbHelper singleton, so they share one reference-counted
     * connection.
     */
    public LogDbHelper helper;

    public static ActLogStore instance;

    public ActLogStore(Context context) {
        helper = LogDbHelper.getInstance(context);
    }

    /**
     * Builds the store on the first call from the application context; later calls return the same
     * object whatever context they pass.
     */
    public static ActLogStore getInstance(Context context) {
        if (instance == null) {
            synchronized (ActLogStore.class) {
                if (instance == null) {
                    instance = new ActLogStore(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * 删除替换掉最早数据
     */
    public synchronized void deleteOldest(int count) {
        // Deletes the count rows with the lowest ids; count goes into the LIMIT clause, so 0
        // removes nothing and a negative value, which SQLite reads as no limit, removes every row.
        // Errors are only printed, so the caller cannot tell whether rows were removed.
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
     * Copies each ActEntry field into its column and keeps the entry's own timestamp, written
     * twice: as milliseconds and formatted as text. SQLite assigns the id; on failure the stack
     * trace is printed and the entry is not stored.
     */
    public synchronized void insert(ActEntry data) {
        try {
            SQLiteDatabase sqLiteDatabase = helper.acquireDatabase();
            long timeStamp = data.getTimestamp();
            ContentValues contentValues = new ContentValues();
            contentValues.put(COLUMN_DATE, dateFormat.format(new Date(timeStamp)));
            contentValues.put(COLUMN_TIMESTAMP, timeStamp);
            contentValues.put(COLUMN_ACT_ENTRY_ID, data.getActEntryId());
            contentValues.put(COLUMN_ENTRY_TYPE, data.getEntryType());
            contentValues.put(COLUMN_ACT_ID, data.getActId());
            contentValues.put(COLUMN_SUB_ACT_ID, data.getSubActId());
            contentValues.put(COLUMN_MATERIAL_ID, data.getMaterialId());
            contentValues.put(COLUMN_TYPE, data.getType());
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
    public List<ActEntry> queryEarliest(int count) {
        // Returns up to count entries in ascending id order, rebuilt from the stored columns; id
        // and date are not read back. After an error the list holds whatever rows were read before
        // it, possibly none.
        Cursor cursor = null;
        List<ActEntry> data = new ArrayList<>();
        try {
            SQLiteDatabase sqLiteDatabase = helper.acquireDatabase();
            cursor = sqLiteDatabase.rawQuery("select * from " + TABLE_NAME + " order by " + COLUMN_ID + " asc limit  ? ", new String[]{String.valueOf(count)});
            ActEntry entry = null;
            while (cursor.moveToNext()) {
                entry = new ActEntry.ActEntryBuilder()
                        .actEntryId(cursor.getString(cursor.getColumnIndex(COLUMN_ACT_ENTRY_ID)))
                        .entryType(cursor.getString(cursor.getColumnIndex(COLUMN_ENTRY_TYPE)))
                        .actId(cursor.getString(cursor.getColumnIndex(COLUMN_ACT_ID)))
                        .subActId(cursor.getString(cursor.getColumnIndex(COLUMN_SUB_ACT_ID)))
                        .materialId(cursor.getString(cursor.getColumnIndex(COLUMN_MATERIAL_ID)))
                        .type(cursor.getString(cursor.getColumnIndex(COLUMN_TYPE)))
                        .timestamp(cursor.getLong(cursor.getColumnIndex(COLUMN_TIMESTAMP)))
                        .build();
                data.add(entry);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed before release because release may close the whole database
            // when this is the last borrower.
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
     * Counts every row; the return inside try still runs finally, so the cursor closes and the
     * connection is released. Both an empty table and an error yield 0.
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
