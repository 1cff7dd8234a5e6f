/*
 * Sends the identifier from SystemUtils.getImei, together with the given uid and qid, to a fixed
 * endpoint through the shared API service. The asynchronous reply goes to the caller's callback.
 */
package com.cyralin.eastfirst.common.domain.model;

import com.cyralin.common.util.SystemUtils;
import com.cyralin.eastfirst.ContextHolder;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;

import retrofit2.Callback;

/**
 * 有红包是否已被领取
 */
public class HongbaoClaimStateModel {

    public void getHongbaoClaimState(String uid, String qid, Callback<Object> callback) {
        ApiService apiService = RetrofitFactory.<ApiService>createApi(ApiService.class);
        String deviceId = SystemUtils.getImei(ContextHolder.getInstance().getContext());
        apiService.reportAccount("https://api.example/duobao/hasReceivedPresent", deviceId, uid, qid).enqueue(callback);
    }
}
