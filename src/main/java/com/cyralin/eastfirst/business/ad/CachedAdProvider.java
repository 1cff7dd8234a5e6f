/*
 * Exposes the first ad held by a shared AdDataManager that is created with no callback and no
 * cache. A lazily built singleton wraps that manager, and getFirstCachedAd reads the manager's
 * current list without fetching anything.
 */
package com.cyralin.eastfirst.business.ad;

import android.content.Context;

import com.cyralin.eastfirst.business.ad.helper.AdDataManager;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;

import java.util.List;

public class CachedAdProvider {
    private static CachedAdProvider instance;
    private Context context;
    private AdDataManager dspManager;

    public static CachedAdProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (CachedAdProvider.class) {
                if (instance == null) {
                    // The application context is stored, so the singleton does not keep the
                    // caller's Activity alive.
                    instance = new CachedAdProvider(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private CachedAdProvider(Context context) {
        this.context = context;
        this.dspManager = new AdDataManager(context, null, null);
    }

    public NewsEntity getFirstCachedAd() {
        List<NewsEntity> newsList = this.dspManager.getNewsList();
        // Returns null both when the manager has no list and when its list is empty.
        if (newsList != null && !newsList.isEmpty()) {
            return newsList.get(0);
        }
        return null;
    }
}
