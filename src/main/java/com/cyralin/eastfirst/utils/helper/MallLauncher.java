/*
 * Opens the points mall page in IntegralActivity with a signed, device-tagged URL. openMall hands
 * the raw URL to buildIntegralIntent, which stores it in the url field and lets refreshMallUrl
 * append the user id, key, signature, timestamp and a Base64 JSON profile. It then appends a
 * Base64 filter of os, version and shortened qid. The url and timestamp fields are rewritten on
 * each build, and the JSON profile is also copied to the clipboard when the copy condition holds.
 */
package com.cyralin.eastfirst.utils.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.cyralin.common.util.SystemUtils;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.thirdplatform.auth.LoginSupport;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.view.activity.IntegralActivity;
import com.cyralin.eastfirst.config.ApiUrls2;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.AppDebugConfig;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.ContextPermission;
import com.cyralin.eastfirst.utils.StatLogger;
import com.cyralin.eastfirst.utils.SystemInfoUtils;
import com.toutiao.yangtse.R;

import org.apache.http.NameValuePair;

import java.util.List;

import org.json.JSONObject;

public class MallLauncher {

    private Context context;

    private String url;
    private long timestamp;

    public MallLauncher(Context context) {
        this.context = context;
    }

    private Intent buildIntegralIntent(String url) {
        // Resetting url first keeps a second call from stacking parameters on an earlier build.
        this.url = url;
        refreshMallUrl();
        String qid = NewsPreferences.getString(AppUtils.getContext(), "app_qid", (String) null);
        // Drops the last six characters of a qid longer than six, so "abcdefghij" becomes "abcd";
        // a null qid is concatenated as the text null.
        if (!TextUtils.isEmpty(qid) && qid.length() > 6) {
            qid = qid.substring(0, qid.length() - 6);
        }
        String filterString = "os=Android&ver=" + SystemUtils.getDeviceToken(AppUtils.getContext
                ()) + "&qid=" + qid;
        String encodeString = Base64.encodeToString(filterString.getBytes(), Base64.NO_WRAP);
        // The filter is URL-encoded after Base64 so +, / and = survive as a query value.
        this.url = this.url + "&filter=" + Uri.encode(encodeString);
        Intent intent = new Intent(this.context, IntegralActivity.class);
        intent.putExtra("url", this.url);
        return intent;
    }

    /**
     * The context must be an Activity for the casts below; the launch time is saved under
     * lastMallUrl and the result is always false.
     */
    public boolean openMall(String url) {
        ((Activity) context).startActivity(buildIntegralIntent(url));
        ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim
                .slide_out_left);
        NewsPreferences.putLong3(context, "lastMallUrl", System.currentTimeMillis());
        return false;
    }

    @SuppressLint("NewApi")
    public void refreshMallUrl() {
        // Offline, the url field is left as the caller set it and timestamp keeps its previous
        // value.
        if (!SystemUtils.isNetworkAvailable(context)) {
            return;
        }

        try {
            // The timestamp is in seconds and feeds both the signature and the query value, so the
            // two stay consistent.
            timestamp = System.currentTimeMillis() / 1000L;
            String uid = "not_login";
            String apptypeid = SystemInfoUtils.getAppChannelCode();
            String qid = SystemInfoUtils.getSavedQid();
            String appver = SystemInfoUtils.getDeviceToken();
            String model = SystemInfoUtils.getDeviceModel();
            String os = SystemInfoUtils.getPlatformName();
            String face = "";
            String username = "";
            String openid = "";
            String mobile = AccountManager.getInstance(context).getMobileAccount();
            String bindMobile = mobile;
            String bindWechat = "";
            String installedWechat = LoginSupport.isWxAppInstalled() ? "1" : "0";
            AccountManager ai = AccountManager.getInstance(context);
            // Logged-out users keep uid not_login with an empty name and face; a platform value of
            // 1 also sends an empty face.
            if (ai.isOnLine()) {
                uid = ai.getAccid2();
                LoginInfo loginInfo = ai.getDisplayLoginInfo(context);
                username = loginInfo.getNickname();
                if (loginInfo.getPlatform() == 1) {
                    face = "";
                } else {
                    face = ai.getDisplayLoginInfo(context).getFigureurl();
                }
            }

            JSONObject json = new JSONObject();
            json.put("IME", SystemUtils.getImei(AppState.getContext()));
            json.put("face", face);
            json.put("username", username);
            json.put("currency", 1);
            json.put("apptypeid", apptypeid);
            json.put("qid", qid);
            json.put("appver", appver);
            json.put("model", model);
            json.put("os", os);
            json.put("bind_openid", openid);
            json.put("bind_wechat", bindWechat);
            json.put("bind_mobile", bindMobile);
            json.put("installed_wechat", installedWechat);

            copyToClipboard(context, json.toString());
            String encodeStr = Base64.encodeToString(json.toString().getBytes(), Base64.NO_WRAP);
            String appkey = AppConfig.mallAppKey;
            String key = "0";
            String secret = AppConfig.mallSecret;
            // The sign covers appkey, the credits key 0, secret, timestamp and uid in that order,
            // and the same values appear in the query below.
            String sign = SystemUtils.encodeString(appkey + key + secret + timestamp +
                    uid);

            // Only a URL equal to ApiUrls2.activityUrl is joined with "&uid="; every other URL
            // gets "?uid=".
            String s = ApiUrls2.activityUrl.equals(url) ? "&uid=" : "?uid=";
            url = url + s + uid + "&credits=" +
                    key + "&appkey=" + appkey + "&extends=" + Uri.encode(encodeStr) + "&sign=" + sign +
                    "&timestamp=" + timestamp + "&money=0";

            StatLogger.logStat(url, (List<NameValuePair>) null);

        } catch (Exception e) {
            // Any failure while building is printed and swallowed; url is assigned in one
            // statement, so a failure before it leaves url unchanged.
            e.printStackTrace();
        }
    }

    private void copyToClipboard(Context context, final String text) {
        // Copies only for a debug device or when the permission check with a null list passes; the
        // write runs on the UI thread and is skipped below API 11.
        if (AppDebugConfig.isDebugDevice(SystemUtils.getImei(AppState.getContext())) || ContextPermission
                .isGranted(context, (List<String>) null)) {
            AppUtils.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            android.content.ClipboardManager clipboard = (android.content
                                    .ClipboardManager)
                                    AppUtils.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("simple text", text);
                            clipboard.setPrimaryClip(clip);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }

    }

}
