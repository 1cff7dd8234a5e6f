/*
 * Fetches end-of-video ads and hands out one ad per request to a VideoEndAdListener. requestAd
 * stores type, url and page, starts a server call through AdModel with a new VideoEndAdSubscriber,
 * and refills the AdCache at the same time. The subscriber saves the response, moves DSP ads into
 * the shared cachedAds list and stores GL ads in AdCacheManager and the AdCache. When the call
 * completes or fails, it takes the next ad, attaches a tracking tag and calls the listener,
 * possibly with null. The tag's parameters are read from the manager's fields at callback time, so
 * overlapping requests all see the latest values.
 */
package com.cyralin.eastfirst.business.ad;

import android.content.Context;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.business.ad.bean.DspAdStatistToServerParams;
import com.cyralin.eastfirst.business.ad.bean.DspAdTag;
import com.cyralin.eastfirst.business.ad.bean.GLAdTag;
import com.cyralin.eastfirst.business.ad.storage.AdCacheManager;
import com.cyralin.eastfirst.business.newsstream.data.model.InformationEntity;
import com.cyralin.eastfirst.common.domain.model.AdModel;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.login.CacheWriter;
import com.cyralin.eastfirst.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频播放完成广告
 */
public class VideoEndAdManager {
    /**
     * Pool configured for page type "videoend" and key "AVIDEOEND"; it supplies ads when cachedAds
     * is empty.
     */
    private AdCache adRequest;
    private AdModel adModel;
    /**
     * DSP ads from the latest non-empty response, served first by takeNextAd; each subscriber
     * holds this same list.
     */
    private List<NewsEntity> cachedAds;
    private Context context;
    private static VideoEndAdManager instance;

    /** 请求来源 url */
    private String fromUrl;
    /** 记录频道来源 */
    private String newsType;
    /** 页码 */
    private int pageNum;

    public interface VideoEndAdListener {
        /**
         * 广告获取结束后的回调
         * @param entity 广告对象，可能为 null
         */
        void onAdLoaded(NewsEntity entity);
    }

    public class VideoEndAdSubscriber extends BaseSubscriber {
        /**
         * Same list object as the manager's, so clearing and filling it here replaces the
         * manager's DSP pool.
         */
        private List<NewsEntity> cachedAds;
        private AdCache adRequest;
        private VideoEndAdListener listener;

        public VideoEndAdSubscriber(VideoEndAdListener l, AdCache req, List<NewsEntity> cachedAds) {
            listener = l;
            adRequest = req;
            this.cachedAds = cachedAds;
        }

        @Override
        public boolean onData(Object obj) {
            InformationEntity response = (InformationEntity) obj;
            return handleResponse(response);
        }

        public boolean handleResponse(InformationEntity entity) {
            // The raw response is saved before it is checked, so a null or empty response is
            // passed on as well.
            CacheWriter.getInstance(context).saveInformation(entity);
            if (entity != null && entity.getData() != null && entity.getData().size() > 0) {
                List<NewsEntity> newsList = entity.getData();

                List<NewsEntity> glAds = new ArrayList<>();
                List<NewsEntity> dspAds = new ArrayList<>();
                splitAds(newsList, dspAds, glAds);

                // Cleared only when the response has data; an empty response keeps the earlier DSP
                // ads.
                cachedAds.clear();
                cachedAds.addAll(dspAds);
                // GL ads are stored in two places: AdCacheManager with the value 1, and the
                // request's AdCache.
                AdCacheManager.getInstance(AppUtils.getContext()).cacheNewsAds(glAds, 1);
                adRequest.cacheAll(glAds);
            }
            // Reports success for every response, including a null or empty one.
            return true;
        }

        /**
         * Success and failure both end in notifyListener, so a failed request still calls the
         * listener, possibly with null.
         */
        @Override
        public void onCompleted() {
            /** 数据请求完成之后尝试填充广告数据并回调 */
            notifyListener();
        }

        @Override
        public void onError(Throwable e) {
            /** 数据请求完成之后尝试填充广告数据并回调 */
            notifyListener();
        }

