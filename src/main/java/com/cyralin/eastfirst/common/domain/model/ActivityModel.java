/*
 * Talks to the splash-window activity endpoints. fetchActivityList gathers the saved qid, the app
 * type id, the device token and a fixed "android" platform. It requests the activity list on the
 * IO scheduler and delivers the result to the caller's subscriber on a new thread.
 * postActivityStastais sends a statistics record with the same fields plus the IMEI and the
 * caller's platform and type. That record goes out through one shared callback that ignores
 * responses and only prints failures.
 */
package com.cyralin.eastfirst.common.domain.model;

import android.util.Log;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.util.ExecutorHolder;
import com.cyralin.common.util.SystemUtils;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.utils.AppUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.schedulers.Schedulers;

public class ActivityModel {

    public void fetchActivityList(BaseSubscriber<ActivityEntity1> subscriber) {
        String url = ApiUrls.splashWindowUrl;
        // Stays null when "app_qid" has never been stored, and is sent as null.
        String qid = NewsPreferences.getString(AppUtils.getContext(), "app_qid", null);
        String typeid = AppConfig.appTypeId;
        String ver = SystemUtils.getDeviceToken(AppUtils.getContext());
        String plantform = "android";

        ApiService apiService = RetrofitFactory.createApi(ApiService.class);
        Log.d("tag", "url==>" + url + " appqid=" + qid + " apptypeid=" + typeid + " ver=" + ver
                + " plantform=" + plantform);
        // Because of observeOn(newThread), the subscriber's callbacks do not run on the Android
        // main thread, so any UI work inside them must switch threads itself.
        apiService.fetchActivity(url, ver, qid, typeid, plantform)
                .subscribeOn(ExecutorHolder.getIoScheduler())
                .unsubscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe(subscriber);

    }

    public void postActivityStastais(String platform, String versitsType) {
        String url = ApiUrls.splashWindowLogUrl;
        String qid = NewsPreferences.getString(AppUtils.getContext(), "app_qid", null);
        String typeid = AppConfig.appTypeId;
        String ver = SystemUtils.getDeviceToken(AppUtils.getContext());
        String imei = SystemUtils.getImei(AppUtils.getContext());
        ApiService apiService = RetrofitFactory.createApi(ApiService.class);
        // The arguments are positional and must follow fetchActivityState's parameter order, with
        // "android" as the fixed platform name.
        Call<ResponseBody> responseBodyCall = apiService.fetchActivityState(url, imei, ver, qid, typeid, "android", versitsType, platform);
        responseBodyCall.enqueue(mCallback);
    }

    /**
     * Shared by every post. On success the response body is never read.
     */
    private Callback<ResponseBody> mCallback = new Callback<ResponseBody>() {
        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            t.printStackTrace();
        }
    };

}
