/*
 * Builds and sends invite-code requests through the shared Retrofit API service. One request
 * checks whether a code may be entered, one submits a code the user typed, and one submits a code
 * saved earlier in preferences under open_install_invite_code. The two submit paths gather device,
 * account and app identifiers. They put the same values into a sorted map, compute a signature
 * from it with a timestamp in seconds, and send the values, timestamp and signature as request
 * parameters. Only the stored-code path handles its own reply; the other two hand the reply to the
 * caller.
 */
package com.cyralin.eastfirst.common.domain.model;

import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.common.util.SystemUtils;
import com.cyralin.eastfirst.AppState;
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

/**
 * 提交、判断邀请码
 */
public class InviteCodeModel {

    /**
     * 是否可填邀请码
     */
    public void canTypeCode( Callback<InviteFriendNewCheckInfo>  callback){
        // A null callback makes this call a no-op, so no request is sent.
        if ( callback == null ){
            return;
        }
        ApiService apiService = RetrofitFactory.<ApiService>createApi(ApiService.class);
        String url = ApiUrls.inviteCanTypeCodeUrl;
        String uid = SystemInfoUtils.getUserId();
        String appType = AppConfig.appTypeId;
        String channel = SystemInfoUtils.getChannelName();
        String deToken = SystemInfoUtils.getDeviceToken();
        String plantform  =SystemInfoUtils.getPlatformCode();
        String imei = SystemInfoUtils.getDeviceId();
        Call<InviteFriendNewCheckInfo> call = apiService.checkInviteFriend(url,uid,appType,channel,deToken,plantform,imei);
        call.enqueue(callback);
    }

    /**
     * 提交邀请码
     * @param code 提交的code
     * @param from 来源
     */
    public void postInviteAwardNew( String from , String  code , Callback<InviteFriendAwardInfo> callback ) {
        ApiService apiService = RetrofitFactory.<ApiService>createApi(ApiService.class);
        String deviceId = SystemInfoUtils.getDeviceId();
        String oem = AppConfig.appTypeId;
        String qid = SystemInfoUtils.getSavedQid();
        String version = SystemInfoUtils.getDeviceToken();
        String machine = SystemUtils.getModel();
        // When no account is online, the literal text "null" is sent as accid, not a Java null.
        String accid = "null";
        String plantform = "android";
        if (AccountManager.getInstance(AppUtils.getContext()).isOnLine()) {
            accid = AccountManager.getInstance(AppUtils.getContext()).getAccid2();
        }
        String url;
        // AppState.useTestServer only chooses the debug endpoint; every other parameter is built
        // the same way.
        if (AppState.useTestServer){//测试环境
            url = ApiUrls.debugInviteMasterCodeUrl;
        }else{
            url = ApiUrls.inviteMasterCodeUrl;
        }
        // The timestamp is in whole seconds, so a clock reading of 1234567 ms gives "1234". The
        // same string feeds both the signature and the request.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        // TreeMap iterates its keys in sorted order (accid, code, from, imei, ...), so the entries
        // reach the signer in a fixed order. Any parameter added to the request must also be added
        // here under the same name, or the signature will cover different values from those sent.
        TreeMap<String, String> map = new TreeMap<>();
        map.put("accid", accid);
        map.put("code", code );
        map.put("qid", qid);
        map.put("version", version);
        map.put("from", from);
        map.put("imei", deviceId);
        map.put("machine", machine);
        map.put("oem", oem);
        map.put("plantform", plantform);
        SignHelper signHelper = new SignHelper();
        String sign = signHelper.computeSign(map, timestamp);
        Call<InviteFriendAwardInfo> call = apiService.claimInviteAward(url, deviceId, oem, qid, version, machine, plantform, code, accid,
                timestamp, sign,from);
        call.enqueue(callback);
    }

    /**
     * 提交openInstall的邀请码（是否填写邀请码由服务端控制）
     */
    public void uploadOpenInstallInviteCode() {
        ApiService apiService = RetrofitFactory.<ApiService>createApi(ApiService.class);
        String url = ApiUrls.inviteNewCheckUrl;
        String deviceId = SystemInfoUtils.getDeviceId();
        String oem = AppConfig.appTypeId;
        String qid = SystemInfoUtils.getSavedQid();
        String version = SystemInfoUtils.getDeviceToken();
        String machine = SystemUtils.getModel();
        String plantform = SystemInfoUtils.getPlatformCode();
        String accid = SystemInfoUtils.getUserId();
        // Both stored values default to null when absent, and the request is still sent with
        // whatever was read.
        String code = NewsPreferences.getString(AppUtils.getContext(), "open_install_invite_code",
                null);
        String from = NewsPreferences.getString(AppUtils.getContext(), "open_install_from", null);
        String mobile = null;
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        // Only platform 1, the value the account-and-password LoginInfo constructor sets, sends
        // the login account as mobile; every other platform leaves mobile null.
        int currentPlatform = AccountManager.getInstance(AppUtils.getContext()).getCurPlatform();
        String logintype = String.valueOf(currentPlatform);
        if (currentPlatform == 1) {
            LoginInfo info = AccountManager.getInstance(AppUtils.getContext()).getCurrentLoginInfo(AppUtils.getContext());
            if (info != null) {
                mobile = info.getAccount();
            }
        }
        // TreeMap accepts null values, so code, from or mobile can enter the signed map as null.
        TreeMap<String, String> map = new TreeMap<>();
        map.put("accid", accid);
        map.put("invitecode", code);
        map.put("qid", qid);
        map.put("version", version);
        map.put("from", from);
        map.put("imei", deviceId);
        map.put("machine", machine);
        map.put("oem", oem);
        map.put("plantform", plantform);
        map.put("mobile", mobile);
        map.put("logintype", logintype);
        SignHelper signHelper = new SignHelper();
        String sign = signHelper.computeSign(map, timestamp);
        apiService.submitInvite(url, accid, oem, qid, version, plantform, deviceId, code, from, mobile,
                machine, logintype, timestamp, sign).enqueue(new Callback<InviteFriendAwardInfo>() {
            @Override
            public void onResponse(Call<InviteFriendAwardInfo> call, Response<InviteFriendAwardInfo> response) {
                InviteFriendAwardInfo info = response.body();
                if (info != null) {
                    if (info.isStatus()) {
                        // Only a body whose status is true posts code 196 to NotifyHub and clears
                        // the stored code. A rejected or empty reply leaves the code in
                        // preferences for a later call.
                        NotifyHub.getInstance().postCode(196);
                        NewsPreferences.putString2(AppUtils.getContext(), "open_install_invite_code",
                                null);
                    }
                }
            }

            // Transport failures are ignored, and the stored code stays in place.
            @Override
            public void onFailure(Call<InviteFriendAwardInfo> call, Throwable t) {
            }
        });
    }
}
