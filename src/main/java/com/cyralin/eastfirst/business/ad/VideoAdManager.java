/*
 * Loads video-detail ads and later inserts them into news lists, only while the stored
 * profit_ori_about_video flag is true. One AdCache for the videodetail slot is shared by the
 * AdDataManager and every AdRequestLoader. One AdRequestLoader is kept per identify, so repeat
 * requests for the same list reuse it with the newest callback. AdDataManager calls back into
 * mergeAds and logAdKey, which pass through to that cache. reportExposure hands the manager's
 * collected ads to AdInserter.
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

/**
 * 视频广告管理器
 */
public class VideoAdManager implements AdDataManager.AdInsertCallback {

    private static VideoAdManager instance;
    private Context appContext;
    private AdInserter listPreloader;
    private AdCache videoAdLoader;
    private AdDataManager adRequestManager;

    /**
     * 按 identify 缓存请求加载器
     */
    private HashMap<String, AdRequestLoader> loaders = new HashMap<>();

    private VideoAdManager(Context context) {
        this.appContext = context;
        this.listPreloader = new AdInserter(context);
        // The same AdCache instance is passed to the data manager here and to every loader created
        // later.
        this.videoAdLoader = new AdCache(appContext, "videodetail", null, "AVIDEODETAIL", 101);
        this.adRequestManager = new AdDataManager(context, this, videoAdLoader);
    }

    public static VideoAdManager getInstance(Context context) {
        if (instance != null) {
            return instance;
        }
        synchronized (VideoAdManager.class) {
            if (instance != null) {
                return instance;
            } else {
                instance = new VideoAdManager(context.getApplicationContext());
                return instance;
            }
        }
    }

    public void loadVideoAd(Context context, String category, String tag, String identify, String url, String from, int start, final AdManager.ResultCallback loadCallback) {
        // When the flag is false or absent, nothing is cleared and no request is made.
        if (!NewsPreferences.getBoolean(appContext, "profit_ori_about_video", false)) {
            return;
        }
        // clearNewsList runs before every request, whichever identify asks.
        adRequestManager.clearNewsList();
        AdRequestLoader loader;
        // A loader is reused per identify. setCallback then swaps in the latest callback, because
        // the constructor argument applies only to a newly created loader.
        if (loaders.containsKey(identify)) {
            loader = loaders.get(identify);
        } else {
            loader = new AdRequestLoader(adRequestManager, videoAdLoader, loadCallback);
            loaders.put(identify, loader);
        }
        loader.setCallback(loadCallback);
        loader.requestAds(category, tag, identify, url, from, start);
    }

    /**
     * 将广告插入新闻列表
     *
     * @param news 新闻列表
     */
    public void reportExposure(List<NewsEntity> news, DspAdStatistToServerParams statistToServerParams) {
        // Does nothing unless profit_ori_about_video is true.
        if (!NewsPreferences.getBoolean(appContext, "profit_ori_about_video", false)) {
            return;
        }
        //插入新闻间
        listPreloader.insertAds(adRequestManager.getNewsList(), news, false, statistToServerParams, videoAdLoader);
    }

    @Override
    public List<NewsEntity> mergeAds(List<NewsEntity> newest, List<ADPositionInfo> positionInfos) {
        // Called by AdDataManager; the cache's result is returned unchanged.
        List<NewsEntity> news = videoAdLoader.updateAdPositions(newest, positionInfos);
        return news;
    }

    @Override
    public void logAdKey(String adKeys) {
        // Stores the keys on the shared cache as its source.
        videoAdLoader.setSource(adKeys);
    }
}
