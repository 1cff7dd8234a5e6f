/*
 * Reports clicks by id with optional extra text, after a 100 ms delay and only for ids not in the
 * block list. reportClick picks one of two routes. When AppLogManager has reporting enabled, a
 * short "@#"-joined record goes to its log under "click". Otherwise a tab-separated line of
 * device, tab and account fields is posted to the click-statistics URL. The block list is the
 * static set blockedClicks: loadClickSwitch fills it from the private file btnClickLogSwitch, and
 * saveClickSwitch replaces it and stores it there. log, logEvent and reportClickAction just call
 * reportClick.
 */
package com.cyralin.eastfirst.utils.helper;

import android.content.Context;
import android.text.TextUtils;

import com.cyralin.common.file.FileUtils;
import com.cyralin.common.util.SystemUtils;
import com.cyralin.common.util.ThreadUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.applog.manager.AppLogManager;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.interactor.helper.ReportHelper;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.TabDefaults;
import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

import java.util.HashSet;
import java.util.Set;

/**
 * 描述：点击上报工具类
 */
public class ClickLogger {
    static Set<String> blockedClicks = new HashSet<>();

    /**
     * 点击上报
     */
    public static void reportClick(final String clickId, final String extra) {
        // The id check, the block check and the send all run inside the delayed runnable. So the
        // block list is read when the runnable runs, not when reportClick is called, and an empty
        // or blocked id sends nothing.
        ThreadUtils.postDelayed2(new Runnable() {
            @Override
            public void run() {
                String tag = extra;
                if (!TextUtils.isEmpty(clickId) && !isBlocked(clickId)) {

                    if (TextUtils.isEmpty(tag)) {
                        // Adding null to a string gives the four-character text "null", so a
                        // missing extra is sent as that word.
                        tag = "" + null;
                    }

                    if (AppLogManager.getInstance(AppUtils.getContext()).isReportEnabled()) {
                        // For id "A" with no extra this gives "A@#null@#" followed by the current
                        // time in whole seconds.
                        String content = clickId + "@#" + tag + "@#" + (System.currentTimeMillis() / 1000L);
                        AppLogManager.getInstance(AppUtils.getContext()).reportLog("click", content);
                    } else {
                        String imei = SystemUtils.getImei(AppState.getContext());
                        String qid = AppState.qid;
                        String majorTabName = TabDefaults.homeTab;
                        String minorTabName = TabDefaults.homeSubTab;
                        String device_token = SystemUtils.getDeviceToken(AppUtils.getContext());
                        String system = "Android";
                        String version = SystemUtils.getOsVersion();
                        String DeviceAndroidId = SystemUtils.getAndroidId(AppUtils.getContext());
                        String accid = AccountManager.getInstance(AppUtils.getContext()).getAccid2();
                        if (TextUtils.isEmpty(accid)) {
                            accid = "0";
                        }
                        String app_type = AppUtils.getString4(R.string.apptypeid);

                        // Thirteen fields in a fixed order, so adding or moving one shifts the
                        // position of every field after it.
                        String str = imei + "\t" + qid + "\t" + majorTabName + "\t" + minorTabName + "\t" + device_token + "\t"
                                + system + "\t" + version + "\t" + DeviceAndroidId + "\t" + clickId + "\t" + tag + "\t" + AppConfig.appVer + "\t" + accid + "\t" + app_type;
                        ReportHelper.postCode(ApiUrls.appClickStatUrl, str);
                    }
                }
            }
        }, 100);
    }

    public static void loadClickSwitch(Context context) {
        byte[] bytes = FileUtils.readBytes(context, "btnClickLogSwitch");
        if (bytes != null) {
            parseClickSwitch(new String(bytes));
        }
    }

    public static void saveClickSwitch(Context context, String str) {
        parseClickSwitch(str);
        // An empty set, including the one a null str gives, deletes the stored file, so the next
        // loadClickSwitch blocks nothing. Otherwise the raw string is stored as given.
        if (blockedClicks.isEmpty()) {
            FileUtils.remove(context, "btnClickLogSwitch");
        } else {
            if (str != null) {
                FileUtils.writeBytes(context, "btnClickLogSwitch", str.getBytes());
            }
        }
    }

    private static void parseClickSwitch(String str) {
        blockedClicks.clear();
        if (str != null) {
            // "a,b,a" yields the set {a, b}. split drops trailing empty pieces, so "a,b," gives
            // the same set.
            String[] s = str.split(",");
            if (s != null) {
                for (String k : s) {
                    blockedClicks.add(k);
                }
            }
        }
    }

    public static boolean isBlocked(String clickId) {
        return blockedClicks.contains(clickId);
    }


    public static void log(String clickId, String extra) {
        reportClick(clickId, extra);
    }

    public static void logEvent(String clickId, String extra) {
        reportClick(clickId, extra);
    }

    public static void reportClickAction(String clickId, String extra) {
        reportClick(clickId, extra);
    }
}
