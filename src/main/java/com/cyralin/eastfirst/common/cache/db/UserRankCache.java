/*
 * Caches user ranking entries in `table_userrank` through `AppDbHelper`. `replaceAll` clears the
 * table and inserts a new list inside a transaction. `queryRanks` reads back at most `size` rows
 * for one `cycle_type` and `top_type`, in ascending `sortid` order. The create and drop statements
 * are kept as public static strings so the table schema can be set up from outside this class.
 * Exceptions are printed and swallowed, and each call releases the database through
 * `closeDatabase` when it finishes.
 */
package com.cyralin.eastfirst.common.cache.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyralin.common.base.BaseDao;
import com.cyralin.eastfirst.business.sensastion.data.model.UserRankInfo;

import java.util.ArrayList;
import java.util.List;

public class UserRankCache extends BaseDao {
    private static UserRankCache instance;
    /**
     * Order matters: `queryRanks` reads these by position (0 to 5), so reordering them breaks the
     * reads.
     */
    private static final String[] columns = new String[]{
            "username", "userface", "userbonus","top_type","cycle_type","sortid"
    };
    public static String createTableSql="create table table_userrank(username TEXT,userface TEXT,userbonus text,top_type integer,cycle_type integer,sortid integer)";
    public static String dropTableSql="drop table if exists table_userrank";

    public static UserRankCache getInstance(Context context) {
        if (instance == null) {
            synchronized (UserRankCache.class) {
                if (instance == null) {
                    // Built from the application context, so the cached `AppDbHelper` does not
                    // hold an activity.
                    instance = new UserRankCache(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private AppDbHelper dbHelper;

    private UserRankCache(Context context) {
        this.dbHelper = AppDbHelper.getInstance(context);
    }

    /**
     * Returns null for a null entry, and `replaceAll` skips null entries without inserting
     * anything.
     */
    public ContentValues toContentValues(UserRankInfo rankInfo) {
        ContentValues values = null;
        if (rankInfo != null) {
            values = new ContentValues();
            values.put("username", rankInfo.getUserName());
            values.put("userface",rankInfo.getUserface());
            values.put("userbonus", rankInfo.getUserbonus());
            values.put("top_type",rankInfo.getTop_type());
            values.put("cycle_type",rankInfo.getCycle_type());
            values.put("sortid",rankInfo.getSortId());
        }
        return values;
    }



    /**
     * `synchronized` keeps two `replaceAll` calls on this instance from interleaving their delete
     * and insert steps; `queryRanks` does not take this lock.
     */
    public synchronized void replaceAll(List<UserRankInfo> list) {
        // A null or empty list leaves the existing rows untouched instead of clearing the table.
        if (list != null&&list.size()>0) {
            try {
                SQLiteDatabase db = dbHelper.openDatabase();
                // The delete runs before the transaction begins, so it is not part of the insert
                // transaction.
                db.delete("table_userrank", null, null);
                db.beginTransaction();
                for (UserRankInfo rankInfo : list) {
                    ContentValues values = toContentValues(rankInfo);
                    if (values != null) {
                        db.insert("table_userrank", null, values);
                    }
                }
                db.setTransactionSuccessful();
                db.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (dbHelper != null) {
                    dbHelper.closeDatabase();
                }
            }
        }
    }

    public List<UserRankInfo> queryRanks(int cycle_type,int top_type, int size) {
        Cursor cursor = null;
        List<UserRankInfo> list = new ArrayList<UserRankInfo>();
        try {
            // The ints are turned into strings to fill the two `?` placeholders in the selection.
            String[] args = new String[] { cycle_type + "",top_type+""};
            // Rows are sorted by `sortid` ascending, so with a size of 10 and 15 matching rows the
            // 10 lowest `sortid` values are returned.
            cursor = dbHelper.openDatabase().query("table_userrank", columns, "cycle_type=? and top_type =? ", args, null, null, "sortid asc");
            int num = 0;
            while (cursor.moveToNext()) {
                String userName = cursor.getString(0);
                String userface = cursor.getString(1);
                String userbouns=cursor.getString(2);
                int top_type_sql=cursor.getInt(3);
                int cycle_type_sql=cursor.getInt(4);
                int sortId=cursor.getInt(5);
                list.add(new UserRankInfo(userName,userface,userbouns,top_type_sql,cycle_type_sql,sortId));
                num++;
                // The check runs after a row is added, so a `size` of 0 or less still returns one
                // row when any row matches.
                if (num >= size) {
                    break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null) {
                dbHelper.closeDatabase();
            }
        }
        return list;
    }


}
