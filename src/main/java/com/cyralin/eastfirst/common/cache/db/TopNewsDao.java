/*
 * Gives access to table_top_news in the AppDbHelper database; clearTopNews deletes every row,
 * opening the shared database and releasing it in finally.
 */
package com.cyralin.eastfirst.common.cache.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyralin.common.base.BaseDao;

public class TopNewsDao extends BaseDao {

    private static final String[] columns = new String[]{"news_index", "news_type", "topic",
            "data", "ispicnews", "lbimg_urlS", "miniimg_urls", "miniimg_size", "row_key",
            "source", "sourceurl", "type", "url", "hotnews"};

    private AppDbHelper dbHelper;
    private static TopNewsDao instance;

    private TopNewsDao(Context context) {

        dbHelper = AppDbHelper.getInstance(context);

    }

    public static TopNewsDao getInstance(Context context) {
        if (instance == null) {
            synchronized (TopNewsDao.class) {
                if (instance == null) {
                    instance = new TopNewsDao(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void clearTopNews() {
        try {
            SQLiteDatabase db = dbHelper.openDatabase();
            // A null where clause deletes all rows; any error is logged, and the table keeps its
            // contents.
            db.delete("table_top_news", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs after success or failure, so the openDatabase above is matched by exactly one
            // close.
            if (dbHelper != null)
                dbHelper.closeDatabase();
        }
    }
}
