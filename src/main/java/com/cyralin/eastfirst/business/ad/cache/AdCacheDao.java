/*
 * Stores cached ad records in the SQLite table cache_ad_table and reads them back as CacheADInfo
 * objects, through one process-wide instance obtained from getInstance. toContentValues and
 * parseCursor are the two halves of the row mapping: inserts write each CacheADInfo's fields into
 * columns, and queries rebuild them and also parse the stored JSON back into a NewsEntity. Every
 * database access runs inside a block on the shared static lock, so inserts, queries and deletes
 * from different threads take turns on the helper's database. Batch deletion comes as
 * parameterised LIKE matches on auto ids or adv ids, or as a comma-separated adv id string.
 */
package com.cyralin.eastfirst.business.ad.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.cyralin.common.base.BaseDao;
import com.cyralin.eastfirst.business.ad.bean.CacheADInfo;
import com.cyralin.eastfirst.common.cache.db.AppDbHelper;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;

import java.util.ArrayList;
import java.util.List;

public class AdCacheDao extends BaseDao {
    /**
     * Created lazily by getInstance; holds the helper built from the application context.
     */
    private static AdCacheDao instance;
    private AppDbHelper dbHelper;

    /**
     * Zero-length array used only as a monitor; being static, it serialises database work across
     * the whole class.
     */
    private static final byte[] lock = new byte[0];

    private AdCacheDao(Context context) {
        dbHelper = AppDbHelper.getInstance(context);
    }

