/*
 * Checks the hongbao entry state for the current account and saved channel id, and records locally
 * when the entry has been clicked.
 */
package com.cyralin.eastfirst.common.domain.interactor;

import android.content.Context;

import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.common.data.remote.ResultCallback;
import com.cyralin.eastfirst.common.data.remote.SignResult;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.HongbaoClaimStateModel;
import com.cyralin.eastfirst.utils.SystemInfoUtils;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 任务中心百元红包入口的状态
 */
public class NotifyMsgUseCase {

    private final Context context;

    public NotifyMsgUseCase(Context context) {
        this.context = context;
    }

    /**
     * 查询红包领取状态，应答转为 SignResult；失败时交给 null
     */
    public void loadHongbaoState(final ResultCallback<SignResult> callback) {
        // Uses the account's accid2. The saved qid is passed as the second identifier.
        String uid = AccountManager.getInstance(context).getAccid2();
        new HongbaoClaimStateModel().getHongbaoClaimState(uid, SystemInfoUtils.getSavedQid(), new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                Object body = response.body();
                Gson gson = new Gson();
                // The untyped body is turned into JSON and parsed again to become a SignResult. An
                // empty body gives null, the same value used for failure.
                callback.onResult(body == null ? null : gson.fromJson(gson.toJson(body), SignResult.class));
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // A network failure and an empty body both reach the caller as null, so the caller
                // cannot tell them apart.
                callback.onResult(null);
            }
        });
    }

    /**
     * 记下红包入口已被点过
     */
    public void markHongbaoClicked() {
        // Only sets a flag in preferences; nothing in this class reads it back.
        NewsPreferences.putBoolean(context, "hongbao_clicked", true);
    }
}
