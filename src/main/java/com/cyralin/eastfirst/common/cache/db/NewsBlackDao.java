/*
 * Keeps a table of news ids with a status, where only status 1 marks a news item as blacklisted.
 * saveBlack inserts or updates one row per id, isBlack and isBlackEncoded test an id or an id
 * taken from a URL, and clearUnblocked removes rows with status 0. Each method takes the database
 * from the shared AppDbHelper and closes it in finally; errors are printed and the method returns
 * false or 0.
 */
package com.cyralin.eastfirst.common.cache.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyralin.common.text.StringUtils;
import com.cyralin.eastfirst.common.domain.model.BlackInfo;

/**
 * 类描述：新闻黑名单操作的dao类
 */

public class NewsBlackDao {

    private final AppDbHelper dbManager;

    public static NewsBlackDao instance;

    /**
     * The schema has no unique constraint on news_id; saveBlack keeps one row per id by looking
     * the id up first.
     */
    public static String CREATE_TABLE_SQL = "create table table_news_black(_id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,news_id text,news_status text) ";

    public NewsBlackDao(Context context) {
        dbManager = AppDbHelper.getInstance(context);
    }

    public static NewsBlackDao getInstance(Context context) {
        if (instance == null) {
            synchronized (NewsBlackDao.class) {
                if (instance == null) {
                    instance = new NewsBlackDao(context);
                }
            }
        }
        return instance;
    }

    /**
     * 保存黑名单
     */
    public synchronized void saveBlack(BlackInfo.DataBean.BlacklistBean blackInfo) {
        // Synchronized so that the look-up and the following insert form one step for calls on
        // this instance; without it, two saves of a new id could both miss and insert twice.
        Cursor cursor = null;
        long rowId = -1;
        try {

            final SQLiteDatabase db = dbManager.getDatabase();


            // 根据新闻ID 来判断是否已经存在
            cursor = db.query("table_news_black", new String[]{"_id"},
                    "news_id=?", new String[]{blackInfo.getNewsId() + ""}, null, null, null);

            if (cursor.moveToFirst()) {
                //不为空，则是已经存在了，更行这一条数据
                rowId = cursor.getLong(cursor.getColumnIndex("_id"));
            }

            ContentValues values = new ContentValues();
            // An existing row only gets its status changed, while a new row stores both id and
            // status. For example, saving id A with status 0 after status 1 keeps one row for A,
            // now 0, so isBlack(A) turns false.
            if (rowId != -1) {
                //存在这一条数据
                values.put("news_status", blackInfo.getNewsStatus());
                db.update("table_news_black", values, "_id=?", new String[]{rowId + ""});
            } else {
                //不存在这一条数据，插入这一条数据
                values.put("news_id", blackInfo.getNewsId());
                values.put("news_status", blackInfo.getNewsStatus());
                db.insert("table_news_black", null, values);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (dbManager != null) {
                dbManager.closeDatabase();
            }
        }

    }


    /**
     * 判断该news_url对应的新闻是否在黑名单中（state为1）
     *
     * @param newsUrl
     * @return true 在表中是黑名单 false 不在
     */
    public boolean isBlackEncoded(String newsUrl) {
        Cursor cursor = null;
        boolean result = false;
        // A null or empty URL returns false without touching the database. Otherwise
        // StringUtils.extractPageName derives the id from the URL, and the id is matched as in
        // isBlack.
        if (!StringUtils.isEmptyOrNull(newsUrl)) {
            String url = StringUtils.extractPageName(newsUrl);
            try {

                cursor = dbManager.getDatabase().query("table_news_black",
                        new String[]{"_id"},
                        "news_id = ? and news_status = ? ",
                        new String[]{url, "1"}, null, null, null);
                result = (cursor.getCount() > 0);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }

                if (dbManager != null) {
                    dbManager.closeDatabase();
                }
            }
        }
        return result;
    }

    /**
     * 判断是否在黑名单中
     *
     * @param newsID
     * @return true 在表中是黑名单 false 不在
     */
    public boolean isBlack(String newsID) {
        Cursor cursor = null;
        boolean result = false;
        if (!StringUtils.isEmptyOrNull(newsID)) {
            try {

                cursor = dbManager.getDatabase().query("table_news_black",
                        new String[]{"_id"},
                        "news_id = ? and news_status = ? ",
                        new String[]{newsID, "1"}, null, null, null);
                // Only rows with status 1 count; a row with status 0 for the same id reads as not
                // blacklisted.
                result = (cursor.getCount() > 0);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }

                if (dbManager != null) {
                    dbManager.closeDatabase();
                }
            }
        }
        return result;
    }

    /**
     * Returns how many status-0 rows were deleted, or 0 if the delete failed; blacklisted rows
     * stay.
     */
    public synchronized int clearUnblocked() {
        int result = 0;
        try {
            SQLiteDatabase database = dbManager.getDatabase();
            result = database.delete("table_news_black",
                    "news_status = ? ",
                    new String[]{"0"});

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbManager != null) {
                dbManager.closeDatabase();
            }
        }
        return result;
    }



}
