/*
 * Handles ads in the video-play feed with the same flow as the list-feed manager: a singleton
 * AdCache for "videoplay" and "AVIDEOPLAY", AdDataManager for fetching, and AdInserter for placing
 * ads into the caller's list. Every method that loads, inserts or refills is gated by the
 * "profit_ori_xxl" preference, which defaults to false. It also keeps one AdRequestLoader per
 * request key, so callers can request ads for separate keys through the shared pool. The
 * placeholder entries it adds and removes use their own package-name marker.
 */
package com.cyralin.eastfirst.business.ad;

import android.content.Context;

import com.external.ad.override.PlayOverride;
import com.external.ad.override.PlayOverrideImpl;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.business.ad.bean.ADPositionInfo;
import com.cyralin.eastfirst.business.ad.bean.DspAdStatistToServerParams;
import com.cyralin.eastfirst.business.ad.helper.AdDataManager;
import com.cyralin.eastfirst.business.ad.helper.AdInserter;
import com.cyralin.eastfirst.business.ad.helper.AdRequestLoader;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 视频播放广告管理类
 */
public class VideoPlayAdManager implements AdDataManager.AdInsertCallback {
    /**
     * Created once from the first caller's application context.
     */
    private static VideoPlayAdManager instance;

    private AdCache adRequest;
    private AdDataManager adLoader;
    private AdInserter adCache;
    private Context context;

    /**
     * One loader per key, created on first use and never removed in this class.
     */
    private HashMap<String, AdRequestLoader> loaders = new HashMap<>();

    private VideoPlayAdManager(Context context) {
        this.context = context;
        adCache = new AdInserter(context);
        // Same pool for both fetch paths and for insertion, because adLoader and each
        // AdRequestLoader receive this AdCache.
        adRequest = new AdCache(this.context, "videoplay", null, "AVIDEOPLAY", 101);
        adLoader = new AdDataManager(context, this, adRequest);
    }

    public static VideoPlayAdManager getInstance(Context context) {
        if (instance != null) {
            return instance;
        }
        synchronized (VideoPlayAdManager.class) {
            if (instance != null) {
                return instance;
            }
            instance = new VideoPlayAdManager(context.getApplicationContext());
        }
        return instance;
    }

    public void loadVideoPlayAd(Context context, String show, String key, String newsType, String url, String tag, int adCount, AdManager.ResultCallback callback) {
        if (NewsPreferences.getBoolean(this.context, "profit_ori_xxl", false)) {
            // Clears earlier results so fetchAds later inserts only this batch.
            adLoader.clearNewsList();
            adLoader.fetchAds(show, key, newsType, url, tag, adCount, callback);
        }
    }

    public void loadAdPerKey(Context context, String show, String key, String newsType, String url, String tag, int adCount, AdManager.ResultCallback callback) {
        if (NewsPreferences.getBoolean(this.context, "profit_ori_xxl", false)) {
            adLoader.clearNewsList();
            AdRequestLoader loader;
            // The first call for a key creates its loader; later calls reuse that loader.
            if (loaders.containsKey(key)) {
                loader = loaders.get(key);
            } else {
                loader = new AdRequestLoader(adLoader, adRequest, callback);
                loaders.put(key, loader);
            }
            // Replaces the callback on every call, so only the latest caller for a key receives
            // results.
            loader.setCallback(callback);
            loader.requestAds(show, key, newsType, url, tag, adCount);
        }
    }

    public void fetchAds(List<NewsEntity> newsList, boolean isLogin, DspAdStatistToServerParams dspAdStatistToServerParams) {
        if (NewsPreferences.getBoolean(this.context, "profit_ori_xxl", false)) {
            // Inserts in place into newsList, using whatever adLoader currently holds.
            adCache.insertAds(adLoader.getNewsList(), newsList, isLogin, dspAdStatistToServerParams, adRequest);
        }
    }

    /**
     * 移除列表中的虚拟占位项
     * @param newsList
     */
    public void removeVirtualAds(List<NewsEntity> newsList) {
        if (null == newsList || newsList.size() == 0) {
            return;
        }

        // Iterates backward so that removals do not skip entries.
        for (int i = newsList.size() - 1; i >= 0; i--) {
            NewsEntity newsEntity = newsList.get(i);
            if (newsEntity != null && "THIS_IS_TOP_VIRTUAL_VIDEO".equals(newsEntity.getPackagename())) {
                newsList.remove(i);
            }
        }
    }

    /**
     * 在列表头插入虚拟占位项
     * @param newsCount
     * @param newsList
     * @return
     */
    public List<NewsEntity> insertVirtualAds(int newsCount, List<NewsEntity> newsList) {
        /** 列表为空或数量不足，不插入虚拟占位 */
        if (null == newsList || newsList.size() == 0 || newsCount < 1) {
            return newsList;
        }

        // For example, newsCount 3 on a 4-item list gives 7 items, with placeholders at indexes 0
        // to 2.
        List<NewsEntity> fakeVideoList = new ArrayList<>();
        for (int i = 0; i < newsCount; i++ ) {
            NewsEntity news = new NewsEntity();
            news.setPackagename("THIS_IS_TOP_VIRTUAL_VIDEO");
            fakeVideoList.add(news);
        }

        /** 虚假视频插在列表头 */
        newsList.addAll(0, fakeVideoList);
        // Mutates and returns the caller's list.
        return newsList;
    }

    @Override
    public List<NewsEntity> mergeAds(List<NewsEntity> newsList, List<ADPositionInfo> adPositionInfos) {
        return adRequest.updateAdPositions(newsList, adPositionInfos);
    }

    @Override
    public void logAdKey(String ad) {
        adRequest.setSource(ad);
    }

    public void checkAndShow() {
        /** 优先交给外部处理，否则补充广告缓存 */
        PlayOverride version = new PlayOverrideImpl(context);
        // An active override runs instead of the cache refill, and the preference flag is not
        // consulted.
        if (version.isActive()) {
            version.run();
        } else if (NewsPreferences.getBoolean(context, "profit_ori_xxl", false)) {
            adRequest.refillCache();
        }
    }

    public void release() {
        // Only requests a refill when needed; the singleton and its loaders stay alive.
        adRequest.refillIfNeeded();
    }
}
