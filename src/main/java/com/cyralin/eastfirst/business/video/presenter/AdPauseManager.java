/*
 * Supplies and tracks the ad shown when a video is paused. onVideoPaused refreshes three ad
 * sources. fetchAd takes an ad from VideoAdHelper first and falls back to AdCache. The click and
 * exposure methods act on the NewsEntity that fetchAd returned, and ads taken from AdCache get a
 * statistics tag at fetch time that the click path can use.
 */
package com.cyralin.eastfirst.business.video.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.adsdk.core.api.AdSdkLoader;
import com.adsdk.core.api.AdSdkLoaderImpl;
import com.adsdk.core.tag.AdTag;
import com.cyralin.eastfirst.business.ad.AdCache;
import com.cyralin.eastfirst.business.ad.NewsAdHelper;
import com.cyralin.eastfirst.business.ad.bean.AdLocationInfo;
import com.cyralin.eastfirst.business.ad.bean.DspAdStatistToServerParams;
import com.cyralin.eastfirst.business.ad.bean.DspAdTag;
import com.cyralin.eastfirst.business.ad.bean.GLAdTag;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;

/**
 * 视频暂停广告处理类
 */
public class AdPauseManager {

    private static AdPauseManager instance;
    private Context context;
    /**
     * adCache holds the SDK loader, newsCache the VideoAdHelper and adLoader the AdCache; all
     * three are built once, in the constructor.
     */
    private AdSdkLoader adCache;
    private VideoAdHelper newsCache;
    private AdCache adLoader;

    private AdPauseManager(Context context) {
        this.context = context;
        adCache = new AdSdkLoaderImpl(this.context);
        adCache.init();
        newsCache = new VideoAdHelper(this.context);
        adLoader = new AdCache(context, "videopause", "", "AVIDEOPAUSE", 106);
    }

    /**
     * The first call builds the instance with that call's application context; later calls return
     * it and ignore their argument.
     */
    public static AdPauseManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AdPauseManager.class) {
                if (instance == null) {
                    instance = new AdPauseManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * 视频暂停时调用此方法，传递当前广告的源
     */
    public void onVideoPaused(String isAdv, String source) {
        // All three sources are refreshed on every pause. A null or empty source is normalised to
        // the empty string before AdCache receives it.
        newsCache.fetchAds(isAdv, source);
        adCache.refresh();
        adLoader.setSource(TextUtils.isEmpty(source) ? "" : source);
        adLoader.refillCache();
    }

    /**
     * 获取广告实体，自行加载广告View
     *
     * @param fromModuleType 来源模块类型
     * @param newsType       新闻类型
     * @param newsTitle      来源
     * @return 可用的广告，没有时返回null
     */
    public NewsEntity fetchAd(String fromModuleType, String newsType, String newsTitle) {
        // VideoAdHelper has priority, and its ads are returned as they are, with no statistics tag
        // created here.
        NewsEntity adEntity = newsCache.getNextAd(fromModuleType, newsTitle, newsType);
        if (adEntity == null) {
            // Only ads from this fallback get a DspAdStatistToServerParams. newsTitle fills both
            // the referring URL and the source, with page number 1 and index "1".
            adEntity = adLoader.takeAndRefill();
            if (adEntity != null) {
                DspAdStatistToServerParams statistToServerParams = new DspAdStatistToServerParams();
                statistToServerParams.setFr_url(newsTitle);
                statistToServerParams.setAdpgnum(1);
                statistToServerParams.setNewstype(newsType);
                statistToServerParams.setFrom(newsTitle);
                statistToServerParams.setTo(adEntity.getUrl());
                statistToServerParams.setIdx("1");
                statistToServerParams.setAdv_id(adEntity.getAdv_id());
                statistToServerParams.setPgnum("-1");
                statistToServerParams.setPgtype("video");// 广告出现页面的来源一定是视频tab
                // DSP ads get a DspAdTag that reports with code 1 at once; all others get a
                // GLAdTag that reports with code 7.
                if (NewsAdHelper.isDspAd(adEntity)) {
                    DspAdTag dspAdTag = new DspAdTag(context, adEntity, statistToServerParams);
                    adEntity.setDspAdTag(dspAdTag);
                    dspAdTag.report(1);
                } else {
                    GLAdTag glAdTag = new GLAdTag(context, adEntity, statistToServerParams);
                    adEntity.setGlAdTag(glAdTag);
                    glAdTag.report(7);
                }
            }
        }
        return adEntity;
    }


    /**
     * 执行点击事件
     */
    public void handleAdClick(NewsEntity adEntity, View v, AdLocationInfo adLocationInfo) {
        if (adEntity == null) {
            return;
        }

        // Click handling stops at the first handler that accepts it: the SDK AdTag, then the
        // GLAdTag, then VideoAdHelper for a DSP ad with no AdTag. A DSP ad whose AdTag declined
        // the click is not passed to VideoAdHelper.
        AdTag sfAdTag = adEntity.getAdTag();
        if (sfAdTag != null) {
            if (sfAdTag.handleClick(v)) {
                return;
            }
        }

        GLAdTag glAdTag = adEntity.getGlAdTag();
        if (glAdTag != null) {
            if (glAdTag.handleClick(v, NewsAdHelper.toTopNewsInfo(adEntity), "videopause", adLocationInfo)) {
                return;
            }
        }

        if (NewsAdHelper.isDspAd(adEntity) && sfAdTag == null) {
            newsCache.handleAdClick(adEntity, adLocationInfo);
        }
    }

    /**
     * 为广告绑定视图
     */
    public void reportAdExposure(NewsEntity adEntity, View v) {
        if (adEntity == null) {
            return;
        }

        // Only entities whose isadv is exactly "1" are bound; any other value, including null, is
        // ignored.
        if ("1".equals(adEntity.getIsadv())) {
            NewsAdHelper.bindAdContainer(adEntity, v);
        }
    }
}
