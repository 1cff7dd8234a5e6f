/*
 * Adds a settable platform name to StatisticsModel, with constants for two ad platforms. Its
 * postStatistToServer overload has an empty body, so nothing is sent and the callback is never
 * called.
 */
package com.cyralin.eastfirst.common.domain.model;

import android.content.Context;

import retrofit2.Callback;

public class BaiDuAdModel extends StatisticsModel {

    //百度广告平台
    public static final String BAIDU_AD_PLATFORM = "baidu";
    //WIFI广告平台
    public static final String WIFI_PLATFORM = "wnwifi";
    /**
     * Null until setPlatform is called, and nothing in this class reads it.
     */
    private String platform;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public BaiDuAdModel(Context context) {
        super(context);
    }

    /**
     * 空实现，不做任何上报
     * @param adId
     * @param baiDuAdStatisticsInfo
     * @param callback
     */
    public void postStatistToServer(String adId, BaiDuAdStatisticsInfo baiDuAdStatisticsInfo, Callback<SimpleHttpResposeEntity> callback) {

    }
}
