/*
 * Asks the user-status endpoint for an account's status by calling fetchAccountStatus with the
 * configured URL and the given account id, passing the result to the caller's callback.
 */
package com.cyralin.eastfirst.common.domain.model;

import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;

import retrofit2.Call;
import retrofit2.Callback;

public class AccountPollingBlackListModel {
    public void pollingBlackList(String accoutId, Callback<SimpleHttpResposeEntity> callback) {
        String userStatusUrl = ApiUrls.userStatusUrl;
        ApiService apiService = RetrofitFactory.createApi(ApiService.class);
        Call<SimpleHttpResposeEntity> call = apiService.fetchAccountStatus(userStatusUrl, accoutId);
        // enqueue returns at once, and the callback runs later when the response or a failure
        // arrives.
        call.enqueue(callback);
    }
}
