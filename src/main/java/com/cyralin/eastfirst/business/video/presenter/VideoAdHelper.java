/*
 * Keeps a rotating list of video ads, fetched from the server when the "profit_ori_video"
 * preference is on, and handles impression reporting and clicks for them. fetchAds starts an
 * asynchronous load. Its AdListSubscriber saves the response through CacheWriter and, on
 * completion, replaces adList with the new entries. getNextAd hands out ads in round-robin order,
 * attaches a DSP or GL tag, reports the impression, and records the channel that handleAdClick
 * later uses. handleAdClick lets a GL tag take the click first; otherwise it opens an in-app page,
 * starts an APK download or opens the ad's URL.
 */
package com.cyralin.eastfirst.business.video.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.business.ad.NewsAdHelper;
import com.cyralin.eastfirst.business.ad.bean.AdLocationInfo;
import com.cyralin.eastfirst.business.ad.bean.DspAdStatistToServerParams;
import com.cyralin.eastfirst.business.ad.bean.DspAdTag;
import com.cyralin.eastfirst.business.ad.bean.GLAdTag;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.nativeh5.view.activity.MallAndHuodongActivity;
import com.cyralin.eastfirst.business.newsstream.data.model.InformationEntity;
import com.cyralin.eastfirst.common.api.CallbackSubscriber;
import com.cyralin.eastfirst.common.domain.interactor.background.ApkDownloadManager;
import com.cyralin.eastfirst.common.domain.model.AdModel;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.login.CacheWriter;
import com.cyralin.eastfirst.utils.JumpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频广告辅助类
 */

public class VideoAdHelper{

    private Context context;

    /**
     * Holds the ads served by getNextAd. Only AdListSubscriber.onCompleted fills it, and fetchAds
     * empties it when the preference is off.
     */
    private List<NewsEntity> adList;

    /**
     * Index of the next ad to return. It wraps to 0 once it reaches the list size, so it stays in
     * range even after the list is replaced by a shorter one.
     */
    private int adIndex = 0;

    /**
     * Set by each getNextAd call that returns an ad. handleAdClick passes currentChannel to the
     * click handlers, so a click is attributed to the channel of the ad handed out most recently.
     */
    private String currentChannel;
    private String currentSourceUrl;
    private AdModel adModel;

    public VideoAdHelper(Context context) {
        this.context = context;
        adModel = new AdModel(context);
        adList = new ArrayList<>();
    }


    /**
     * When the preference is off, the list is cleared at once and getNextAd returns null. When it
     * is on, the old entries stay until the new request completes.
     */
    public void fetchAds(String pgtype, String newstype){
        boolean oriVideoAdOpen =
                NewsPreferences.getBoolean(context, "profit_ori_video", false);
        if(!oriVideoAdOpen){
            adList.clear();
        }else{
            adModel.getAdFromServer("video", pgtype, newstype, "null", "AVIDEO", 0, new AdListSubscriber());
        }

    }

    /**
     * Returns null when no ads are loaded. Example: with three ads and adIndex at 3, the index
     * resets to 0, the first ad is returned and adIndex becomes 1. Every call reports an
     * impression, so calling it twice for one slot reports twice.
     */
    public NewsEntity getNextAd(String channel, String sourceUrl, String newstype){
        NewsEntity adNews = null;
        if(adList != null && adList.size() > 0){
            if(adIndex >= adList.size()){
                adIndex = 0;
            }
            adNews = adList.get(adIndex);
            //上报广告
            DspAdStatistToServerParams dspAdStatistToServerParams = new DspAdStatistToServerParams();
            dspAdStatistToServerParams.setFr_url(sourceUrl);
            dspAdStatistToServerParams.setAdpgnum(1);
            dspAdStatistToServerParams.setNewstype(newstype);
            dspAdStatistToServerParams.setFrom(sourceUrl);
            dspAdStatistToServerParams.setTo(adNews.getUrl());
            dspAdStatistToServerParams.setIdx("1");
            dspAdStatistToServerParams.setAdv_id(adNews.getAdv_id());
            dspAdStatistToServerParams.setPgnum("-1");
            dspAdStatistToServerParams.setPgtype("video");
            // DSP ads get a DspAdTag that reports code 1, and other ads get a GLAdTag that reports
            // code 7. The tag stays on the entity so that handleAdClick can find it later.
            boolean isDsp = NewsAdHelper.isDspAd(adNews);
            if(isDsp){
                DspAdTag dspAdTag = new DspAdTag(context, adNews, dspAdStatistToServerParams);
                adNews.setDspAdTag(dspAdTag);
                dspAdTag.report(1);
            }else{
                GLAdTag glAdTag = new GLAdTag(context, adNews, dspAdStatistToServerParams);
                adNews.setGlAdTag(glAdTag);
                glAdTag.report(7);
            }
            currentChannel = channel;
            currentSourceUrl = sourceUrl;
            adIndex++;
        }
        return adNews;
    }

