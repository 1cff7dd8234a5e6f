/*
 * Empties three cache tables through the shared AppDbHelper as one synchronized operation. It is a
 * lazily created process-wide singleton.
 */
package com.cyralin.eastfirst.common.data.local.cache.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyralin.eastfirst.common.cache.db.AppDbHelper;

/**
 * 清除缓存时清空数据库中缓存的内容：预加载的正文、热点新闻与广告
 */
public class CacheDbManager {

    /**
     * These are the only tables cleared; any other table in the database is left untouched.
     */
    private static final String[] CACHE_TABLES = {"table_preloadhtml", "table_top_news", "cache_ad_table"};

    private static CacheDbManager instance;

    private final AppDbHelper dbHelper;

    private CacheDbManager(Context context) {
        dbHelper = AppDbHelper.getInstance(context);
    }

    public static synchronized CacheDbManager getInstance(Context context) {
        if (instance == null) {
            // Keeping the application context means the singleton never holds on to an Activity.
            instance = new CacheDbManager(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void clearAll() {
        try {
            SQLiteDatabase db = dbHelper.openDatabase();
            for (String table : CACHE_TABLES) {
                // A null where-clause deletes every row while keeping the table itself.
                db.delete(table, null, null);
            }
        } catch (Exception e) {
            // A failure is only printed, so tables after the failing one may keep their rows; the
            // finally block still closes the database.
            e.printStackTrace();
        } finally {
            dbHelper.closeDatabase();
        }
    }
}
