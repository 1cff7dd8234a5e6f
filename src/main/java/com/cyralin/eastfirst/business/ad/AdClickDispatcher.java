/*
 * Routes a click on a news-feed ad to the right action and records the click report. Both entry
 * points take the DSP path when isdsp is "1" and the union path otherwise. Each path then opens a
 * landing page, opens a download web page or starts an APK download. The with-view variants go
 * through the package-local ApkDownloadManager, whose handleClick takes the button view and whose
 * result decides the report on that route. The no-view variants call the imported downloadNewsAd
 * and report before acting.
 */
package com.cyralin.eastfirst.business.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cyralin.eastfirst.business.ad.bean.AdLocationInfo;
import com.cyralin.eastfirst.business.ad.layout.ADShowBtnView;
import com.cyralin.eastfirst.business.ad.view.VideoDownloadWebViewActivity;
import com.cyralin.eastfirst.common.domain.interactor.background.ApkDownloadManager;
import com.cyralin.eastfirst.common.domain.interactor.helper.SoftCache;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.ShareAdInfo;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.utils.JumpUtils;
import com.cyralin.eastfirst.utils.AppUtils;

/**
 * 广告点击行为统一处理
 */
public class AdClickDispatcher {

    /**
     * 含Layout视图的点击处理统一分发
     */
    public static void handleAdClick(Context context, NewsEntity newsEntity, int downloadNum, TitleInfo titleInfo,
                                     AdLocationInfo location, ADShowBtnView adShowBtnView) {
        // isdsp is compared with "1" by value, so null or any other value takes the union path;
        // newsEntity must be non-null because it is read here, before the helpers' null checks.
        if ("1".equals(newsEntity.getIsdsp())) {
            handleDspAdClickWithView(context, newsEntity, downloadNum, titleInfo, adShowBtnView);
        } else {
            handleUnionAdClickWithView(context, newsEntity, location, adShowBtnView);
        }
    }

    private static void handleDspAdClickWithView(Context context, NewsEntity newsEntity,
                                                 int downloadNum, TitleInfo titleInfo, ADShowBtnView adShowBtnView) {
        // Nothing happens when context, entity or button view is null.
        if (context != null && newsEntity != null && adShowBtnView != null) {
            boolean downloadState = "1".equals(newsEntity.getIsdownload());
            if (downloadState) {
                // A download ad with downloadNum 1 and a URL opens the download web page;
                // otherwise a non-empty download URL goes to the button-aware download manager; if
                // neither holds, nothing opens and no report is sent.
                if (downloadNum == 1 && !TextUtils.isEmpty(newsEntity.getUrl())) {
                    if (newsEntity.getDspAdTag() != null) {
                        newsEntity.getDspAdTag().report(2);
                    }
                    ShareAdInfo shareAdInfo = new ShareAdInfo();
                    shareAdInfo.build(newsEntity);
                    Intent intent = new Intent(context, VideoDownloadWebViewActivity.class);
                    intent.putExtra("url", newsEntity.getUrl());
                    intent.putExtra("from", "from_dsp");
                    intent.putExtra("adNewsEntity", newsEntity);
                    intent.putExtra("titleInfo", titleInfo);
                    // The ShareAdInfo is not put in the intent; it is stored in SoftCache under
                    // this millisecond timestamp and only the key travels as an extra, so the
                    // opened activity has to read it back from the same cache.
                    String extendParamKey = String.valueOf(System.currentTimeMillis());
                    intent.putExtra("extendParamKey", extendParamKey);
                    SoftCache.getInstance(context).put(extendParamKey, shareAdInfo);
                    // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a
                    // context that is not an Activity, such as the application context.
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                } else if (!TextUtils.isEmpty(newsEntity.getDownloadurl())) {
                    // Fully qualified because the simple name ApkDownloadManager refers to the
                    // imported class from another package; this one takes the button view, and its
                    // context comes from AppUtils.getContext rather than the passed context.
                    boolean res = com.cyralin.eastfirst.business.ad.ApkDownloadManager.getInstance(AppUtils.getContext()).
                            handleClick(AppUtils.getContext(), newsEntity, adShowBtnView);
                    // On this branch the click is reported only when handleClick returns true.
                    if (res && newsEntity.getDspAdTag() != null) {
                        newsEntity.getDspAdTag().report(2);
                    }
                }
            } else {
                // Non-download DSP ads report first and then open the landing page tagged
                // "from_dsp".
                if (newsEntity.getDspAdTag() != null) {
                    newsEntity.getDspAdTag().report(2);
                }
                ShareAdInfo shareAdInfo = new ShareAdInfo();
                shareAdInfo.build(newsEntity);
                JumpUtils.openAdPage(context, newsEntity.getUrl(), "from_dsp", shareAdInfo);
            }
        }
    }

