/*
 * Asks the server for its timestamp asynchronously and hands the Retrofit result to the caller's
 * callback.
 */
package com.cyralin.eastfirst.common.domain.model;

import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.config.MallApiUrls;

import retrofit2.Callback;

public class WorkManagementModel {


    /**
     * 获取时间戳
     */
    public void getMallTimeStamp(Callback<TimestampInfo> callback){
        // With a null callback, no API object is created and no request is sent.
        if (callback != null){
            ApiService api = RetrofitFactory.createApi(ApiService.class);
            api.fetchServerTime(MallApiUrls.timestampUrl).enqueue(callback);
        }
    }
}
