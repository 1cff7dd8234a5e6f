/*
 * Reports ad statistics and ad events. reportAdStatistics joins the fields from
 * DspAdStatistToServerParams with device, location and account values and sends them through the
 * plain service on the io scheduler. StatisticsSubscriber then removes the ad from AdCacheManager
 * when the stream completes. reportAdEvent requests a given URL with the app's user agent and
 * ignores the outcome.
 */
package com.cyralin.eastfirst.business.ad.network;

import android.content.Context;
import android.text.TextUtils;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.ad.bean.DspAdStatistToServerParams;
import com.cyralin.eastfirst.business.ad.storage.AdCacheManager;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.config.TabDefaults;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.SystemInfoUtils;

import okhttp3.ResponseBody;

import rx.Subscriber;
import rx.schedulers.Schedulers;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdStatisticsApi {
    private Context context;

    public AdStatisticsApi(Context context) {
        this.context = context;
    }

    /**
     * Nothing is sent when adUrl is null or empty; otherwise params must be non-null, because its
     * getters are called right away.
     */
    public void reportAdStatistics(String action, String was_click, String adUrl, String newsClientType, DspAdStatistToServerParams params) {
        if (!TextUtils.isEmpty(adUrl)) {
            String advId = params.getAdv_id();
            String from = params.getFrom();
            String to = params.getTo();
            String mAdvertType = params.getNewstype();
            String index = params.getIdx();
            String softType = TabDefaults.softType;
            String softName = TabDefaults.softName;
            String position = SystemInfoUtils.getPosition();
            String imeil = SystemInfoUtils.getImei();
            String qid = SystemInfoUtils.getQid();
            String tabTag = SystemInfoUtils.getTypeId();
            String appver = SystemInfoUtils.getAppVersion();
            String deviceSerial = SystemInfoUtils.getDeviceId();
            String osver = SystemInfoUtils.getSystemVersion();
            // The value sent as the channel is taken from the params' pgnum.
            String mChannel = params.getPgnum();
            String lat = SystemInfoUtils.getLatitude();
            String lng = SystemInfoUtils.getLongitude();
            String coordTime = "" + AppState.coordTime;
            String useragent = AppUtils.getUserAgent();
            if (useragent == null || useragent.equals("")) {
                useragent = "null";
            }

            String taoziToken = "null";
            if (AccountManager.getInstance(AppUtils.getContext()).isLogin()) {
                taoziToken = AccountManager.getInstance(AppUtils.getContext()).getAccountId();
            }

            // The user agent is passed twice, once near the start and once near the end, and two
            // positions carry the fixed values "null" and "3.0.1"; the order must match the
            // reportAdStats declaration.
            RetrofitFactory.createPlainService(ApiService.class).reportAdStats(action,
                    useragent,
                    softType,
                    softName,
                    position,
                    advId,
                    imeil,
                    qid,
                    tabTag,
                    appver,
                    taoziToken,
                    deviceSerial,
                    osver,
                    mAdvertType,
                    from,
                    to,
                    index,
                    "null",
                    newsClientType,
                    adUrl,
                    was_click,
                    mChannel,
                    lat,
                    lng,
                    coordTime,
                    useragent,
                    "3.0.1")
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new StatisticsSubscriber(params.getAdv_id()));
        }

    }

    /**
     * Keeps the ad id so that completion can find the cached entry to remove.
     */
    private static class StatisticsSubscriber extends Subscriber {
        private String advId;

        public StatisticsSubscriber(String advId) {
            this.advId = advId;
        }

        // Once reported, the ad is dropped from the local cache
        @Override
        public void onCompleted() {
            AdCacheManager.getInstance(AppUtils.getContext()).removeCachedAd(advId);
        }

        public void handleResult(String response) {
        }

        /**
         * Errors are swallowed, and onCompleted does not run after an error, so an ad whose report
         * failed stays in the cache.
         */
        @Override
        public void onError(Throwable th) {
        }

        @Override
        public void onNext(Object o) {
            // Assumes the emitted value is a String; handleResult then discards it.
            handleResult((String) o);
        }
    }

    /**
     * Requests the given url with the user agent (or the literal "null"); exceptions thrown while
     * creating or enqueuing the call are only printed, and the asynchronous result is ignored.
     */
    public void reportAdEvent(String url) {
        try {
            ApiService apiService = RetrofitFactory.createPlainService(ApiService.class);
            String mUserAgent = AppUtils.getUserAgent();
            if (mUserAgent == null || mUserAgent.equals("")) {
                mUserAgent = "null";
            }
            Call<ResponseBody> call = apiService.requestAdUrl(url, mUserAgent);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response != null && response.body() != null) {
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
