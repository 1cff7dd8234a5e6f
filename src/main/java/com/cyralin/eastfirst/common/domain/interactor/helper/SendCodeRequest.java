/*
 * Sends an SMS code request through Retrofit, including the phone number, a type and a signature
 * hash.
 */
package com.cyralin.eastfirst.common.domain.interactor.helper;

import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.config.UrlConfig;
import com.cyralin.eastfirst.utils.SystemInfoUtils;

import okhttp3.ResponseBody;
import retrofit2.Callback;

/**
 * 发送短信验证码
 */
public class SendCodeRequest {

    /**
     * 结果经 callback 异步返回；签名只由手机号算出
     */
    public void enqueueRequest(String phone, String type, Callback<ResponseBody> callback) {
        String url = UrlConfig.makeCodeUrl;
        // Only the phone number goes into the hash, so the type can change without changing the
        // signature.
        String signHash = SystemInfoUtils.getSignedHash(phone);
        // enqueue runs the call asynchronously, and the result or failure arrives in the given
        // callback.
        RetrofitFactory.createApi(ApiService.class).requestSmsCode(url, phone, type, signHash).enqueue(callback);
    }
}
