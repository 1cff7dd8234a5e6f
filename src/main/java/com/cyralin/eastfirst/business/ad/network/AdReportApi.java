/*
 * Sends an ad impression report as a fire-and-forget request. It joins the caller's ad fields with
 * app, device and account values and passes them to the plain Retrofit service. Then it enqueues
 * the call asynchronously. Both callbacks are empty, so neither the response nor a failure has any
 * effect.
 */
package com.cyralin.eastfirst.business.ad.network;

import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.config.TabDefaults;
import com.cyralin.eastfirst.utils.SystemInfoUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdReportApi {

    public void reportAdImpression(String tokenKey, String pagetype, String forumid, String callback,
                                   String adUrl, String cmsId) {
        String url = ApiUrls.adReportUrl;
        String softtype = TabDefaults.softType;
        String softname = TabDefaults.softName;
        String imei = SystemInfoUtils.getImei();
        String qid = SystemInfoUtils.getQid();
        String tabTag = SystemInfoUtils.getTypeId();
        String deviceId = SystemInfoUtils.getDeviceNumber();
        String sysVer = SystemInfoUtils.getSystemVersion();
        String taoziToken = "null";
        // Login is checked through SystemInfoUtils here; the token stays the literal "null" when
        // the user is logged out.
        if (SystemInfoUtils.isLoggedIn()) {
            taoziToken = SystemInfoUtils.getAccountId();
        }
        String pkgName = SystemInfoUtils.getPackageName();
        String appver = SystemInfoUtils.getAppVersionCode();

        // The arguments are positional; device and app fields come first, followed by the six
        // caller-supplied ad fields in the same order as this method's parameters.
        Call<ResponseBody> call = RetrofitFactory.createPlainService(ApiService.class).reportAdImpression(url, softtype, softname, imei, qid,
                tabTag, deviceId, sysVer, taoziToken, pkgName, appver,
                tokenKey, pagetype, forumid, callback,
                adUrl, cmsId);
        // enqueue returns at once and the request runs in the background, so the caller never
        // learns whether the report arrived.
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
