/*
 * Collects device, app and login identity values into request parameters in three forms.
 * addCommonParams appends them to a NameValuePair list. getStatParams joins them into one
 * tab-separated line. buildShareParams serialises them to JSON, Base64-encodes it and appends it
 * to a URL. The two string builders both reset and refill the shared static account fields on
 * every call, so neither depends on the other's earlier result.
 */
package com.cyralin.eastfirst.common.domain.interactor.helper;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Base64;

import com.cyralin.common.util.SystemUtils;
import com.cyralin.common.device.DeviceUtils;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.common.text.StringUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.common.domain.interactor.background.BonusInteractor;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.TabDefaults;
import com.cyralin.eastfirst.config.TabState;
import com.cyralin.eastfirst.utils.AppUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class RequestParams2 {
    /**
     * These static fields are overwritten by each getStatParams or buildShareParams call and are
     * shared across threads. accountId is cleared to null at the start of each call.
     */
    private static AccountManager loginHelper = null;
    private static LoginInfo loginInfo = null;
    private static String accountId = null;

    /**
     * 添加公共RequestParams
     */
    public static void addCommonParams(List<NameValuePair> params) {
        String softName = TabDefaults.homeTab;
        String softId = TabDefaults.homeSubTab;
        
        // Values that are missing stay null in the pair list; for example, Appqid is null when the
        // app_qid preference is unset.
        params.add(new BasicNameValuePair("Uid", SystemUtils.getImei(AppState.getContext())));
        params.add(new BasicNameValuePair("AndroidId", SystemUtils.getAndroidId(AppUtils.getContext())));
        params.add(new BasicNameValuePair(
                "Appqid",
                NewsPreferences.getString(AppUtils.getContext(), "app_qid", null)));
        params.add(new BasicNameValuePair("Softname", softName));
        params.add(new BasicNameValuePair("SoftID", softId));
        // SoftVer is taken from SystemUtils.getDeviceToken, which is the same source
        // buildShareParams uses for SoftVer and app_version.
        params.add(new BasicNameValuePair("SoftVer", SystemUtils.getDeviceToken(AppUtils.getContext())));
        params.add(new BasicNameValuePair("os", "Android"));
        params.add(new BasicNameValuePair("os_version", SystemUtils.getOsVersion()));
        // The single-argument URLEncoder.encode uses the platform default charset.
        params.add(new BasicNameValuePair("Device", URLEncoder.encode(DeviceUtils.getDeviceModel())));
    }

    /**
     * 追加统计参数
     */
    public static String getStatParams() {

        // The account id is cleared first, so a user who has signed out is not reported with a
        // previous account id.
        accountId = null;

        loginHelper = AccountManager.getInstance(AppUtils.getContext());
        loginInfo = loginHelper.getCurrentLoginInfo(AppUtils.getContext());
        boolean isOnLine = loginHelper.isOnLine();
        if (isOnLine && loginInfo != null) {
            accountId = loginInfo.getAccid();
        }

        // The line holds 11 tab-separated fields in a fixed order: previous tab, IMEI, qid, app
        // type id, device token, OS, account id, current tab, online time, app version and Android
        // id. Adding or reordering a field shifts every field after it.
        StringBuilder params = new StringBuilder();
        params.append(StringUtils.stripQuery(TabState.getPreviousTab()));
        params.append("\t");
        params.append(SystemUtils.getImei(AppState.getContext()));
        params.append("\t");
        params.append(NewsPreferences.getString(AppUtils.getContext(), "app_qid", null));
        params.append("\t");
        params.append(AppConfig.appTypeId);
        params.append("\t");
        params.append(SystemUtils.getDeviceToken(AppUtils.getContext()));
        // "Android " and the OS version make up one field, for example "Android 9".
        params.append("\tAndroid ");
        params.append(SystemUtils.getOsVersion());
        params.append("\t");
        // StringBuilder.append writes a null String as the text "null", so an offline user
        // produces "null" here. The same applies to a missing app_qid above.
        params.append(accountId);
        params.append("\t");
        params.append(TabState.getCurrentTab());
        params.append("\t");
        params.append(String.valueOf(NewsPreferences.getInt(AppUtils.getContext(), "post_online_time", 0)));
        params.append("\t");
        params.append(AppConfig.appVer);
        params.append("\t");
        params.append(SystemUtils.getAndroidId(AppUtils.getContext()));
        return params.toString();
    }

    /**
     * 构建Share新参数
     */
    @SuppressLint("NewApi")
    public static String buildShareParams(String url) {

        // These are the values sent when offline: login "0", usertype 1, and a null account id,
        // name and password. They are replaced only when the user is online and a LoginInfo
        // exists.
        String login = "0";
        String accountname = null;
        String password = null;
        int usertype = 1;
        /**
         * 构造JSON参数
         */
        int score = NewsPreferences.getInt(AppUtils.getContext(), "share_count", 0);
        accountId = null;
        loginHelper = AccountManager.getInstance(AppUtils.getContext());
        loginInfo = loginHelper.getCurrentLoginInfo(AppUtils.getContext());
        boolean isOnLine = loginHelper.isOnLine();
        if (isOnLine && loginInfo != null) {
            accountId = loginInfo.getAccid();
            accountname = loginInfo.getAccount();
            password = loginInfo.getPassword();
            usertype = loginInfo.getPlatform();
            login = "1";
        }

        String temp = SystemUtils.getDeviceToken(AppUtils.getContext());
        String app_version = "";
        // Dots are removed from the token for app_version. For example, "6.2.1" becomes "621", and
        // an empty or null token leaves app_version as "".
        if (!TextUtils.isEmpty(temp)) {
            app_version = temp.replace(".", "");
        }
        String softName = TabDefaults.homeTab;
        String softId = TabDefaults.homeSubTab;
        final Map map = new HashMap();
        map.put("accid", accountId);
        map.put("accountname", accountname);
        map.put("password", SystemUtils.encodeString(password));
        map.put("usertype", usertype + "");
        map.put("login", login);
        map.put("key", BonusInteractor.getInstance().getKey());
        map.put("Uid", SystemUtils.getImei(AppUtils.getContext()));
        map.put("AndroidId", SystemUtils.getAndroidId(AppUtils.getContext()));
        map.put("Appqid", NewsPreferences.getString(AppUtils.getContext(), "app_qid", null));
        map.put("Softname", softName);
        map.put("SoftID", softId);
        map.put("SoftVer", temp);
        map.put("os", "Android");
        map.put("os_version", SystemUtils.getOsVersion());
        map.put("Device", URLEncoder.encode(DeviceUtils.getDeviceModel()));
        map.put("client", "androidapp");
        map.put("TODAYINTEGRAL", String.valueOf(score));
        map.put("app_version", app_version);
        JSONObject jo = new JSONObject(map);
        String bureau_time = null;
        try {
            bureau_time = jo.toString();
            // NO_WRAP keeps the Base64 text on a single line, so no line breaks end up in the URL.
            bureau_time = Base64
                    .encodeToString(bureau_time.getBytes("utf-8"), Base64.NO_WRAP);

        } catch (UnsupportedEncodingException e) {
            // If getBytes threw, bureau_time would still hold the raw, unencoded JSON string
            // assigned just before.
            e.printStackTrace();
        }
        /**
         * 设置参数
         */

        String urlParams = url + bureau_time;

        // The payload is concatenated directly, with no separator or parameter name added here, so
        // the url argument has to end exactly where the value belongs.
        return urlParams;
    }


}
