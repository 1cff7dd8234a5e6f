/*
 * Coordinates list-feed ads around one AdCache that holds the ad pool. AdDataManager fetches ads
 * and calls back into this class to merge ad positions and record the ad key. AdInserter then
 * places those ads into the caller's news list. Almost every entry point does nothing unless the
 * "profit_ori_xxl" preference is true, and it defaults to false. fetchAds inserts whatever
 * AdDataManager holds from an earlier loadListAd. Placeholder entries, marked by a fixed package
 * name, can be added at the head of a feed and stripped again.
 */
package com.cyralin.eastfirst.business.ad;

import android.content.Context;

import com.external.ad.override.ListOverride;
import com.external.ad.override.ListOverrideImpl;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.business.ad.bean.ADPositionInfo;
import com.cyralin.eastfirst.business.ad.bean.DspAdStatistToServerParams;
import com.cyralin.eastfirst.business.ad.helper.AdDataManager;
import com.cyralin.eastfirst.business.ad.helper.AdInserter;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;

import java.util.ArrayList;
import java.util.List;

public class ListAdManager implements AdDataManager.AdInsertCallback {
    /**
     * One instance per process, built from the application context of the first caller.
     */
    private static ListAdManager instance;

    private Context context;

    private AdCache adRequest;

    private AdDataManager adLoader;

    private AdInserter adCache;

    /**
     * Set to true by requestListAd and loadListAdOnce and never cleared in this class, so
     * loadListAdOnce starts at most one server load after any earlier request.
     */
    private boolean requested = false;

    private ListAdManager(Context context) {
        this.context = context;
        adCache = new AdInserter(context);
        // The same AdCache is handed to AdDataManager below and to AdInserter on each fetchAds
        // call, so loading, position merging and insertion all work on one pool.
        adRequest = new AdCache(this.context, "list", null, "ALIST", 101);
        adLoader = new AdDataManager(context, this, adRequest);
    }

    public static ListAdManager getInstance(Context context) {
        if (instance != null) {
            return instance;
        }

        synchronized (ListAdManager.class) {
            if (instance != null) {
                return instance;
            }

            // Keeps the application context so the singleton does not hold an Activity; the
            // Context passed by later callers is ignored.
            instance = new ListAdManager(context.getApplicationContext());
        }
        return instance;
    }

    public void loadListAd(String show, String key, String newsType, String url, String tag, int adCount) {
        if (NewsPreferences.getBoolean(context, "profit_ori_xxl", false)) {
            // Drops the previous batch so a later fetchAds inserts only ads from this fetch.
            adLoader.clearNewsList();
            adLoader.fetchAds(show, key, newsType, url, tag, adCount, null);
        }
    }

    public void requestListAd(Context context, String key, String source, int adCount) {
        if (NewsPreferences.getBoolean(this.context, "profit_ori_xxl", false)) {
            requested = true;
            // Marks the request so that a later loadListAdOnce will not load a second time.
            adRequest.loadFromServer();
        }
    }

    /**
     * 仅在尚未请求过时请求一次
     */
    public void loadListAdOnce() {
        // Skips loading while the external override is active, because checkAndShow hands control
        // to the override in that case.
        if (!new ListOverrideImpl(context).isActive() && !requested && NewsPreferences.getBoolean(context, "profit_ori_xxl", false)) {
            requested = true;
            adRequest.loadFromServer();
        }
    }

    public void fetchAds(List<NewsEntity> newsList, boolean isLogin, DspAdStatistToServerParams dspAdStatistToServerParams) {
        if (NewsPreferences.getBoolean(this.context, "profit_ori_xxl", false)) {
            // Inserts in place into newsList, using the ads AdDataManager kept from the last
            // loadListAd.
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

        // Walks backward so that removing index i does not shift entries still to be checked.
        for (int i = newsList.size() - 1; i >= 0; i--) {
            NewsEntity newsEntity = newsList.get(i);
            if (newsEntity != null && "THIS_IS_TOP_VIRTUAL_NEWS".equals(newsEntity.getPackagename())) {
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
            // Returns the same reference unchanged; a null list stays null.
            return newsList;
        }

        List<NewsEntity> fakeNewsList = new ArrayList<>();
        for (int i = 0; i < newsCount; i++ ) {
            NewsEntity news = new NewsEntity();
            news.setPackagename("THIS_IS_TOP_VIRTUAL_NEWS");
            fakeNewsList.add(news);
        }

        /** 虚假新闻插在列表头 */
        newsList.addAll(0, fakeNewsList);
        // Mutates and returns the caller's list. For example, newsCount 2 and a 5-item list give 7
        // items, with placeholders at indexes 0 and 1.
        return newsList;
    }

    @Override
    public List<NewsEntity> mergeAds(List<NewsEntity> newsList, List<ADPositionInfo> adPositionInfos) {
        // AdDataManager callback; the merge is done by the shared AdCache.
        return adRequest.updateAdPositions(newsList, adPositionInfos);
    }

    @Override
    public void logAdKey(String ad) {
        // AdDataManager callback; the reported key becomes the AdCache source.
        adRequest.setSource(ad);
    }

    public void checkAndShow() {
        /** 优先交给外部处理，否则补充广告缓存 */
        ListOverride version = new ListOverrideImpl(context);
        // An active override runs instead of the cache refill, and the preference flag is not
        // consulted in that case.
        if (version.isActive()) {
            version.run();
        } else if (NewsPreferences.getBoolean(context, "profit_ori_xxl", false)) {
            adRequest.refillCache();
        }
    }

    public void release() {
        // Only asks the cache to refill when needed; the singleton and its cache stay alive.
        adRequest.refillIfNeeded();
    }
}
