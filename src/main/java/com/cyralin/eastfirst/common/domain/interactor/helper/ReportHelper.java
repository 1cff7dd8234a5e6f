/*
 * Builds and posts usage statistics: install, upgrade, open and push-status logs, signed reading
 * reports and traffic reports. Most paths end in postWithCallback, which posts a form map through
 * an Rx call on the io scheduler with a subscriber the caller chooses, an InstallSubscriber by
 * default. Log lines are tab-separated strings of device, app, account and location fields.
 * postCode logs the raw text and sends it Base64-encoded as the "code" field, while postSigned
 * sends named fields plus a timestamp and a signature from SignHelper. reportInstall relies on the
 * stored flags "install_app" and "need_upload_install_app_log" to tell a first install from a
 * later start.
 */
package com.cyralin.eastfirst.common.domain.interactor.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import cn.jpush.android.api.JPushInterface;

import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.common.util.NetworkUtils;
import com.cyralin.common.util.SystemUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.InstallSubscriber;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.common.domain.interactor.ConversionTracker;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.TabDefaults;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.AppVersionUtils;
import com.cyralin.eastfirst.utils.LogUtils;
import com.cyralin.eastfirst.utils.StatLogger;
import com.cyralin.eastfirst.utils.SystemInfoUtils;
import com.cyralin.eastfirst.utils.helper.LocationHistory;
import com.toutiao.yangtse.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 统计上报
 *
 */
@SuppressLint("NewApi")
public class ReportHelper {

    /**
     * Read once, when the class loads, from the "app_ver" preference, so later writes to that
     * preference are not seen here. reportInstallLog compares this value with AppConfig.appVer to
     * detect an upgrade.
     */
    private static String appVersion = NewsPreferences.getString(AppUtils.getContext(), "app_ver", (String) null);

    /**
     * The overloads differ only in the subscriber: without a from tag they use a plain
     * InstallSubscriber, and with one they pass the tag to its constructor.
     */
    public static void post(String url){
        postWithCallback(url, new HashMap<String, String>(), new InstallSubscriber());
    }
    public static void post(String url,Map<String, String> params){
        postWithCallback(url, params, new InstallSubscriber());
    }
    public static void post(String url,Map<String, String> params,String from){
        postWithCallback(url, params, new InstallSubscriber(from));
    }

    /**
     * subscribeOn and observeOn both use the io scheduler, so the request and the subscriber's
     * callbacks run off the main thread. The caller returns before the post completes.
     */
    public static void postWithCallback(String url, Map<String, String> params, Subscriber<String> cb) {
        RetrofitFactory.createStringApi(ApiService.class)
                .postFormMap(url, params)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(cb);
    }

