/*
 * Looks up rows of a `city` table by exact name, returning a city's province or code or whether it
 * exists, and reads every row into `CityInfo` objects. Each method gets the shared
 * `CityDatabaseHelper`, opens the database and runs one raw query. A `finally` block then closes
 * the cursor before calling `closeDatabase`, so no call depends on another having run first.
 * Exceptions are printed and swallowed, so callers only see the default result: an empty string,
 * `false`, or the list filled so far.
 */
package com.cyralin.eastfirst.common.cache.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.cyralin.eastfirst.business.newsstream.data.model.CityInfo;

import java.util.ArrayList;
import java.util.List;

public class CityDao {
    /**
     * Created lazily on the first `getInstance` call; later calls return this object whatever
     * context they pass.
     */
    private static CityDao instance ;
    private Context context ;

    public static CityDao getInstance(Context context) {
        if (instance == null) {
            synchronized (CityDao.class) {
                if (instance == null) {
                    // Only the application context is kept, so the singleton does not hold on to
                    // the caller's activity.
                    instance = new CityDao(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private CityDao(Context context) {
        this.context = context ;
    }

    /**
     * 根据城市名找所在省份
     */
    public String getProvince(String city) {
        Cursor cursor = null ;
        // Stays empty when the name is empty, no row matches, or the query throws.
        String province = "" ;
        // A null or empty name skips the database entirely and returns `""`.
        if (!TextUtils.isEmpty(city)) {
            CityDatabaseHelper helper = null ;
            try {
                // `helper` stays null if `getInstance` throws, which is why the `finally` block
                // checks it before closing.
                helper = CityDatabaseHelper.getInstance(context);
                SQLiteDatabase sqLiteDatabase = helper.openDatabase();
                cursor = sqLiteDatabase.rawQuery("select * from city where name = ? ", new String[]{city});
                // If several rows share the name, only the first row the cursor returns is read.
                if (cursor != null && cursor.moveToNext()) {//游标移动到第一条记录的位置
                    province = cursor.getString(cursor.getColumnIndex("province"));
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (helper != null) {
                    helper.closeDatabase();
                }
            }
        }
        return province ;
    }


    /**
     * 判断是否有此城市
     */
    public boolean hasCity(String city) {
        // Defaults to `false`, so a failed query reads the same as a city that is absent.
        boolean hasCity = false ;
        Cursor cursor = null ;
        if (!TextUtils.isEmpty(city)) {
            CityDatabaseHelper helper = null ;
            try {
                helper = CityDatabaseHelper.getInstance(context);
                SQLiteDatabase sqLiteDatabase = helper.openDatabase();
                cursor = sqLiteDatabase.rawQuery("select * from city where name = ?  ", new String[]{city});
                // Any matching row counts, so duplicate names still give `true`.
                if (cursor != null && cursor.moveToNext()) {
                    hasCity = true ;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (helper != null) {
                    helper.closeDatabase();
                }
            }
        }
        return hasCity ;
    }

    /**
     * 根据城市名找到CityCode
     */
    public String getCityCode(String city) {
        // Stays empty when the name is empty, no row matches, or the query throws.
        String cityCode = "" ;
        Cursor cursor = null ;
        if (!TextUtils.isEmpty(city)) {
            CityDatabaseHelper helper = null ;
            try {
                helper = CityDatabaseHelper.getInstance(context);
                SQLiteDatabase sqLiteDatabase = helper.openDatabase();
                cursor = sqLiteDatabase.rawQuery("select * from city where name = ?", new String[]{city});
                if (cursor != null && cursor.moveToNext()) {
                    // Reads the `code` column of the first matching row.
                    cityCode = cursor.getString(cursor.getColumnIndex("code"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (helper != null) {
                    helper.closeDatabase();
                }
            }
        }
        return cityCode ;
    }



    /**
     * 获取所有城市数据
     */
    public List<CityInfo> getAllCities() {
        Cursor cursor = null;
        // The list is made before the query, so an exception part way through returns the rows
        // already read instead of null.
        List<CityInfo> cities = new ArrayList<>();
        CityDatabaseHelper helper = null ;
        try {
            helper = CityDatabaseHelper.getInstance(context);
            SQLiteDatabase sqLiteDatabase = helper.openDatabase();
            // No filter or ordering, so rows come back in whatever order the database returns
            // them.
            cursor = sqLiteDatabase.rawQuery("select * from city", null);
            while (cursor != null && cursor.moveToNext()) {
                CityInfo cityBean = new CityInfo();
                cityBean.setCode(cursor.getString(cursor.getColumnIndex("code")));
                cityBean.setCity(cursor.getString(cursor.getColumnIndex("name")));
                cityBean.setProvince(cursor.getString(cursor.getColumnIndex("province")));
                // The table's `group` column fills the base index tag.
                cityBean.setBaseIndexTag(cursor.getString(cursor.getColumnIndex("group")));
                cities.add(cityBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (helper != null) {
                helper.closeDatabase();
            }
        }
        return cities;
    }

}
