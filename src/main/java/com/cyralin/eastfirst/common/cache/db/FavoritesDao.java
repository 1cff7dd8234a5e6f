/*
 * Stores and reads news favorites per account in table_usr_favorite, inside the shared AppDbHelper
 * database. Each row keeps selected TopNewsInfo fields in their own columns, plus the whole
 * TopNewsInfo as Gson JSON in object; getFavorites uses that JSON to restore fields that have no
 * column. Every access opens the database through AppDbHelper and releases it in a finally block,
 * which keeps the helper's open count balanced. Rows are scoped by accid: the current account when
 * it is online and logged in, otherwise a fixed fallback value. AppDbHelper also runs the static
 * SQL strings to create and migrate the table.
 */
package com.cyralin.eastfirst.common.cache.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.cyralin.common.base.BaseDao;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.FavoritesItem;
import com.cyralin.eastfirst.common.domain.model.Image;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class FavoritesDao extends BaseDao {

    /**
     * Application context passed in by getInstance, used for database and account lookups.
     */
    private Context context;

    private static FavoritesDao instance;

    /**
     * Single FavoritesItem reused by every saveFavorite call; the method is synchronized so two
     * saves cannot overwrite it mid-insert.
     */
    private FavoritesItem favoritesItem;

    /**
     * Column order matters because copyTableSql inserts by position.
     */
    public static String createTableSql =
            "create table table_usr_favorite(_auto_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                    "add_time text," +
                    "topic text ," +
                    "data text," +
                    "ispicnews integer," +
                    "lbimg_urlS text," +
                    "miniimg_urls text," +
                    "miniimg_size integer," +
                    "row_key text," +
                    "source text," +
                    "sourceurl text," +
                    "type text," +
                    "url text ," +
                    "preload text ," +
                    "item_column text," +
                    "accid text," +
                    "height integer," +
                    "width integer," +
                    "object text)";

    public static String renameTableSql =
            " ALTER TABLE table_usr_favorite RENAME TO table_usr_favorite_temp1";

    /**
     * Copies old rows by position into the new table, filling preload with '0' and object with an
     * empty string. The 19 selected values line up with the 19 columns of createTableSql.
     */
    public static String copyTableSql =
            "INSERT INTO table_usr_favorite " +
                    "SELECT _auto_id,add_time,topic,data,ispicnews,lbimg_urlS,miniimg_urls," +
                                "miniimg_size,row_key,source,sourceurl,type,url,'0',item_column,accid,height,width,''" +
                    " FROM table_usr_favorite_temp1";

    public static String dropTempTableSql =
            "DROP TABLE IF EXISTS table_usr_favorite_temp1";

    public static String dropTableSql = "drop table if exists table_usr_favorite";

    /**
     * Every column except _auto_id; getFavorites looks them up by name, so their order here is not
     * relied on.
     */
    private static final String[] favoritesColumns = {
            "add_time", "topic", "data", "ispicnews", "lbimg_urlS", "miniimg_urls",
            "miniimg_size", "row_key", "source", "sourceurl", "type", "url", "preload", "item_column", "accid", "height", "width", "object"
    };

    private FavoritesDao(Context context){
        this.context = context;
        favoritesItem = new FavoritesItem();
    }

    public static FavoritesDao getInstance(Context context) {
        if(instance == null) {
            synchronized (FavoritesDao.class) {
                if(instance == null) {
                    instance = new FavoritesDao(context.getApplicationContext());
                }
            }
        }
        return  instance;
    }

    /**
     * A non-empty favoritestime becomes both the column value and the add_time. For example,
     * "1000000" gives (Long.MAX_VALUE - 1000000)/1000 = 9223372036853775, so larger inputs get
     * smaller add_time values. A non-numeric value throws NumberFormatException to the caller. An
     * empty or null time stores column "-1" and the current time in seconds. Returns true without
     * checking the insert.
     */
    public synchronized boolean saveFavorite(final String favoritestime, final TopNewsInfo topNewsInfo) {

        if (!TextUtils.isEmpty(favoritestime)) {

            favoritesItem.setColumn(favoritestime);
            favoritesItem.setFavoritesTime((Long.MAX_VALUE - Long.parseLong(favoritestime))/1000);
        } else {
            favoritesItem.setColumn("-1");
            favoritesItem.setFavoritesTime(System.currentTimeMillis()/1000);
        }

        favoritesItem.setTopNewsInfo(topNewsInfo);

        insertFavorite(favoritesItem);
        return true;
    }

    /**
     * Removes every row of the current account whose topic or url equals the item's, so one call
     * can delete several rows. Returns true even when the delete throws.
     */
    public synchronized boolean deleteFavorite(final TopNewsInfo topNewsInfo) {

        AppDbHelper appDbHelper = null;

        try {
            appDbHelper = AppDbHelper.getInstance(context);
            SQLiteDatabase db = appDbHelper.openDatabase();

            LoginInfo loginInfo = AccountManager.getInstance(context).getCurrentLoginInfo(context);
            boolean isLogin = AccountManager.getInstance(context).isOnLine() && loginInfo != null;
            String accid = isLogin? loginInfo.getAccid(): "5201314";

            String whereClause = "accid=? and ( topic=? or url=? )";
            String[] whereArgs = { accid, topNewsInfo.getTopic(),topNewsInfo.getUrl()};
            db.delete("table_usr_favorite", whereClause, whereArgs);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
           if(appDbHelper != null) {
                appDbHelper.closeDatabase();
           }

        }

        return true;
    }

    public synchronized boolean deleteFavorites(final List<FavoritesItem> items) {

        AppDbHelper appDbHelper = null;

        try {
            appDbHelper = AppDbHelper.getInstance(context);
            SQLiteDatabase db = appDbHelper.openDatabase();

            // The IN lists are built by hand because their length varies. A null topic or url
            // becomes the text 'null'. Example: topics a and b's give ('a','b''s').
            StringBuilder topic = new  StringBuilder("(");
            StringBuilder url = new  StringBuilder("(");
            for (FavoritesItem item : items) {
                TopNewsInfo topNewsInfo = item.getTopNewsInfo();
                // quotes are doubled so that they stay inside the SQL string literal
                topic.append("'").append(String.valueOf(topNewsInfo.getTopic()).replace("'", "''")).append("',");
                url.append("'").append(String.valueOf(topNewsInfo.getUrl()).replace("'", "''")).append("',");
            }

            // Drops the trailing comma that the loop leaves before the list is closed.
            topic.delete(topic.length() - 1, topic.length());
            topic.append(")");
            url.delete(url.length() - 1, url.length());
            url.append(")");

            String whereClause = "accid=? and (topic IN "
                                 + topic.toString()
                                 + " or url IN "
                                 + url.toString() +")";

            LoginInfo loginInfo = AccountManager.getInstance(context).getCurrentLoginInfo(context);
            boolean isLogin = AccountManager.getInstance(context).isOnLine() && loginInfo != null;
            String accid = isLogin? loginInfo.getAccid(): "5201314";

            // Only accid is bound as an argument; the topic and url lists are already written into
            // the clause.
            String[] whereArgs = {accid};
            db.delete("table_usr_favorite", whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(appDbHelper != null) {
                appDbHelper.closeDatabase();
            }
        }

        return true;
    }

    /**
     * Returns null only for a null item, and both insert methods skip the insert in that case.
     */
    public ContentValues buildContentValues(FavoritesItem favoritesItem) {

        if (favoritesItem == null)
            return null;

        ContentValues contentValues = new ContentValues();
        contentValues.put("add_time", favoritesItem.getFavoritesTime());

        TopNewsInfo topNewsInfo = favoritesItem.getTopNewsInfo();
        contentValues.put("topic", topNewsInfo.getTopic());
        contentValues.put("data", topNewsInfo.getDate());
        contentValues.put("ispicnews", topNewsInfo.getIspicnews());
        contentValues.put("lbimg_urlS", favoritesItem.getLbimgUrls());
        contentValues.put("miniimg_urls", favoritesItem.getMiniimgUrls());
        contentValues.put("miniimg_size", topNewsInfo.getMiniimg_size());
        contentValues.put("row_key", topNewsInfo.getRowkey());
        contentValues.put("source", topNewsInfo.getSource());
        contentValues.put("sourceurl", topNewsInfo.getSourceurl());
        contentValues.put("type", topNewsInfo.getType());
        contentValues.put("preload", topNewsInfo.getPreload());
        contentValues.put("url", topNewsInfo.getUrl());
        contentValues.put("item_column", favoritesItem.getColumn());

        // The full object is stored so that fields without a column survive the round trip through
        // getFavorites.
        Gson gson = new Gson();
        String fullInfo = gson.toJson(topNewsInfo);
        contentValues.put("object", fullInfo);

        LoginInfo loginInfo = AccountManager.getInstance(context).getCurrentLoginInfo(context);
        boolean isLogin = AccountManager.getInstance(context).isOnLine() && loginInfo != null;
        // Online, logged-in users get their own accid; everyone else shares the fallback value,
        // which every query in this class derives the same way.
        contentValues.put("accid", isLogin? loginInfo.getAccid(): "5201314");

        int height = 0;
        int width = 0;
        // Size comes from the first lbimg image. A null or empty list throws, the error is
        // printed, and both values stay 0.
        try {
             height = topNewsInfo.getLbimg().get(0).getImgheight();
             width = topNewsInfo.getLbimg().get(0).getImgwidth();
        } catch (Exception e) {
            e.printStackTrace();
        }

        contentValues.put("height", height);
        contentValues.put("width", width);

        return  contentValues;
    }

    /**
     * Single insert outside a transaction; a null item is ignored, and errors are printed rather
     * than thrown.
     */
    public synchronized void insertFavorite(FavoritesItem item) {

        if(item == null) return;

        AppDbHelper appDbHelper = null;
        try {
            appDbHelper = AppDbHelper.getInstance(context);
            SQLiteDatabase db = appDbHelper.openDatabase();

            String tableName = "table_usr_favorite";

            ContentValues contentValues = buildContentValues(item);

            if(contentValues != null)
                db.insert(tableName, null, contentValues);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(appDbHelper != null) {
                appDbHelper.closeDatabase();
            }
        }

    }

    public synchronized void insertFavorites(final List<FavoritesItem> favoritesItems) {

        if(favoritesItems == null) return;

        AppDbHelper appDbHelper = null;
        try {
            appDbHelper = AppDbHelper.getInstance(context);
            SQLiteDatabase db = appDbHelper.openDatabase();

            String tableName = "table_usr_favorite";

            ContentValues contentValues;

            // All rows go in one transaction. If any buildContentValues or insert call throws,
            // endTransaction runs without setTransactionSuccessful and every row of this call is
            // rolled back.
            db.beginTransaction();
            try {
                for(FavoritesItem item : favoritesItems) {

                    contentValues = buildContentValues(item);

                    if(contentValues != null)
                        db.insert(tableName, null, contentValues);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(appDbHelper != null) {
                appDbHelper.closeDatabase();
            }
        }

    }

    /**
     * Returns the current account's favorites with the highest add_time first, or an empty list.
     * If an error stops the loop, the items read before it are still returned.
     */
    public List<FavoritesItem> getFavorites() {

        List<FavoritesItem> favoriteItems = new ArrayList<>();
        AppDbHelper appDbHelper = null;

        Cursor cursor = null;
        try {
            LoginInfo loginInfo = AccountManager.getInstance(context).getCurrentLoginInfo(context);
            boolean isLogin = AccountManager.getInstance(context).isOnLine() && loginInfo != null;
            String accid = isLogin? loginInfo.getAccid(): "5201314";

            String selection = "accid=?";
            String[] selectionArgs = { accid };

            appDbHelper = AppDbHelper.getInstance(context);
            SQLiteDatabase db = appDbHelper.openDatabase();
            String tableName = "table_usr_favorite";
            cursor = db.query(tableName, favoritesColumns, selection, selectionArgs, null, null, "add_time desc");
            while (cursor.moveToNext()) {

                FavoritesItem item = new FavoritesItem();
                item.setFavoritesTime(cursor.getLong(cursor.getColumnIndex("add_time")));

                TopNewsInfo topNewsInfo = item.getTopNewsInfo();
                topNewsInfo.setTopic(cursor.getString(cursor.getColumnIndex("topic")));
                topNewsInfo.setDate(cursor.getString(cursor.getColumnIndex("data")));
                topNewsInfo.setIspicnews(cursor.getInt(cursor.getColumnIndex("ispicnews")));

                String lbimg = cursor.getString(cursor.getColumnIndex("lbimg_urlS"));
                List<Image> lbimgs = ImageUtils.parseImageList(lbimg);
                if (lbimgs != null && lbimgs.size() > 0) {
                    // Height and width are applied only when the stored lbimg text parses to at
                    // least one image, and only to its first image, matching how
                    // buildContentValues saved them.
                    lbimgs.get(0).setImgheight(Integer.parseInt(cursor.getString(cursor.getColumnIndex("height"))));
                    lbimgs.get(0).setImgwidth(Integer.parseInt(cursor.getString(cursor.getColumnIndex("width"))));
                }
                topNewsInfo.setLbimg(lbimgs);

                String miniimg = cursor.getString(cursor.getColumnIndex("miniimg_urls"));
                List<Image> miniimgs = ImageUtils.parseImageList(miniimg);
                topNewsInfo.setMiniimg(miniimgs);

                topNewsInfo.setMiniimg_size(cursor.getInt(cursor.getColumnIndex("miniimg_size")));
                topNewsInfo.setRowkey(cursor.getString(cursor.getColumnIndex("row_key")));
                topNewsInfo.setSource(cursor.getString(cursor.getColumnIndex("source")));
                topNewsInfo.setSourceurl(cursor.getString(cursor.getColumnIndex("sourceurl")));
                topNewsInfo.setPreload(cursor.getInt(cursor.getColumnIndex("preload")));
                topNewsInfo.setType(cursor.getString(cursor.getColumnIndex("type")));
                topNewsInfo.setUrl(cursor.getString(cursor.getColumnIndex("url")));

                item.setColumn(cursor.getString(cursor.getColumnIndex("item_column")));

                // Only the fields listed below are copied from the JSON copy; the values read from
                // columns above stay as they are.
                String fullInfo = cursor.getString(cursor.getColumnIndex("object"));
                if (!TextUtils.isEmpty(fullInfo)) {
                    TopNewsInfo localtopNewsInfo = new Gson().fromJson(fullInfo, TopNewsInfo.class);

                    topNewsInfo.setVideonews(localtopNewsInfo.getVideonews());
                    topNewsInfo.setComment_count(localtopNewsInfo.getComment_count());
                    topNewsInfo.setVideoalltime(localtopNewsInfo.getVideoalltime());
                    topNewsInfo.setVideo_link(localtopNewsInfo.getVideo_link());
                    topNewsInfo.setIsvideo(localtopNewsInfo.getIsvideo());

                    topNewsInfo.setIssptopic(localtopNewsInfo.getIssptopic());

                    topNewsInfo.setIstuji(localtopNewsInfo.getIstuji());
                    topNewsInfo.setPicnums(localtopNewsInfo.getPicnums());

                    topNewsInfo.setHotnews(localtopNewsInfo.getHotnews());
                    topNewsInfo.setRecommendtype(localtopNewsInfo.getRecommendtype());
                    topNewsInfo.setEast(localtopNewsInfo.getEast());

                    topNewsInfo.setDfh_headpic(localtopNewsInfo.getDfh_headpic());
                    topNewsInfo.setDfh_nickname(localtopNewsInfo.getDfh_nickname());
                    topNewsInfo.setDfh_uid(localtopNewsInfo.getDfh_uid());

                    topNewsInfo.setIsoriginal(localtopNewsInfo.getIsoriginal());
                    topNewsInfo.setDesc(localtopNewsInfo.getDesc());
                    topNewsInfo.setQuality(localtopNewsInfo.getQuality());
                }

                // Skips an item equal to one already added, as judged by FavoritesItem.equals.
                if(!favoriteItems.contains(item))
                    favoriteItems.add(item);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor != null)
                cursor.close();

            if(appDbHelper != null) {
                appDbHelper.closeDatabase();
            }
        }

        return favoriteItems;
    }

    /**
     * Matches on url only, whereas deleteFavorite also matches topic. Returns true when at least
     * one row exists and false on any error. The finally block closes the cursor and releases the
     * database before the value reaches the caller.
     */
    public boolean isFavorite(final TopNewsInfo topNewsInfo) {

        AppDbHelper appDbHelper = null;
        Cursor cursor = null;
        try {
            appDbHelper = AppDbHelper.getInstance(context);
            SQLiteDatabase db = appDbHelper.openDatabase();

            LoginInfo loginInfo = AccountManager.getInstance(context).getCurrentLoginInfo(context);
            boolean isLogin = AccountManager.getInstance(context).isOnLine() && loginInfo != null;
            String accid = isLogin? loginInfo.getAccid(): "5201314";

            String selection = "accid=? and ( url=? )";
            String[] selectionArgs = {accid,  topNewsInfo.getUrl()};
            String tableName = "table_usr_favorite";
            cursor = db.query(tableName, favoritesColumns, selection, selectionArgs, null, null, null);

            boolean hasNext = cursor.moveToNext();

            return hasNext;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor != null) {
                cursor.close();
            }
            if(appDbHelper != null) {
                appDbHelper.closeDatabase();
            }
        }

        return false;
    }

    /**
     * Deletes all rows whose accid equals name, which may be an account id or the fallback value.
     */
    public synchronized void clearFavorites(final String name) {

        AppDbHelper appDbHelper = null;

        try {
            appDbHelper = AppDbHelper.getInstance(context);
            SQLiteDatabase db = appDbHelper.openDatabase();

            String selection = "accid=?";
            String[] selectionArgs = {name};
            String tableName = "table_usr_favorite";
            db.delete(tableName, selection, selectionArgs);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(appDbHelper != null) {
                appDbHelper.closeDatabase();
            }
        }
    }

    // ---- 调用方使用的其他名称 ----

    public boolean exists(TopNewsInfo topNewsInfo) {
        return isFavorite(topNewsInfo);
    }

    public List<FavoritesItem> getAll() {
        return getFavorites();
    }

    /**
     * Passes no time, so saveFavorite stores column "-1" with the current time.
     */
    public boolean insert(TopNewsInfo topNewsInfo) {
        return saveFavorite(null, topNewsInfo);
    }

    /**
     * column must parse as a long; saveFavorite shows how it becomes add_time.
     */
    public boolean insertWithColumn(String column, TopNewsInfo topNewsInfo) {
        return saveFavorite(column, topNewsInfo);
    }

    public void saveAll(List<FavoritesItem> items) {
        insertFavorites(items);
    }

    /**
     * 切换到该账号前清掉它在本地的收藏，随后由服务端重新拉取
     */
    public void switchAccount(String accid) {
        // Same effect as updateAccount: only the given account's local rows are deleted here.
        clearFavorites(accid);
    }

    public void updateAccount(String accid) {
        clearFavorites(accid);
    }
}
