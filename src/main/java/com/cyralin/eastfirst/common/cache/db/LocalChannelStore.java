/*
 * Stores each user's subscribed channel list as one JSON row in table_news_subscribe_channel,
 * keyed by accid. saveSubscribeChannel serializes the list with Gson, then updates the row for
 * that accid or inserts one. loadSubscribeChannels reads the row back into TitleInfo objects and
 * falls back to an empty list. Both go through the shared EastNewsDbHelper and release their
 * reference in finally; save and load are plain aliases.
 */
package com.cyralin.eastfirst.common.cache.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;

import java.util.ArrayList;
import java.util.List;

public class LocalChannelStore {

    private static LocalChannelStore instance;
    private EastNewsDbHelper dbHelper;

    private LocalChannelStore(Context context) {
        dbHelper = EastNewsDbHelper.getInstance(context);
    }

    public static LocalChannelStore getInstance(Context context) {
        if (instance == null) {
            synchronized (LocalChannelStore.class) {
                if (instance == null) {
                    instance = new LocalChannelStore(context);
                }
            }
        }
        return instance;
    }

    /**
     * 保存用户订阅的频道信息
     *
     * @param accid 用户的acc_id
     * @param list  频道数据
     */
    public synchronized void saveSubscribeChannel(String accid, List<TitleInfo> list) {
        // A null or empty list is not written, so this method cannot replace a stored list with an
        // empty one.
        if (list == null || list.size() == 0) {
            return;
        }
        Cursor cursor = null;
        try {
            Gson gson = new Gson();
            String data = gson.toJson(list);
            SQLiteDatabase db = dbHelper.getDatabase();
            // The lookup decides between update and insert, because accid is unique and a second
            // insert for it would not be stored.
            cursor = db.query("table_news_subscribe_channel", new String[]{"_id"}, "accid=?",
                    new String[]{accid}, null, null, null);
            long id = -1;
            if (cursor.moveToFirst()) {
                id = cursor.getLong(cursor.getColumnIndex("_id"));
            }
            ContentValues values = new ContentValues();
            if (id != -1) {
                values.put("accid", accid);
                values.put("object", data);
                db.update("table_news_subscribe_channel", values, "accid=?", new String[]{"" + accid});
            } else {
                values.put("accid", accid);
                values.put("object", data);
                db.insert("table_news_subscribe_channel", null, values);
            }
        } catch (Exception e) {
            // Errors are logged and swallowed, so the caller cannot tell whether the save took
            // place.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null) {
                // Balances the getDatabase call above even on failure, so the shared handle can
                // close.
                dbHelper.closeDatabase();
            }
        }
    }

    /**
     * 读取用户订阅的频道信息
     *
     * @param accId 用户的acc_id
     * @return 频道数据
     */
    public List<TitleInfo> loadSubscribeChannels(String accId) {
        Cursor cursor = null;
        List<TitleInfo> titleInfos = new ArrayList<>();
        try {
            SQLiteDatabase db = dbHelper.getDatabase();
            cursor = db.query("table_news_subscribe_channel", new String[]{"object"}, "accid=?",
                    new String[]{accId}, null, null, null);
            // Only the first row is read; if there is none, or the JSON fails to parse, the empty
            // list from above is returned.
            if (cursor.moveToFirst()) {
                String object = cursor.getString(cursor.getColumnIndex("object"));
                Gson gson = new Gson();
                titleInfos = gson.fromJson(object, new TypeToken<List<TitleInfo>>() {
                }.getType());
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
        return titleInfos;
    }

    public void save(String accid, List<TitleInfo> list) {
        saveSubscribeChannel(accid, list);
    }

    public List<TitleInfo> load(String accid) {
        return loadSubscribeChannels(accid);
    }
}
