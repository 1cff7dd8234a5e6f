/*
 * Drives one end-of-video ad for a VideoEndAdView. loadAd asks the VideoEndAdManager singleton
 * using the values stored by setRequestParams, so those should be set first. onAdLoaded keeps the
 * ad as currentEntity only if it has exactly one lbimg image, binds it to the view and reports the
 * load. handleVideoEnd then either shows the ad and reports exposure, or falls back to the default
 * end screen. Clicks and download taps go through handleClick or ApkDownloadManager. The inner
 * download callback tells the view where the finished APK is, so installApk and launchApp can
 * follow.
 */
package com.cyralin.eastfirst.business.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.cyralin.common.util.SystemUtils;
import com.cyralin.common.text.StringUtils;
import com.cyralin.eastfirst.business.ad.bean.AdLocationInfo;
import com.cyralin.eastfirst.business.ad.bean.DspAdTag;
import com.cyralin.eastfirst.business.ad.bean.GLAdTag;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.nativeh5.view.activity.MallAndHuodongActivity;
import com.cyralin.eastfirst.business.video.view.widget.VideoEndAdView;
import com.cyralin.eastfirst.common.domain.interactor.background.ApkDownloadManager;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.JumpUtils;

import java.io.File;

public class VideoEndAdHandler implements VideoEndAdManager.VideoEndAdListener {
    private Context context;
    private VideoEndAdView videoView;
    private NewsEntity currentEntity;

    private String newsType;
    private String url;
    private int pageNum;
    /**
     * Built on the ad view; it supplies the touch location passed to GLAdTag when a click is
     * handled.
     */
    private AdTouchListener locationProvider;

    public VideoEndAdHandler(Context context, VideoEndAdView videoView) {
        this.context = context;
        this.videoView = videoView;
        locationProvider = new AdTouchListener(this.videoView);
    }

    /**
     * 请求广告数据
     */
    public void loadAd() {
        // Cleared so that a click or video end arriving before the new result cannot act on the
        // previous ad; if the load yields nothing, it stays null.
        currentEntity = null;
        VideoEndAdManager.getInstance(context).requestAd(this, newsType, url, pageNum);
    }

    /**
     * 设置请求广告的几个参数
     * @param newsType 新闻类型
     * @param url 来源url
     * @param pageNum 页码
     */
    public void setRequestParams(String newsType, String url, int pageNum) {
        this.newsType = newsType;
        this.url = url;
        this.pageNum = pageNum;
    }

    /**
     * 处理广告点击事件
     * @param entity 广告对象
     */
    private void handleClick(NewsEntity entity) {
        if (entity != null && "1".equals(entity.getIsadv())) { // 是 1 否 0
            int hotNews = StringUtils.safeParseInt(entity.getHotnews());
            int isJian = StringUtils.safeParseInt(entity.getIsJian());
            int isVideo = StringUtils.safeParseInt(entity.getIsvideo());
            // Counts images null-safely; a missing miniimg list gives 0.
            int picnums = entity.getMiniimg() != null ? entity.getMiniimg().size() : 0;

            // Positional constructor; the literal 0 and empty-string arguments are fixed values,
            // not taken from entity.
            TopNewsInfo info = new TopNewsInfo(entity.getDate(), 0,
                    entity.getLbimg(), entity.getMiniimg(),
                    picnums, "", entity.getSource(), "", entity.getTopic(), entity.getType(),
                    entity.getUrl(), hotNews, 0, isJian, isVideo,
                    entity.getRecommendtype(), "", entity.getPreload());
            info.setIsadv(entity.getIsadv());
            info.setIstuji(entity.getIstuji());
            // Replaces the count computed from miniimg with the entity's own picnums value.
            info.setPicnums(entity.getPicnums()); // 图片数量
            info.setComment_count(entity.getComment_count());//评论数
            info.setEast(entity.getEast());
            if(!"1".equals(entity.getIsdsp())){
                /** 非 DSP 广告先交给 GLAdTag 处理点击 **/
                GLAdTag glTag = entity.getGlAdTag();
                AdLocationInfo locationInfo = (locationProvider == null) ? null : locationProvider.getLocationInfo();
                // If the GL tag reports the click as handled, the method returns here, with no
                // page jump and no DSP click report.
                if (glTag != null
                        && glTag.handleClick(null, info, "videoend", locationInfo, createDownloadCallback(currentEntity))) {
                    return;
                }
            }

            /* 兑兑看 来源的广告在商城活动页中打开 */
            if ("\u5151\u5151\u770b".equals(entity.getSource())) {
                // Entities whose source matches that fixed string open in MallAndHuodongActivity
                // with the url and from=activity.
                Intent intent = new Intent(context, MallAndHuodongActivity.class);
                intent.putExtra("url", entity.getUrl());
                intent.putExtra("from", "activity");
                // if context is not activity, FLAG_ACTIVITY_NEW_TASK is needed
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } else {
                // Every other ad is opened through JumpUtils with the "videoend" page type and a
                // "from_dsp" marker.
                JumpUtils.shareNewsInfo(context, entity.getUrl(), info, "videoend", "from_dsp");
            }
            // Sends click report code 2, the same code onDownloadClicked sends, after navigation
            // has started; it reads currentEntity rather than the entity argument.
            DspAdTag dspAdTag = currentEntity.getDspAdTag();
            if (dspAdTag != null) {
                dspAdTag.report(2);
            }
        }
    }

    public void onAdClicked() {
        handleClick(currentEntity);
    }

