/*
 * Sends a custom-tab statistics report for an external page and repeats it every ten seconds until
 * stop() is called. start stores url, title and source and posts a message. Each handled message
 * calls sendReport, which reports only when AppLogManager's isReportEnabled returns false; it then
 * clears canSend and schedules the next message. canSend blocks new start calls until the
 * request's callback sets it again.
 */
package com.cyralin.eastfirst.business.newsdetail.report.ad;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.cyralin.eastfirst.business.applog.manager.AppLogManager;
import com.cyralin.eastfirst.business.newsdetail.report.DetailStatsReporter;
import com.cyralin.eastfirst.common.http.request.NetErrorHandler;
import com.cyralin.eastfirst.utils.AppUtils;

/**
 * Desc: 详情页外部页面统计上报
 */
public class DetailAdReporter {
    private static DetailAdReporter instance;
    private DetailStatsReporter reporter = new DetailStatsReporter(AppUtils.getContext());
    private String url;
    private String title;
    private String source;
    // 没有进行中的请求时为 true
    private boolean canSend = true;


    private DetailAdReporter() {
    }

    /**
     * Creates the instance on first call, without locking.
     */
    public static DetailAdReporter getInstance() {
        if (null == instance) {
            instance = new DetailAdReporter();
        }
        return instance;
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 从外部统计时调用此入口
     */
    public void start(String url, String title, String source) {
        this.url = url;
        this.title = title;
        this.source = source;
        if (canSend) {
            // Removing any pending message first means a repeated start sends once now instead of
            // stacking with the delayed resend.
            handler.removeMessages(0x1F4);
            handler.sendEmptyMessage(0x1F4);
        }

    }

    public void startWithUrlTitle(String url, String title) {
        start(url, title, null);
    }

    public void setSource(String source) {
        this.source = source;
    }


    /**
     * Bound to the looper of the thread that first calls getInstance; every message, whatever its
     * code, triggers sendReport.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 发送统计
            sendReport();
        }
    };

    private void sendReport() {
        if (!AppLogManager.getInstance(AppUtils.getContext()).isReportEnabled()) {
            canSend = false;
            reporter.reportCustomTab(AppUtils.getContext(), url, title, source, new DetailAdCallback(AppUtils.getContext(), null));
            // The resend is scheduled whether or not the request succeeds; only stop() ends the
            // cycle.
            handler.sendEmptyMessageDelayed(0x1F4, 10000);
        }
    }

    class DetailAdCallback extends NetErrorHandler {
        public DetailAdCallback(Context context, Dialog dialog) {
            super(context, dialog);
        }

        /**
         * Every outcome this callback overrides sets canSend back to true and returns true, so the
         * next start can post again.
         */
        @Override
        public boolean onComplete() {
            DetailAdReporter.this.canSend = true;
            return true;
        }

        @Override
        public boolean onCode(int errorCode) {
            DetailAdReporter.this.canSend = true;
            return true;
        }

        @Override
        public boolean onFinish2() {
            DetailAdReporter.this.canSend = true;
            return true;
        }

        @Override
        public boolean onCancel() {
            DetailAdReporter.this.canSend = true;
            return true;
        }
    }


}
