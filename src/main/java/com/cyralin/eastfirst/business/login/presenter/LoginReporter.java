/*
 * Reports the login type to a statistics endpoint. reportLoginType() stores the type, builds a
 * Base64 payload of device, app and account fields, and posts it through the API's verifyCode
 * call. Both the response and any failure are ignored.
 */
package com.cyralin.eastfirst.business.login.presenter;

import android.content.Context;
import android.util.Base64;

import com.cyralin.common.util.NetworkUtils;
import com.cyralin.common.util.SystemUtils;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.TabDefaults;
import com.cyralin.eastfirst.utils.AppUtils;

import okhttp3.ResponseBody;

import java.io.UnsupportedEncodingException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginReporter {

    /**
     * Set by reportLoginType() before buildReportPayload() reads it as the last field, so the
     * payload must only be built after this assignment.
     */
    private String loginType;

    public void reportLoginType(int type) {

        loginType = String.valueOf(type);

        String url = ApiUrls.loginFromStatUrl;
        String request = buildReportPayload();

        RetrofitFactory.createApi(ApiService.class)
                .verifyCode(url, request)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                    }
                });

    }

    private String buildReportPayload() {

        Context context = AppUtils.getContext();

        String channel = TabDefaults.secondaryTab;
        String channelCode = TabDefaults.secondarySubTab;
        String imeino = SystemUtils.getImei(context);
        // Defaults to null when unset. StringBuilder then appends the text "null" for this field,
        // as it does for any other null value below.
        String qid = NewsPreferences.getString(AppUtils.getContext(), "app_qid", (String) null);
        String apptypeid = AppConfig.appTypeId;
        String devicetoken = SystemUtils.getDeviceToken(context);
        String ostype = "Android" + SystemUtils.getOsVersion();
        String appver = AppConfig.appVer;
        String andoridID = SystemUtils.getAndroidId(context);
        String reportParam = AppState.reportParam;
        String network = NetworkUtils.getNetworkType(AppUtils.getContext());
        // Stays empty for an offline user, leaving an empty field between two tabs.
        String accid = "";
        AccountManager accoutManager = AccountManager.getInstance(context);
        if (accoutManager.isOnLine()) {
            accid = accoutManager.getAccid();
        }

        // Thirteen fields in a fixed order. Each field, the last one included, is followed by a
        // tab, so the record always ends with one.
        StringBuilder dataBuilder = new StringBuilder();
        dataBuilder.append(channel).append("\t");
        dataBuilder.append(channelCode).append("\t");
        dataBuilder.append(imeino).append("\t");
        dataBuilder.append(qid).append("\t");
        dataBuilder.append(apptypeid).append("\t");
        dataBuilder.append(devicetoken).append("\t");
        dataBuilder.append(ostype).append("\t");
        dataBuilder.append(accid).append("\t");
        dataBuilder.append(appver).append("\t");
        dataBuilder.append(andoridID).append("\t");
        dataBuilder.append(reportParam).append("\t");
        dataBuilder.append(network).append("\t");
        dataBuilder.append(loginType).append("\t");

        String data = dataBuilder.toString();
        String dataStr = data;
        // The UTF-8 bytes are Base64 encoded without line breaks, so the payload stays on one
        // line. If the encoding were refused, the raw text would be sent instead.
        try {
            dataStr = Base64.encodeToString(data.getBytes("utf-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return dataStr;

    }

}
