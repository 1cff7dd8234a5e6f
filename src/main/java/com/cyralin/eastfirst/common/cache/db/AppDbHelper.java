/*
 * Owns the app's single SQLite database file, creates its schema on first open and migrates older
 * schema versions forward. Callers get the shared helper from getInstance, then pair every
 * openDatabase with a closeDatabase. A counter shared by those two calls keeps one writable
 * connection open while any caller holds it, and closes it when the last one releases it. Table
 * definitions come partly from inline strings and partly from SQL constants on the DAO classes.
 */
package com.cyralin.eastfirst.common.cache.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

public class AppDbHelper extends SQLiteOpenHelper {

    /**
     * Connection shared by all current holders; it is assigned again each time the open count
     * rises from zero to one.
     */
    private SQLiteDatabase database;

    /**
     * Number of openDatabase calls not yet matched by closeDatabase. Example: two callers open
     * (count 1, then 2), one closes (1, still open), the other closes (0, connection closed).
     */
    private AtomicInteger openCount = new AtomicInteger();

    /**
     * DB Instance
     */
    private static AppDbHelper instance;

    private AppDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    private AppDbHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    private AppDbHelper(Context context, String name) {
        // Schema version 18; SQLiteOpenHelper compares it with the version stored in the file to
        // decide whether onCreate or onUpgrade runs.
        this(context, name, 18);
    }

    private AppDbHelper(Context context) {
        this(context, "east_news_db");
    }

