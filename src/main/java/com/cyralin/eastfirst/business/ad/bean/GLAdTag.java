/*
 * Handles click and tracking reports for one ad item. A click first fills the size and coordinate
 * macros in the ad's landing URL, starting from the URL as first seen. It then sends the click
 * report and either starts an APK download or opens the page. It may also count a daily read of a
 * valuable ad. Every report goes through report, which does nothing when the entity or the server
 * params are missing, sends show and detail-page reports only once per entity using flags on the
 * entity, and passes the tracking URLs to doReport.
 */
package com.cyralin.eastfirst.business.ad.bean;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.business.ad.network.AdStatisticsApi;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.common.domain.interactor.background.ApkDownloadManager;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.interactor.helper.ReportHelper;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.JumpUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 广告的handle
 */

public class GLAdTag {
    private Context mContext;
    private NewsEntity newsEntity;
    /**
     * Landing URL as first seen, with its macros still in place; kept so each click fills the
     * macros from this template and not from an already filled URL.
     */
    private String mOriginUrl;
    /**
     * Sent with every statistics report, and its target is updated on each click; when it is null,
     * report does nothing.
     */
    private DspAdStatistToServerParams dspAdStatistToServerParams;
    /**
     * Event types accepted by report; the type code sent to the server is chosen in report and is
     * not always the same number, e.g. REPORT_TYPE_INSERT sends 99.
     */
    public static final int REPORT_TYPE_SHOW = 1;  //曝光
    public static final int REPORT_TYPE_CLICK = 2;  //点击
    public static final int REPORT_TYPE_STRART_DOWNLOAD = 3;  //开始下载
    public static final int REPORT_TYPE_DOWNLOAD_FINISH = 4;  //下载完成
    public static final int REPORT_TYPE_START_INSTALL = 5;  //开始安装
    public static final int REPORT_TYPE_FINISH_INSTALL = 6;  //安装完成
    public static final int REPORT_TYPE_INSERT = 7;   //详情页第一页


    public GLAdTag(Context context, NewsEntity newsEntity, DspAdStatistToServerParams dspAdStatistToServerParams){
        this.mContext = context;
        this.newsEntity = newsEntity;
        this.dspAdStatistToServerParams = dspAdStatistToServerParams;
    }

    /**
     * Same as the five-argument form, with no download progress listener.
     */
    public boolean handleClick(View adView, TopNewsInfo topNewsInfo, String impid, AdLocationInfo adLocationInfo){
        return handleClick(adView, topNewsInfo, impid, adLocationInfo, null);
    }

    /**
     * Returns true exactly when an entity is present; with no entity nothing is reported, opened
     * or counted.
     */
    public boolean handleClick(View adView, TopNewsInfo topNewsInfo, String impid, AdLocationInfo adLocationInfo, ApkDownloadManager.DownloadProgressListener startDownloadListener){
        boolean isClicked = false;
        if (newsEntity != null) {
            // Must come before getUrl, because the click report fills the URL macros and stores
            // the result on the entity, so the download or jump below uses the filled URL; if the
            // server params are null, report returns early and the unfilled URL is used.
            report(REPORT_TYPE_CLICK, adLocationInfo, topNewsInfo);
            String url = newsEntity.getUrl();
            if ("1".equals(newsEntity.getIsdownload())) { // 下载类
                ApkDownloadManager.downloadNewsAd(mContext, newsEntity, startDownloadListener);
            } else {
                JumpUtils.shareNewsInfo(mContext, url, topNewsInfo, impid,"from_dsp");
            }
            //统计广告点击次数
            if (topNewsInfo != null && mContext != null && NewsPreferences.getBoolean(mContext,"read_adv",false)) {
                // Only when the read_adv preference is on; counting runs on its own thread and
                // skips URLs already counted today.
                countRead(topNewsInfo.getUrl());
            }
            isClicked = true;
        }
        return isClicked;
    }

    public boolean setAdOriginIcon(Context context, ImageView imageView) {
        return false;
    }

    /**
     * Repeated calls send the show report at most once per entity, because report marks it on the
     * entity.
     */
    public void setAdContainer(View adContainer) {
        report(REPORT_TYPE_SHOW);
    }

    public void report(int reportType) {
        report(reportType, null);
    }

    public void report(int reportType, AdLocationInfo adLocationInfo) {
        report(reportType, adLocationInfo, null);
    }

