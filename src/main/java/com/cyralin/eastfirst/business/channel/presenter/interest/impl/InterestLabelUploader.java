/*
 * Talks to the interest tags endpoint for one view: loadTags fetches and parses tag pages, and
 * uploadLabels posts the chosen tag ids. Both calls run asynchronously through Retrofit and report
 * back only through the view's callbacks. The view is held strongly for as long as the uploader
 * and any pending call exist.
 */
package com.cyralin.eastfirst.business.channel.presenter.interest.impl;

import com.cyralin.eastfirst.business.channel.data.model.InterestBasicInfo;
import com.cyralin.eastfirst.business.channel.presenter.interest.InterestContract;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.utils.SystemInfoUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 加载兴趣标签，上传选中的标签
 */
public class InterestLabelUploader {

    private InterestContract.InterestView view;

    public InterestLabelUploader(InterestContract.InterestView view) {
        this.view = view;
    }

    public void loadTags() {
        RetrofitFactory.createApi(ApiService.class).fetchRawA(ApiUrls.interestTagsUrl).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Several cases all leave info null, so the view gets onTagsLoadFailed: a non-2xx
                // status, a null body, an exception while reading or parsing, and Gson returning
                // null, for example on an empty body.
                InterestBasicInfo info = null;
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        // string() reads the whole body once; the body cannot be read again
                        // afterwards.
                        info = new Gson().fromJson(response.body().string(), InterestBasicInfo.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (info != null) {
                    // getTags may still be null or empty here; it is passed on without a check.
                    view.onTagsLoaded(info.getTags());
                } else {
                    view.onTagsLoadFailed();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                view.onTagsLoadFailed();
            }
        });
    }

    /**
     * @param fromCode 进入标签页面的入口
     * @param labels   选中的标签，逗号分隔
     */
    public void uploadLabels(String fromCode, String labels) {
        Map<String, String> params = new HashMap<>();
        params.put("from_code", fromCode);
        params.put("tags", labels);
        params.put("ime", SystemInfoUtils.getDeviceId());
        // Uses the same URL as loadTags but posts this map. Success depends only on the HTTP
        // status, and the response body is never read.
        RetrofitFactory.createApi(ApiService.class).postDefaultMap(ApiUrls.interestTagsUrl, params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    view.onUploadSuccess();
                } else {
                    view.onUploadFailed();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                view.onUploadFailed();
            }
        });
    }
}
