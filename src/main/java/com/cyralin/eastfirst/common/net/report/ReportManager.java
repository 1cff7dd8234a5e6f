/*
 * Keeps comma-separated name lists in preferences and posts a tab-separated line of device and app
 * identifiers to a report URL. The methods share no state; each reads preferences or system values
 * when it is called.
 */
package com.cyralin.eastfirst.common.net.report;

import android.text.TextUtils;

import com.cyralin.common.util.SystemUtils;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.TabDefaults;
import com.cyralin.eastfirst.utils.AppUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 上报接口
 */

public class ReportManager {

    /**
     * Appends name unless the stored list already contains it as a substring, e.g. stored "ab"
     * with name "b" is left unchanged. An empty list is replaced by name alone.
     */
    public void appendValue(String name, String spName) {
        String value = NewsPreferences.getString(AppUtils.getContext(), spName, "");
        if (TextUtils.isEmpty(value)) {
            NewsPreferences.putString2(AppUtils.getContext(), spName, name);
        } else if (!value.contains(name)) {
            value = value + "," + name;
            NewsPreferences.putString2(AppUtils.getContext(), spName, value);
        }
    }

    /**
     * Uses the same substring test, so "b" counts as present in "ab". An empty or absent list
     * gives false.
     */
    public boolean containsValue(String name, String spName) {
        String value = NewsPreferences.getString(AppUtils.getContext(), spName, "");
        if (!TextUtils.isEmpty(value) && value.contains(name)) {
            return true;
        }
        return false;
    }

    public void postReport(String url, String key) {
        String softID = TabDefaults.homeSubTab;
        String softName = TabDefaults.homeTab;
        final String userId = SystemUtils.getImei(AppState.getContext());
        String qId = NewsPreferences.getString(AppUtils.getContext(), "app_qid", "");
        String appId = AppConfig.appTypeId;
        String softVer = SystemUtils.getDeviceToken(AppUtils.getContext());
        String appOs = "Android " + SystemUtils.getOsVersion();
        String androidId = SystemUtils.getAndroidId(AppUtils.getContext());
        String accid2 = AccountManager.getInstance(AppUtils.getContext()).getAccid2();
        String appVer = AppConfig.appVer;
        // Ten fields in fixed order: soft name, soft ID, the getImei value, qid, app type ID,
        // device token, OS with version, accid2, app version and Android ID. A missing qid leaves
        // an empty field.
        final String result = softName + "\t" + softID + "\t" + userId + "\t" + qId + "\t" +
                appId + "\t" + softVer + "\t" + appOs + "\t" + accid2 + "\t" + appVer + "\t" + androidId;
        ApiService apiService = RetrofitFactory.createApi(ApiService.class);
        Call<ResponseBody> call = apiService.postRowParam(url, key, result);
        // Both the response and any failure are ignored, so each report is attempted once with no
        // retry.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }
}
