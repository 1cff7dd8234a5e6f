/*
 * Sends one device registration call each time reportDevice runs, gated by a static switch that
 * starts off. Identifiers come from app config, tab defaults and device helpers, and extra
 * key/value pairs are passed along from a shared static map. Both the response and any failure are
 * discarded.
 */
package com.cyralin.eastfirst.common.domain.interactor.helper;

import android.content.Context;

import com.cyralin.common.util.SystemUtils;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.TabDefaults;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.SystemInfoUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeviceReporter {
    private static boolean enabled = false;
    private static Map<String, String> extraParams = new HashMap<>();

    public static void setEnabled(boolean enabled) {
        DeviceReporter.enabled = enabled;
    }

    /**
     * Stores the caller's map itself, so later changes the caller makes to it show up in every
     * following report.
     */
    public static void setExtraParams(Map<String, String> params) {
        extraParams = params;
    }

    public static void reportDevice() {
        if (!enabled) return;
        Context context = AppUtils.getContext();
        String mUrl = ApiUrls.appWakeupUrl;
        String mAppType = AppConfig.appTypeId;
        String mTable = TabDefaults.homeTab;
        String mSecondSubTable = TabDefaults.homeSubTab;
        String mQid = SystemInfoUtils.getSavedQid();
        String mImei = SystemUtils.getImei(context);
        String mOs = SystemUtils.getOsVersion();
        String mAppVersion = AppConfig.appVer;
        String mUpdateAppVersion = SystemInfoUtils.getDeviceToken();
        String mAccid = null;
        AccountManager am = AccountManager.getInstance(context);
        // The account id is sent only when AccountManager reports the user as online; otherwise
        // null is passed.
        if (am.isOnLine()) {
            mAccid = am.getAccid2();
        }
        String mOSType = "Android";
        // All these arguments are Strings bound by position, so their order here must match
        // registerDevice's parameters. A swap would still compile. Note that the device token goes
        // before the configured app version.
        RetrofitFactory.createApi(ApiService.class)
            .registerDevice(mUrl, mAppType, mTable, mSecondSubTable, mQid, mImei,
                    mOs, mUpdateAppVersion, mAppVersion, mOSType, mAccid, extraParams)
            .enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {}

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {}
            });
    }
}
