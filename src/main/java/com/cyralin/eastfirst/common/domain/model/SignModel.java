/*
 * Fetches sign-in data for one accid. It builds an ApiService through RetrofitFactory, makes a
 * fetchSignStatus call with UrlConfig.monthSignInfoUrl and queues it. The method returns at once,
 * and the reply or failure goes to the given Callback.
 */
package com.cyralin.eastfirst.common.domain.model;

import com.cyralin.eastfirst.config.UrlConfig;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;

import retrofit2.Call;
import retrofit2.Callback;

public class SignModel {

    public void getSignInfoFromServer(String accid, Callback<SignEntity> callback) {
        String monthSignInfoUrl = UrlConfig.monthSignInfoUrl;
        ApiService api = RetrofitFactory.createApi(ApiService.class);
        Call<SignEntity> call = api.fetchSignStatus(monthSignInfoUrl, accid);
        // enqueue runs the request asynchronously, so the method returns before any callback
        // fires; a Retrofit Call can be enqueued only once, so each invocation builds a new one.
        call.enqueue(callback);
    }
}
