/*
 * Owns the single SQLite file holding all three log tables and shares one open connection among
 * the stores by counting borrowers. Callers pair acquireDatabase with release: the first acquire
 * opens the writable database, and the release that brings the count back to zero closes it.
 * onCreate builds the app, page and activity tables from each store's create statement when the
 * file is first made.
 */
package app.log.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

public class LogDbHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "xm_basic_log.db";
    public static final int DATABASE_VERSION = 1;

    public static LogDbHelper instance;

    /**
     * Set by the first acquire; once the count returns to zero it refers to a closed database
     * until the next first acquire replaces it.
     */
    public SQLiteDatabase database;

    // number of callers currently holding the database; it is closed when this drops to zero
    public AtomicInteger openCount = new AtomicInteger();

    public static LogDbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (LogDbHelper.class) {
                if (instance == null) {
                    instance = new LogDbHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public LogDbHelper(Context context) {
        this(context, DATABASE_NAME);
    }

    public LogDbHelper(Context context, String name) {
        this(context, name, DATABASE_VERSION);
    }

    public LogDbHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    public LogDbHelper(Context context, String name, SQLiteDatabase.CursorFactory
            factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Synchronized with acquireDatabase so the counter change and the open or close act as one
     * step; with two borrowers the count goes from 2 to 1 without closing, and from 1 to 0 closes.
     */
    public synchronized void release() {
        if (openCount.decrementAndGet() == 0) {
            if (database != null) {
                database.close();
            }
        }
    }

    public synchronized SQLiteDatabase acquireDatabase() {
        // The count rises before opening, so if getWritableDatabase throws, the caller's release
        // in its finally block still brings the count back down.
        if (openCount.incrementAndGet() == 1) {
            database = getWritableDatabase();
        }
        return database;
    }

    /**
     * Runs once per new database file and creates all three tables in it.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // app 日志
        db.execSQL(OnlineAppLogStore.CREATE_TABLE_SQL);
        // page 日志
        db.execSQL(OnlinePageLogStore.CREATE_TABLE_SQL);
        // act 日志
        db.execSQL(ActLogStore.CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
