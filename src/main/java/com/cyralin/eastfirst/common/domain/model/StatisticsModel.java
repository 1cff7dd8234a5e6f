/*
 * Collects device, app and account values once at construction. It also offers helpers that turn a
 * list of name-value pairs into a JSON string, a query string or a tab-separated line. The
 * constructor stores the context before calling preparedConstantParams, which reads the device id
 * through it, and that method ends by refreshing login data. The fields and refreshAccountInfo are
 * protected, so subclasses can read the values and refresh the account part later. The time field
 * is captured only once.
 */
package com.cyralin.eastfirst.common.domain.model;

import android.content.Context;
import android.text.TextUtils;

import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.common.device.DeviceUtils;
import com.cyralin.common.device.NetworkUtils;
import com.cyralin.common.util.SystemUtils;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.TabDefaults;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsModel {

    protected String appver;
    protected String apptypeid;
    protected float density;
    protected String pix;
    protected String ime;
    protected long time;
    protected String phoneModel;
    protected String device;
    protected String connectType;
    protected String androidID;
    protected String packageName;
    protected String ttloginid;
    protected String userName;
    protected String userIcon;
    protected String appqid;
    protected String aaid;
    protected String qid;
    protected String ver;
    protected String softType;
    protected String softName;
    protected String macAddress;
    protected String carrierName;
    protected String osType;
    /**
     * Fallback avatar addresses, chosen by the user's sex when a logged-in user has no picture.
     */
    private final static String ACCOUNT_HEAD_DEFAULT = "https://img.example/avatar/default.png";
    private final static String ACCOUNT_HEAD_BOY = "https://img.example/avatar/boy.png";
    private final static String ACCOUNT_HEAD_GIRL = "https://img.example/avatar/girl.png";
    protected Context mContext;

    private static final String EQUAL = "=";
    private static final String ADDRESS = "&";
    private static final String TAB = "\t";

    public StatisticsModel(Context context) {

        // Account fields start null and stay null when no user is logged in, since
        // refreshAccountInfo assigns them only on login.
        ttloginid = null;
        userName = null;
        userIcon = null;
        qid = null;
        // The context must be stored before preparedConstantParams runs, because the device id is
        // read through it.
        mContext = context;
        preparedConstantParams();
    }

    private void preparedConstantParams() {

        appver = AppConfig.appVersion;
        apptypeid = AppConfig.appTypeId;
        density = AppState.density;
        // Screen size as width x height in pixels, for example 1080x1920.
        pix = AppUtils.getContext().getResources().getDisplayMetrics().widthPixels + "x"
                + AppUtils.getContext().getResources().getDisplayMetrics().heightPixels;
        ime = SystemUtils.getImei(AppState.getAppContext());
        // Set only here, so every later use sees the construction time rather than the current
        // time.
        time = System.currentTimeMillis();
        phoneModel = DeviceUtils.getPhoneModel();
        device = SystemUtils.getDeviceId(mContext);
        connectType = NetworkUtils.getNetworkType(AppUtils.getContext()) + "";
        androidID = DeviceUtils.getAndroidId(AppUtils.getContext());
        packageName = AppUtils.getContext().getPackageName();
        // Null when the app_qid preference was never saved.
        appqid = NewsPreferences.getString(AppUtils.getContext(), "app_qid", (String)null);
        ver = SystemUtils.getVersion(AppUtils.getContext());
        softType = TabDefaults.softType;
        softName = TabDefaults.softName;
        osType = "Android" + SystemUtils.getOsVersion();
        qid = null;
        refreshAccountInfo();
    }

    protected void refreshAccountInfo() {

        AccountManager accountManager = AccountManager.getInstance(AppUtils.getContext());
        // Nothing is cleared when the user is logged out, so values from an earlier refresh remain
        // in the fields.
        if (accountManager.isLogin()) {
            LoginInfo loginInfo = accountManager.getLoginInfo(AppUtils.getContext());
            if (loginInfo != null) {
                ttloginid = loginInfo.getAccid();
                userName = loginInfo.getNickname();
                userIcon = loginInfo.getFigureurl();
                // Applies only when the figure URL is null or empty. Sex 1 maps to the boy avatar,
                // 2 to the girl avatar and any other value to the default.
                if (TextUtils.isEmpty(userIcon)) {
                    int sex = loginInfo.getSex();
                    if (sex == 1) {
                        userIcon = ACCOUNT_HEAD_BOY;
                    } else if (sex == 2) {
                        userIcon = ACCOUNT_HEAD_GIRL;
                    } else {
                        userIcon = ACCOUNT_HEAD_DEFAULT;
                    }
                }
            }
        }
    }

    /**
     * Returns null for a null or empty list. Otherwise each pair becomes a string property, with
     * null or empty values written as the text "null", and a later pair with the same name
     * overwrites an earlier one. A JSONException from put is printed and that pair is skipped.
     */
    protected String getJsonParams(List<NameValuePair> params) {

        if (params == null || params.size() == 0) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        for (int i = 0; i < params.size(); i++) {
            NameValuePair pair = params.get(i);
            String key = pair.getName();
            String value = TextUtils.isEmpty(pair.getValue()) ? "null"
                    : pair.getValue();
            try {
                jsonObject.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject.toString();
    }

    /**
     * Joins the pairs as name=value with & between them, so a=1 and b=2 give a=1&b=2. Values are
     * not URL-encoded, and a null value appears as the text null.
     */
    public String getParamsByGetParamsType(List<NameValuePair> params) {

        if (params == null || params.size() == 0) {
            return null;
        }

        StringBuilder result = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            NameValuePair pair = params.get(i);
            String key = pair.getName();
            String value = pair.getValue();
            result.append(key);
            result.append(EQUAL);
            result.append(value);
            result.append(ADDRESS);
        }
        // Each pair adds at least = and &, so for a non-empty list the length is always over 1,
        // and the code only cuts off the trailing &.
        if (result.length() > 1) {
            return result.substring(0, result.length() - 1);
        }

        return null;
    }

    /**
     * Writes only the values, each followed by a tab, then drops the last tab, so values x and y
     * give x, a tab, then y. Names are ignored, which means the list order alone decides the
     * columns.
     */
    public String getParamsByCustomTABType(List<NameValuePair> params) {
        if (params == null || params.size() == 0) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            NameValuePair pair = params.get(i);
            String value = pair.getValue();
            result.append(value);
            result.append(TAB);
        }
        // A list holding a single empty value leaves just one tab of length 1, so null is returned
        // instead of an empty string.
        if (result.length() > 1) {
            return result.substring(0, result.length() - 1);
        }

        return null;
    }

}