    /**
     * Base64 output can contain '+', '/' and '=', which the URL-encoding step escapes so the value
     * survives as a query parameter. Any encoding error is printed and the report is dropped.
     */
    public static void postEncoded(String postString) {
        try {
            String base64String = Base64.encodeToString(postString.getBytes("utf-8"), Base64.NO_WRAP);
            post(ApiUrls.appShareStatUrl+"?code="+URLEncoder.encode(base64String, "utf-8"));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Behaves exactly like post(url): an empty form map and a plain InstallSubscriber.
     */
    public static void postDefault(String url) {
        post(url);
    }

    /**
     * The stat logger gets the readable string, while the server gets its Base64 form under
     * "code". NO_WRAP keeps that value on one line, with no inserted line breaks.
     */
    public static void postCode(String url, String postString) {
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("code", postString));
            StatLogger.logStat(url, nameValuePairs);
            String base64String = Base64.encodeToString(postString.getBytes("utf-8"), Base64.NO_WRAP);
            Map<String, String> params = new HashMap<>();
            params.put("code", base64String);
            post(url, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like the two-argument form, except that the from tag is passed on to the
     * InstallSubscriber.
     */
    public static void postCode(String url, String postString,String from) {
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("code", postString));
            StatLogger.logStat(url, nameValuePairs);
            String base64String = Base64.encodeToString(postString.getBytes("utf-8"), Base64.NO_WRAP);
            Map<String, String> params = new HashMap<>();
            params.put("code", base64String);
            post(url, params, from);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void postUrl(String url) {
        postForUrl(url, null);
    }

    public static void postForUrl(String url, String newsId) {
        // A null or empty url is ignored.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The three reading and ad urls get a TaskRewardSubscriber built from the url and news id.
        // Every other url posts with the default subscriber.
        if (ApiUrls.readNewsUrl.equals(url) || ApiUrls.readPushNewsUrl.equals(url) || ApiUrls.readAdvUrl.equals(url)) {
            postSigned(url, newsId, new TaskRewardSubscriber(url, newsId));
        } else {
            postSigned(url, newsId, null);
        }
    }

    public static void reportTraffic() {
        Context context = AppUtils.getContext();
        AccountManager accountManager = AccountManager.getInstance(context);
        // Nothing is sent when no account is logged in. The last argument is always "1".
        if(accountManager.isOnLine()){
            RetrofitFactory.createApi(ApiService.class)
                    .fetchImeInfo(
                            "http://stats.example/traffic/addtraffic",
                            SystemInfoUtils.getAppChannelCode(),
                            accountManager.getMobileAccount(),SystemInfoUtils.getDeviceId(),"1")
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new InstallSubscriber());
        }
    }

    /**
     * A logged-out user reports accid "0". The TreeMap keeps its keys sorted, and SignHelper
     * relies on that order when it strings the keys and values together.
     */
    public static void postSigned(String url, String newsId, final Subscriber<String> cb) {
        Context context = AppUtils.getContext();
        AccountManager accountManager = AccountManager.getInstance(context);
        String accid = "0";
        if (accountManager.isOnLine()) {
            accid = accountManager.getAccid();
        }

        String imei = SystemInfoUtils.getDeviceId();
        String oem = SystemInfoUtils.getAppChannelCode();
        String qid = SystemInfoUtils.getSavedQid();
        String plantform = SystemInfoUtils.getPlatformCode();
        String machine = SystemInfoUtils.getNetworkOperator();
        String version = SystemInfoUtils.getDeviceToken();

        TreeMap<String, String> postMap = new TreeMap<>();
        postMap.put("accid", accid);
        postMap.put("imei", imei);
        postMap.put("oem", oem);
        postMap.put("qid", qid);
        postMap.put("version", version);
        postMap.put("machine", machine);
        postMap.put("plantform", plantform);
        // newsid is added only when it is present, so it takes part in the signature and the post
        // only for news-specific reports.
        if (!TextUtils.isEmpty(newsId)) {
            postMap.put("newsid", newsId);
        }

        // Converts milliseconds to whole seconds; for example, a clock reading of 12345678 ms
        // gives "12345".
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        // computeSign already inserts ts into postMap before signing, so the signature covers ts
        // and the put below only repeats it. sign is added after signing, so it is not part of its
        // own input.
        String sign = new SignHelper().computeSign(postMap, ts);

        postMap.put("ts", ts);
        postMap.put("sign", sign);

        // This list mirrors postMap in field order and is used only for logging; it is not what
        // gets posted.
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("accid", accid));
        nameValuePairs.add(new BasicNameValuePair("imei", imei));
        nameValuePairs.add(new BasicNameValuePair("oem", oem));
        nameValuePairs.add(new BasicNameValuePair("qid", qid));
        nameValuePairs.add(new BasicNameValuePair("version", version));
        nameValuePairs.add(new BasicNameValuePair("machine", machine));
        nameValuePairs.add(new BasicNameValuePair("plantform", plantform));
        if (!TextUtils.isEmpty(newsId)) {
            nameValuePairs.add(new BasicNameValuePair("newsid", newsId));
        }
        nameValuePairs.add(new BasicNameValuePair("ts", ts));
        nameValuePairs.add(new BasicNameValuePair("sign", sign));

        StatLogger.logStat(url, nameValuePairs);
        LogUtils.logRequest(url, nameValuePairs);

        // A null cb falls back to post, which uses a plain InstallSubscriber.
        if (cb != null) {
            postWithCallback(url, postMap, cb);
        } else {
            post(url, postMap);
        }
    }

    /**
     * 推送状态上报
     *
     * @param status 状态
     */
    public static void reportInstallStatus(int status) {
        String ime = SystemUtils.getImei(AppState.getContext());
        String tabname = TabDefaults.homeTab;
        String subTabName = TabDefaults.homeSubTab;
        String appKey = SystemUtils.getDeviceToken(AppUtils.getContext());
        String osAVersion = SystemUtils.getOsVersion();
        String oemChildChannelCode = SystemUtils.getAndroidId(AppUtils.getContext());
        AccountManager accountManager = AccountManager.getInstance(AppUtils.getContext());
        String appQid = NewsPreferences.getString(AppUtils.getContext(), "app_qid", (String) null);
        String account = "";
        String registrationid = JPushInterface.getRegistrationID(AppUtils.getContext());
        if (accountManager.isOnLine()) {
            account = accountManager.getAccid();
        }
        // Fields are tab-separated, but "Android" is joined to the OS version with no tab, so
        // version "10" gives the field "Android10". A logged-out account is the empty string, yet
        // its tab is still written, so the later fields keep their positions.
        String param = tabname
                + "\t"
                + subTabName
                + "\t"
                + ime
                + "\t"
                + appQid
                + "\t"
                + AppConfig.appTypeId
                + "\t"
                + appKey
                + "\tAndroid"
                + osAVersion
                + "\t"
                + account
                + "\t"
                + AppConfig.appVer
                + "\t"
                + oemChildChannelCode
                + "\tjpush"
                + "\t" +
                registrationid;

        // The same four fields go into the posted map and then into the name-value list for the
        // stat logger.
        Map<String, String> pushStatusMap = new HashMap<String, String>();
        pushStatusMap.put("ime", ime);
        pushStatusMap.put("ttaccid", account);
        pushStatusMap.put("status", String.valueOf(status));
        pushStatusMap.put("param", param);

        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("ime", ime));
        list.add(new BasicNameValuePair("ttaccid", account));
        list.add(new BasicNameValuePair("status", status + ""));
        list.add(new BasicNameValuePair("param", param));
        StatLogger.logStat(ApiUrls.jpushStatusUrl, list);
        postMap(ApiUrls.jpushStatusUrl, pushStatusMap);
    }