    /**
     * Acts only on a non-null entity whose isadv is "1"; everything else is ignored.
     */
    public void handleAdClick(NewsEntity adNews, AdLocationInfo adLocationInfo){
        if(adNews != null && "1".equals(adNews.getIsadv())){
            int hotnews = 0;
            int advertisement = 0;
            int isvideo = 0;
            // Parsing stops at the first failure. For example, a non-numeric hotnews leaves all
            // three values at 0, and a bad isvideo keeps the two values already parsed.
            try {
                hotnews = Integer.parseInt(adNews.getHotnews());
                advertisement = Integer.parseInt(adNews.getIsJian());
                isvideo = Integer.parseInt(adNews.getIsvideo());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Counts the mini images for the top-news entry, with 0 when the list is null.
            int managedtype = 0;
            if (adNews.getMiniimg() != null) {
                managedtype = adNews.getMiniimg().size();
            }
            TopNewsInfo topNews =
                    new TopNewsInfo(adNews.getDate(), 0, adNews.getLbimg(), adNews.getMiniimg(),
                            managedtype, "", adNews.getSource(), "",
                            adNews.getTopic(), adNews.getType(), adNews.getUrl(), hotnews, 0,
                            advertisement, isvideo, adNews.getRecommendtype(), "", adNews.getPreload());
            topNews.setIsadv(adNews.getIsadv());
            topNews.setIstuji(adNews.getIstuji());
            topNews.setPicnums(adNews.getPicnums());
            topNews.setComment_count(adNews.getComment_count());
            topNews.setEast(adNews.getEast());
            // This branch reads the isdsp field directly, while getNextAd uses
            // NewsAdHelper.isDspAd to choose the tag.
            boolean isDsp = "1".equals(adNews.getIsdsp());
            if (!isDsp) {//DSP以外的广告点击优先交给GLAdTag处理
                GLAdTag glAdTag = adNews.getGlAdTag();
                // When the GL tag handles the click, the method returns at once, so none of the
                // handling below runs, including the DSP click report.
                if (null != glAdTag && glAdTag.handleClick(null, topNews, currentChannel, adLocationInfo)) {
                    return;
                }
            }
            // An empty source opens the ad URL in MallAndHuodongActivity. Android requires
            // FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that is not an
            // Activity.
            if("".equals(adNews.getSource())){
                Intent intent = new Intent(context, MallAndHuodongActivity.class);
                intent.putExtra("url", adNews.getUrl());
                intent.putExtra("from", "activity");
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }else{
                // Download ads return right after the download starts, so they skip the DSP click
                // report below.
                if(NewsAdHelper.isDownloadAd(adNews)){
                    ApkDownloadManager.downloadNewsAd(context, adNews, null);
                    return;
                }
                JumpUtils.shareNewsInfo(context, adNews.getUrl(),
                        topNews, currentChannel, "");
            }
            // Click report code 2 is sent only for ads that reach this point and carry a DSP tag.
            DspAdTag dspAdTag = adNews.getDspAdTag();
            if (null != dspAdTag) {
                dspAdTag.report(2);
            }
        }
    }

    /**
     * Receives the ad response: accept stores it in cachedInfo, and onCompleted copies its entries
     * into adList.
     */
    class AdListSubscriber extends CallbackSubscriber<InformationEntity> {

        InformationEntity cachedInfo;

        @Override
        public boolean accept(InformationEntity info) {

            return cacheInfo(info);
        }

        /**
         * Saves the response through CacheWriter and keeps a reference for onCompleted. It always
         * returns true.
         */
        public boolean cacheInfo(InformationEntity info) {
            //缓存广告数据
            CacheWriter caCache = CacheWriter.getInstance(context);
            caCache.saveInformation(info);
            cachedInfo = info;
            return true;
        }

        @Override
        public void onCompleted() {

            if (cachedInfo != null) {

                List<NewsEntity> list = cachedInfo.getData();
                // A null or empty response leaves the previous ads in place instead of clearing
                // them.
                if(list != null && list.size() > 0){
                    adList.clear();
                    adList.addAll(list);
                }
            }
        }
    }

}
