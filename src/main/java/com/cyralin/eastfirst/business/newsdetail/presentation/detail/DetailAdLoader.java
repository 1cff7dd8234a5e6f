/*
 * Loads the ads for a news detail page and reports their statistics at most once per loader.
 * loadAdAfterDelay waits about two seconds on a background thread, then asks the shared
 * DetailAdManager for ads, but only when the ad switch read in the constructor is on. Big-image
 * plus list ads are loaded when a second stored flag is set, and list ads alone otherwise; results
 * come back through AdCallback. loadRefreshAd covers the opposite case, where the switch is off
 * and the flag is set. reportAdStatistics picks one of two reporting paths, and the DSP path only
 * reports after a big-image load has set adLoaded, so it must be called after loading has
 * finished.
 */
package com.cyralin.eastfirst.business.newsdetail.presentation.detail;

import android.content.Context;

import com.adsdk.statistics.report.NewsAdStats;
import com.adsdk.statistics.report.NewsAdStatsImpl;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.ad.AdManager;
import com.cyralin.eastfirst.business.ad.DetailAdManager;
import com.cyralin.eastfirst.business.ad.NewsAdHelper;
import com.cyralin.eastfirst.business.ad.bean.DspAdStatistToServerParams;
import com.cyralin.eastfirst.business.ad.bean.DspAdTag;
import com.cyralin.eastfirst.business.ad.bean.GLAdTag;
import com.cyralin.eastfirst.business.ad.helper.AdParams;
import com.cyralin.eastfirst.business.newsdetail.view.callback.NewsEntityCallback;
import com.cyralin.eastfirst.common.domain.model.BaiDuAdStatisticsInfo;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;

/**
 * 详情页广告加载器
 * <p>
 * 负责广告的延迟加载、刷新加载以及广告统计上报。
 */
public class DetailAdLoader {

    /**
     * 广告加载状态回调
     */
    public interface AdCallback {
        /**
         * 广告加载完成
         */
        void onAdsReady();

        /**
         * 检查 View 是否就绪，可以插入广告
         *
         * @return true=可插入
         */
        boolean isAdViewReady();

        /**
         * 插入广告
         */
        void insertAds();
    }

    private Context context;
    private NewsEntityCallback view;
    /**
     * May be null; every use checks it before calling.
     */
    private AdCallback callback;
    private NewsAdStats statsProvider;
    /**
     * Read once from "profit_ori_rd" in the constructor, so a later change to that preference does
     * not affect this instance.
     */
    private boolean adEnabled;

    /**
     * Set by the first reportAdStatistics call so that every later call returns at once.
     */
    private boolean statsSent = false;
    /**
     * Set only by the big-image callbacks; reportDspStatistics reports nothing while it is false.
     */
    private boolean adLoaded = false;

    private String url;
    private String newsType;

    public DetailAdLoader(Context context, NewsEntityCallback view, AdCallback callback,
                          String url, String newsType) {
        this.context = context;
        this.view = view;
        this.callback = callback;
        this.url = url;
        this.newsType = newsType;
        // Decides through isBaiduAdMode which reporting branch reportAdStatistics takes.
        this.statsProvider = new NewsAdStatsImpl(this.context);
        this.adEnabled = NewsPreferences.getBoolean(context, "profit_ori_rd", false);
    }

