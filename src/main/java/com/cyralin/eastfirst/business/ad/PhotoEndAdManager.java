/*
 * Provides ads at the end of photo galleries through one AdCache and an AdDataManager that calls
 * back through the AdInsertCallback methods. loadPhotoEndAd is gated by a preference flag; it
 * empties the manager's list, fetches new ads and refills the cache. fetchPhotoAds then passes the
 * manager's list and position info to the cache, with report parameters built from the current
 * image count. onAdClicked handles only ads without an AdTag. It opens such an ad through its
 * GLAdTag, as an APK download, in MallAndHuodongActivity, or through JumpUtils. When the GLAdTag
 * has not handled the click, it then calls report(2) on the ad's DspAdTag.
 */
package com.cyralin.eastfirst.business.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.adsdk.core.tag.AdTag;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.common.text.StringUtils;
import com.cyralin.eastfirst.business.ad.bean.ADPositionInfo;
import com.cyralin.eastfirst.business.ad.bean.AdLocationInfo;
import com.cyralin.eastfirst.business.ad.bean.DspAdStatistToServerParams;
import com.cyralin.eastfirst.business.ad.bean.DspAdTag;
import com.cyralin.eastfirst.business.ad.bean.GLAdTag;
import com.cyralin.eastfirst.business.ad.helper.AdDataManager;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.nativeh5.view.activity.MallAndHuodongActivity;
import com.cyralin.eastfirst.common.domain.interactor.background.ApkDownloadManager;
import com.cyralin.eastfirst.common.domain.model.AdModel;
import com.cyralin.eastfirst.common.domain.model.Image;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.JumpUtils;

import java.util.List;

public class PhotoEndAdManager implements AdDataManager.AdInsertCallback {
    private Context context;
    private AdCache photoEndLoader;
    private static PhotoEndAdManager instance;
    private AdDataManager dspManager;
    private AdModel adModel;

    public static PhotoEndAdManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PhotoEndAdManager.class) {
                if (instance == null) {
                    instance = new PhotoEndAdManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private PhotoEndAdManager(Context context) {
        this.context = context;
        this.photoEndLoader = new AdCache(AppUtils.getContext(), "photoend", null, "APHOTOEND", 108);
        // The manager receives this instance as its callback along with the photo-end cache, so
        // logAdKey updates the same cache that fetchPhotoAds reads.
        this.dspManager = new AdDataManager(context, this, this.photoEndLoader);
        this.adModel = new AdModel(AppUtils.getContext());
    }

    public List<NewsEntity> fetchPhotoAds(String type, int currentImageCount, String topic) {
        // from and fr_url both take the type, and adpgnum and pgnum both take the image count;
        // with a count of 7, pgnum is "7".
        DspAdStatistToServerParams report = new DspAdStatistToServerParams();
        report.setFr_url(type);
        report.setAdpgnum(currentImageCount);
        report.setNewstype(topic);
        report.setFrom(type);
        report.setIdx("1");
        report.setPgnum(String.valueOf(currentImageCount));
        // Uses whatever list the manager holds at call time; that list is emptied at the start of
        // each loadPhotoEndAd.
        return this.photoEndLoader.fillDspAds(this.dspManager.getNewsList(), this.dspManager.getPositionInfos(), report);
    }

    public void loadPhotoEndAd(String type, int currentPage, String keyword) {
        boolean bean = NewsPreferences.getBoolean(this.context, "profit_ori_imgs_in", (Boolean) false);
        // If the flag is off or unset, nothing is fetched or refilled.
        if (bean) {
            this.dspManager.clearNewsList();
            // The keyword goes into the newsType argument, the type into logKey and the page
            // number into action, and no result callback is given.
            this.dspManager.fetchAds("photoend", keyword, type, String.valueOf(currentPage), "APHOTOEND", 108, null);
            // refreshPhotoAds reads the same flag again, which is already known to be on at this
            // point.
            refreshPhotoAds();
        }
    }

    @Override
    public List<NewsEntity> mergeAds(List<NewsEntity> newsList, List<ADPositionInfo> newsPositionInfos) {
        return newsList;
    }

    @Override
    public void logAdKey(String logKey) {
        this.photoEndLoader.setSource(logKey);
    }

    public void onAdClicked(NewsEntity ad, View view, String source, AdLocationInfo report) {
        if (ad != null) {
            AdTag tag = ad.getAdTag();
            // The branch runs only for ads without an AdTag whose isadv is "1"; with tag null,
            // checkView is never called.
            if ((tag == null || !tag.checkView(view)) && "1".equals(ad.getIsadv()) && tag == null) {
                int isclb = StringUtils.safeParseInt(ad.getHotnews());
                int layoutJian = StringUtils.safeParseInt(ad.getIsJian());
                int layoutNeight = StringUtils.safeParseInt(ad.getIsvideo());
                // Small-image count for the TopNewsInfo, 0 when the list is null.
                int picNum = ad.getMiniimg() != null ? ad.getMiniimg().size() : 0;
                List<Image> list = ad.getLbimg();
                TopNewsInfo entity = new TopNewsInfo(ad.getDate(), 0, list, ad.getMiniimg(), picNum, "", ad.getSource(), "", ad.getTopic(), ad.getType(), ad.getUrl(), isclb, 0, layoutJian, layoutNeight, ad.getRecommendtype(), "", ad.getPreload());
                entity.setIsadv(ad.getIsadv());
                entity.setIstuji(ad.getIstuji());
                entity.setPicnums(ad.getPicnums());
                entity.setComment_count(ad.getComment_count());
                entity.setEast(ad.getEast());
                // A GL ad whose tag handles the click returns here; otherwise the click falls
                // through to the handling below.
                if (NewsAdHelper.isGlAd(ad)) {
                    GLAdTag adTag = ad.getGlAdTag();
                    if (adTag != null && adTag.handleClick(null, entity, "photoend", report)) {
                        return;
                    }
                }
                if (NewsAdHelper.isDownloadAd(ad)) {
                    ApkDownloadManager.downloadNewsAd(this.context, ad, null);
                } else if ("兑兑看".equals(ad.getSource())) {
                    Intent intent = new Intent(this.context, MallAndHuodongActivity.class);
                    intent.putExtra("url", ad.getUrl());
                    intent.putExtra("from", "activity");
                    if (!(this.context instanceof Activity)) {
                        intent.addFlags(268435456);
                    }
                    this.context.startActivity(intent);
                } else {
                    JumpUtils.shareNewsInfo(this.context, ad.getUrl(), entity, "photoend", "from_dsp");
                }
                // The DSP report follows every click handled in this branch, whichever way the ad
                // was opened, but not one the GL tag already handled.
                DspAdTag dspAdTag = ad.getDspAdTag();
                if (dspAdTag != null) {
                    dspAdTag.report(2);
                }
            }
        }
    }

    public void refreshPhotoAds() {
        boolean isPhotoOn = NewsPreferences.getBoolean(this.context, "profit_ori_imgs_in", (Boolean) false);
        if (isPhotoOn) {
            this.photoEndLoader.refillCache();
        }
    }
}
