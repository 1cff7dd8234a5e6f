/*
 * Keeps prefetched article HTML keyed by URL in table_preloadhtml, with a cap of 1000 rows. While
 * fewer than 1000 rows exist, savePreloadHtml inserts; after that it overwrites rows by _id in
 * rotation, driven by a counter held in NewsPreferences. loadHtml finds stored HTML by the URL's
 * ending with the scheme removed. Each method opens the AppDbHelper database and releases it in
 * finally. savePreloadHtml calls getCount as a separate open and close before opening the database
 * again for the write.
 */
package com.cyralin.eastfirst.common.cache.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.cyralin.common.base.BaseDao;
import com.cyralin.common.logging.LogUtils;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.common.domain.model.BaseNewsInfo;
import com.cyralin.eastfirst.utils.AppUtils;

@SuppressLint("SimpleDateFormat")
public class PreloadHtmlDao extends BaseDao {
    public static String createTableSql = "create table table_preloadhtml(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,html_data text,url text)";
    public static String dropTableSql = "drop table if exists table_preloadhtml";

    private AppDbHelper dbHelper;
    private static PreloadHtmlDao instance;

    public static PreloadHtmlDao getInstance(Context context) {
        if (instance == null) {
            synchronized (PreloadHtmlDao.class) {
                if (instance == null) {
                    instance = new PreloadHtmlDao(context);
                }
            }
        }
        return instance;
    }

    private PreloadHtmlDao(Context context) {
        dbHelper = AppDbHelper.getInstance(context);
    }

    public synchronized void savePreloadHtml(BaseNewsInfo info) {
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            // Counted before this method opens its own handle, because getCount opens and closes
            // the database itself.
            long count = getCount();
            LogUtils.log("devuser", "dBcount=" + count);
            db = dbHelper.openDatabase();
            ContentValues values = new ContentValues();
            values.put("html_data", info.getHtmldata());
            values.put("url", info.getUrl());
            if (count < 1000L) {
                db.insert("table_preloadhtml", null, values);
            } else {
                // Holds the next _id to overwrite, starting at 0; for example, at 999 this update
                // targets _id 999 and the stored counter becomes (999+1)%1000 = 0.
                long id = NewsPreferences.getLong(AppUtils.getContext(), "preload_html_recount", 0L);
                db.update("table_preloadhtml", values, "_id=?", new String[]{"" + id});
                // 限制总数量1000条，超过1000条后按计数循环覆盖
                NewsPreferences.putLong(AppUtils.getContext(), "preload_html_recount",
                        (id + 1L) % 1000L);
            }
        } catch (Exception e) {
            LogUtils.error(e.toString());
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            dbHelper.closeDatabase();
        }
    }

    /**
     * Returns "" for an empty URL, null when no row matches, and otherwise the html_data of the
     * last matching row.
     */
    public String loadHtml(String url){
        Cursor cursor = null;
        if(!TextUtils.isEmpty(url)){
            String html_data = null;
            try {
                SQLiteDatabase db = dbHelper.openDatabase();
                String urlPart = url;
                if(url.contains("http://"))
                    urlPart = url.replaceAll("http://", "");
                if(url.contains("https://"))
                    urlPart = url.replaceAll("https://", "");
                String sql = "select html_data from table_preloadhtml where url like ? ";
                cursor = db.rawQuery(sql,new String[]{"%" + urlPart});
                // Reads to the end, so when several stored URLs end with the same text, the last
                // row wins.
                while (cursor.moveToNext()) {
                    html_data = cursor.getString(0);
                }
                return html_data;
            } catch (Exception e) {
                e.printStackTrace();
                return html_data;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                dbHelper.closeDatabase();
            }
        }
        return "";
    }

    public long getCount() {
        long count = 0;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.openDatabase();
            cursor = db.rawQuery("select count(*) from table_preloadhtml", null);
            // count(*) always returns exactly one row, so the cursor moves there without a check;
            // on any error, 0 is returned.
            cursor.moveToFirst();
            count = cursor.getLong(0);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            dbHelper.closeDatabase();
        }
        return count;
    }
}
