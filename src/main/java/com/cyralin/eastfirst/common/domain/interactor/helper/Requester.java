/*
 * Requests an SMS verification code. It hashes the phone number with SystemInfoUtils.getSignedHash
 * and posts the phone, name and hash through Retrofit.
 */
package com.cyralin.eastfirst.common.domain.interactor.helper;

import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.config.UrlConfig;
import com.cyralin.eastfirst.utils.SystemInfoUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * 发送请求工具类
 */
public class Requester {

    public void enqueueRequest(String phone, String realName, Callback<ResponseBody> callback) {
        String url = UrlConfig.makeCodeUrl;
        String signHash = SystemInfoUtils.getSignedHash(phone);
        ApiService apiService = RetrofitFactory.createApi(ApiService.class);
        Call<ResponseBody> call = apiService.sendSmsCode(url, phone, realName, signHash);
        // enqueue returns immediately, and the outcome reaches only the caller's callback.
        call.enqueue(callback);
    }

}
