/*
 * Claims the weekly gift bag for an account by enqueuing one Retrofit request to
 * ApiUrls.weekPresentTakeUrl. The LucklyBagEntity reply arrives later on the callback, and nothing
 * is stored here.
 */
package com.cyralin.eastfirst.common.domain.model;

import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.config.ApiUrls;

import retrofit2.Callback;

/**
 *
 * @Description:提取周礼包的model
 */
public class GetLucklyBagModel {

    /**
     * 提取周礼包
     */
    public void takeLucklyBag(String accid, Callback<LucklyBagEntity> callback) {

        String url = ApiUrls.weekPresentTakeUrl;
        ApiService apiService = RetrofitFactory.createApi(ApiService.class);
        apiService.fetchLuckyBag(url,accid).enqueue(callback);
    }

}