    /**
     * Double-checked creation: the outer null test skips locking once the instance exists, and the
     * inner test stops two threads that both saw null from building two instances. The application
     * context is passed so the singleton does not keep a caller's Activity alive.
     */
    public static AdCacheDao getInstance(Context context) {
        if (instance == null) {
            synchronized (AdCacheDao.class) {
                if (instance == null) {
                    instance = new AdCacheDao(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * 当有广告数据的时候才进行插入操作，一次性插入
     */
    public synchronized void insertAll(List<CacheADInfo> adCacheList) {
        // A null list writes nothing, and null entries are skipped because toContentValues returns
        // null for them. The method is synchronized on the instance and also takes the static
        // lock, so it excludes the other methods, which all take that lock.
        if (adCacheList == null) {
            return;
        }
        synchronized (lock) {
            try {
                SQLiteDatabase database = dbHelper.openDatabase();
                // All inserts share one transaction, so the rows are committed together, and only
                // once setTransactionSuccessful is reached after the loop.
                database.beginTransaction();
                for (CacheADInfo adCache : adCacheList) {
                    ContentValues values = toContentValues(adCache);
                    if (values != null) {
                        database.insert("cache_ad_table", null, values);
                    }
                }
                database.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
                database.endTransaction(); // 处理完成
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The database is handed back to the helper whether the inserts succeeded or
                // threw.
                if (dbHelper != null) {
                    dbHelper.closeDatabase();
                }
            }
        }
    }


    /**
     * 一类广告查询,按照过期时间降序进行排列
     */
    public List<CacheADInfo> getTypeOneAds() {
        // Returns ad_type 1 rows, latest expiry first, e.g. rows with overtime_time 300, 100, 200
        // come back as 300, 200, 100. An empty table gives an empty list; if reading throws, the
        // rows parsed before the error are still returned.
        Cursor cursor = null;
        List<CacheADInfo> cacheADInfoList = new ArrayList<>();
        synchronized (lock) {
            try {
                System.currentTimeMillis();
                SQLiteDatabase db = dbHelper.openDatabase();
                String sql = "select * from cache_ad_table where ad_type=1 order by overtime_time desc;";
                cursor = db.rawQuery(sql, null);
                // On an empty result the cursor is already after the last row, so the loop body
                // never runs.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    CacheADInfo cacheADInfo = parseCursor(cursor);
                    cacheADInfoList.add(cacheADInfo);
                    cursor.moveToNext();
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (dbHelper != null) {
                    dbHelper.closeDatabase();
                }
            }
        }
        return cacheADInfoList;
    }

    /**
     * 二类广告查询
     */
    public List<CacheADInfo> getTypeTwoAds() {
        // Works like getTypeOneAds but for ad_type 2, ordered by create_time with the newest
        // first.
        Cursor cursor = null;
        List<CacheADInfo> cacheADInfoList = new ArrayList<>();
        synchronized (lock) {
            try {
                System.currentTimeMillis();
                SQLiteDatabase db = dbHelper.openDatabase();
                String sql = "select * from cache_ad_table where ad_type=2 order by create_time desc;";
                cursor = db.rawQuery(sql, null);
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    CacheADInfo cacheADInfo = parseCursor(cursor);
                    cacheADInfoList.add(cacheADInfo);
                    cursor.moveToNext();
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (dbHelper != null) {
                    dbHelper.closeDatabase();
                }
            }
        }
        return cacheADInfoList;
    }

    /**
     * General form of the type queries: the int adType is put into the SQL text, and rows come
     * back ordered by create_time, newest first; a type with no rows yields an empty list.
     */
    public List<CacheADInfo> getAdsByType(int adType) {
        Cursor cursor = null;
        List<CacheADInfo> cacheADInfoList = new ArrayList<>();
        synchronized (lock) {
            try {
                SQLiteDatabase db = dbHelper.openDatabase();
                String sql = "select * from cache_ad_table where ad_type=" + adType + " order by create_time desc;";
                cursor = db.rawQuery(sql, null);
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    CacheADInfo cacheADInfo = parseCursor(cursor);
                    cacheADInfoList.add(cacheADInfo);
                    cursor.moveToNext();
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (dbHelper != null) {
                    dbHelper.closeDatabase();
                }
            }
        }
        return cacheADInfoList;
    }

    /**
     * Removes every row whose adv_id equals advId, whatever its type.
     */
    public void deleteByAdvId(String advId) {
        synchronized (lock) {
            try {
                SQLiteDatabase database = dbHelper.openDatabase();
                database.delete("cache_ad_table", "adv_id=?", new String[]{advId});
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 删除二类广告
     */
    public void deleteTypeTwoAds() {
        // Clears all ad_type 2 rows; deleteByType(2) does the same.
        synchronized (lock) {
            try {
                SQLiteDatabase database = dbHelper.openDatabase();
                database.delete("cache_ad_table", "ad_type=?", new String[]{"2"});
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * The type is turned into a string so it can fill the placeholder.
     */
    public void deleteByType(int adType) {
        synchronized (lock) {
            try {
                SQLiteDatabase database = dbHelper.openDatabase();
                database.delete("cache_ad_table", "ad_type=?", new String[]{"" + adType});
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Reads one row at the cursor's current position without moving it; the caller advances. The
     * overtime_time column goes into the cache-time field, and is_overtime_uploaded becomes true
     * only when stored as 1.
     */
    private CacheADInfo parseCursor(Cursor cursor) {
        CacheADInfo cacheADInfo = new CacheADInfo();
        long autoId = cursor.getLong(cursor.getColumnIndex("_auto_id"));
        cacheADInfo.setAutoID(autoId);
        String adv_id = cursor.getString(cursor.getColumnIndex("adv_id"));
        cacheADInfo.setAdvId(adv_id);
        String ad_json_string = cursor.getString(cursor.getColumnIndex("ad_json_string"));
        cacheADInfo.setAdJsonString(ad_json_string);
        long createTime = cursor.getLong(cursor.getColumnIndex("create_time"));
        cacheADInfo.setCreateTime(createTime);
        long overTime = cursor.getLong(cursor.getColumnIndex("overtime_time"));
        cacheADInfo.setCacheTime(overTime);
        boolean isOverTimeUpload = (cursor.getInt(cursor.getColumnIndex("is_overtime_uploaded")) == 1);
        cacheADInfo.setOvertimeUploaded(isOverTimeUpload);
        int status = cursor.getInt(cursor.getColumnIndex("ad_status"));
        cacheADInfo.setStatus(status);
        int type = cursor.getInt(cursor.getColumnIndex("ad_type"));
        cacheADInfo.setType(type);

        // The stored JSON is turned back into a NewsEntity with Gson; empty JSON or a parse
        // failure leaves the entity unset while the other fields stay filled.
        String adNewsEntityJsonString = cacheADInfo.getAdJsonString();
        if (!TextUtils.isEmpty(adNewsEntityJsonString)) {
            try {
                NewsEntity newsEntity = new Gson().fromJson(adNewsEntityJsonString, NewsEntity.class);
                cacheADInfo.setAdNewsEntity(newsEntity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cacheADInfo;
    }

    /**
     * Inverse of parseCursor for inserts: _auto_id is not written, and getCacheTime goes into
     * overtime_time.
     */
    private ContentValues toContentValues(CacheADInfo cacheADInfo) {
        if (cacheADInfo == null) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put("adv_id", cacheADInfo.getAdvId());
        values.put("ad_json_string", cacheADInfo.getAdJsonString());
        values.put("create_time", cacheADInfo.getCreateTime());
        values.put("overtime_time", cacheADInfo.getCacheTime());
        values.put("is_overtime_uploaded", cacheADInfo.is_overtime_uploaded());
        values.put("ad_status", cacheADInfo.getStatus());
        values.put("ad_type", cacheADInfo.getType());
        return values;
    }

    /**
     * buildWhereClause serves here only as an emptiness test: a null list, or one with no usable
     * entry, deletes nothing, while the actual delete uses bound arguments in deleteWhereLike.
     */
    public void deleteByAutoIds(List<CacheADInfo> cacheADInfoList) {
        String whereClause = buildWhereClause("_auto_id", cacheADInfoList, false);
        if (TextUtils.isEmpty(whereClause)) return;
        deleteWhereLike("_auto_id", cacheADInfoList, false);
    }

    /**
     * Builds one placeholder per usable id, joined with or; e.g. adv ids a1 and b2 give adv_id
     * like ? or adv_id like ? with arguments a1 and b2. Null entries and empty ids are skipped,
     * and if none remain no statement runs.
     */
    private void deleteWhereLike(String tagName, List<CacheADInfo> cacheADInfoList, boolean isAdvId) {
        List<String> args = new ArrayList<>();
        StringBuilder builder = new StringBuilder();
        for (CacheADInfo cacheADInfo : cacheADInfoList) {
            if (cacheADInfo == null) {
                continue;
            }
            String id = isAdvId ? cacheADInfo.getAdvId() : cacheADInfo.getAutoID() + "";
            if (id == null || id.equals("")) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append(" or ");
            }
            builder.append(tagName).append(" like ?");
            args.add(id);
        }
        if (args.isEmpty()) return;
        synchronized (lock) {
            try {
                SQLiteDatabase database = dbHelper.openDatabase();
                database.delete("cache_ad_table", builder.toString(), args.toArray(new String[0]));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * If no entry has a usable adv id, or the list is null, it falls back to deleting by auto id
     * instead.
     */
    public void deleteByAdvIds(List<CacheADInfo> cacheADInfoList) {
        String whereClause = buildWhereClause("adv_id", cacheADInfoList, true);
        if (TextUtils.isEmpty(whereClause)) {
            deleteByAutoIds(cacheADInfoList);
            return;
        }
        deleteWhereLike("adv_id", cacheADInfoList, true);
    }

    /**
     * ids is a comma-separated list of adv ids, e.g. a,b, which buildIdClause turns into
     * adv_id='a' or adv_id='b' before it is appended to a raw delete statement; a null or empty
     * string deletes nothing.
     */
    public void deleteByIds(String ids) {
        String whereClause = buildIdClause(ids);
        if (TextUtils.isEmpty(ids)) return;
        synchronized (lock) {
            try {
                SQLiteDatabase database = dbHelper.openDatabase();
                database.execSQL("delete from cache_ad_table where " + whereClause);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 构建批量删除的where子句，一个是根据主键ID删除；一个是根据Advid删除
     */
    public String buildWhereClause(String tagName, List<CacheADInfo> cacheADInfoList, boolean isAdvId) {
        // Returns null for a null list or tag; otherwise the result is non-empty only when some
        // non-null entry yields a non-empty id, which is how deleteByAutoIds and deleteByAdvIds
        // decide whether to delete.
        if (cacheADInfoList == null || tagName == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < cacheADInfoList.size(); i++) {
            CacheADInfo cacheADInfo = cacheADInfoList.get(i);
            if (cacheADInfo == null) {
                continue;
            }
            String id = "";
            if (isAdvId) {
                id = cacheADInfo.getAdvId();
            } else {
                id = cacheADInfo.getAutoID() + "";
            }
            if (id == null || id.equals("")) {
                continue;
            }
            if (i == 0) {
                builder.append("" + tagName + " like '" + id + "");//第一个
            } else if (i == (cacheADInfoList.size() - 1)) {//最后一个
                builder.append("" + tagName + " like '" + id + "' ");
            } else {
                builder.append("" + tagName + " like '" + id + "");
            }
        }
        String whereClause = builder.toString();
        return whereClause;
    }

    /**
     * 以逗号分隔构建sql语句，用于批量删除ad
     */
    private String buildIdClause(String ids) {
        // Empty segments from the split are skipped. Example: a,b,c gives adv_id='a' or adv_id='b'
        // or adv_id='c' followed by a trailing space.
        if (TextUtils.isEmpty(ids)) {
            return null;
        }
        String[] parts = ids.split(",");
        if (parts == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i];
            if (part == null || part.equals("")) {
                continue;
            }
            if (i == 0) {
                builder.append("adv_id='" + part + "'");
            } else if (i == (parts.length - 1)) {
                builder.append(" or adv_id='" + part + "' ");
            } else {
                builder.append(" or adv_id='" + part + "'");
            }
        }
        return builder.toString();
    }
}