    /**
     * Returns without reporting if the entity or the server params are null, and no flag is set in
     * that case. Show and detail-page reports are sent once per entity; click, download and
     * install reports are sent on every call.
     */
    public void report(int reportType, AdLocationInfo adLocationInfo, TopNewsInfo topNewsInfo) {
        if (newsEntity == null || dspAdStatistToServerParams == null) {
            return;
        }
        switch (reportType) {
            case REPORT_TYPE_SHOW: // 曝光上报
                if (!newsEntity.isAdReportedShow()) {
                    newsEntity.setAdReportedShow(true);
                    doReport(newsEntity.getShowrep(), "1");
                }
                break;
            case REPORT_TYPE_CLICK: // 点击上报
                String[] clickrep = newsEntity.getClickrep();
                // Runs before doReport so that the report carries the updated click target in the
                // params.
                doWhenClick(adLocationInfo,topNewsInfo);
                doReport(clickrep, "2");
                break;
            case REPORT_TYPE_STRART_DOWNLOAD: // 开始下载上报
                doReport(newsEntity.getStartdownloadrep(), "3");
                break;
            case REPORT_TYPE_DOWNLOAD_FINISH: // 下载完成上报
                doReport(newsEntity.getFinishdownloadrep(), "4");
                break;
            case REPORT_TYPE_START_INSTALL: // 开始安装上报
                doReport(newsEntity.getStartinstallrep(), "6");
                break;
            case REPORT_TYPE_FINISH_INSTALL: // 安装完成上报
                doReport(newsEntity.getFinishinstallrep(), "5");
                break;
            case REPORT_TYPE_INSERT: //详情页第一页
                if(!newsEntity.getIsAdReportedInsert()){
                    newsEntity.setIsAdReportedInsert(true);
                    // Sends the same show URLs as an exposure but under type 99, with a separate
                    // flag, so it does not depend on the show report.
                    doReport(newsEntity.getShowrep(), "99");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 统计看头条看有价值广告的次数
     * @param url 广告文章的url
     */
    private void countRead(final String url) {
        if(!TextUtils.isEmpty(url)){
            // Works on a new thread, so handleClick returns without waiting for the preference
            // updates or the request.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //获取当前用户的accid
                    String _accid = null;
                    AccountManager instance = AccountManager.getInstance(mContext.getApplicationContext());
                    // An offline user keeps a null accid, which string concatenation turns into
                    // the key suffix null, so all offline users share one cache entry.
                    if(instance.isOnLine()){
                        _accid = instance.getAccid2();
                    }
                    //读取上次记录的日期
                    String read_date = NewsPreferences.getString(AppUtils.getContext(),"read_date","160201");
                    //获取当前时间
                    long currentTimeMillis = System.currentTimeMillis();
                    String format = new SimpleDateFormat("yyMMdd").format(new Date(currentTimeMillis));
                    // When the day in yyMMdd form changes, this account's URL list and count are
                    // cleared before today's date is stored.
                    if(!format.equals(read_date)){
                        //当前时间与本地缓存的时间不一致，清除用户存储的信息
                        NewsPreferences.putString2(AppUtils.getContext(),"read_adv_cach_url"+_accid,"");
                        NewsPreferences.putInt2(AppUtils.getContext(),"read_adv_count"+_accid,0);
                    }
                    //把当前日期缓存到本地
                    NewsPreferences.putString2(AppUtils.getContext(),"read_date",format);
                    //读取已经阅读过的广告url串
                    String read_adv_cach_url = NewsPreferences.getString(AppUtils.getContext(),"read_adv_cach_url"+_accid,"");
                    StringBuffer sb = null;
                    // The list holds pipe-wrapped entries: after reading a it is |a|, and after
                    // reading b it becomes |a||b|.
                    if(TextUtils.isEmpty(read_adv_cach_url)){
                        //首次记录，缓存url到本地
                        NewsPreferences.putString2(AppUtils.getContext(),"read_adv_cach_url"+_accid,"|"+url+"|");
                    }else{
                        //进行判断是否包含，包含就不需要再走接口了
                        boolean contains = read_adv_cach_url.contains(url);
                        // If the URL is already listed for today, return before posting, so each
                        // URL is posted at most once per account per day.
                        if(contains){
                            //文章已经阅读过，不再走接口了
                            return;
                        }else{
                            if(sb == null){
                                sb = new StringBuffer();
                            }
                            sb.delete(0,sb.length());
                            sb.append(read_adv_cach_url).append("|"+url+"|");
                            NewsPreferences.putString2(AppUtils.getContext(),"read_adv_cach_url"+_accid,sb.toString());
                        }
                    }
                    //走接口
                    ReportHelper.postUrl(ApiUrls.readAdvUrl);
                }
            }).start();
        }
    }

