/*
 * Keeps two qid values. The app qid lives in AppState.qid and the "app_qid" preference, and is a
 * base qid followed by a six-digit yyMMdd install date. The qid info is the bare qid that getQid
 * returns. initQid must run at start to restore or create the app qid. fetchOpenInstall then reads
 * attribution data through OpenInstall until one non-empty result arrives. When the
 * "enable_reset_qid" preference allows it, it also rebinds both values to the qid found there and
 * reports the old and new app qid.
 */
package com.cyralin.eastfirst.utils.helper;

import android.content.Context;
import android.text.TextUtils;

import com.fm.openinstall.OpenInstall;
import com.google.gson.Gson;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.common.text.StringUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.common.bean.OpenInstallInfo;
import com.cyralin.eastfirst.common.domain.interactor.helper.ReportHelper;
import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 描述：qid管理工具类
 */
public class QidManager {
    //获取qid，未设置时使用资源中配置的qid
    public static final String getQid() {
        // Falls back to the qid string resource whenever qidInfo is null or empty. initQid reads
        // the stored qidinfo but does not assign it to this field.
        return StringUtils.isEmptyOrNull(qidInfo) ? AppUtils.getContext().getString(R.string.qid) : qidInfo;
    }

    /** 保存qid 信息 */
    public static void setQidInfo(String qidInfo) {
        // Updates memory and the "qidinfo" preference together, so a later initQid can rebuild a
        // test app qid from the stored value.
        QidManager.qidInfo = qidInfo;
        NewsPreferences.putString2(AppUtils.getContext(), "qidinfo", qidInfo);
    }

    public static String qidInfo = ""; //结合qid信息

    /**获取 App Qid*/
    public static final String getAppQid() {
        return AppState.qid;
    }

    /**设置 App Qid*/
    public static void setAppQid(String qid) {
        AppState.qid = qid;
        NewsPreferences.putString2(AppUtils.getContext(), "app_qid", qid);
    }

    /**
     * 初始化qid功能
     */
    public static void initQid(Context context) {
        String appQid = NewsPreferences.getString(AppUtils.getContext(), "app_qid", null);
        String qidinfo = NewsPreferences.getString(AppUtils.getContext(), "qidinfo", null);
        // On the first run, today's yyMMdd stamp is saved as install_date and appended to the
        // current AppState.qid. For example, base q becomes q followed by six digits.
        if (TextUtils.isEmpty(appQid)) {
            long time;
            time = System.currentTimeMillis();
            String temp = new SimpleDateFormat("yyMMdd").format(new Date(time));
            NewsPreferences.putString2(AppUtils.getContext(), "install_date", temp);
            appQid = AppState.qid = AppState.qid + temp;
            NewsPreferences.putString2(AppUtils.getContext(), "app_qid", appQid);
        } else {
            if (appQid.contains("test") && !TextUtils.isEmpty(qidinfo)) {//测试qid时用保存的qid信息重新拼接
                appQid = qidinfo + NewsPreferences.getString(AppUtils.getContext(), "install_date", "");
                NewsPreferences.putString2(AppUtils.getContext(), "app_qid", appQid);
            }
            // Either branch leaves AppState.qid equal to the stored app_qid.
            AppState.qid = NewsPreferences.getString(AppUtils.getContext(), "app_qid", null);
        }
    }

    /**
     * 绑定qid
     */
    private static void bindQid(Context context, String qid) {

        // An empty install_date means initQid never took its first-run branch, and then the bind
        // is skipped entirely.
        String installDate = NewsPreferences.getString(AppUtils.getContext(), "install_date", "");

        if (!TextUtils.isEmpty(installDate)) {
            QidManager.setAppQid(qid + installDate);
            QidManager.setQidInfo(qid);
        }
    }

    static boolean openInstallHandled = false;


    public static void fetchOpenInstall(final Context context) {

        // Defaults to true, so every call repeats the lookup until a non-empty payload clears the
        // flag below. An error or an empty payload leaves it set, so the next call tries again.
        if (NewsPreferences.getBoolean(context, "need_get_open_install", true)) {
            try {
                OpenInstall.getInstall(new com.fm.openinstall.g.a_2() {
                    @Override
                    public void a(com.fm.openinstall.h.a_2 data, com.fm.openinstall.h.b_2 error) {
                        if (error == null && data != null) {
                            String object = data.b();
                            if (!TextUtils.isEmpty(data.b())) {
                                OpenInstallInfo info = new Gson().fromJson(object, OpenInstallInfo.class);
                                NewsPreferences.putString2(context, "open_install_invite_code", info.getInvite_code());
                                NewsPreferences.putString2(context, "open_install_shareplat", info.getShareplat());
                                NewsPreferences.putString2(context, "open_install_from", info.getFrom());

                                //允许重置qid时，用安装信息中的qid重新绑定并上报
                                if (NewsPreferences.getBoolean(AppUtils.getContext(), "enable_reset_qid", false)) {
                                    // Read before rebinding, so the report carries the before and
                                    // after values. If the payload has no qid, the two are the
                                    // same.
                                    final String oldQid = QidManager.getAppQid();
                                    String qid = info.getQid();
                                    if (!TextUtils.isEmpty(qid)) {
                                        bindQid(context, qid);
                                    }
                                    ReportHelper.reportInstallLog(oldQid, QidManager.getAppQid());
                                    // Cleared after a single attempt, so the qid is reset at most
                                    // once.
                                    NewsPreferences.putBoolean2(AppUtils.getContext(), "enable_reset_qid", false);
                                }
                                //标记已获取，不再请求
                                NewsPreferences.putBoolean2(context, "need_get_open_install", false);
                            }
                        }
                    }
                });
            } catch (Exception e) {
                // Exceptions thrown out of the getInstall call are printed and otherwise ignored,
                // leaving need_get_open_install set.
                e.printStackTrace();
            }
        }
    }

    public static void setOpenInstallHandled(boolean openInstallHandled) {
        QidManager.openInstallHandled = openInstallHandled;
    }

    public static boolean isOpenInstallHandled() {
        return openInstallHandled;
    }

    /**
     * Whether news-list requests carry the extended qid (ctr) of a bound apk. Nothing in the code
     * turns it on, so it reads the "use_ext_qid" preference, false by default.
     */
    public static boolean isExtQidEnabled() {
        return NewsPreferences.getBoolean(AppUtils.getContext(), "use_ext_qid", false);
    }
}
