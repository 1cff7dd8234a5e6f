/*
 * Sends the given favorites JSON and account id to the batch import endpoint in one asynchronous
 * request, together with the tab defaults and the device and app identifiers from SystemInfoUtils.
 * The outcome is reduced to success or failure on the listener.
 */
package com.cyralin.eastfirst.business.favorite.model;

import com.cyralin.eastfirst.business.favorite.bean.AddFavoriteResult;
import com.cyralin.eastfirst.business.favorite.callback.FavoritesSyncListener;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.common.domain.interactor.background.BonusInteractor;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.config.TabDefaults;
import com.cyralin.eastfirst.utils.SystemInfoUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 收藏上传：把本地收藏（newsjson：[{type, urlList}]）一次提交到用户账号下。
 */
public class FavoriteAdder {

    /**
     * listener is called without a null check, so it must be non-null; newsjson is sent exactly as
     * the caller built it.
     */
    public void addFavorite(String newsjson, String accid, final FavoritesSyncListener listener) {
        RetrofitFactory.createApi(ApiService.class).addFavorite(ApiUrls.collectionBatchImportUrl,
                BonusInteractor.getInstance().getRequestParam(),
                newsjson,
                TabDefaults.secondaryTab,
                TabDefaults.secondarySubTab,
                SystemInfoUtils.getDeviceId(),
                SystemInfoUtils.getSavedQid(),
                SystemInfoUtils.getAppChannelCode(),
                SystemInfoUtils.getDeviceToken(),
                SystemInfoUtils.getOsVersion(),
                accid,
                SystemInfoUtils.getAppKey(),
                SystemInfoUtils.getDeviceAndroidId(),
                SystemInfoUtils.getAppTag(),
                SystemInfoUtils.getNetworkName())
                .enqueue(new Callback<AddFavoriteResult>() {
                    @Override
                    public void onResponse(Call<AddFavoriteResult> call, Response<AddFavoriteResult> response) {
                        AddFavoriteResult result = response == null ? null : response.body();
                        // Success needs both a parsed body and dataStatus 1. A missing body, as
                        // Retrofit gives for an HTTP error response, or any other status counts as
                        // failure.
                        if (result != null && result.getDataStatus() == 1) {
                            listener.onSyncSuccess();
                        } else {
                            listener.onSyncFailed();
                        }
                    }

                    @Override
                    public void onFailure(Call<AddFavoriteResult> call, Throwable t) {
                        // Network and conversion errors end here and are reported the same way as
                        // a rejected upload.
                        listener.onSyncFailed();
                    }
                });
    }
}
