/*
 * Reports message clicks by posting a form to ApiUrls.appClickStatUrl through a string Retrofit
 * API. reportClick and reportSilently send the same request and discard the answer.
 * reportWithCallback builds the form and enqueues the call asynchronously.
 */
package com.cyralin.eastfirst.common.login;

import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.utils.SystemInfoUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 消息中心的点击统计
 */
public class StatisticsReporter {

    /**
     * 上报一次消息点击，结果不关心
     */
    public void reportSilently(String messageId, String flag) {
        // type is passed as null, so it goes out as the text "null"; the empty callback ignores
        // both success and failure.
        reportWithCallback(messageId, null, flag, new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });
    }

    public void reportClick(String messageId, String flag) {
        reportSilently(messageId, flag);
    }

    /**
     * 上报一次消息点击，应答交给 callback
     */
    public void reportWithCallback(String messageId, String type, String flag, Callback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("msgid", messageId);
        // An absent type and a logged-out account both go out as the literal "null" rather than
        // being omitted, so the form always carries all five fields.
        params.put("type", type == null ? "null" : type);
        params.put("flag", flag);
        params.put("ime", SystemInfoUtils.getImei());
        params.put("accid", SystemInfoUtils.isUserLoggedIn() ? SystemInfoUtils.getUserId() : "null");
        RetrofitFactory.createStringApi(ApiService.class).postFormText(ApiUrls.appClickStatUrl, params).enqueue(callback);
    }
}
