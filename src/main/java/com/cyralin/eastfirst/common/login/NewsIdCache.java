/*
 * Removes already-read news from a list, using a pipe-delimited string of read addresses stored
 * per user in NewsPreferences. getInstance hands out one shared instance that holds the
 * application context.
 */
package com.cyralin.eastfirst.common.login;

import android.content.Context;
import android.text.TextUtils;

import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.utils.SystemInfoUtils;

import java.util.Iterator;
import java.util.List;

/**
 * 已读新闻的记录：ReadCountHelper 在阅读时把地址记在 "read_cache_url" + 用户 ID 下，这里据此滤掉已读条目
 */
public class NewsIdCache {

    private static NewsIdCache instance;

    private final Context context;

    private NewsIdCache(Context context) {
        // Keeps the application context so the process-wide singleton does not hold on to the
        // caller's activity.
        this.context = context.getApplicationContext();
    }

    public static NewsIdCache getInstance(Context context) {
        if (instance == null) {
            synchronized (NewsIdCache.class) {
                if (instance == null) {
                    instance = new NewsIdCache(context);
                }
            }
        }
        return instance;
    }

    /**
     * 从列表中移除地址已读过的条目
     */
    public void removeReadUrls(List<NewsEntity> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // When nobody is logged in, uid is null and string concatenation makes the key
        // "read_cache_urlnull", so all logged-out reading shares that one record.
        String uid = SystemInfoUtils.isUserLoggedIn() ? SystemInfoUtils.getUserId() : null;
        String readUrls = NewsPreferences.getString(context, "read_cache_url" + uid, "");
        if (TextUtils.isEmpty(readUrls)) {
            return;
        }
        Iterator<NewsEntity> it = list.iterator();
        while (it.hasNext()) {
            NewsEntity entity = it.next();
            String url = entity == null ? null : entity.getUrl();
            // Matches whole entries only: with a stored value of "|a|b|", the url b matches "|b|".
            // Null entries and empty addresses are kept. Removing through the iterator avoids a
            // ConcurrentModificationException.
            if (!TextUtils.isEmpty(url) && readUrls.contains("|" + url + "|")) {
                it.remove();
            }
        }
    }
}
