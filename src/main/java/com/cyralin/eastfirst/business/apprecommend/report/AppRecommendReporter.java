/*
 * Reports an app recommendation click to the server without waiting for the result. It builds a
 * random key, signs the request with MD5 over the title, the key, the type and a string resource,
 * and sends it asynchronously.
 */
package com.cyralin.eastfirst.business.apprecommend.report;

import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.utils.Md5Util;
import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

import okhttp3.ResponseBody;

import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppRecommendReporter {
    public void reportRecommend(final String title) {
        String randKey = "";
        // Each UUID loses its four dashes, leaving 32 hex characters, so four of them give a
        // 128-character key.
        randKey += UUID.randomUUID().toString().replaceAll("-", "");
        randKey += UUID.randomUUID().toString().replaceAll("-", "");
        randKey += UUID.randomUUID().toString().replaceAll("-", "");
        randKey += UUID.randomUUID().toString().replaceAll("-", "");
        // The signed text lists its fields in this fixed order, matching the randKey, title and
        // type "2" sent alongside it.
        final String smsKey = "app_id" + title + "rand_key" + randKey + "type2"
                + AppUtils.getString(R.string.sms_key);
        String sign = Md5Util.md5(smsKey);
        RetrofitFactory
                .createApi(ApiService.class)
                .verifyRandKey(ApiUrls.appDownButtonClickUrl, randKey,
                        title, "2", sign).enqueue(new Callback<ResponseBody>() {
            // Both callbacks ignore the outcome, so a failed report goes unnoticed.
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }
}
