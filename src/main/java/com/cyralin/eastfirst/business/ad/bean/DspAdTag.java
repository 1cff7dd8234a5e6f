/*
 * Sends an ad's tracking URLs to the server through AdModel when the ad is shown, clicked or
 * scrolled into view, filling each request from a NewsEntity and a DspAdStatistToServerParams
 * given at construction. report picks the URL list for the event type, and doReport posts each
 * non-empty URL with the same page and position fields. Show and in-view reports happen at most
 * once per NewsEntity because their flags live on the entity itself, so separate tags built on one
 * entity share them; clicks are sent every time.
 */
package com.cyralin.eastfirst.business.ad.bean;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.cyralin.eastfirst.common.domain.model.AdModel;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;

/**
 * 广告曝光、点击标签
 */
public class DspAdTag {
    /**
     * 广告显示
     */
    public static final int REPORT_TYPE_SHOW = 1;

    /**
     * 点击
     */
    public static final int REPORT_TYPE_CLICK = 2;
    /**
     * 开始下载
     */
    public static final int REPORT_TYPE_STRART_DOWNLOAD = 3;
    /**
     * 下载完成
     */
    public static final int REPORT_TYPE_DOWNLOAD_FINISH = 4;
    /**
     * 开始安装
     */
    public static final int REPORT_TYPE_START_INSTALL = 5;
    /**
     * 安装完成
     */
    public static final int REPORT_TYPE_FINISH_INSTALL = 6;
    /**
     * adview被加入有效曝光时
     */
    public static final int REPORT_TYPE_INVIEW = 7;
    private Context mContext;
    /**
     * 内容实体
     */
    private NewsEntity mNewsEntity;
    /**
     * 广告统计上传服务器各种参数
     */
    private DspAdStatistToServerParams mDspAdStatistToServerParams;

    public DspAdTag(Context context, NewsEntity newsEntity, DspAdStatistToServerParams dspAdStatistToServerParams) {
        this.mContext = context;
        this.mNewsEntity = newsEntity;
        this.mDspAdStatistToServerParams = dspAdStatistToServerParams;
    }

    /**
     * 加入可视区域时上报有效曝光
     */
    public void setAdContainer(View adContainer) {
        // The view is not used; attaching the container is itself treated as the in-view event.
        report(REPORT_TYPE_INVIEW);
    }

    /**
     * 广告数据上报处理
     */
    public void report(int type) {
        // Without an entity nothing is sent for any type; the download and install types fall to
        // the default branch and also send nothing.
        if (mNewsEntity == null) {
            return;
        }
        switch (type) {
            case REPORT_TYPE_SHOW:
                if (mDspAdStatistToServerParams == null) {
                    return;
                }
                if (!mNewsEntity.isAdReportedShow()) {
                    // The flag is set before sending, so a later show call is ignored even when
                    // this URL list turned out to be null or empty.
                    mNewsEntity.setAdReportedShow(true);
                    doReport(mNewsEntity.getShowrep());
                }
                break;
            case REPORT_TYPE_CLICK:
                if (mDspAdStatistToServerParams == null) {
                    return;
                }
                doReport(mNewsEntity.getClickrep());
                break;
            case REPORT_TYPE_INVIEW:
                if (mDspAdStatistToServerParams == null) {
                    return;
                }
                if (!mNewsEntity.getIsAdReportedInsert()) {
                    mNewsEntity.setIsAdReportedInsert(true);
                    doReport(mNewsEntity.getInviewrep());
                }
                break;
            default:
                break;
        }
    }


    /**
     * Null or empty lists send nothing. Example: a list of u1, an empty string and u2 makes two
     * posts, both with the same referrer, entity URL, adv id, accurate URL, page type, slot number
     * as text and index.
     */
    private void doReport(String[] reports) {
        if (reports == null || reports.length <= 0) {
            return;
        }
        AdModel adModel = new AdModel(mContext);
        String frUrl = mDspAdStatistToServerParams.getFr_url();
        String to = mNewsEntity.getUrl();
        String adv_id = mNewsEntity.getAdv_id();
        String accurateurl = mNewsEntity.getAccurateurl();
        String pgtype = mDspAdStatistToServerParams.getPgtype();
        int adpgnum = mDspAdStatistToServerParams.getAdpgnum();
        String idx = mDspAdStatistToServerParams.getIdx();
        for (String report : reports) {
            if (TextUtils.isEmpty(report)) {
                continue;
            }
            adModel.postStatistToServer(report, frUrl, to, adv_id, accurateurl, pgtype, adpgnum + "", idx, null);
        }
    }

}
