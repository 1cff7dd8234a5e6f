/*
 * Builds the signed entry URL for the web mall off the main thread and hands it to a subscriber on
 * the main thread. loadSignedUrl wraps one URL in an Rx stream whose map step calls buildSignedUrl
 * with the current time in seconds. buildSignedUrl gathers device and account details into a JSON
 * object and Base64- and URI-encodes it as the extends parameter. It then appends uid, app key,
 * signature and timestamp. One shared instance keeps the application context used for account
 * lookups.
 */
package com.cyralin.eastfirst.business.webmall.url;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.util.SystemUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.thirdplatform.auth.LoginSupport;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.config.ApiUrls2;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.utils.StatLogger;
import com.cyralin.eastfirst.utils.SystemInfoUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.util.List;

import org.json.JSONObject;

public class MallUrlBuilder {

    private static MallUrlBuilder instance;
    private Context context;

    private MallUrlBuilder(Context context) {
        this.context = context;
    }

    /**
     * Lazily creates the single instance under a class lock; the first caller's context is reduced
     * to its application context, and contexts passed on later calls are ignored.
     */
    public static MallUrlBuilder getInstance(Context context) {
        if (instance == null) {
            synchronized (MallUrlBuilder.class) {
                if (instance == null) {
                    instance = new MallUrlBuilder(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void loadSignedUrl(final String url, BaseSubscriber<String> urlSubscriber) {
        // Emits the one URL, builds its signed form on an io scheduler thread, and delivers the
        // result or an error to urlSubscriber on the Android main thread.
        Observable.from(new String[]{url})
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        // Whole seconds, taken when the map step runs; for example 1234567 ms
                        // gives 1234.
                        long timestamp = System.currentTimeMillis() / 1000;
                        return buildSignedUrl(url, timestamp);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(urlSubscriber);
    }


    @SuppressLint("NewApi")
    private String buildSignedUrl(String url, long timestamp) {

        String signedUrl = "";
        try {
            // Logged-out defaults; uid, username and face change only when the account is online.
            String uid = "not_login";
            String appid = "0";
            String appSecret = AppConfig.mallSecret;
            String appKey = AppConfig.mallAppKey;

            String apptypeid = SystemInfoUtils.getAppChannelCode();
            String qid = SystemInfoUtils.getSavedQid();
            String ver = SystemInfoUtils.getDeviceToken();
            String model = SystemInfoUtils.getDeviceModel();
            String osver = SystemInfoUtils.getPlatformName();
            String face = "";
            String username = "";
            String bindMobile = AccountManager.getInstance(context).getMobileAccount();
            final String installedWechat = LoginSupport.isWxAppInstalled() ? "1" : "0";

            AccountManager accountManager = AccountManager.getInstance(context);
            if (accountManager.isOnLine()) {
                uid = accountManager.getAccid2();
                LoginInfo loginInfo = accountManager.getDisplayLoginInfo(context);
                username = loginInfo.getNickname();
                face = "";
                // The avatar URL stays empty for platform value 1 and is read from the display
                // login info for any other value.
                if (loginInfo.getPlatform() != 1) {
                    face = accountManager.getDisplayLoginInfo(context).getFigureurl();
                }
            }

            JSONObject object = new JSONObject();
            object.put("IME", SystemUtils.getImei(AppState.getContext()));
            object.put("face", face);
            object.put("username", username);
            object.put("currency", 1);
            object.put("apptypeid", apptypeid);
            object.put("qid", qid);
            object.put("appver", ver);
            object.put("model", model);
            object.put("os", osver);
            object.put("bind_openid", "");
            object.put("bind_wechat", "");
            object.put("bind_mobile", bindMobile);
            object.put("installed_wechat", installedWechat);
            String extendsStirng = object.toString();

            // NO_WRAP keeps the Base64 text on one line, and Uri.encode escapes characters such as
            // +, / and = so the value survives as a single query parameter.
            extendsStirng = Uri.encode(Base64.encodeToString(extendsStirng.getBytes(), Base64.NO_WRAP));

            // signature over app key, app id, secret, timestamp and uid
            String text = appKey + appid + appSecret + timestamp + uid;
            // Example: app key k, appid 0, secret s, timestamp 1234 and uid not_login give the
            // text k0s1234not_login; the secret enters only this text and is never placed in the
            // URL itself.
            String sign = SystemUtils.encodeString(text);
            String activity1 = ApiUrls2.activityUrl;

            // A URL equal to ApiUrls2.activityUrl is extended with & before uid, and any other URL
            // starts its query with ?; credits and money are always sent as 0.
            if (activity1.equals(url)) {

                signedUrl = url + "&uid=" + uid + "&credits=0&appkey=" + appKey + "&extends=" + extendsStirng + "&sign=" + sign + "&timestamp=" + timestamp + "&money=0";

            } else {
                signedUrl = url + "?uid=" + uid + "&credits=0&appkey=" + appKey + "&extends=" + extendsStirng + "&sign=" + sign + "&timestamp=" + timestamp + "&money=0";
            }
            StatLogger.logStat(signedUrl, (List) null);

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while gathering data or building the JSON yields an empty string,
            // which still reaches the subscriber through onNext rather than onError.
            signedUrl = "";
        }
        return signedUrl;
    }

}
