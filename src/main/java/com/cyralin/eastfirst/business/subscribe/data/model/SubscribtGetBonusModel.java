/*
 * Sends one status request to ApiUrls.firstAccurateOrderUrl carrying device, channel, token,
 * operator and platform identifiers and the user id. The call is enqueued with Retrofit, so
 * PostSubToGetBonus returns before the response reaches the supplied callback, and code 188 is
 * posted to NotifyHub right after enqueueing.
 */
package com.cyralin.eastfirst.business.subscribe.data.model;

import android.content.Context;

import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.SimpleHttpResposeEntity;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.utils.LogUtils;
import com.cyralin.eastfirst.utils.SystemInfoUtils;
import com.cyralin.eastfirst.utils.helper.NotifyHub;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import retrofit2.Call;
import retrofit2.Callback;

public class SubscribtGetBonusModel implements Serializable{


    public void PostSubToGetBonus(Context context, Callback<SimpleHttpResposeEntity> callback) {
        String url = ApiUrls.firstAccurateOrderUrl;
        AccountManager accountManager = AccountManager.getInstance(context);
        // accid is null when the account is offline.
        String accid = accountManager.isOnLine() ? accountManager.getAccid() : null;
        ApiService api = RetrofitFactory.createApi(ApiService.class);
        // These pairs go only to the request log; the call itself does not take them.
        List<NameValuePair> params = new ArrayList();
        params.add(new BasicNameValuePair("accid", accid));
        LogUtils.logRequest(url, params);
        LogUtils.logRequest(url, params);
        String imei = SystemInfoUtils.getDeviceId();
        String channelCode = SystemInfoUtils.getAppChannelCode();
        String qid = SystemInfoUtils.getSavedQid();
        String deviceToken = SystemInfoUtils.getDeviceToken();
        String platformCode = SystemInfoUtils.getPlatformCode();
        // The user id is sent as "0" when no user is logged in.
        Call<SimpleHttpResposeEntity> categoryListEntityCall = api.fetchSimpleStatus(url, imei, channelCode, qid, deviceToken, SystemInfoUtils.getNetworkOperator(), platformCode, SystemInfoUtils.isUserLoggedIn() ? SystemInfoUtils.getUserId() : "0");
        categoryListEntityCall.enqueue(callback);

        // Posted without waiting for the response, so listeners run whether or not the request
        // succeeds.
        NotifyHub.getInstance().postCode(188);
    }

}
