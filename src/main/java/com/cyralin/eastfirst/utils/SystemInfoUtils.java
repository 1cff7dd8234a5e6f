/*
 * Gathers request parameters from shared places: the application context from AppUtils, the
 * account from AccountManager, build constants from AppConfig and live values from AppState.
 * Device reads go through SystemUtils, DeviceUtils and two NetworkUtils classes. Nothing is
 * cached, so every call reads again and values follow login, permission and network changes. Many
 * public names just return another getter's value.
 */
package com.cyralin.eastfirst.utils;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.cyralin.common.device.DeviceUtils;
import com.cyralin.common.device.NetworkUtils;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.common.util.SystemUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.config.AppConfig;

/**
 * The device, app and account values that requests send, without a context to pass.
 */
public class SystemInfoUtils {

    /**
     * The application context, so these static getters need no caller context and hold no
     * activity.
     */
    private static Context context() {
        return AppUtils.getContext();
    }

    private static AccountManager account() {
        return AccountManager.getInstance(context());
    }

    // ---- account

    public static boolean isUserLoggedIn() {
        return account().isOnLine();
    }

    public static boolean isLoggedIn() {
        return isUserLoggedIn();
    }

    public static boolean isLogin() {
        return isUserLoggedIn();
    }

    /**
     * A null accid becomes "", so callers can put it straight into a request.
     */
    public static String getUserId() {
        String accid = account().getAccid2();
        return accid == null ? "" : accid;
    }

    public static String getAccid() {
        return getUserId();
    }

    public static String getAccountId() {
        return getUserId();
    }

    public static String getUid() {
        return getUserId();
    }

    // ---- device ids

    public static String getDeviceId() {
        // Five separate SystemUtils reads follow: device id, IMEI, token, unique id and Android
        // id. Each alias after one of them returns that same read.
        return SystemUtils.getDeviceId(context());
    }

    public static String getDeviceNumber() {
        return getDeviceId();
    }

    public static String getIme() {
        return getDeviceId();
    }

    public static String getImei() {
        return SystemUtils.getImei(context());
    }

    public static String getDeviceToken() {
        return SystemUtils.getDeviceToken(context());
    }

    public static String getDeviceUuid() {
        return SystemUtils.getDeviceUniqueId(context());
    }

    public static String getMuid() {
        return getDeviceUuid();
    }

    public static String getAndroidId() {
        return SystemUtils.getAndroidId(context());
    }

    public static String getDeviceAndroidId() {
        return getAndroidId();
    }

    public static String getDeviceSerial() {
        return getAndroidId();
    }

    public static String getMac() {
        return DeviceUtils.getMacAddress2(context());
    }

    public static String getMacAddress() {
        return getMac();
    }