    private static void handleUnionAdClickWithView(Context context, NewsEntity newsEntity,
                                                   AdLocationInfo adLocation, ADShowBtnView adShowBtnView) {
        if (context != null && newsEntity != null && adShowBtnView != null) {
            boolean downloadState = "1".equals(newsEntity.getIsdownload());
            // Union download ads skip the downloadNum and download-URL checks of the DSP path and
            // go straight to the button-aware download manager.
            if (downloadState) {
                boolean res = com.cyralin.eastfirst.business.ad.ApkDownloadManager.getInstance(AppUtils.getContext()).
                        handleClick(AppUtils.getContext(), newsEntity, adShowBtnView);
                if (res && newsEntity.getGlAdTag() != null) {
                    // The union tag's report also carries the touch location, passed as given
                    // without a null check.
                    newsEntity.getGlAdTag().report(2, adLocation);
                }
            } else {
                if (newsEntity.getGlAdTag() != null) {
                    newsEntity.getGlAdTag().report(2, adLocation);
                }
                ShareAdInfo shareAdInfo = new ShareAdInfo();
                shareAdInfo.build(newsEntity);
                JumpUtils.openAdPage(context, newsEntity.getUrl(), "from_union", shareAdInfo);
            }
        }
    }

    /**
     * 无Layout等特殊视图的点击处理统一分发
     */
    public static void handleAdClickNoView(Context context, NewsEntity newsEntity, int downloadNum,
                                           TitleInfo titleInfo, AdLocationInfo location) {
        // Same dispatch rule as handleAdClick, for callers with no button view to hand to the
        // download manager.
        if ("1".equals(newsEntity.getIsdsp())) {
            handleDspAdClickNoView(context, newsEntity, downloadNum, titleInfo);
        } else {
            handleUnionAdClickNoView(context, newsEntity, location);
        }
    }

    private static void handleDspAdClickNoView(Context context, NewsEntity newsEntity,
                                               int downloadNum, TitleInfo titleInfo) {
        if (context != null && newsEntity != null) {
            // Unlike the with-view path, the DSP click is reported before any branch runs, so it
            // is reported even when the download branch finds neither a usable URL nor a download
            // URL.
            if (newsEntity.getDspAdTag() != null) {
                newsEntity.getDspAdTag().report(2);
            }
            if ("1".equals(newsEntity.getIsdownload())) {
                if (downloadNum == 1 && !TextUtils.isEmpty(newsEntity.getUrl())) {
                    ShareAdInfo shareAdInfo = new ShareAdInfo();
                    shareAdInfo.build(newsEntity);
                    Intent intent = new Intent(context, VideoDownloadWebViewActivity.class);
                    intent.putExtra("url", newsEntity.getUrl());
                    intent.putExtra("from", "from_dsp");
                    intent.putExtra("adNewsEntity", newsEntity);
                    intent.putExtra("titleInfo", titleInfo);
                    String extendParamKey = String.valueOf(System.currentTimeMillis());
                    intent.putExtra("extendParamKey", extendParamKey);
                    SoftCache.getInstance(context).put(extendParamKey, shareAdInfo);
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                } else if (!TextUtils.isEmpty(newsEntity.getDownloadurl())) {
                    // The imported downloadNewsAd, called with null as its third argument since no
                    // view exists here.
                    ApkDownloadManager.downloadNewsAd(context, newsEntity, null);
                }
            } else {
                ShareAdInfo shareAdInfo = new ShareAdInfo();
                shareAdInfo.build(newsEntity);
                JumpUtils.openAdPage(context, newsEntity.getUrl(), "from_dsp", shareAdInfo);
            }
        }
    }

    private static void handleUnionAdClickNoView(Context context, NewsEntity newsEntity, AdLocationInfo adLocation) {
        if (context != null && newsEntity != null) {
            if (newsEntity.getGlAdTag() != null) {
                // Reported first; a download ad then starts downloadNewsAd directly and any other
                // ad opens its landing page tagged "from_union".
                newsEntity.getGlAdTag().report(2, adLocation);
            }
            if ("1".equals(newsEntity.getIsdownload())) {
                ApkDownloadManager.downloadNewsAd(context, newsEntity, null);
            } else {
                ShareAdInfo shareAdInfo = new ShareAdInfo();
                shareAdInfo.build(newsEntity);
                JumpUtils.openAdPage(context, newsEntity.getUrl(), "from_union", shareAdInfo);
            }
        }
    }
}
