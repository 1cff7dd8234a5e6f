/*
 * Provides one process-wide SQLite helper for the app log database, which creates table_app_log at
 * schema version 2 and adds the versionName column when upgrading from version 1. Callers get the
 * helper through getInstance and wrap each use in openDatabase (or getDatabase) and closeDatabase.
 * A shared counter keeps one writable handle open until the last matching close.
 */
package com.cyralin.eastfirst.common.cache.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

public class AppLogDbHelper extends SQLiteOpenHelper {

    private static AppLogDbHelper instance;
    private SQLiteDatabase database;
    /**
     * Number of callers that currently hold the database; the handle opens when this goes from 0
     * to 1 and closes when it returns to 0.
     */
    private AtomicInteger openCount;

    private AppLogDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                           int version) {
        super(context, name, factory, version);
        openCount = new AtomicInteger();
    }

    private AppLogDbHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    private AppLogDbHelper(Context context, String name) {
        this(context, name, 2);
    }

    private AppLogDbHelper(Context context) {
        this(context, "dftt_news.db");
    }

    public static AppLogDbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (AppLogDbHelper.class) {
                if (instance == null) {
                    // Uses the application context so the singleton does not keep a shorter-lived
                    // context alive.
                    instance = new AppLogDbHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public SQLiteDatabase getDatabase() {
        return openDatabase();
    }

    /**
     * Opens the shared database for the first caller; each call must be paired with closeDatabase().
     */
    public synchronized SQLiteDatabase openDatabase() {
        if (openCount.incrementAndGet() == 1) {
            database = getWritableDatabase();
        }
        return database;
    }

    public synchronized void closeDatabase() {
        // Only the last outstanding close shuts the handle; for example, two opens then one close
        // leave it open, and the second close shuts it.
        if (openCount.decrementAndGet() == 0) {
            if (database != null) {
                database.close();
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder builder = new StringBuilder();
        builder.append("create table table_app_log(");
        builder.append("_id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,");
        builder.append("date text,");
        builder.append("timestamp integer,");
        builder.append("type text,");
        builder.append("versionName text,");
        builder.append("object text)");
        String sql = builder.toString();
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String alter = "alter table table_app_log add column ";
        // A version 1 database lacks versionName, while new installs get the column from onCreate,
        // so only upgrades from below 2 run the ALTER.
        if (oldVersion < 2) {
            db.execSQL(alter + "versionName text ");
        }
    }
}
