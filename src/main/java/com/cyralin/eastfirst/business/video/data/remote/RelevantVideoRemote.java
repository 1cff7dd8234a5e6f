/*
 * Fetches videos related to a given top id and topic from the remote API and delivers the result
 * to the caller's subscriber on the main thread. fetchRelevantVideos collects a shared string from
 * AppState, the current network type and the cached location values. It adds the tab-separated
 * device string built by param11 and issues one request on the IO scheduler.
 */
package com.cyralin.eastfirst.business.video.data.remote;

import android.text.TextUtils;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.util.NetworkTypeUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.video.data.model.RelevantVideoInfos;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.config.TabDefaults;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.SystemInfoUtils;
import com.cyralin.eastfirst.utils.helper.LocationHistory;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 相关视频remote
 */

public class RelevantVideoRemote{

    public void fetchRelevantVideos(String topId, String topic, BaseSubscriber<RelevantVideoInfos> subscriber){
        ApiService api = RetrofitFactory.createApi(ApiService.class);
        String s = AppState.stringS;
        String networkType = NetworkTypeUtils.getNetworkType(AppUtils.getContext());
        // An empty province or city cache is sent as the literal text "null" instead of an empty
        // value. The recent-locations string gets the same substitution.
        String province = TextUtils.isEmpty(LocationHistory.provinceCache) ?
                "null" : LocationHistory.provinceCache;
        String city = TextUtils.isEmpty(LocationHistory.cityCache) ?
                "null" : LocationHistory.cityCache;
        String city_history = LocationHistory.getRecentLocations();
        String city_historycode = TextUtils.isEmpty(city_history) ? "null" : city_history;
        // The request runs on the IO scheduler, while delivery and unsubscription happen on the
        // main thread, so the subscriber can update views directly.
        api.fetchRelevantVideos(ApiUrls.moreVideosUrl, topId, topic, param11(),
                s, networkType, province, city, city_historycode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Joins ten values with tab characters in a fixed order: home tab, home sub tab, device id,
     * saved qid, channel code, device token, OS version, user id, app key and Android id.
     * Reordering or adding a field shifts the position of every field after it.
     */
    private String param11(){
        return TabDefaults.homeTab + "\t" + TabDefaults.homeSubTab + "\t"
                + SystemInfoUtils.getDeviceId() + "\t"
                + SystemInfoUtils.getSavedQid() + "\t"
                + SystemInfoUtils.getAppChannelCode() +
                "\t" + SystemInfoUtils.getDeviceToken() + "\t"
                + SystemInfoUtils.getOsVersion() + "\t"
                + SystemInfoUtils.getUserId() + "\t"
                + SystemInfoUtils.getAppKey() + "\t"
                + SystemInfoUtils.getDeviceAndroidId();
    }

}