    /**
     * 延迟加载广告
     *
     * @param slotId 广告标识
     * @param bkl    广告分类
     */
    public void loadAdAfterDelay(String slotId, String bkl) {
        // The anonymous thread sleeps and then loads, so loadAd and its DetailAdManager calls
        // start off the calling thread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // 2 * 1000 ms, so the load starts about two seconds after the call.
                    sleep(2 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    // Because this is in finally, an interrupted sleep still loads the ad, only
                    // sooner.
                    loadAd(slotId, bkl);
                }
            }
        }.start();
    }

    private void loadAd(String slotId, String bkl) {
        AdParams params = new AdParams();
        params.setSlotId(slotId);
        // A null or empty bkl becomes the literal text "null": "" gives "null", while "tech" stays
        // "tech".
        String nonNullBkl = (bkl != null && !bkl.equals("")) ? bkl : "null";
        params.setDetails("detail", newsType, url, nonNullBkl);

        // Unlike adEnabled, this flag is read fresh on every load.
        boolean isLogin = NewsPreferences.getBoolean(context, "profit_ori_ny", false);

        // When adEnabled is false nothing loads here; loadRefreshAd is the path that can load
        // big-image ads in that case.
        if (adEnabled) {
            if (isLogin) {
                DetailAdManager.getInstance(context).loadBigImageAndListAds(
                        context, "detail", newsType, url, nonNullBkl,
                        new AdManager.ResultCallback() {
                            @Override
                            public void onResult(boolean adLoaded) {
                                // The outer class is named because the callback parameter shadows
                                // the field; the field becomes true whatever the parameter says.
                                DetailAdLoader.this.adLoaded = true;
                                // If the view is not ready, nothing is inserted here, but
                                // onAdsReady below still tells the caller that loading has ended.
                                if (callback != null && callback.isAdViewReady()) {
                                    callback.insertAds();
                                }
                                if (callback != null) {
                                    callback.onAdsReady();
                                }
                            }
                        });
            } else {
                // This path loads list ads only and never sets adLoaded, so reportDspStatistics
                // will skip reporting for this instance.
                DetailAdManager.getInstance(context).loadListAds(
                        context, "detail", newsType, url, nonNullBkl,
                        new AdManager.ResultCallback() {
                            @Override
                            public void onResult(boolean adLoaded) {
                                if (callback != null) {
                                    callback.onAdsReady();
                                }
                            }
                        });
            }
        }
    }

    /**
     * 刷新时加载广告
     *
     * @param newsUrl 新闻URL
     */
    public void loadRefreshAd(String newsUrl) {
        boolean isLogin = NewsPreferences.getBoolean(context, "profit_ori_ny", false);
        // Runs only in the inverse of loadAd's big-image case: adEnabled false with the flag true
        // loads ads, while adEnabled true does nothing here.
        if (!adEnabled && isLogin) {
            // newsUrl takes the place that loadAd fills with the bkl value.
            DetailAdManager.getInstance(context).loadBigImageAds(context, "detail",
                    newsType, url, newsUrl, new AdManager.ResultCallback() {
                        @Override
                        public void onResult(boolean adLoaded) {
                            // Unlike loadAd, adLoaded is set and ads inserted only when the result
                            // is true.
                            if (adLoaded) {
                                DetailAdLoader.this.adLoaded = true;
                                if (callback != null && callback.isAdViewReady()) {
                                    callback.insertAds();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 广告统计上报入口，每个实例只执行一次，防止重复上报
     */
    public void reportAdStatistics() {
        // A null view returns without marking the report as sent.
        if (view == null || statsSent) {
            return;
        }
        // Marked before reporting, so a call made before adLoaded is set uses up the single
        // report: the DSP branch returns early and this instance never reports.
        statsSent = true;

        if (statsProvider.isBaiduAdMode()) {
            reportBaiduStatistics();
        } else {
            reportDspStatistics();
        }
    }

    /**
     * 百度广告统计上报
     */
    private void reportBaiduStatistics() {
        BaiDuAdStatisticsInfo statisticsInfo = new BaiDuAdStatisticsInfo();
        statisticsInfo.setPgtype("detail");
        statisticsInfo.setNewstype(newsType);
        statisticsInfo.setUrl(url);
        // The position is read from the shared AppState field, so it is whatever value was last
        // stored there.
        statisticsInfo.setPosition(AppState.detailAdPosition);
        statisticsInfo.setAdpgnum("1");
        statisticsInfo.setAdidx("-1");
        // fetchAd may return null, and only a non-null entity is handed to the view.
        NewsEntity adEntity = statsProvider.fetchAd(statisticsInfo);
        if (adEntity != null) {
            view.onEntitySelected(adEntity);
        }
    }

    /**
     * DSP / GL 广告统计上报
     */
    private void reportDspStatistics() {
        boolean isLogin = NewsPreferences.getBoolean(context, "profit_ori_ny", false);
        // Both must hold: the stored flag is read now, and adLoaded comes only from a big-image
        // load.
        if (!isLogin || !adLoaded) {
            return;
        }

        // 中部广告位
        NewsEntity centerAd = DetailAdManager.getInstance(context).getNextAd();
        // 底部广告位
        NewsEntity bottomAd = DetailAdManager.getInstance(context).getEmptyAd();

        // For the middle slot, fr_url and from are both the page url, to is the ad's own url, and
        // idx is "middle".
        if (centerAd != null) {
            DspAdStatistToServerParams params = new DspAdStatistToServerParams();
            params.setFr_url(url);
            params.setAdpgnum(1);
            params.setNewstype(newsType);
            params.setFrom(url);
            params.setTo(centerAd.getUrl());
            params.setIdx("middle");
            params.setAdv_id(centerAd.getAdv_id());
            params.setPgnum("-1");
            params.setPgtype("detail");

            // DSP ads report event 1 only, while other ads are wrapped in a GLAdTag and report 7
            // then 1; the tag is stored on the entity for code that handles it later.
            if (NewsAdHelper.isDspAd(centerAd)) {
                DspAdTag tag = new DspAdTag(context, centerAd, params);
                centerAd.setDspAdTag(tag);
                tag.report(1);
            } else {
                GLAdTag tag = new GLAdTag(context, centerAd, params);
                centerAd.setGlAdTag(tag);
                tag.report(7);
                tag.report(1);
            }
            // The middle ad goes to onEntitySelected, while the bottom ad below goes to
            // onEntityRemoved.
            view.onEntitySelected(centerAd);
        }

        // Uses the same parameters as the middle slot except idx "bottom" and this ad's url and
        // adv_id.
        if (bottomAd != null) {
            DspAdStatistToServerParams params = new DspAdStatistToServerParams();
            params.setFr_url(url);
            params.setAdpgnum(1);
            params.setNewstype(newsType);
            params.setFrom(url);
            params.setTo(bottomAd.getUrl());
            params.setIdx("bottom");
            params.setAdv_id(bottomAd.getAdv_id());
            params.setPgnum("-1");
            params.setPgtype("detail");

            if (NewsAdHelper.isDspAd(bottomAd)) {
                DspAdTag tag = new DspAdTag(context, bottomAd, params);
                bottomAd.setDspAdTag(tag);
                tag.report(1);
            } else {
                GLAdTag tag = new GLAdTag(context, bottomAd, params);
                bottomAd.setGlAdTag(tag);
                tag.report(7);
                tag.report(1);
            }
            view.onEntityRemoved(bottomAd);
        }
    }
}
