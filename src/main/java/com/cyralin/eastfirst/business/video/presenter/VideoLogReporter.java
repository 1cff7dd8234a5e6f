/*
 * Process-wide reporter for video statistics. postOperationLog forwards nine columns to
 * VideoOperationLogModel, and reportVideoPlay maps a news entry's fields onto
 * DetailStatsReporter's list report. The single instance is built lazily from the application
 * context, so an Activity passed to getInstance is not kept.
 */
package com.cyralin.eastfirst.business.video.presenter;

import android.content.Context;

import com.cyralin.eastfirst.business.newsdetail.report.DetailStatsReporter;
import com.cyralin.eastfirst.business.video.data.model.VideoOperationLogModel;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.utils.SystemInfoUtils;

/**
 * 视频上报辅助类
 */

public class VideoLogReporter {

    /**
     * Created on the first getInstance call and then shared by every caller.
     */
    private static VideoLogReporter instance = null;

    private Context context;
    private VideoOperationLogModel logModel;
    private DetailStatsReporter detailReporter;

    private VideoLogReporter(Context context) {
        this.context = context;
        logModel = new VideoOperationLogModel(context);
        detailReporter = new DetailStatsReporter(context);
    }

    /**
     * Double-checked creation: the lock is taken only while the instance is still null.
     */
    public static VideoLogReporter getInstance(Context context) {
        if (instance == null) {
            synchronized (VideoLogReporter.class) {
                if (instance == null) {
                    instance = new VideoLogReporter(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * 上报视频操作日志
     */
    public void postOperationLog(String col1, String col2, String col3,
                                 String col4, String col5, String col6, String col7,
                                 String col8, String col9) {
        // Passes the nine columns on in the same order, unchanged.
        logModel.postVideoOperationLogToServer(col1, col2, col3, col4, col5, col6, col7, col8,
                col9);
    }

    /**
     * 统计视频播放的上报
     */
    public void reportVideoPlay(NewsEntity news, String channelCode,
                                String topId, String host, String pageType) {
        // Concatenating with "" turns the hot-news value into text, so 1 becomes "1" and null
        // becomes "null".
        String isHotNews = "" + news.getHotnews();
        // The push parameter comes from the channel code; every other field is read from the news
        // entry or passed through from the caller.
        detailReporter.reportNewsList(context, pageType, topId, channelCode,
                news.getType(), host, isHotNews, news.getRecommendtype(),
                SystemInfoUtils.getPushParam(channelCode),
                news.getSuptop(), news.getPgnum(), null, news.getQuality());
    }


}
