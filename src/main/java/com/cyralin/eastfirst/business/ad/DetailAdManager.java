/*
 * Drives the ads on a news detail page using three AdCache slots: a hot-news list, a middle big
 * image and a bottom big image. A shared AdDataManager calls back into this class through mergeAds
 * and logAdKey. Each load method is gated by preference flags. It first resets the remembered top
 * and bottom ads and the manager's list. It then requests ads either through a per-logKey
 * AdRequestLoader or directly from the manager. mergeAds keeps the first middle ad and the last
 * bottom ad of each merged batch, and getNextAd serves that top ad before falling back to the
 * middle cache.
 */
package com.cyralin.eastfirst.business.ad;

import android.content.Context;

import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.business.ad.bean.ADPositionInfo;
import com.cyralin.eastfirst.business.ad.bean.DspAdStatistToServerParams;
import com.cyralin.eastfirst.business.ad.helper.AdDataManager;
import com.cyralin.eastfirst.business.ad.helper.AdInserter;
import com.cyralin.eastfirst.business.ad.helper.AdRequestLoader;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;

import java.util.HashMap;
import java.util.List;

public class DetailAdManager implements AdDataManager.AdInsertCallback {
    private AdCache hotnewsLoader;
    private AdCache middleLoader;
    private AdCache bottomLoader;
    private Context context;
    private static DetailAdManager instance;
    private AdDataManager dspManager;
    private AdInserter profitReporter;
    private NewsEntity topAd;
    private NewsEntity lastBottomAd;
    /**
     * Maps each logKey to the AdRequestLoader created for it, so repeated loads for the same key
     * reuse one loader and only swap its callback.
     */
    private HashMap<String, AdRequestLoader> tagsByPosition = new HashMap<>();

    private DetailAdManager(Context context) {
        this.context = context;
        this.profitReporter = new AdInserter(context);
        this.hotnewsLoader = new AdCache(this.context, "hotnews", null, "ADETAILLIST", 101);
        this.middleLoader = new AdCache(this.context, "middle", null, "ADETAILBIGIMG", 101);
        this.bottomLoader = new AdCache(this.context, "bottom", null, "ADETAILBIGIMG", 101);
        // The manager is built after the caches because it receives this instance as its insert
        // callback and the hot-news cache as its target.
        this.dspManager = new AdDataManager(context, this, this.hotnewsLoader);
    }

    public static DetailAdManager getInstance(Context context) {
        if (instance != null) {
            return instance;
        }
        synchronized (DetailAdManager.class) {
            if (instance != null) {
                return instance;
            }
            instance = new DetailAdManager(context.getApplicationContext());
            return instance;
        }
    }

    private void clearCurrentAds() {
        this.topAd = null;
        this.lastBottomAd = null;
    }

    public void clear() {
        clearCurrentAds();
        this.dspManager.clearNewsList();
    }

    public void loadBigImageAndListAds(Context context, String source, String newsType, String logKey, String action, AdManager.ResultCallback callback) {
        // Both the hot-news flag and the middle flag must be on; if either is off or unset
        // (default false), the call does nothing.
        boolean isHotNewsListAd = NewsPreferences.getBoolean(this.context, "profit_ori_rd", (Boolean) false);
        boolean isMiddleAdOn = NewsPreferences.getBoolean(this.context, "profit_ori_ny", (Boolean) false);
        if (isHotNewsListAd && isMiddleAdOn) {
            // Resets topAd and lastBottomAd and empties the manager's list, so getNextAd does not
            // hand out a top ad merged by an earlier load.
            clearCurrentAds();
            this.dspManager.clearNewsList();
            AdRequestLoader loader = null;
            if (this.tagsByPosition.containsKey(logKey)) {
                loader = this.tagsByPosition.get(logKey);
            } else {
                loader = new AdRequestLoader(this.dspManager, this.hotnewsLoader, callback);
                this.tagsByPosition.put(logKey, loader);
            }
            // A reused loader still holds the callback it was created with, so the current
            // callback is set on every call.
            loader.setCallback(callback);
            // Requests both slot types in one call by joining the two slot codes with a hyphen.
            loader.requestAds(source, newsType, logKey, action, "ADETAILBIGIMG-ADETAILLIST", 101);
        }
    }

