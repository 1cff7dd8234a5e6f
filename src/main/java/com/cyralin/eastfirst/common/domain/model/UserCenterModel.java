/*
 * Sends an update request to the updateNickUrl endpoint, combining the uicon, uid and pid supplied
 * by the caller with device and account values gathered from helper classes.
 */
package com.cyralin.eastfirst.common.domain.model;

import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.common.bean.UpdatenickRespInfo;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.config.TabDefaults;
import com.cyralin.eastfirst.config.UrlConfig;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.SystemInfoUtils;

import retrofit2.Call;
import retrofit2.Callback;

public class UserCenterModel {

    /**
     * Does nothing when callback is null, so no request is sent without a receiver for the result.
     * Arguments go to updateUserNick by position, so their order must match that method's
     * parameters.
     */
    public void updatenick(String uicon, String uid, String pid, Callback<UpdatenickRespInfo> callback) {
        if (callback != null) {
            boolean isSignedIn = AccountManager.getInstance(AppUtils.getContext())
                .hasValidDfhId();
            // isvip is "1" when the account manager reports a valid id, and "0" otherwise.
            String isvip = isSignedIn ? "1" : "0";
            Call<UpdatenickRespInfo> call = RetrofitFactory.createApi(ApiService.class)
                .updateUserNick(UrlConfig.updateNickUrl,
                        uicon,
                        SystemInfoUtils.getDeviceId(),
                        SystemInfoUtils.getDeviceSerial(),
                        SystemInfoUtils.getSavedQid(),
                        TabDefaults.secondarySubTab, TabDefaults.homeSubTab,
                        SystemInfoUtils.getDeviceToken(), SystemInfoUtils.getPlatformName(),
                        SystemInfoUtils.getOsVersion(), SystemInfoUtils.getDeviceModel(),
                        uid, pid, SystemInfoUtils.getUserId(), isvip);
            // Runs asynchronously: the response or failure reaches the callback, and this method
            // returns at once.
            call.enqueue(callback);
        }
    }

}