    public void onDownloadClicked() {
        // Acts only for downloadable ads. A GL ad with a url goes through the normal click path; a
        // DSP ad with a downloadurl is reported and downloaded directly.
        if (currentEntity != null && "1".equals(currentEntity.getIsdownload())) {
            if (NewsAdHelper.isGlAd(currentEntity) && !TextUtils.isEmpty(currentEntity.getUrl())) {
                handleClick(currentEntity);
            } else if (NewsAdHelper.isDspAd(currentEntity) && !TextUtils.isEmpty(currentEntity.getDownloadurl())) {
                DspAdTag dspAdTag = currentEntity.getDspAdTag();
                if (dspAdTag != null) {
                    dspAdTag.report(2);
                }
                ApkDownloadManager.downloadNewsAd(context, currentEntity, createDownloadCallback(currentEntity));
            }
        }
    }

    /**
     * Returns null when neither case applies. GL ads are keyed by url and DSP ads by downloadurl,
     * matching what isCurrentEntity compares against.
     */
    private ApkDownloadManager.DownloadProgressListener createDownloadCallback(NewsEntity entity) {
        ApkDownloadManager.DownloadProgressListener callback = null;
        if (NewsAdHelper.isGlAd(entity) && "1".equals(entity.getIsdownload()) && !TextUtils.isEmpty(entity.getUrl())) {
            callback = new ApkDownloadCallback(entity.getUrl());
        } else if (NewsAdHelper.isDspAd(entity) && "1".equals(entity.getIsdownload()) && !TextUtils.isEmpty(entity.getDownloadurl())) {
            callback = new ApkDownloadCallback(entity.getDownloadurl());
        }
        return callback;
    }

    /**
     * 上报广告曝光
     * @param entity
     */
    public void reportExposure(NewsEntity entity) {
        if (entity != null && "1".equals(entity.getIsadv())) { // 是 1 否 0
            // The cast picks the View overload of bindAdContainer and passes no container.
            NewsAdHelper.bindAdContainer(entity, (View) null);
        }
    }

    /**
     * 视频播放完之后触发的操作
     */
    public void handleVideoEnd() {
        // onAdLoaded already accepts only single-image ads, so this check mainly covers a null
        // currentEntity or a view that refuses the ad.
        if (videoView.canShowAd() &&
                currentEntity != null &&
                currentEntity.getLbimg() != null &&
                currentEntity.getLbimg().size() == 1) {
            videoView.showAd();
            reportExposure(currentEntity);
        } else {
            videoView.hideAd();
            videoView.showDefaultEnd();
        }
    }

    public void installApk(String apkPath) {
        File file = new File(apkPath);
        // Installs only when the file is present, using the application context rather than the
        // handler's context.
        if (file.exists()) {
            SystemUtils.installApk(AppUtils.getContext(), apkPath);
        }
    }

    public void launchApp() {
        if (currentEntity != null && "1".equals(currentEntity.getIsdownload())) {
            // Launches by the ad's package name, and only for downloadable ads.
            SystemUtils.launchApp(AppUtils.getContext(), currentEntity.getPackagename());
        }
    }

    /** 下载进度等回调 */
    private class ApkDownloadCallback implements ApkDownloadManager.DownloadProgressListener {
        /**
         * The key this callback was created for; isCurrentEntity compares it with the current ad.
         */
        private String downloadUrl;

        public ApkDownloadCallback(String pageUrl) {
            this.downloadUrl = pageUrl;
        }

        @Override
        public void onProgress(int percent) {
            if (isCurrentEntity()) {
            }
        }

        @Override
        public void onFinished() {
            // Ignores completions that belong to an ad that is no longer current.
            if (!isCurrentEntity()) {
                return;
            }

            // The file name is the short hash of downloadurl plus ".apk" in the app's external files
            // folder. It has to match wherever ApkDownloadManager saves the file.
            String shortHash = SystemUtils.getShortHash(currentEntity.getDownloadurl());
            // For example, a short hash "ab12" gives "ab12.apk" in the external files folder.
            String apkName = shortHash + ".apk";

            String apkPath = new File(context.getExternalFilesDir(null), apkName).getAbsolutePath();
            videoView.onApkDownloaded(apkPath);
        }

        @Override
        public void onFailed() {
            if (isCurrentEntity()) {
            }
        }

        boolean isCurrentEntity() {
            // For example, a callback made for a DSP ad whose downloadurl is X returns false once
            // a new ad with a different downloadurl is loaded, so a stale download does not touch
            // the view.
            return currentEntity != null
                    && !TextUtils.isEmpty(downloadUrl) && downloadUrl.equals(NewsAdHelper.isDspAd(currentEntity)
                    ? currentEntity.getDownloadurl() : currentEntity.getUrl());
        }
    }

    @Override
    public void onAdLoaded(NewsEntity entity) {
        // Ads without exactly one lbimg are ignored, which leaves currentEntity null after loadAd.
        if (entity != null && entity.getLbimg() != null && entity.getLbimg().size() == 1) {
            currentEntity = entity;
            videoView.bindAd(entity);

            /** 请求成功之后即调用上报请求接口 */
            DspAdTag dspAdTag = currentEntity.getDspAdTag();
            if (dspAdTag != null) {
                // Load is reported as code 1 on the DSP tag and code 7 on the GL tag, immediately
                // after binding.
                dspAdTag.report(1);
            }
            GLAdTag glAdTag = currentEntity.getGlAdTag();
            if (glAdTag != null) {
                glAdTag.report(7);
            }
        }
    }
}
