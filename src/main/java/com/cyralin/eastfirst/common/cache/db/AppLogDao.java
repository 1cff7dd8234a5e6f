/*
 * Stores and reads app log rows in table_app_log; each row has a formatted date, a timestamp, a
 * type, a version name and a JSON text object. Every method opens the database through the shared
 * AppLogDbHelper and calls closeDatabase in finally, so each open is paired with one close even
 * when the SQL fails. Failures are printed and swallowed: counts come back as 0, lists and arrays
 * come back empty, and writes are skipped. Queries select by an inclusive timestamp range and,
 * where given, by an exact version name. queryLogs pages through the rows and splits them by type
 * into three JSON arrays.
 */
package com.cyralin.eastfirst.common.cache.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.cyralin.eastfirst.business.applog.bean.AppLogInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

/**
 * 类描述：应用日志数据库操作
 */

@SuppressLint("SimpleDateFormat")
public class AppLogDao {

    /**
     * Used only by insertLog to fill the readable date column from the current clock, apart from
     * the caller's timestamp; the pattern puts two spaces between date and time.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
    private AppLogDbHelper dbHelper;

    private static AppLogDao instance;

    private AppLogDao(Context context) {
        dbHelper = AppLogDbHelper.getInstance(context);
    }

    /**
     * Double-checked lazy singleton; it keeps the application context, so the long-lived instance
     * holds no Activity.
     */
    public static AppLogDao getInstance(Context context) {
        if (instance == null) {
            synchronized (AppLogDao.class) {
                if (instance == null) {
                    instance = new AppLogDao(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    // 更新不带版本号的日志
    public void updateVersionName(long timestamp, String versionName) {
        // Backfills versionName on rows logged at or after timestamp that still have none. Rows
        // already tagged are left alone, so a second call with a different name does not retag
        // them.
        try {
            String sql = "update " + "table_app_log set versionName = ?" +
                    " where timestamp >= ?" +
                    " and versionName is null ";

            dbHelper.getDatabase().execSQL(sql, new Object[]{versionName, timestamp});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.closeDatabase();
            }

        }

    }

    public int countByTime(long startTime, long endTime) {
        Cursor cursor = null;
        int count = 0;
        try {
            // Counts by fetching the matching rows and reading the cursor size. Both bounds are
            // inclusive: start 1000 and end 2000 count rows at 1000 and at 2000.
            cursor = dbHelper.getDatabase().rawQuery("select * from table_app_log where timestamp >= ? and timestamp <= ?",
                    new String[]{String.valueOf(startTime), String.valueOf(endTime)});
            count = cursor.getCount();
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
        return count;
    }

    public int countByVersion(long startTime, long endTime, String versionName) {
        Cursor cursor = null;
        int count = 0;
        try {
            // String.valueOf turns a null versionName into the text null, so rows with a SQL NULL
            // version are never counted here.
            cursor = dbHelper.getDatabase().rawQuery("select * from table_app_log where versionName = ? and timestamp >= ? and timestamp <= ?",
                    new String[]{String.valueOf(versionName), String.valueOf(startTime), String.valueOf(endTime)});
            count = cursor.getCount();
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
        return count;
    }

    /**
     * 查询时间范围内日志的所有版本号（去重）
     *
     * @param startTime 在这个时间之后的
     * @param endTime   在这个时间之前的
     * @return 版本号列表
     */
    public List<String> queryVersionNames(long startTime, long endTime) {

        List<String> list = new ArrayList<>();

        Cursor cursor = null;
        try {

            cursor = dbHelper.getDatabase().rawQuery
                    ("select distinct versionName from table_app_log where timestamp >= ? and timestamp <= ?",
                            new String[]{String.valueOf(startTime), String.valueOf(endTime)});

            // The list can hold a null entry when some rows in the range have no versionName,
            // since distinct keeps NULL as its own value.
            while (cursor.moveToNext()) {

                String versionName = cursor.getString(cursor.getColumnIndex("versionName"));

                list.add(versionName);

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

    /**
     * 根据日志类型，查询在时间范围内的指定数量的日志
     *
     * @param clickType      点击日志类型
     * @param onlineType     时长日志类型
     * @param detailOpType   详情操作日志类型
     * @param startTime      在这个时间之后的
     * @param endTime        在这个时间之前的
     * @param limit          指定返回日志的数量
     * @param offset         偏移量
     * @param versionName    版本号
     * @return AppLogInfo
     */
    public AppLogInfo queryLogs(String clickType,
                                String onlineType,
                                String detailOpType,
                                long startTime, long endTime, int limit, long offset, String versionName) {
        Cursor cursor = null;

        AppLogInfo logInfo = new AppLogInfo();
        JSONArray clickJSONArray = new JSONArray();
        JSONArray onlineJSONArray = new JSONArray();
        JSONArray detailOpJSONArray = new JSONArray();

        try {
            // Limit and offset apply to the rows before they are split by type, and there is no
            // ORDER BY, so paging follows SQLite's row order. With limit 50 and offset 100, rows
            // 101 to 150 of that order are read, even if some match none of the three types.
            String sql = "select * from table_app_log where versionName = ?  and timestamp >= ? and timestamp <= ? limit ? offset ?";

            // Android's binding rejects a null versionName; the call then lands in the catch and
            // the method returns three empty arrays.
            cursor = dbHelper.getDatabase()
                    .rawQuery(sql, new String[]{versionName, String.valueOf(startTime), String.valueOf(endTime), String.valueOf(limit), String.valueOf(offset)});

            while (cursor.moveToNext()) {
                String type = cursor.getString(cursor.getColumnIndex("type"));

                String object = cursor.getString(cursor.getColumnIndex("object"));

                // Types are checked in the order click, online, detail. An empty type disables its
                // bucket, and when two type arguments are equal, matching rows go only to the
                // first.
                if (!TextUtils.isEmpty(clickType) && clickType.equals(type)) {

                    // The stored text is added as a JSON string element, not parsed into an
                    // object.
                    clickJSONArray.put(object);

                } else if (!TextUtils.isEmpty(onlineType) && onlineType.equals(type)) {

                    onlineJSONArray.put(object);

                } else if (!TextUtils.isEmpty(detailOpType) && detailOpType.equals(type)) {

                    detailOpJSONArray.put(object);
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

        // The arrays are set even after a failure, so callers get a non-null AppLogInfo whose
        // arrays may be empty.
        logInfo.setClickJSONArray(clickJSONArray);
        logInfo.setOnlineJSONArray(onlineJSONArray);
        logInfo.setDetailOpJSONArray(detailOpJSONArray);

        return logInfo;
    }

    /**
     * 插入日志
     *
     * @param type        日志类型
     * @param timestamp   时间戳
     * @param object      日志对象--json格式
     * @param versionName 版本号
     */
    public void insertLog(String type, String object, long timestamp, String versionName) {
        try {

            SQLiteDatabase database = dbHelper.getDatabase();
            ContentValues values = new ContentValues();
            values.put("date", dateFormat.format(new Date()));
            values.put("timestamp", timestamp);
            values.put("type", type);
            values.put("versionName", versionName);
            values.put("object", object);
            database.insert("table_app_log", null, values);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.closeDatabase();
            }
        }
    }

    /**
     * 根据时间戳删除这段时间之前的日志
     *
     * @param timestamp 被删除日志时间戳的上限，在这个时间之前的会被清空
     */
    public void deleteBefore(long timestamp) {
        try {
            // Deletes strictly before: a row at exactly timestamp is kept, unlike deleteBetween,
            // whose bounds are both inclusive.
            dbHelper.getDatabase().delete("table_app_log", "timestamp < ? ", new String[]{String.valueOf(timestamp)});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.closeDatabase();
            }
        }
    }


    /**
     * 根据时间戳删除这段时间之间的日志
     *
     * @param startTime 时间戳范围的下限
     * @param endTime   时间戳范围的上限
     */
    public void deleteBetween(long startTime, long endTime) {
        try {
            dbHelper.getDatabase().delete("table_app_log", "timestamp >= ? and timestamp <= ? ",
                    new String[]{String.valueOf(startTime), String.valueOf(endTime)});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.closeDatabase();
            }
        }
    }

}
