/*
 * Reports a detail-page error to ApiUrls.appErrorUrl as a single asynchronous request. report
 * gathers device, app and account identifiers from SystemInfoUtils, TabDefaults and
 * AccountManager. It takes the url and hotnews value from the TopNewsInfo, maps the numeric error
 * to a fixed message, and enqueues the call with a callback that ignores both the response and any
 * failure.
 */
package com.cyralin.eastfirst.business.newsdetail.report.ad;

import android.content.Context;

import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.newsdetail.report.DetailStatsReporter;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.config.TabDefaults;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.SystemInfoUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Desc: 发送详情页错误提示语
 */
public class DetailErrorReporter {
    private Context context;

    public DetailErrorReporter(Context context) {
        this.context = context;
    }

    /**
     * topNewsInfo must be non-null because its getters are called unconditionally; reada and
     * referrer are passed through as given.
     */
    public void report(int error, TopNewsInfo topNewsInfo, String reada, String referrer) {
        // 设备唯一标识
        String uid = SystemInfoUtils.getDeviceSerial();
        String device = SystemInfoUtils.getDeviceId();
        String qid = SystemInfoUtils.getSavedQid();
        String tai = TabDefaults.secondarySubTab;
        String token = SystemInfoUtils.getDeviceToken();
        String os = "Android";
        String ostype = SystemInfoUtils.getOsName();
        String package_flag = SystemInfoUtils.getAppChannelCode();
        String plat = SystemInfoUtils.getAppTag();
        String tap = TabDefaults.homeSubTab;
        String key = SystemInfoUtils.getAppKey();
        // Concatenating with an empty string sends the hotnews value as text.
        String hotnews = topNewsInfo.getHotnews() + "";
        String base_url = topNewsInfo.getUrl();
        DetailStatsReporter reporter = new DetailStatsReporter(context);
        // The push flag is derived from the article url by DetailStatsReporter.
        String pushflag = reporter.extractPushFlag(base_url);
        // Sent as the literal text "null" rather than as an absent value.
        String opentype = "null";
        String errorMessage = "";
        // Codes 1 to 7 map to fixed messages; for example, 5 gives "preload error", while 0, 8 or
        // any other code gives "null".
        switch (error) {
            case 1:
                errorMessage = "WebView load(url) error";
                break;

            case 2:
                errorMessage = "init error";
                break;

            case 3:
                errorMessage = "WebView  onReceivedError";
                break;
            case 4:
                errorMessage = "error by title";
                break;
            case 5:
                errorMessage = "preload error";
                break;
            case 6:
                errorMessage = "download css error";
                break;
            case 7:
                errorMessage = "load local uri error";
                break;
            default:
                errorMessage = "null";
                break;
        }
        String accid;
        // Only an online account sends its id; otherwise the literal text "null" goes in its
        // place.
        if (AccountManager.getInstance(AppUtils.getContext()).isOnLine()) {
            accid = AccountManager.getInstance(AppUtils.getContext()).getAccid2();
        } else {
            accid = "null";
        }
        ApiService api = RetrofitFactory.createApi(ApiService.class);
        // The error code is sent as text alongside its message, in the argument order that
        // reportDetailError expects.
        Call<ResponseBody> responseBodyCall = api.reportDetailError(ApiUrls.appErrorUrl,
                device, qid, tai, tap, token, os, ostype, uid, key, accid, package_flag, plat,
                hotnews, pushflag, reada, base_url, opentype, referrer, error + "", errorMessage);
        Callback<ResponseBody> callback = new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        };
        // report returns at once, and neither outcome is logged or retried.
        responseBodyCall.enqueue(callback);
    }
}