    public void loadListAds(Context context, String source, String newsType, String logKey, String action, AdManager.ResultCallback callback) {
        boolean isHotNewsListAd = NewsPreferences.getBoolean(this.context, "profit_ori_rd", (Boolean) false);
        if (isHotNewsListAd) {
            clearCurrentAds();
            this.dspManager.clearNewsList();
            AdRequestLoader loader = null;
            if (this.tagsByPosition.containsKey(logKey)) {
                loader = this.tagsByPosition.get(logKey);
            } else {
                loader = new AdRequestLoader(this.dspManager, this.hotnewsLoader, callback);
                this.tagsByPosition.put(logKey, loader);
            }
            loader.setCallback(callback);
            // Only the list slot is requested here, and only the hot-news flag gates it.
            loader.requestAds(source, newsType, logKey, action, "ADETAILLIST", 101);
        }
    }

    public void loadBigImageAds(Context context, String source, String newsType, String logKey, String action, AdManager.ResultCallback callback) {
        boolean isMiddleAdOn = NewsPreferences.getBoolean(this.context, "profit_ori_ny", (Boolean) false);
        if (isMiddleAdOn) {
            clearCurrentAds();
            this.dspManager.clearNewsList();
            // Unlike the other loads, big-image ads go straight to the manager without a
            // per-logKey loader, and the callback is passed to fetchAds itself.
            this.dspManager.fetchAds(source, newsType, logKey, action, "ADETAILBIGIMG", 101, callback);
        }
    }

    public void reportProfitAds(List<NewsEntity> dspAds, DspAdStatistToServerParams params) {
        boolean isHotNewsListAd = NewsPreferences.getBoolean(this.context, "profit_ori_rd", (Boolean) false);
        if (isHotNewsListAd) {
            // Merges the given DSP ads into the manager's current list through AdInserter, using
            // the hot-news cache; only the hot-news flag gates this.
            this.profitReporter.insertAds(this.dspManager.getNewsList(), dspAds, false, params, this.hotnewsLoader);
        }
    }

    public NewsEntity getNextAd() {
        NewsEntity entity;
        // A merged top ad takes priority. The middle cache is refilled but not consumed, so the
        // same top ad is returned on each call until a load or clear resets it.
        if (this.topAd != null) {
            this.middleLoader.refillMiddleBottom();
            entity = this.topAd;
        } else {
            // Without a top ad, the next entry is taken from the middle cache, and the result can
            // be null.
            entity = this.middleLoader.takeEntity();
        }
        return entity;
    }

    public NewsEntity getEmptyAd() {
        return null;
    }

    @Override
    public List<NewsEntity> mergeAds(List<NewsEntity> news, List<ADPositionInfo> newsPositionInfos) {
        List<NewsEntity> middleAds = AdCache.extractMiddle(news);
        if (middleAds != null && middleAds.size() > 0) {
            // The bound of 1 means only the first middle ad becomes topAd; with middleAds = [a,
            // b], topAd ends as a.
            for (int i = 0; i < 1 && i < middleAds.size(); i++) {
                this.topAd = middleAds.get(i);
            }
        }
        List<NewsEntity> bottomAds = AdCache.extractBottom(news);
        if (bottomAds != null && bottomAds.size() > 0) {
            // Each pass overwrites lastBottomAd, so after the loop it holds the last bottom ad;
            // for [x, y, z] it ends as z.
            for (int i2 = 0; i2 < bottomAds.size(); i2++) {
                this.lastBottomAd = bottomAds.get(i2);
            }
        }
        // The hot-news cache sets the final positions of the list handed back to the manager.
        return this.hotnewsLoader.updateAdPositions(news, newsPositionInfos);
    }

    @Override
    public void logAdKey(String logKey) {
        // The same log key is copied into all three caches so they share one source value.
        this.hotnewsLoader.setSource(logKey);
        this.middleLoader.setSource(logKey);
        this.bottomLoader.setSource(logKey);
    }
}
