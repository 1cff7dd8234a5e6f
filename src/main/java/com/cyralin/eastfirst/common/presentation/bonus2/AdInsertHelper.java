/*
 * Decides whether ads go into the news list and prepares them. loadAds reads a stored count to set
 * adEnabled and adShowCount, then takes cached ads from OpenAdManager or asks it to load some, and
 * both paths end in onAdsLoaded. onAdsLoaded recomputes the interval and count, gives every ad a
 * statistics tag and passes the list to the news view. Because adEnabled is checked again there,
 * stopAds called while a load is pending stops the list from being shown. reportAdEvent sends show
 * and click events to NewsAdHelper.
 */
package com.cyralin.eastfirst.common.presentation.bonus2;

import android.content.Context;

import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.business.ad.NewsAdHelper;
import com.cyralin.eastfirst.business.ad.OpenAdManager;
import com.cyralin.eastfirst.business.ad.bean.AdLocationInfo;
import com.cyralin.eastfirst.business.ad.bean.DspAdStatistToServerParams;
import com.cyralin.eastfirst.business.ad.bean.DspAdTag;
import com.cyralin.eastfirst.business.ad.bean.GLAdTag;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.view.fragemnt.NewsDataView;

import java.util.List;

public class AdInsertHelper {

    /**
     * Static, so a value set by onAdsLoaded stays for every instance and every later loadAds call.
     * It starts at 3 and is only ever set to 2, 3 or a positive showtime.
     */
    public static int adInterval = 3;

    /**
     * Set by loadAds, cleared by stopAds and checked once more after the ads arrive.
     */
    private boolean adEnabled = false;
    private int profitCount = 0;
    private int adShowCount;

    private Context context;
    private NewsDataView fragment;

    public AdInsertHelper(Context context, NewsDataView fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    public void loadAds() {
        // Example with an interval of 3: a stored 7 gives 2 ads and enables loading, while a
        // stored 2 gives 0 and loads nothing.
        profitCount = NewsPreferences.getInt(context, "profit_ori", 0);
        adShowCount = profitCount / adInterval;
        adEnabled = adShowCount > 0;

        if (adEnabled) {

            // Ads that are already cached are used first, and a network load is requested only
            // when none are cached.
            List<NewsEntity> newsData = OpenAdManager.getInstance(context).getAds();
            if (newsData == null || newsData.isEmpty()) {
                requestAds();
            } else {
                onAdsLoaded(newsData);
            }
        }
    }

    private void requestAds() {
        OpenAdManager.getInstance(context).loadOpenAd(false, adListener);
    }

    /**
     * Sends ads from an asynchronous load into the same onAdsLoaded path that cached ads take.
     */
    private OpenAdManager.AdLoadCallback adListener = new OpenAdManager.AdLoadCallback() {
        @Override
        public void onAdLoaded(List<NewsEntity> newsData) {
            onAdsLoaded(newsData);
        }
    };

    /**
     * Empty or null results are ignored. If stopAds ran in the meantime, the ads still get their
     * tags but are never shown.
     */
    private void onAdsLoaded(List<NewsEntity> newsData) {
        if (newsData == null || newsData.isEmpty()) {
            return;
        }
        int newSize = newsData.size();
        // 重新计算显示广告的个数

        adInterval = newSize > 1 ? 2 : adInterval;
        adShowCount = profitCount / adInterval;
        // Example: a count of 7 with 3 ads gives interval 2 and shows 3 (min of 3 and 3). With 1
        // ad it shows 1, so the interval goes back to 3. A count of 3 with 4 ads gives 3/2=1, so
        // the interval is reset to 3.
        adShowCount = Math.min(adShowCount, newSize);
        adInterval = adShowCount == 1 ? 3 : adInterval;

        NewsEntity newsEntity = newsData.get(0);
        // Only the first ad's type is checked. A type-2 ad with a positive showtime sets the
        // interval, and zero or less keeps the computed one.
        if (2 == newsEntity.getAdtype()) {
            int showTime = newsEntity.getShowtime(); // 广告数据中带有的间隔
            adInterval = showTime <= 0  ? adInterval : showTime;
        }

        // 为每条广告设置统计标签
        for (NewsEntity newsEntity1 : newsData) {
            setupAdTag(newsEntity1);
        }

        if (adEnabled) {
            // The whole list is passed on. The computed adShowCount and adInterval stay in fields
            // and are not sent with it.
            fragment.showNewsData(newsData);
        }
    }

    /**
     * Only clears the flag. It cancels no load that is in progress.
     */
    public void stopAds() {
        adEnabled = false;
    }

    /**
     * 广告上报
     * @param type show-展示上报 click-点击上报
     * @param newsEntity 当前资讯数据
     */
    public void reportAdEvent(String type, NewsEntity newsEntity) {
        reportAdEvent(type, newsEntity, null);
    }

    /**
     * Nothing happens for a null entity or for a type other than "show" and "click". A show event
     * binds with a null container.
     */
    public void reportAdEvent(String type, NewsEntity newsEntity, AdLocationInfo info) {
        if (newsEntity != null) {
            if ("show".equals(type)) {
                NewsAdHelper.bindAdContainer(newsEntity, null);
            } else if ("click".equals(type)) {
                NewsAdHelper.reportAdClick(newsEntity, info);
            }
        }
    }

    /**
     * 针对广告信息初始化
     *
     * @param newsEntity 广告数据
     */
    private void setupAdTag(NewsEntity newsEntity) {
        // Builds parameters for the open page (page "-1", type "open"), using the literal string
        // "null" where there is no source. An ad whose isdsp is "1" gets a DspAdTag and every
        // other ad gets a GLAdTag, so each ad carries exactly one of the two.
        if (newsEntity != null) {

            DspAdStatistToServerParams commonParams = new DspAdStatistToServerParams();
            commonParams.setFr_url("null");
            commonParams.setAdpgnum(newsEntity.getAdInPageNum());
            commonParams.setNewstype("null");
            commonParams.setFrom("null");
            commonParams.setTo(newsEntity.getUrl());
            // The int index is turned into a string by concatenation.
            commonParams.setIdx(newsEntity.getAdidx() + "");
            commonParams.setAdv_id(newsEntity.getAdv_id());
            commonParams.setPgnum("-1");
            commonParams.setPgtype("open");

            // 区分DSP广告
            if ("1".equals(newsEntity.getIsdsp())) {
                newsEntity.setDspAdTag(new DspAdTag(context, newsEntity, commonParams));
            } else {
                newsEntity.setGlAdTag(new GLAdTag(context, newsEntity, commonParams));
            }
        }
    }
}
