/*
 * Handles read and favourite actions for short-video news. addNews and removeNews log a click and
 * delegate to FavoritesManager. recordNewsRead appends the id to a per-day cache of read ids and
 * schedules reportTask two seconds later, which cancelPendingReport can remove. reportTask runs
 * reportReadCount with the id and source type stored by the latest recordNewsRead call.
 */
package com.cyralin.eastfirst.business.video.presenter;

import android.text.TextUtils;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.util.ThreadUtils;
import com.cyralin.common.storage.DayPreferences;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.video.contract.NewsActions;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.interactor.helper.ReportHelper;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.cyralin.eastfirst.utils.helper.FavoritesManager;
import com.cyralin.eastfirst.utils.helper.ReadCountHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 新闻阅读上报工具类
 */

public class NewsReadReporter implements NewsActions {
    private String newsId;
    private String sourceType;
    /**
     * Reads newsId and sourceType when it runs, not when it is posted, so a second recordNewsRead
     * within the delay changes what the earlier scheduled run reports.
     */
    Runnable reportTask = new Runnable() {
        @Override
        public void run() {
            reportReadCount(newsId, sourceType);
        }
    };

    @Override
    public void addNews(TopNewsInfo topNewsInfo, BaseSubscriber<Boolean> callback) {
        ClickLogger.reportClick("", null);
        FavoritesManager.getInstance().saveFavorite(topNewsInfo, callback);
    }

    @Override
    public void removeNews(TopNewsInfo topNewsInfo, BaseSubscriber<Boolean> callback) {
        ClickLogger.reportClick("", null);
        FavoritesManager.getInstance().removeFavorite(topNewsInfo, callback);
    }

    /**
     * 阅读计数
     */
    public void reportReadCount(String url, String readtype) {
        //阅读推送计数
        final String readcachurl;
        final String readcount;
        // Notify reads count only when context is set and the read_push_news preference is on, and
        // they use separate cache and count keys from other reads.
        if (!TextUtils.isEmpty(readtype) && "notify".equals(readtype)) {
            if (context == null || !NewsPreferences.getBoolean(context, "read_push_news", false))
                return;

            readcachurl = "read_push_news_cach_url";
            readcount = "read_push_news_count";
        } else {
            readcachurl = "read_cache_url";
            readcount = "read_count";
        }

        // accid stays null when offline, and string concatenation then appends "null" to each key,
        // so all offline reads share one set of keys.
        String accid = null;
        AccountManager accountManager = AccountManager.getInstance(context);
        if (accountManager.isOnLine()) {
            accid = accountManager.getAccid();
        }
        String lastreaddate = NewsPreferences.getString(AppUtils.getContext(), "read_date", "");
        long curtime = System.currentTimeMillis();
        // Dates are compared as yyMMdd strings. When the stored date differs from today, this
        // account's cached URLs and count are reset, and then read_date is set to today.
        SimpleDateFormat formatter = new SimpleDateFormat("yyMMdd");
        String curdate = formatter.format(new Date(curtime));
        //日期判断
        if (!curdate.equals(lastreaddate)) {
            NewsPreferences.putString(AppUtils.getContext(), readcachurl + accid, "");
            NewsPreferences.putInt(AppUtils.getContext(), readcount + accid, 0);
        }

        NewsPreferences.putString(AppUtils.getContext(), "read_date", curdate);
        int rcount = NewsPreferences.getInt(AppUtils.getContext(), readcount + accid, 0);
        //推送消息：过滤已记录的新闻，阅读数不超过15时上报
        if (!TextUtils.isEmpty(readtype) && "notify".equals(readtype)) {
            if (ReadCountHelper.checkAndMarkRead(readcachurl, url)) {

            } else if (rcount <= 15) {
                ReportHelper.postUrl(ApiUrls.readPushNewsUrl);
            }
        } else if (rcount <= 15) {
            if (!TextUtils.isEmpty(readtype) && "notify".equals(readtype)) {
                ReportHelper.postUrl(ApiUrls.readPushNewsUrl);
            }
        }
    }

    @Override
    public void recordNewsRead(String newsId, String sourceType) {
        this.newsId = newsId;
        this.sourceType = sourceType;
        // cancelPendingReport removes the task if it is called within these 2000 ms, before the
        // task runs.
        ThreadUtils.postDelayed(reportTask, 2000);
        // The day cache holds read ids as one comma-separated string; an empty stored value is
        // replaced by the id alone.
        String readnews = DayPreferences.getString(AppUtils.getContext(), "news_ids_cache", "2015");
        if (TextUtils.isEmpty(readnews)) {
            DayPreferences.putString(AppUtils.getContext(), "news_ids_cache", newsId);
        } else {
            //没有被阅读过的文章
            if (!TextUtils.isEmpty(newsId) && !TextUtils.isEmpty(readnews) && !readnews.contains(newsId)) {
                String newReadNews = readnews + "," + newsId;
                DayPreferences.putString(AppUtils.getContext(), "news_ids_cache", newReadNews);
            }
        }

    }

    @Override
    public void cancelPendingReport() {
        // Removes only the pending reportTask; the id already appended to the day cache stays.
        ThreadUtils.removeCallbacks(reportTask);
    }
}