    /**
     * The map has the raw Map type, so it is handed to post without any type check on its keys or
     * values.
     */
    public static void postMap(String url,Map map) {
        post(url, map);
    }

    /**
     * 上报安装、打开、升级数据
     */
    public static void reportInstall() {
        // The flag is set before any other step, so the open counts as reported even if a later
        // step throws.
        AppState.openReported = true;
        String ime = SystemUtils.getImei(AppUtils.getContext());
        String appQid = AppState.qid;
        String tabname = TabDefaults.homeTab;
        String subTabName = TabDefaults.homeSubTab;
        String appKey = SystemUtils.getDeviceToken(AppUtils.getContext());
        String appArrId = SystemUtils.getOsVersion();
        // 机型
        String appVerId = SystemUtils.getModel();
        // An empty sFrom becomes null, which the string concatenation below writes as the text
        // "null"; a logged-out userId, accountName or mobileAccount shows up the same way.
        String sFrom = AppState.sFrom;
        if (TextUtils.isEmpty(sFrom))
            sFrom = null;
        // apn
        String apn = NetworkUtils.getNetworkType(AppUtils.getContext());
        // 登录用户userid
        String userId = null;
        String accountName = null;
        String mobileAccount = null;
        AccountManager accountManager = AccountManager.getInstance(AppUtils.getContext());
        if (accountManager.isOnLine()) {
            userId = accountManager.getAccid();
            accountName = accountManager.getCurrentLoginInfo(AppUtils.getContext()).getAccount();
            mobileAccount = accountManager.getMobileAccount();
        }

        String oemChildChannelCode = SystemUtils.getAndroidId(AppUtils.getContext());
        int installLog = 0;
        long openTime = System.currentTimeMillis() / 1000;

        String oemParentChannelCode = AppConfig.statTag;

        String provinceCache = LocationHistory.provinceCache;
        String cityCache = LocationHistory.cityCache;
        String recentLocations = LocationHistory.getRecentLocations();
        // Null or empty location values are replaced by the literal "null", so every tab slot in
        // openLog is filled.
        if(TextUtils.isEmpty(provinceCache))
            provinceCache = "null";
        if(TextUtils.isEmpty(cityCache))
            cityCache = "null" ;
        if(TextUtils.isEmpty(recentLocations))
            recentLocations = "null";

        // shareplat
        String sharePlat = NewsPreferences.getString(AppUtils.getContext(), "open_install_shareplat", (String)null);

        // installLog is still 0 here and is fixed into this string, so setting it to 1 later in
        // the upgrade branch does not change openLog.
        String openLog = ime + "\t" + appQid + "\t" + tabname + "\t" + subTabName + "\t"
                + appKey + "\t" + "Android" + "\t" + appArrId + "\t"
                + userId + "\t"
                + accountName + "\t" + oemChildChannelCode + "\t" + AppConfig.appVer + "\t" + installLog
                + "\t" + appVerId + "\t" +
                mobileAccount + "\t" + sFrom + "\t" + apn + "\t" +
                openTime + "\t" + oemParentChannelCode + "\t" + provinceCache + "\t" + cityCache + "\t" + recentLocations + "\t" + sharePlat;

        // Holds the fields the install and upgrade logs share. The branches below append the
        // install flag, model, upgrade type, update flag, old version and share platform.
        String shareInstallLog = ime + "\t" + appQid + "\t" + tabname + "\t" + subTabName + "\t"
                + appKey + "\t" + "Android" + "\t" + appArrId + "\t"
                + oemChildChannelCode + "\t" + AppConfig.appVer + "\t" + installLog
                + "\t" + AppUtils.getString(R.string.apptypeid);

        // Read before the branch and reported as the previous version. No code in this method
        // writes app_ver.
        String oldAppVersion=NewsPreferences.getString(AppUtils.getContext(),
                "app_ver", (String) null);

        // 判断是升级还是首次安装
        if (NewsPreferences.getBoolean(AppUtils.getContext(),
                "install_app", Boolean.valueOf(true))) {
            // On the first run install_app defaults to true and is cleared here.
            // need_upload_install_app_log is left at its default of true, so the install branch
            // runs. On any later run that flag is set to false instead, which leads to the upgrade
            // branch.
            NewsPreferences.putBoolean(AppUtils.getContext(), "install_app",
                    Boolean.valueOf(false));
        } else {
            NewsPreferences.putBoolean(AppUtils.getContext(),
                    "need_upload_install_app_log", Boolean.valueOf(false));
        }

        if (NewsPreferences.getBoolean(AppUtils.getContext(),
                "need_upload_install_app_log", Boolean.valueOf(true))) {

            // Install record: install flag "0" and "-1" for both upgrade fields.
            String installAppLog = shareInstallLog
                    + "\t" + "0" + "\t" + appVerId
                    + "\t" + "-1" + "\t" + "-1" + "\t" + oldAppVersion
                    + "\t" + sharePlat;

            postCode(ApiUrls.appInstallStatUrl, installAppLog, "install");
            // The conversion report goes out only for qids that ConversionTracker accepts. A
            // failure while building it is printed and does not stop the open log.
            try{
                String qid = AppState.qid;
                if (ConversionTracker.isYybSource(qid)) {
                    postDefault(ConversionTracker.buildConversionUrl(AppUtils.getContext()));
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }else {
            // 升级数据 ( update 且 升级类型 )
            String appUpdate = "0";
            String appUpdateType = "0";
            // Only a version change produces an upgrade record, and a null oldAppVersion also
            // counts as a change. With an unchanged version, only the open log goes out.
            if(!AppConfig.appVer.equals(oldAppVersion)){

                // appUpdate becomes "1" on the updsp channel, and appUpdateType becomes "1" only
                // when the stored upgrade_type is 1. For example, updsp with upgrade_type 2 gives
                // update "1" and type "0".
                if(isUpdateChannel()){
                    appUpdate = "1";

                    // 得到升级类型 ( 静默安装 或 提醒更新 )
                    int upgradeType = NewsPreferences.getInt(AppUtils.getContext(),
                            "upgrade_type",0);
                    if(upgradeType == 1){
                        // 静默安装
                        appUpdateType = "1";
                    }
                }
                installLog = 1;
                String uploadAppOpenLog = shareInstallLog
                        + "\t" + installLog + "\t" + appVerId
                        + "\t" + appUpdateType + "\t" + appUpdate + "\t" + oldAppVersion
                        + "\t" + sharePlat;

                postCode(ApiUrls.appInstallStatUrl, uploadAppOpenLog, "install");
            }
        }

        // The open log is sent on every call, whichever branch ran.
        postCode(ApiUrls.appOnlineStatUrl, openLog, "open");
    }

    /**
     * 上报安装日志
     *
     * @param from 来源
     * @param str  附加字段
     */
    public static void reportInstallLog(String from, String str) {
        String ime = SystemUtils.getImei(AppUtils.getContext());
        String tabName = TabDefaults.secondaryTab;
        String subTabName = TabDefaults.secondarySubTab;
        String jpushId = SystemInfoUtils.getDeviceUuid();
        String systemVersion = SystemUtils.getOsVersion();
        String androidId = SystemInfoUtils.getDeviceAndroidId();
        String appId = SystemInfoUtils.getAppKey();
        String channelCode = SystemInfoUtils.getAppChannelCode();
        String isUpgrade = "0";
        String phoneModel = SystemInfoUtils.getDeviceModel();
        String upgradeMode = "-1";
        String upgradeFlag = "-1";
        // Builds eleven base fields separated by tabs, one of which is always "0".
        String installLog = ime + "\t" + from + "\t" + tabName + "\t" + subTabName + "\t"
                + jpushId + "\t" + "Android" + "\t" + systemVersion + "\t"
                + androidId + "\t" + appId + "\t"
                + "0" + "\t" + channelCode;

        // 默认为安装日志, 版本号变化时为升级
        if (!TextUtils.isEmpty(appVersion) && !AppConfig.appVer.equals(appVersion)) {
            // An upgrade needs a non-empty stored version that differs from the current one. On
            // the updsp channel, upgradeFlag becomes "1" and upgradeMode becomes "1" only for
            // upgrade_type 1. Other channels give "0" for both. Without an upgrade both stay "-1"
            // and isUpgrade stays "0".
            if (isUpdateChannel()) {
                // 得到升级类型 ( 静默安装 或 提醒更新 )
                int upgradeType = NewsPreferences.getInt(AppUtils.getContext(), "upgrade_type", 0);

                // 静默更新
                if (upgradeType == 1) {
                    upgradeMode = "1";
                } else {
                    // 提醒更新或强制更新
                    upgradeMode = "0";
                }
                upgradeFlag = "1";
            } else {
                upgradeFlag = "0";
                upgradeMode = "0";
            }
            isUpgrade = "1";
        }
        // Appends five more fields, with str last; for example, no upgrade gives
        // "\t0\t<model>\t-1\t-1\t" followed by str.
        installLog += ("\t" + isUpgrade + "\t" + phoneModel + "\t" + upgradeMode + "\t" + upgradeFlag + "\t" + str);
        postCode(ApiUrls.appInstall02StatUrl, installLog, "install");

    }

    /**
     * 是否是自定更新的渠道
     */
    private static boolean isUpdateChannel() {
        // Starts as true, so if reading the qid throws, the channel counts as an update channel.
        // Only a successful read of a qid other than "updsp" gives false.
        boolean isUpdateChannel = true;
        try {
            String qid = AppVersionUtils.getQid(AppUtils.getContext());
            if (!"updsp".equals(qid)) {
                isUpdateChannel = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isUpdateChannel;
    }
}
