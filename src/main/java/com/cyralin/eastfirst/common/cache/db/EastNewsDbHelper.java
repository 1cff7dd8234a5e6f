/*
 * Holds the single SQLiteOpenHelper for the channel cache database at schema version 1. It creates
 * a subscribed-channel table keyed by accid and a server-channel table keyed by type.
 * ChannelCacheStore and LocalChannelStore share this instance and pair each getDatabase with
 * closeDatabase. openCount keeps one writable handle open while any such use is in progress.
 */
package com.cyralin.eastfirst.common.cache.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

public class EastNewsDbHelper extends SQLiteOpenHelper {

    private static EastNewsDbHelper instance;
    private SQLiteDatabase database;
    private AtomicInteger openCount;

    private EastNewsDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                             int version) {
        super(context, name, factory, version);
        openCount = new AtomicInteger();
    }

    private EastNewsDbHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    private EastNewsDbHelper(Context context, String name) {
        this(context, name, 1);
    }

    private EastNewsDbHelper(Context context) {
        // Sets the database file name; the chained constructors add version 1 and no cursor
        // factory.
        this(context, "east_news_new_db");
    }

    public static EastNewsDbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (EastNewsDbHelper.class) {
                if (instance == null) {
                    instance = new EastNewsDbHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Opens the shared database for the first caller; each call must be paired with closeDatabase().
     */
    public synchronized SQLiteDatabase getDatabase() {
        // getWritableDatabase runs onCreate the first time a new file is used, so both tables
        // exist before any store reads them.
        if (openCount.incrementAndGet() == 1) {
            database = getWritableDatabase();
        }
        return database;
    }

    public synchronized void closeDatabase() {
        // Only the caller that brings the count back to zero closes the handle; a later
        // getDatabase opens it again.
        if (openCount.decrementAndGet() == 0) {
            if (database != null) {
                database.close();
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createSubscribeChannelTable(db);
        createServerChannelTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Creates the subscribed channel table.
     */
    private void createSubscribeChannelTable(SQLiteDatabase db) {
        StringBuilder builder = new StringBuilder();
        builder.append("create table table_news_subscribe_channel(");
        builder.append("_id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,");
        // accid is unique, so a second insert for the same accid is rejected, and
        // LocalChannelStore checks for an existing row and updates it instead.
        builder.append("accid text unique,");
        builder.append("object text)");
        String sql = builder.toString();
        db.execSQL(sql);
    }

    /**
     * Creates the server channel table.
     */
    private void createServerChannelTable(SQLiteDatabase db) {
        StringBuilder builder = new StringBuilder();
        builder.append("create table table_news_server_channel(");
        builder.append("_id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,");
        // type has no uniqueness constraint, so one row per type depends on ChannelCacheStore
        // querying first and then updating or inserting.
        builder.append("type text,");
        builder.append("object text)");
        String sql = builder.toString();
        db.execSQL(sql);
    }
}
