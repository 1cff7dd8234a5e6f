/*
 * Builds two signed requests to the API service, one to the invite-check URL and one to the
 * bind-mobile URL. Each method gathers device and account values and puts them into a sorted map
 * through generateParamsForInvite. It then takes one timestamp in seconds and passes the map and
 * the timestamp to SignHelper, and the resulting signature is sent with the request. The invite
 * request is always enqueued and posts code 179 to NotifyHub when the body is non-null. The
 * bind-phone request is enqueued only when a callback is given, and registerPhoneUploadToServer
 * supplies one. No state is kept between calls.
 */
package com.cyralin.eastfirst.common.domain.model;

import com.cyralin.common.util.SystemUtils;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.interactor.helper.SignHelper;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.SystemInfoUtils;
import com.cyralin.eastfirst.utils.helper.NotifyHub;

import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BandMobAndLoginModel {

    /**
     * 从服务器获取信息
     */
    public void  getBandAndLoaginFromServer(){
        ApiService apiService = RetrofitFactory.createApi(ApiService.class);
        String url = ApiUrls.inviteCheckUrl;
        String imei = SystemInfoUtils.getDeviceId();
        String oem = AppConfig.appTypeId;
        String qid = SystemInfoUtils.getSavedQid();
        String version = SystemInfoUtils.getDeviceToken();
        String machine = SystemUtils.getModel();
        // When no account is online, the literal text "null" is sent and signed in place of an
        // account id.
        String accid = "null";
        if (AccountManager.getInstance(AppUtils.getContext()).isOnLine()) {
            accid = AccountManager.getInstance(AppUtils.getContext()).getAccid2();
        }
        // This map is what gets signed. Any argument added to or changed in the request call below
        // must be mirrored here to be covered by the signature.
        TreeMap<String, String> params = generateParamsForInvite(accid, imei, oem, qid, version, machine, "android");
        // 签名与请求使用同一个时间戳
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        apiService
                .fetchInviteAward(
                        url,
                        imei,
                        oem,
                        qid,
                        version,
                        machine,
                        "android",
                        accid,
                        timestamp,
                        new SignHelper().computeSign(params, timestamp))
                .enqueue(new Callback<InviteFriendAwardInfo>() {
                    @Override
                    public void onResponse(Call<InviteFriendAwardInfo> call, Response<InviteFriendAwardInfo> response) {
                        InviteFriendAwardInfo inviteFriendAwardInfo = response.body();
                        // Only a non-null body triggers the notification. A response without a
                        // body, which Retrofit gives for error statuses, and any failure reaching
                        // onFailure post nothing.
                        if (null!=inviteFriendAwardInfo){
                            NotifyHub.getInstance().postCode(179);
                        }
                    }

                    @Override
                    public void onFailure(Call<InviteFriendAwardInfo> call, Throwable t) {

                    }
                });

    }

    /**
     * A TreeMap keeps its keys in ascending order: accid, imei, machine, oem, plantform, qid,
     * version. Each key is put once, so no value is overwritten.
     */
    private TreeMap<String, String> generateParamsForInvite(String accid, String imei,
                                                             String oem, String qid, String version, String machine,
                                                             String plantform) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("accid", accid);
        params.put("imei", imei);
        params.put("oem", oem);
        params.put("qid", qid);
        params.put("version", version);
        params.put("machine", machine);
        params.put("plantform", plantform);

        return params;
    }

    /**
     * 从服务器获取手机绑定信息
     */
    public void getBandingPhoneFromServer(Callback<BindPhoneAwardInfo> callback) {
        ApiService apiService = RetrofitFactory.createApi(ApiService.class);
        String url = ApiUrls.bindMobileSUrl;
        String imei = SystemInfoUtils.getDeviceId();
        String oem = SystemInfoUtils.getAppChannelCode();
        String qid = SystemInfoUtils.getSavedQid();
        String version = SystemInfoUtils.getDeviceToken();
        String plantform = SystemInfoUtils.getPlatformCode();
        String machine = SystemInfoUtils.getNetworkOperator();
        // Unlike the invite request, a logged-out user is sent here as "0".
        String accid = "0";
        if (SystemInfoUtils.isUserLoggedIn()) {
            accid = SystemInfoUtils.getUserId();
        }
        // Here plantform comes from SystemInfoUtils, whereas the invite request uses the fixed
        // "android". The same value is both signed and sent.
        TreeMap<String, String> params = generateParamsForInvite(accid, imei, oem, qid, version, machine, plantform);
        // 签名与请求使用同一个时间戳
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        Call<BindPhoneAwardInfo> call = apiService
                .fetchBindPhoneAward(
                        url,
                        imei,
                        oem,
                        qid,
                        version,
                        machine,
                        plantform,
                        accid,
                        timestamp,
                        new SignHelper().computeSign(params, timestamp));

        // With a null callback the Call is built and signed but never enqueued, so no request goes
        // out.
        if (callback != null) {
            call.enqueue(callback);
        }
    }

    public void registerPhoneUploadToServer() {

        // Enqueues the bind-phone request with a callback whose response and failure handlers do
        // nothing.
        getBandingPhoneFromServer(new Callback<BindPhoneAwardInfo>() {
            @Override
            public void onResponse(Call<BindPhoneAwardInfo> call, Response<BindPhoneAwardInfo> response) {

            }

            @Override
            public void onFailure(Call<BindPhoneAwardInfo> call, Throwable t) {

            }
        });
    }
}
