/*
 * Sends two kinds of search analytics: a one-off click report and a dwell-time report for a result
 * page. The dwell report spans two calls: startReporting saves the URL and four labels into static
 * fields and stamps the time, and stopReporting later sends them with the elapsed seconds. Because
 * this state is static, only one page is timed at a time, and a second startReporting replaces the
 * first. Both requests are enqueued with a callback that ignores the reply and any failure.
 */
package com.cyralin.eastfirst.business.search.remote;

import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.config.TabDefaults;
import com.cyralin.eastfirst.utils.SystemInfoUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 上报搜索结果的点击，以及搜索结果网页的停留时长
 */
public class SearchReporter {

    private static String reportingUrl;
    private static String datatype;
    private static String fenlei;
    private static String searchwords;
    private static String zilanwei;
    /**
     * Zero means no page is being timed.
     */
    private static long startTime;

    private static final Callback<String> IGNORE = new Callback<String>() {
        @Override
        public void onResponse(Call<String> call, Response<String> response) {
        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {
        }
    };

    /**
     * 上报一次点击
     */
    public static void reportOnce(String datatype, String fenlei, String searchwords, String zilanwei, String to) {
        // Uses no saved state; every label comes from the arguments, and to is passed as the last
        // field.
        RetrofitFactory.createApi(ApiService.class).reportSearch(ApiUrls.searchActiveUrl,
                SystemInfoUtils.getNetworkName(), datatype, fenlei, searchwords, zilanwei,
                TabDefaults.softType, TabDefaults.softName, SystemInfoUtils.getIme(), SystemInfoUtils.getSavedQid(),
                SystemInfoUtils.getAppTypeId(), SystemInfoUtils.getVersion(), SystemInfoUtils.getOs(),
                SystemInfoUtils.isLogin() ? SystemInfoUtils.getAccid() : "", SystemInfoUtils.getAppVersion(),
                SystemInfoUtils.getDeviceId(), SystemInfoUtils.getPosition(), to).enqueue(IGNORE);
    }

    /**
     * 开始计算一个网页的停留时长
     */
    public static void startReporting(String url, String datatype, String fenlei, String searchwords, String zilanwei) {
        reportingUrl = url;
        SearchReporter.datatype = datatype;
        SearchReporter.fenlei = fenlei;
        SearchReporter.searchwords = searchwords;
        SearchReporter.zilanwei = zilanwei;
        startTime = System.currentTimeMillis();
    }

    /**
     * 结束计时并上报停留时长（秒）
     */
    public static void stopReporting() {
        // Calling this without a prior startReporting, or twice in a row, sends nothing.
        if (startTime == 0) {
            return;
        }
        // Whole seconds, truncated: 2,999 ms gives 2, and anything under 1,000 ms gives 0.
        long interval = (System.currentTimeMillis() - startTime) / 1000;
        // Reset before sending, so a repeated stop is already blocked by the guard above.
        startTime = 0;
        RetrofitFactory.createApi(ApiService.class).reportSearchUrl(ApiUrls.searchOnlineUrl,
                SystemInfoUtils.getNetworkName(), datatype, fenlei, searchwords, zilanwei,
                TabDefaults.softType, TabDefaults.softName, SystemInfoUtils.getIme(), SystemInfoUtils.getSavedQid(),
                SystemInfoUtils.getAppTypeId(), SystemInfoUtils.getVersion(), SystemInfoUtils.getOs(),
                SystemInfoUtils.isLogin() ? SystemInfoUtils.getAccid() : "", SystemInfoUtils.getAppVersion(),
                SystemInfoUtils.getDeviceId(), SystemInfoUtils.getPosition(), reportingUrl,
                String.valueOf(interval)).enqueue(IGNORE);
    }
}
