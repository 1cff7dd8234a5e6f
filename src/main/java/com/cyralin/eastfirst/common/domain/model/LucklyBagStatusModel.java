/*
 * Requests a user's status from ApiUrls.weekPresentUrl and adapts Retrofit's callback to the app's
 * ResultListener. Each result is reported as a numeric code with either the parsed entity or an
 * empty string. The listener is called without a null check, so it must be non-null, and Retrofit
 * invokes exactly one of the two callback methods per request.
 */
package com.cyralin.eastfirst.common.domain.model;

import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.net.http.ResultListener;
import com.cyralin.eastfirst.config.ApiUrls;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 获取周红包信息和日期信息
 */
public class LucklyBagStatusModel {

    /**
     * 根据用户id获取本周日期领取情况
     */
    public void getLucklyBagStatusForUser(String userid, ResultListener<LucklyBagStatusEntity> listener) {
        String weekPresentUrl = ApiUrls.weekPresentUrl;
        ApiService apiService = RetrofitFactory.createApi(ApiService.class);
        // Each request gets its own callback wrapping the listener, so concurrent requests report
        // to their own listeners.
        apiService.fetchLuckyBagStatus(weekPresentUrl, userid).enqueue(new LucklyBagStatusCallback(listener));
    }

    /**
     * 本周领取情况回调
     */
    class LucklyBagStatusCallback implements Callback<LucklyBagStatusEntity> {

        private ResultListener<LucklyBagStatusEntity> mResponse;

        LucklyBagStatusCallback(ResultListener<LucklyBagStatusEntity> response) {
            this.mResponse = response;
        }

        @Override
        public void onResponse(Call<LucklyBagStatusEntity> call, Response<LucklyBagStatusEntity> response) {
            // A successful reply reports code 200; a failed HTTP status is reported like a
            // network failure.
            if (response != null && response.isSuccessful()) {
                LucklyBagStatusEntity body = response.body();
                // A successful reply can still carry a null body, such as an empty reply, so
                // listeners receiving 200 should check it.
                mResponse.onResult(200, body);
            } else {
                mResponse.onStringResult(500, "");
            }
        }

        @Override
        public void onFailure(Call<LucklyBagStatusEntity> call, Throwable t) {
            // Only the stack trace is printed; the throwable itself is not passed on, so the
            // listener sees just 500 and an empty string.
            t.printStackTrace();
            mResponse.onStringResult(500, "");
        }
    }
}
