/*
 * Fetches one page of the ranked hot-news feed through the Retrofit ApiService, passing the page
 * number, a fixed page size of 20, and device, user and tab identifiers. The request runs on the
 * io scheduler, and each HotNewsInfo response is reduced to its data list. The subscriber then
 * receives that list on the Android main thread.
 */
package com.cyralin.eastfirst.business.hotnews.repository.remote;

import android.content.Context;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.util.SystemUtils;
import com.cyralin.eastfirst.business.hotnews.data.model.HotNewsInfo;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.config.TabDefaults;
import com.cyralin.eastfirst.utils.SystemInfoUtils;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Description: 实现对服务器数据的请求
 */

public class TopNewsRequest {

    public void loadTopNews(Context context, String page, BaseSubscriber<List<TopNewsInfo>> subscriber) {
        // Logged-out users are sent with user id "0", the same fallback HotNewsPresenter puts in
        // share urls.
        RetrofitFactory.createApi(ApiService.class)
                .fetchHotNews(ApiUrls.grnRankUrl,
                        SystemInfoUtils.isUserLoggedIn() ? SystemInfoUtils.getUserId() : "0",
                        page,
                        "20",
                        SystemUtils.getImei(context),
                        SystemInfoUtils.getSavedQid(),
                        TabDefaults.secondarySubTab,
                        TabDefaults.secondaryTab,
                        SystemUtils.getDeviceToken(context),
                        SystemInfoUtils.getOsVersion(),
                        SystemInfoUtils.getDeviceAndroidId(),
                        SystemInfoUtils.getAppChannelCode(),
                        SystemInfoUtils.getAppTag(),
                        SystemInfoUtils.getNetworkName()
                )
                .subscribeOn(Schedulers.io())
                .map(new Func1() {

                    @Override
                    public Object call(Object hotNewsInfo) {
                        // The raw Func1 takes and returns Object, so the response is cast to
                        // HotNewsInfo here. A response of any other type throws
                        // ClassCastException, which map routes to the subscriber's onError. A null
                        // data list is passed on as null.
                        return extractTopNews((HotNewsInfo) hotNewsInfo);
                    }

                    public List<TopNewsInfo> extractTopNews(HotNewsInfo hotNewsInfo) {
                        return hotNewsInfo.getData();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