    public static String getImsi() {
        // Any exception, such as a SecurityException when the phone-state permission is missing,
        // gives "", as does a missing service or a null id.
        try {
            TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm == null ? null : tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSignedHash(String text) {
        // Appends AppConfig.smsKey after the text and encodes the joined string with
        // SystemUtils.encodeString; putting the key first would give a different result.
        return SystemUtils.encodeString(text + AppConfig.smsKey);
    }

    // ---- app

    public static String getSavedQid() {
        // The qid saved under "app_qid". Until one is saved, AppState.qid as read at this call is
        // the fallback, so later changes to it still show through.
        return NewsPreferences.getString(context(), "app_qid", AppState.qid);
    }

    public static String getAppQid() {
        return getSavedQid();
    }

    public static String getQid() {
        return getSavedQid();
    }

    public static String getChannelName() {
        return getSavedQid();
    }

    public static String getChannel() {
        return getSavedQid();
    }

    public static String getAppChannelCode() {
        // Build-time constants from AppConfig: three getters share appTypeId, and getAppVersion
        // and the two getters after it return appVer.
        return AppConfig.appTypeId;
    }

    public static String getAppTypeId() {
        return AppConfig.appTypeId;
    }

    public static String getTypeId() {
        return AppConfig.appTypeId;
    }

    public static String getSoftId() {
        return AppConfig.softId;
    }

    public static String getAppVersion() {
        return AppConfig.appVer;
    }

    public static String getAppKey() {
        return AppConfig.appVer;
    }

    public static String getVer() {
        return AppConfig.appVer;
    }

    public static String getVersion() {
        // getVersion and getPlatformCode read the installed version name from the package, unlike
        // the appVer constant above.
        return SystemUtils.getVersionName(context());
    }

    public static String getAppVersionCode() {
        // The numeric version code as a decimal string, so 123 gives "123".
        return String.valueOf(SystemUtils.getVersionCode(context()));
    }

    public static String getPlatformCode() {
        return SystemUtils.getVersionName(context());
    }

    public static String getPackageName() {
        return context().getPackageName();
    }

    public static String getAppTag() {
        return AppConfig.softName;
    }

    /**
     * The user's interest labels; none are kept on the device, so the literal "null" is sent.
     */
    public static String getUserLabel() {
        return "null";
    }

    /**
     * "1" when the url was opened from a push ("ispush=1" in it), else "0".
     */
    public static String getPushFlag(String url) {
        // Only the exact value "1" counts: "a.html?ispush=1" gives "1", while "ispush=true" or a
        // missing parameter gives "0". A null or empty url returns "0" without parsing.
        if (TextUtils.isEmpty(url)) {
            return "0";
        }
        String flag = Uri.parse(url).getQueryParameter("ispush");
        return "1".equals(flag) ? "1" : "0";
    }

    public static String getPushParam(String url) {
        return getPushFlag(url);
    }

    // ---- system

    public static String getOs() {
        return "Android";
    }

    public static String getOsName() {
        return "Android";
    }

    public static String getPlatformName() {
        return "Android";
    }

    public static String getOsVersion() {
        return SystemUtils.getOsVersion();
    }

    public static String getSystemVersion() {
        return getOsVersion();
    }

    public static String getPos() {
        // "Android" and the version string are joined with no separator between them.
        return "Android" + getOsVersion();
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getVendor() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    // ---- screen

    private static DisplayMetrics metrics() {
        return context().getResources().getDisplayMetrics();
    }

    public static int getDeviceWidth() {
        return metrics().widthPixels;
    }

    public static int getDeviceHeight() {
        return metrics().heightPixels;
    }

    public static int getScreenWidthPx() {
        return getDeviceWidth();
    }

    public static int getScreenHeightPx() {
        return getDeviceHeight();
    }

    public static String getResolution() {
        // Width then height in pixels joined by "*", so a 1080 by 1920 screen gives "1080*1920".
        return getDeviceWidth() + "*" + getDeviceHeight();
    }

    public static String getScreenResolution() {
        return getResolution();
    }

    public static int getStatusBarHeight(Context context) {
        return dimen(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return dimen(context, "navigation_bar_height");
    }

    private static int dimen(Context context, String name) {
        Resources res = context.getResources();
        // getIdentifier returns 0 when the platform has no such dimen, so a missing bar height
        // comes back as 0 instead of throwing.
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    // ---- network

    public static int getNetworkType() {
        // The int form comes from com.cyralin.common.device.NetworkUtils; getNetworkName uses the
        // NetworkUtils in com.cyralin.common.util, which returns a String.
        return NetworkUtils.getNetworkType(context());
    }

    public static int getNetworkType(Context context) {
        return NetworkUtils.getNetworkType(context);
    }

    public static String getNetworkName() {
        return com.cyralin.common.util.NetworkUtils.getNetworkType(context());
    }

    public static String getNetworkOperator() {
        return getOperator();
    }

    public static String getOperator() {
        try {
            TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
            String op = tm == null ? null : tm.getNetworkOperatorName();
            // An empty name, or any exception, gives the literal text "null" rather than a null
            // reference, the same text getUserLabel sends.
            return TextUtils.isEmpty(op) ? "null" : op;
        } catch (Exception e) {
            return "null";
        }
    }

    public static String getOperatorType(Context context) {
        return DeviceUtils.getOperatorType(context);
    }

    // ---- location

    public static String getPosition() {
        // Read straight from AppState fields at call time; nothing here fills them, so these
        // return whatever AppState holds at that moment.
        return AppState.stringT;
    }

    public static String getRegion() {
        return AppState.stringS;
    }

    public static String getLatitude() {
        // String.valueOf of the stored field, so 31.2 gives "31.2".
        return String.valueOf(AppState.latitude);
    }

    public static String getLongitude() {
        return String.valueOf(AppState.longitude);
    }

    public static String getLatitudeText() {
        return getLatitude();
    }

    public static String getLongitudeText() {
        return getLongitude();
    }
}
