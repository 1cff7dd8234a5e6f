/*
 * Lazily created singleton holding the application context. It routes ad loading, exposure
 * reporting and statistics flushing to per-feature managers. Preference flags decide which path
 * runs: the profit path builds DSP statistics params and hands them to the detail or video
 * managers, and the detail fallback reports through NewsAdStatsImpl. Statistics flushing first
 * sends any cached statistics and otherwise triggers list-ad loading or releases managers.
 */
package com.cyralin.eastfirst.business.ad;

import android.content.Context;

import com.adsdk.statistics.report.AdStatistics;
import com.adsdk.statistics.report.AdStatisticsImpl;
import com.adsdk.statistics.report.NewsAdStatsImpl;
import com.adsdk.statistics.report.VideoAdStatistics;
import com.adsdk.statistics.report.VideoAdStatisticsImpl;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.ad.bean.DspAdStatistToServerParams;
import com.cyralin.eastfirst.business.ad.helper.AdParams;
import com.cyralin.eastfirst.business.ad.helper.AdParamsV2;
import com.cyralin.eastfirst.common.domain.model.BaiDuAdStatisticsInfo;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;

import java.util.List;

public class AdManager {

    private Context context;

    private static AdManager instance;

    /**
     * Only the first caller's context is used, and it is converted to the application context so
     * no activity is kept. Later context arguments are ignored.
     */
    public static AdManager getInstance(Context context) {
        if (instance != null) {
            return instance;
        }
        synchronized (AdManager.class) {
            if (instance != null) {
                return instance;
            }
            instance = new AdManager(context.getApplicationContext());
        }
        return instance;
    }

    private AdManager(Context context) {
        this.context = context;
    }

    /**
     * Flushes cached list statistics if any exist; otherwise it requests list ads instead. Ad
     * preloading runs in both cases.
     */
    public void flushStatistics() {
        AdStatistics statistics = new AdStatisticsImpl(context);
        boolean hasCache = statistics.hasCache();
        if (hasCache) {
            statistics.flush();
        } else {
            ListAdManager.getInstance(context).requestListAd(context,null, "ALIST", 101);
        }
        PreloadAdManager.getInstance(context).preloadAds();
    }

    /**
     * Returns silently when either argument is null. With "profit_ori_rd" on, detail reporting
     * happens only when details are present, using page number "-1". With it off, a detail-page
     * statistics object with page number "1" and AppState's position is reported instead.
     */
    public void reportDetail(List<NewsEntity> cachedEntities, AdParamsV2 adParams) {
        if (cachedEntities == null || adParams == null) {
            return;
        }

        if (NewsPreferences.getBoolean(context, "profit_ori_rd", false)) {
            AdParamsV2.Details details = adParams.getDetails();
            DspAdStatistToServerParams dspAdStatistToServerParams = new DspAdStatistToServerParams();

            if(details != null){
                dspAdStatistToServerParams.setFr_url(details.getCode());
                dspAdStatistToServerParams.setAdpgnum(details.getRank());
                dspAdStatistToServerParams.setNewstype(details.getName());
                dspAdStatistToServerParams.setFrom(details.getLabel());
                dspAdStatistToServerParams.setPgnum("-1");
            }

            if (details != null) {
                DetailAdManager.getInstance(context).reportProfitAds(cachedEntities, dspAdStatistToServerParams);
            }
        } else {
            AdParamsV2.Info info = adParams.getInfo();
            BaiDuAdStatisticsInfo statistics = new BaiDuAdStatisticsInfo();
            statistics.setPgtype("detail");
            if (info != null) {
                statistics.setNewstype(info.getTitle());
                statistics.setUrl(info.getUrl());
            }
            statistics.setPosition(AppState.adPosition);
            statistics.setAdpgnum("1");
            NewsAdStatsImpl impl = new NewsAdStatsImpl(context);
            impl.reportStats(cachedEntities, statistics);
        }
    }

    /**
     * The callback is never invoked when the params are null, when "profit_ori_about_video" is
     * off, or when details are missing. Callers must not wait on it in those cases.
     */
    public void loadVideoAd(AdParams adParams, final ResultCallback callback) {
        if (adParams == null) {
            return;
        }
        boolean load = NewsPreferences.getBoolean(context, "profit_ori_about_video", false);
        if (load) {
            AdParams.Details details = adParams.getDetails();
            if (details != null) {
                VideoAdManager.getInstance(context).loadVideoAd(context, details.getTitle(),
                        details.getUrl(), details.getType(), details.getSource(), "AVIDEODETAIL",
                        101, callback);
            }
        }
    }

    /**
     * Nothing is reported unless "profit_ori_about_video" is on and details are present. There is
     * no fallback path here.
     */
    public void reportVideo(List<NewsEntity> cachedEntities, AdParamsV2 adParams) {
        if (cachedEntities == null || adParams == null) {
            return;
        }
        if (NewsPreferences.getBoolean(context, "profit_ori_about_video", false)) {
            AdParamsV2.Details details = adParams.getDetails();
            DspAdStatistToServerParams dspAdStatistToServerParams = new DspAdStatistToServerParams();

            if(details != null){
                dspAdStatistToServerParams.setFr_url(details.getCode());
                dspAdStatistToServerParams.setAdpgnum(details.getRank());
                dspAdStatistToServerParams.setNewstype(details.getName());
                dspAdStatistToServerParams.setFrom(details.getLabel());
                dspAdStatistToServerParams.setPgnum("-1");
            }

            if (details != null) {
                VideoAdManager.getInstance(context).reportExposure(cachedEntities, dspAdStatistToServerParams);
            }
        }
    }

    /**
     * Triggers list and video-play show checks, preloads the video-end ad and refreshes photo ads.
     */
    public void clearAll() {
        ListAdManager.getInstance(context).checkAndShow();
        VideoPlayAdManager.getInstance(context).checkAndShow();
        VideoEndAdManager.getInstance(context).preloadAd();
        PhotoEndAdManager.getInstance(context).refreshPhotoAds();
    }

    /**
     * Static so it can run without the singleton. The list and video statistics are checked
     * independently: each flushes its own cache, or, when that cache is empty and "profit_ori_xxl"
     * is on, releases its manager.
     */
    public static void syncStatistics(Context context) {
        AdStatistics statistics = new AdStatisticsImpl(context);
        boolean hasCache = statistics.hasCache();
        if (hasCache) {
            statistics.flush();
        } else {
            boolean dataCache = NewsPreferences.getBoolean(context, "profit_ori_xxl", false);
            if (dataCache) {
                ListAdManager.getInstance(context).release();
            }
        }
        VideoAdStatistics videoStatistics = new VideoAdStatisticsImpl(context);
        boolean videoCache = videoStatistics.hasVideoCache();
        if (videoCache) {
            videoStatistics.flushVideo();
        } else {
            boolean dataCache = NewsPreferences.getBoolean(context, "profit_ori_xxl", false);
            if (dataCache) {
                VideoPlayAdManager.getInstance(context).release();
            }
        }
    }

    /**
     * In AdCache, receives whether a reply brought ads on completion, or false on error.
     */
    public interface ResultCallback {
        public void onResult(boolean success);
    }
}
