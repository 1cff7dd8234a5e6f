/*
 * Requests the push-news list through Retrofit and passes the outcome to a DataListener2. The
 * request gathers the secondary tab values, device identifiers, app config and account data, then
 * enqueues fetchPushNews asynchronously. PushNewsCallback turns Retrofit's callbacks into listener
 * calls: a body goes to onData, while a network failure, a null response or a null body all call
 * showEmptyState.
 */
package com.cyralin.eastfirst.common.presentation.bonus2;

import com.cyralin.common.util.SystemUtils;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.common.net.http.DataListener2;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.domain.model.PushNewsListBean;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.TabDefaults;
import com.cyralin.eastfirst.utils.AppContext;
import com.cyralin.eastfirst.utils.SystemInfoUtils;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PushNewsRequester {

    public void requestPushNews(DataListener2<PushNewsListBean> listener) {
        Callback<PushNewsListBean> callback = new PushNewsCallback(listener);

        requestPushNews(callback);
    }

    private void requestPushNews(Callback<PushNewsListBean> callback) {
        String subject = TabDefaults.secondaryTab;
        String city = TabDefaults.secondarySubTab;

        // The IMEI uses AppState's context and the other values use AppContext's.
        String imei = SystemUtils.getImei(AppState.getContext());
        // The value sent as android_id is read from the "app_qid" preference, separately from the
        // androidId value below.
        String android_id = NewsPreferences.getString(AppContext.getContext(),"app_qid","");

        String appTypeName = AppConfig.appTypeId;
        String deviceToken = SystemUtils.getDeviceToken(AppContext.getContext());
        String os_name = "Android " + SystemUtils.getOsVersion();
        String accid = AccountManager.getInstance(AppContext.getContext()).getAccid2();
        // An absent account id is sent as "0".
        if (accid == null) {
            accid = "0";
        }
        String appKey = SystemInfoUtils.getAppKey();
        String androidId = SystemInfoUtils.getDeviceAndroidId();
        String appTag = SystemInfoUtils.getAppTag();
        // Stays null when the user is offline.
        String account = null;
        if (AccountManager.getInstance(AppContext.getContext()).isOnLine()) {
            AccountManager accountManager = AccountManager.getInstance(AppContext.getContext());
            // The displayed login's account is the default, and it is replaced below when the
            // current platform has its own LoginInfo.
            account = accountManager.getDisplayLoginInfo(AppContext.getContext()).getAccount();

            if (accountManager.getAccountInfo() != null) {
                int curPlatform = accountManager.getAccountInfo().getCurPlatform();
                Map<Integer, LoginInfo> accountMap = accountManager.getAccountInfo().getAccountMap();
                // 根据当前平台,获取相应的账号信息
                if (accountMap != null && accountMap.containsKey(curPlatform)) {
                    LoginInfo loginInfo = accountMap.get(curPlatform);
                    if (loginInfo != null) {
                        account = loginInfo.getAccount();
                    }
                }
            }
        }

        // The arguments are positional and must follow fetchPushNews's parameter order exactly.
        // enqueue returns at once and the callback runs later.
        RetrofitFactory.createApi(ApiService.class)
                .fetchPushNews(ApiUrls.upushSphUrl, subject, city, imei, android_id, appTypeName,
                        deviceToken, os_name, accid, appKey, androidId, appTag, account)
                .enqueue(callback);
    }

    /**
     * An inner class, so it keeps a reference to the requester. If the listener is null, every
     * result is dropped.
     */
    class PushNewsCallback implements Callback<PushNewsListBean> {

        private DataListener2<PushNewsListBean> listener;

        PushNewsCallback(DataListener2<PushNewsListBean> listener) {
            this.listener = listener;
        }

        @Override
        public void onResponse(Call<PushNewsListBean> call, Response<PushNewsListBean> response) {
            if (listener != null) {
                if (response == null) {
                    listener.showEmptyState();
                } else {
                    // Retrofit gives a null body for unsuccessful HTTP statuses, so those also end
                    // in the empty state.
                    if (response.body() == null) {
                        listener.showEmptyState();
                    } else {
                        listener.onData(response.body());
                    }
                }
            }
        }

        @Override
        public void onFailure(Call<PushNewsListBean> call, Throwable t) {
            // The error is only printed, and the listener gets the same empty state as for an
            // empty response.
            t.printStackTrace();
            if (listener != null) {
                listener.showEmptyState();
            }
        }
    }
}
