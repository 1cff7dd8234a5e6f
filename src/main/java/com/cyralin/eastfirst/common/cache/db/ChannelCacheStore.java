/*
 * Caches channel data as JSON text in table_news_server_channel of the EastNewsDbHelper database,
 * with one row per type key. saveServerChannel serializes any object with Gson, then updates the
 * row for that type or inserts one if none exists. The load methods read the same row and decode
 * it into a list of TitleInfo, ServerAddChannelInfo or ForceAddChannelLocalHistory, so a type must
 * be read back with the element class it was saved as. Each operation takes the shared
 * reference-counted database and releases it in finally. The trailing public methods only forward
 * to these.
 */
package com.cyralin.eastfirst.common.cache.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyralin.eastfirst.business.channel.data.model.ForceAddChannelLocalHistory;
import com.cyralin.eastfirst.business.channel.data.model.ServerAddChannelInfo;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;

import java.util.ArrayList;
import java.util.List;

public class ChannelCacheStore {

    private static ChannelCacheStore instance;
    /**
     * Shared reference-counted helper; each getDatabase call in this class is matched by a
     * closeDatabase in a finally block.
     */
    private EastNewsDbHelper dbHelper;

    private ChannelCacheStore(Context context) {
        dbHelper = EastNewsDbHelper.getInstance(context);
    }

    public static ChannelCacheStore getInstance(Context context) {
        if (instance == null) {
            synchronized (ChannelCacheStore.class) {
                if (instance == null) {
                    instance = new ChannelCacheStore(context);
                }
            }
        }
        return instance;
    }

    /**
     * 保存服务器频道信息
     *
     * @param channelInfo 服务器频道信息
     * @param type        类型
     */
    public synchronized void saveServerChannel(String type, Object channelInfo) {
        // A null value is ignored, so the existing cached row for the type stays as it is.
        if (channelInfo == null) {
            return;
        }
        Cursor cursor = null;
        try {
            Gson gson = new Gson();
            String data = gson.toJson(channelInfo);
            SQLiteDatabase db = dbHelper.getDatabase();
            // Looks up an existing row for the type only to choose between update and insert; -1
            // means no row was found.
            cursor = db.query("table_news_server_channel", new String[]{"_id"}, "type=?",
                    new String[]{type}, null, null, null);
            long id = -1;
            if (cursor.moveToFirst()) {
                id = cursor.getLong(cursor.getColumnIndex("_id"));
            }
            ContentValues values = new ContentValues();
            if (id != -1) {
                values.put("type", type);
                values.put("object", data);
                // The update matches on type rather than on the _id just found, so every row that
                // has this type is overwritten.
                db.update("table_news_server_channel", values, "type=?", new String[]{"" + type});
            } else {
                values.put("type", type);
                values.put("object", data);
                db.insert("table_news_server_channel", null, values);
            }
        } catch (Exception e) {
            // Failures are only logged; the caller gets no signal, and the previous cached value
            // may remain.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null) {
                // Runs even after an exception, so the open count stays balanced with the
                // getDatabase call above.
                dbHelper.closeDatabase();
            }
        }
    }

    /**
     * 读取本地缓存的频道列表
     *
     * @param type 类型
     * @return 频道列表
     */
    public List<TitleInfo> loadTitleInfos(String type) {
        Cursor cursor = null;
        List<TitleInfo> titleInfos = new ArrayList<>();
        try {
            SQLiteDatabase db = dbHelper.getDatabase();
            cursor = db.query("table_news_server_channel", new String[]{"object"}, "type=?",
                    new String[]{type}, null, null, null);
            // Only the first matching row is read; when there is none, the empty ArrayList created
            // above is returned.
            if (cursor.moveToFirst()) {
                String object = cursor.getString(cursor.getColumnIndex("object"));
                Gson gson = new Gson();
                // The TypeToken carries the generic element type, so Gson builds TitleInfo objects
                // rather than generic maps; a parse error is caught and leaves the empty list.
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

    /**
     * 读取缓存的服务器新增频道信息
     */
    public List<ServerAddChannelInfo> loadServerAddChannels(String type) {
        Cursor cursor = null;
        List<ServerAddChannelInfo> serverAddChannelInfo = new ArrayList<>();
        try {
            SQLiteDatabase db = dbHelper.getDatabase();
            cursor = db.query("table_news_server_channel", new String[]{"object"}, "type=?",
                    new String[]{type}, null, null, null);
            // Follows the same pattern as loadTitleInfos but decodes the JSON as
            // ServerAddChannelInfo elements; a missing row or a parse error yields the empty list.
            if (cursor.moveToFirst()) {
                String object = cursor.getString(cursor.getColumnIndex("object"));
                Gson gson = new Gson();
                serverAddChannelInfo = gson.fromJson(object, new TypeToken<List<ServerAddChannelInfo>>() {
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
        return serverAddChannelInfo;
    }

    /**
     * 读取缓存的服务器强制新增频道信息
     */
    public List<ForceAddChannelLocalHistory> loadForceAddHistory(String type) {
        Cursor cursor = null;
        List<ForceAddChannelLocalHistory> forceAddChannelLocalHistories = new ArrayList<>();
        try {
            SQLiteDatabase db = dbHelper.getDatabase();
            cursor = db.query("table_news_server_channel", new String[]{"object"}, "type=?",
                    new String[]{type}, null, null, null);
            // Decodes as ForceAddChannelLocalHistory; a missing row or a parse failure leaves the
            // empty list in place.
            if (cursor.moveToFirst()) {
                String object = cursor.getString(cursor.getColumnIndex("object"));
                Gson gson = new Gson();
                forceAddChannelLocalHistories = gson.fromJson(object, new TypeToken<List<ForceAddChannelLocalHistory>>() {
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
        return forceAddChannelLocalHistories;
    }

    // ---- 调用方使用的其他名称 ----

    public void save(String type, List<TitleInfo> list) {
        saveServerChannel(type, list);
    }

    /**
     * Accepts a list of any element type, so the caller must load this type with the method for
     * the same element class.
     */
    public void saveList(String type, List<?> list) {
        saveServerChannel(type, list);
    }

    /**
     * Stores one TitleInfo as a JSON object, not an array, so reading this type through
     * loadTitleInfos fails to parse and returns the empty list.
     */
    public void saveItem(String type, TitleInfo titleInfo) {
        saveServerChannel(type, titleInfo);
    }

    public List<TitleInfo> load(String type) {
        return loadTitleInfos(type);
    }

    public List<TitleInfo> loadChannelList(String type) {
        return loadTitleInfos(type);
    }

    public List<ServerAddChannelInfo> loadAddChannels(String type) {
        return loadServerAddChannels(type);
    }

    public List<ForceAddChannelLocalHistory> loadHistory(String type) {
        return loadForceAddHistory(type);
    }
}