        /**
         * 将后台返回的列表按 GL 广告和 DSP 广告分开
         * @param newsList
         * @param dspAds
         * @param glAds
         */
        private void splitAds(List<NewsEntity> newsList, List<NewsEntity> dspAds, List<NewsEntity> glAds) {
            for (NewsEntity entry : newsList) {
                if (null != entry) {
                    // GL is checked first, so an entry that matches both goes to glAds; entries
                    // that match neither are dropped.
                    if (NewsAdHelper.isGlAd(entry)) {
                        glAds.add(entry);
                    } else if (NewsAdHelper.isDspAd(entry)) {
                        dspAds.add(entry);
                    }
                }
            }
        }

        /**
         * 数据请求完成之后尝试填充广告数据并回调
         */
        private void notifyListener() {
            // Takes exactly one ad per completed request, even if several were cached.
            NewsEntity entity = takeNextAd();
            if (listener != null) {
                listener.onAdLoaded(entity);
            }
        }
    }

    /**
     * Double-checked lazy init without volatile. Like the other managers, this keeps the
     * application context of the caller's Context, and later calls ignore their
     * Context argument.
     */
    public static VideoEndAdManager getInstance(Context context) {
        // The first caller's context decides the instance.
        if (instance != null) {
            return instance;
        }
        synchronized (VideoEndAdManager.class) {
            if (instance != null) {
                return instance;
            }
            instance = new VideoEndAdManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Public, so direct construction creates a separate pool. AdCache and AdModel use
     * AppUtils.getContext(), while the passed context is used for tags and preferences.
     */
    public VideoEndAdManager(Context context) {
        this.context = context;
        adRequest = new AdCache(AppUtils.getContext(), "videoend", null, "AVIDEOEND", 107);
        adModel = new AdModel(AppUtils.getContext());
        cachedAds = new ArrayList<NewsEntity>();
    }

    public void requestAd(VideoEndAdListener l, String newsType, String fromUrl, int pageNum) {
        this.newsType = newsType;
        this.fromUrl = fromUrl;
        this.pageNum = pageNum;
        adRequest.setSource(fromUrl);
        // The page number is sent as a string; "AVIDEOEND" and 107 match the AdCache
        // configuration.
        adModel.getAdFromServer("videoend", newsType, fromUrl, String.valueOf(pageNum), "AVIDEOEND", 107, new VideoEndAdSubscriber(l, adRequest, cachedAds));
        // Refills the cache alongside the request, so takeAndRefill has something to fall back on
        // when no DSP ads come back.
        adRequest.refillCache();
    }

    /**
     * 获取下一条广告
     */
    private NewsEntity takeNextAd() {
        NewsEntity entity;
        // DSP ads come first. For example, with cachedAds [D1, D2] the next calls return D1, then
        // D2, then ads from the AdCache.
        if (cachedAds.isEmpty()) {
            entity = adRequest.takeAndRefill();
        } else {
            entity = cachedAds.remove(0);
        }

        if (null == entity) {
            return null;
        }

        /** 广告统计参数配置 */
        DspAdStatistToServerParams params = new DspAdStatistToServerParams();
        params.setFr_url(fromUrl);
        /** 固定为1 */
        params.setAdpgnum(1);
        params.setNewstype(newsType);
        params.setFrom(fromUrl);
        params.setTo(entity.getUrl());
        /** 固定为1 */
        params.setIdx("1");
        params.setAdv_id(entity.getAdv_id());
        params.setPgnum(String.valueOf(pageNum));
        params.setPgtype("videoend");

        // Anything not classed as DSP, including ads taken from the AdCache, gets a GLAdTag built
        // with the same parameters.
        if (NewsAdHelper.isDspAd(entity)) {
            DspAdTag dspAdTag = new DspAdTag(context, entity, params);
            entity.setDspAdTag(dspAdTag);
        } else {
            GLAdTag glAdTag = new GLAdTag(context, entity, params);
            entity.setGlAdTag(glAdTag);
        }
        return entity;
    }

    public void preloadAd() {
        // Only preloading is gated by "profit_video_end", which defaults to false; requestAd does
        // not check it.
        if (NewsPreferences.getBoolean(context, "profit_video_end", false)) {
            adRequest.refillCache();
        }
    }
}
