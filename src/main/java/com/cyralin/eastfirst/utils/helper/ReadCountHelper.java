/*
 * Tracks which news URLs were read today, reports the first read of a pushed article, and decides
 * whether a push click should trigger further push handling. updateReadCount chooses a pair of
 * preference keys and resets them on a new day. For pushes it then calls checkAndMarkRead, which
 * keeps a bar-delimited URL list and says whether the URL was already there. shouldPushNotify
 * consumes one-shot values in AppConfig, so a second call sees them cleared.
 */
package com.cyralin.eastfirst.utils.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.cyralin.common.util.ThreadUtils;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.business.newsstream.manager.PollingConfigWorker;
import com.cyralin.eastfirst.common.domain.interactor.helper.ReportHelper;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.SystemInfoUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ReadCountHelper {
    /**
     * 更新阅读数量
     *
     * @param from
     * @param url
     */
    public static void updateReadCount(Activity activity, String from, String url) {

        String status_key = null;
        String num_key = null;
        // Push reads are tracked only with a non-null activity and the read_push_news option on;
        // otherwise nothing is stored or reported. Other sources use the plain read keys.
        if (!TextUtils.isEmpty(from) && from.equals("notify")) {
            //推送
            if (null != activity) {
                boolean read_push_news_option = NewsPreferences.getBoolean(activity.getApplicationContext(), "read_push_news", false);
                if (read_push_news_option) {
                    status_key = "read_push_news_cach_url";
                    num_key = "read_push_news_count";
                } else {
                    return;
                }
            } else {
                return;
            }
        } else {
            status_key = "read_cache_url";
            num_key = "read_count";
        }

        // Keys are suffixed with the user id, so each account has its own list; when logged out
        // the suffix is the text null.
        String uid = null;
        if (SystemInfoUtils.isUserLoggedIn()) {
            uid = SystemInfoUtils.getUserId();
        }

        String readDate = NewsPreferences.getString(AppUtils.getContext(), "read_date", "160201");
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("yyMMdd");
        String today = format.format(date);
        // Dates compare as yyMMdd strings. On the first call of a new day only the chosen key pair
        // is cleared; the other pair keeps yesterday's values until its own call.
        if (!today.equals(readDate)) {
            NewsPreferences.putString2(AppUtils.getContext(), status_key + uid, "");
            NewsPreferences.putInt2(AppUtils.getContext(), num_key + uid, 0);
        }

        NewsPreferences.putString2(AppUtils.getContext(), "read_date", today);

        if (!TextUtils.isEmpty(from) && from.equals("notify")) {
            if (!checkAndMarkRead(status_key, url)) {
                // The report is posted off the calling thread, and only when the URL was not
                // already in today's list.
                ThreadUtils.post2(new Runnable() {
                    @Override
                    public void run() {
                        ReportHelper.postUrl(ApiUrls.readPushNewsUrl);
                    }
                });
            }
        }
    }

    /**
     * 文件中是否有这条新闻阅读记录 如果有说明已经上报过了 不再上报
     *
     * @param status_key
     * @param url
     * @return
     */
    public static boolean checkAndMarkRead(String status_key, String url) {
        boolean alreadyRead = false;
        String uid = null;
        if (SystemInfoUtils.isUserLoggedIn()) {
            uid = SystemInfoUtils.getUserId();
        }
        // Each URL is stored wrapped in bars: empty then u1 gives "|u1|", then u2 gives
        // "|u1||u2|". A URL already present returns true and stores nothing.
        String readUrls = NewsPreferences.getString(AppUtils.getContext(), status_key + uid, "");
        StringBuffer stringBuffer = null;
        if (TextUtils.isEmpty(readUrls)) {
            NewsPreferences.putString2(AppUtils.getContext(), status_key + uid, "|" + url + "|");
        } else {
            if (readUrls.contains(url)) {
                //本地记录中能找到这条新闻id 不要上报了
                alreadyRead = true;
            } else {
                //没有找到，追加一条新记录
                if (stringBuffer == null) {
                    stringBuffer = new StringBuffer();
                }
                stringBuffer.delete(0, stringBuffer.length());
                stringBuffer.append(readUrls).append("|" + url + "|");
                NewsPreferences.putString2(AppUtils.getContext(), status_key + uid, stringBuffer.toString());
            }
        }
        return alreadyRead;
    }

    /**
     * 判断是否是推送消息
     *
     * @param from
     */
    public static boolean shouldPushNotify(Context context, String from, String pushCendi) {

        //判断是否为推送
        if (!"notify".equals(from) || !hasPushCount(context)) {
            return false;
        }

        //清空cache
        if (TextUtils.isEmpty(pushCendi)) {
            // An empty argument takes the pending AppConfig.pushCondition and clears it, so it is
            // used once.
            pushCendi = AppConfig.pushCondition;
            AppConfig.pushCondition = "";
        }

        //判断是否满足条件
        if ("100".equals(pushCendi)) {
            // Condition 100 passes at once, and 101 passes only when the refresh interval has
            // elapsed; any other value gives false.
            return true;
        } else if ("101".equals(pushCendi)) {
            if (isRefreshIntervalElapsed()) {
                return true;
            }
        }

        return false;
    }

    /**
     * 是否已超过推荐频道的刷新间隔
     */
    private static boolean isRefreshIntervalElapsed() {
        long currenttime = System.currentTimeMillis();
        long intervalTime = AppConfig.timestamp;
        //清空cache
        AppConfig.timestamp = 0;
        if (intervalTime > 0) {
            long timeLength;
            int freshTime = PollingConfigWorker.getInstance().getTuiJianChannelRefreshTime();
            if (freshTime > 0) {
                // Configured seconds become ms, so 600 gives 600,000; 0 or less falls back to 3
                // hours, or 10,800,000 ms.
                timeLength = freshTime * 1000;
            } else {
                timeLength = 3 * 60 * 60 * 1000;
            }

            //推荐的刷新间隔 间隔时间默认为3小时，可配置
            if (currenttime - intervalTime > timeLength) {
                return true;
            }
        }
        return false;
    }

    /**
     * 本地是否有推送条件默认为0
     *
     * @param context
     * @return
     */
    private static boolean hasPushCount(Context context) {
        String pushNum = NewsPreferences.getString(context, "push_num", "0");
        // False for an empty value or "0", which is also the default when the key is missing.
        return !TextUtils.isEmpty(pushNum) && !"0".equals(pushNum);
    }

}
