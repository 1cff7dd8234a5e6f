/*
 * Deletes user notification rows from table_usr_notify by URL through the shared AppDbHelper, and
 * also publishes the table's create and drop statements.
 */
package com.cyralin.eastfirst.common.cache.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyralin.common.base.BaseDao;

public class UserNotifyDao extends BaseDao {

    public static String createTableSql = "create table table_usr_notify(_auto_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,icon_url text,custom_icon text,is_url text,content text,time text,title text,url text)";

    public static String dropTableSql = "drop table if exists table_usr_notify";

    private static final String[] columns = new String[]{"title", "content", "is_url",
            "custom_icon", "icon_url", "time", "url"};

    private AppDbHelper dbHelper;
    private static UserNotifyDao instance;

    private UserNotifyDao(Context context) {

        dbHelper = AppDbHelper.getInstance(context);

    }

    public static UserNotifyDao getInstance(Context context) {
        if (instance == null) {
            synchronized (UserNotifyDao.class) {
                if (instance == null) {
                    instance = new UserNotifyDao(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * 删除消息
     */
    public synchronized boolean deleteByUrl(String url) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // Removes every row whose url equals the argument; when nothing matches, nothing is
            // deleted.
            db.delete("table_usr_notify", "url=?", new String[]{url});
        } catch (Exception e) {
            e.printStackTrace();
            // Returns true here as on success, so the result does not tell a caller whether the
            // delete worked.
            return true;
        } finally {
            if (dbHelper != null)
                dbHelper.closeDatabase();
        }
        return true;
    }
}