    /**
     * Double-checked locking builds the helper once. The application context is stored so the
     * singleton does not hold on to the caller's Activity.
     */
    public static AppDbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDbHelper.class) {
                if (instance == null) {
                    instance = new AppDbHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Alias of openDatabase, just as release is an alias of closeDatabase, so each call still has
     * to be paired.
     */
    public SQLiteDatabase getDatabase() {
        return openDatabase();
    }

    public void release() {
        closeDatabase();
    }

    public synchronized SQLiteDatabase openDatabase() {

        // Only the caller that moves the count from 0 to 1 opens the connection; later callers get
        // the same object back.
        if (openCount.incrementAndGet() == 1) {
            database = this.getWritableDatabase();
        }

        return database;
    }

    public synchronized void closeDatabase() {
        // Closes only when the last holder releases; a later open goes through getWritableDatabase
        // again.
        if (openCount.decrementAndGet() == 0) {
            if (database != null) {
                database.close();
            }
        }
    }

    /**
     * Runs only for a database file that has no schema yet; afterwards SQLiteOpenHelper records
     * version 18.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // All statements share one try block. If one throws, the tables after it are not created
        // in this call and the error is only printed.
        try {
            db.execSQL(UserNotifyDao.createTableSql);
            // 收藏
            db.execSQL(FavoritesDao.createTableSql);
            // 消息
            db.execSQL(MessageStore.createTableSql);
            // 排行缓存
            db.execSQL(UserRankCache.createTableSql);

            // 头条news
            db.execSQL("create table table_top_news" +
                    "(_auto_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                    "news_index integer," +
                    "news_type text," +
                    "topic text," +
                    "data text," +
                    "ispicnews integer," +
                    "lbimg_urlS text," +
                    "miniimg_urls text," +
                    "miniimg_size integer," +
                    "row_key text," +
                    "source text," +
                    "sourceurl text," +
                    "type text," +
                    "url text,hotnews integer)");

            // Each (news_index, news_type) pair may appear only once in table_top_news, so
            // inserting an existing pair is a constraint conflict.
            db.execSQL("CREATE UNIQUE INDEX table_news_index ON table_top_news(news_index , news_type)");

            // 订阅news
            db.execSQL("create table table_subscribe_news" +
                    "(_auto_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                    "news_index integer," +
                    "news_type text," +
                    "splitwordsarr text," +
                    "stkey text," +
                    "lastcol text," +
                    "url text," +
                    "ts text," +
                    "title text," +
                    "source text," +
                    "date text," +
                    "src text," +
                    "isbigpic integer," +
                    "preload integer," +
                    "type text)");
            // 历史记录
            db.execSQL(HistoryStore.createTableSql);
            db.execSQL(BeautyTableSchema.CREATE_TABLE_SQL);
            // Preload html
            db.execSQL(PreloadHtmlDao.createTableSql);

            // Same definition as the version 17 upgrade step, so fresh installs and upgraded
            // installs end with the same ad cache columns.
            db.execSQL("create table cache_ad_table" +
                    "(_auto_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                    "ad_index integer," +
                    "adv_id text," +
                    "ad_json_string text," +
                    "create_time int," +
                    "overtime_time int," +
                    "is_overtime_uploaded integer," +
                    "ad_status integer," +
                    "ad_type integer)");
            // accid is unique, so there is at most one stored row per channel id.
            db.execSQL("create table table_news_subscribe_channel(" +
                    "_id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                    "accid text unique," +
                    "object text)");
            db.execSQL("create table table_news_server_channel(" +
                    "_id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                    "type text," +
                    "object text)");

            db.execSQL(LikeStore.createTableSql);

            // 黑名单
            db.execSQL(NewsBlackDao.CREATE_TABLE_SQL);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called when the stored version is below 18. Unlike onCreate, no statement here is wrapped in
     * a try, so a failure propagates out of getWritableDatabase.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Every block whose threshold is above oldVersion runs, newest first, except that the
        // history alter also needs oldVersion of at least 8; below 8 the <12 block creates the
        // history table. For example, upgrading from 14 runs the <18, <=17, <16 and <15 blocks.
        if (oldVersion < 18) {
            db.execSQL(LikeStore.createTableSql);
            db.execSQL("create table table_news_subscribe_channel(" +
                    "_id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                    "accid text unique," +
                    "object text)");
            db.execSQL("create table table_news_server_channel(" +
                    "_id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                    "type text," +
                    "object text)");
        }

        if (oldVersion <= 17) {
            // Dropping first discards any cached ads and guarantees the recreated table has the
            // current columns.
            db.execSQL("drop table if exists cache_ad_table");
            db.execSQL("create table cache_ad_table" +
                    "(_auto_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                    "ad_index integer," +
                    "adv_id text," +
                    "ad_json_string text," +
                    "create_time int," +
                    "overtime_time int," +
                    "is_overtime_uploaded integer," +
                    "ad_status integer," +
                    "ad_type integer)");
        }

        if (oldVersion < 16 && oldVersion >= 8) {
            db.execSQL(HistoryStore.alterAddObjectSql);
        }

        if (oldVersion < 15) {
            db.execSQL(MessageStore.createTableSql);
        }

        if (oldVersion < 13) {

            // Order matters: the rename frees the name for the new table, the copy moves the old
            // rows across, and only then is the temporary table dropped.
            db.execSQL(FavoritesDao.renameTableSql);
            db.execSQL(FavoritesDao.createTableSql);
            db.execSQL(FavoritesDao.copyTableSql);
            db.execSQL(FavoritesDao.dropTempTableSql);
        }

        if (oldVersion < 12) {
            db.execSQL(PreloadHtmlDao.createTableSql);

            // 重建数据表 table_subscribe_news
            db.execSQL("drop table if exists table_subscribe_news");

            // The table was dropped just above, so its rows are discarded and it is recreated with
            // the current columns.
            db.execSQL("create table table_subscribe_news" +
                    "(_auto_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                    "news_index integer," +
                    "news_type text," +
                    "splitwordsarr text," +
                    "stkey text," +
                    "lastcol text," +
                    "url text," +
                    "ts text," +
                    "title text," +
                    "source text," +
                    "date text," +
                    "src text," +
                    "isbigpic integer," +
                    "preload integer," +
                    "type text)");

            // 重建历史记录表
            db.execSQL(HistoryStore.dropTableSql);
            // History is dropped before being recreated, so entries stored under the old layout
            // are discarded.
            db.execSQL(HistoryStore.createTableSql);
        }

        // At version 5 only this block runs; below 5 the rank cache block also runs.
        if (oldVersion <= 5) {
            db.execSQL(UserNotifyDao.createTableSql);
        }

        if (oldVersion < 5) {

            // 排行缓存
            db.execSQL(UserRankCache.createTableSql);
        }


    }
}