    /**
     * Joins the tracking URLs with tabs, e.g. {a, b} becomes a\tb; a null array leaves the joined
     * value null. The joined value and the entity's client-report flag go to the report URL in one
     * request. When that flag is 1, each non-empty URL is also requested on its own.
     */
    private void doReport(String[] report, String urlType) {
        String url = null;
        if (report != null) {
            for (String single : report) {
                if (url != null) {
                    url = url + "\t" + single;
                } else {
                    url = single;
                }
            }
        }

        // 广告数据统计
        new AdStatisticsApi(mContext).reportAdStatistics(newsEntity.getReporturl(), urlType, url, newsEntity.getIsclientreport() + "", dspAdStatistToServerParams);

        // 是否由客户端向各上报链接上报
        if (newsEntity.getIsclientreport() == 1) {
            AdStatisticsApi adStatisticsApi = new AdStatisticsApi(mContext);
            // 此处分别向每个上报链接上报
            if (report != null) {
                for (String reportUrl : report) {
                    if (reportUrl != null && !reportUrl.equals("")) {
                        adStatisticsApi.reportAdEvent(reportUrl);
                    }
                }
            }
        }
    }

    public NewsEntity getNewsEntity() {
        return newsEntity;
    }

    public void setNewsEntity(NewsEntity newsEntity) {
        this.newsEntity = newsEntity;
    }

    /**
     * Saves the original URL on the first click only, then fills the macros from it and writes the
     * result to the params target, the entity and the headline item.
     */
    private void doWhenClick(AdLocationInfo adLocationInfo, TopNewsInfo topNewsInfo){
        if(TextUtils.isEmpty(mOriginUrl)) {
            mOriginUrl = newsEntity.getUrl();
            newsEntity.setOriginUrl(mOriginUrl);
        }
        String url = replaceMacros(mOriginUrl, adLocationInfo);
        if(dspAdStatistToServerParams != null){
            dspAdStatistToServerParams.setTo(url);
        }
        newsEntity.setUrl(url);
        if(topNewsInfo != null){
            topNewsInfo.setUrl(url);
        }
    }

    public static final int NEWS_DETAIL_PG_NUM = -1; //广告在详情页的第几屏显示

    /**
     * Returns the input unchanged when it is null or empty. With location info, sizes and
     * coordinates come from it, and an up coordinate of 0 falls back to the down one: downX 120
     * with upX 0 gives __UP_X__ = 120. Without location info, sizes become 0 and coordinates
     * become -999.
     */
    private String replaceMacros(String url, AdLocationInfo adLocationInfo){
        if(!TextUtils.isEmpty(url)){
            if(adLocationInfo != null) {
                url = url.replace("__REQ_WIDTH__", String.valueOf(adLocationInfo.getWidth()))//广告位宽度
                        .replace("__REQ_HEIGHT__", String.valueOf(adLocationInfo.getHeight()))//广告位高度
                        .replace("__WIDTH__", String.valueOf(adLocationInfo.getWidth()))//实际点击坐标，宽
                        .replace("__HEIGHT__", String.valueOf(adLocationInfo.getHeight()))//实际点击坐标，高
                        .replace("__DOWN_X__", String.valueOf(adLocationInfo.getDownX()))//手指按下点的横坐标
                        .replace("__DOWN_Y__", String.valueOf(adLocationInfo.getDownY()))//手指按下点的纵坐标
                        .replace("__UP_X__", String.valueOf(adLocationInfo.getUpX() == 0 ? adLocationInfo.getDownX() : adLocationInfo.getUpX()))
                        .replace("__UP_Y__", String.valueOf(adLocationInfo.getUpY() == 0 ? adLocationInfo.getDownY() : adLocationInfo.getUpY()));
            }else{
                url = url.replace("__REQ_WIDTH__", "0")//广告位宽度
                        .replace("__REQ_HEIGHT__", "0")//广告位高度
                        .replace("__WIDTH__", "0")//实际点击坐标，宽
                        .replace("__HEIGHT__", "0")//实际点击坐标，高
                        .replace("__DOWN_X__", "-999")//手指按下点的横坐标
                        .replace("__DOWN_Y__", "-999")//手指按下点的纵坐标
                        .replace("__UP_X__", "-999")
                        .replace("__UP_Y__", "-999");
            }
        }
        return url;
    }

    /**
     * Null until the first click report sets it.
     */
    public String getOriginUrl() {
        return mOriginUrl;
    }

}
