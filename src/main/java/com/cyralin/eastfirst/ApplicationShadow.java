/*
 * Runs the app's startup work after BaseApplicationLike has set up the shared context and
 * AppState. initMainProcess limits the long initMainProcessTasks sequence to the main process,
 * where ads, the version check, so libraries, qid setup, live, user, cache, push, statistics and
 * OpenInstall start in a fixed order on the calling thread, while runDelayedTasks runs on a
 * minimum-priority thread. The qid steps read and write the NewsPreferences keys qidForUpdate,
 * qidinfo and app_qid and publish the result in AppState.qid. The version-change flag from
 * AppVersionUtils is computed once and passed to both the so refresh and startPush.
 */
package com.cyralin.eastfirst;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.b.a.a.e_2;
import com.bugtags.library.Bugtags;
import com.fm.openinstall.OpenInstall;
import com.cyralin.common.loadso.SoUtils;
import com.cyralin.common.util.AppVersion;
import com.cyralin.common.util.SystemUtils;
import com.cyralin.common.util.ThreadUtils;
import com.cyralin.common.logging.LogUtils;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.business.ad.OpenAdManager;
import com.cyralin.eastfirst.business.applog.manager.AppLogManager;
import com.cyralin.eastfirst.business.live.launch.LiveSdkInitializer;
import com.cyralin.eastfirst.business.newsdetail.report.NewsTemplateCache;
import com.cyralin.eastfirst.business.taskcenter.action.CoinsTreeController;
import com.cyralin.eastfirst.business.video.presenter.ChannelManager;
import com.cyralin.eastfirst.common.domain.interactor.background.MessagePollingManager;
import com.cyralin.eastfirst.common.domain.interactor.background.SignManager;
import com.cyralin.eastfirst.common.domain.interactor.background.TaskSignManager;
import com.cyralin.eastfirst.common.domain.interactor.helper.LogReporter;
import com.cyralin.eastfirst.common.domain.interactor.helper.jpush.JPushHelper;
import com.cyralin.eastfirst.common.domain.model.GoldCoinsAlarmModel;
import com.cyralin.eastfirst.config.TabDefaults;
import com.cyralin.eastfirst.service.StatisticalService;
import com.cyralin.eastfirst.utils.ActivityUrlBuilder;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.AppVersionUtils;
import com.cyralin.eastfirst.utils.DeviceFilter;
import com.cyralin.eastfirst.utils.PreferenceHelper;
import com.cyralin.eastfirst.utils.helper.QidManager;

public class ApplicationShadow {
    Application application;
    /**
     * The same object as application, kept as a final Context for the many calls that need one.
     */
    final Context context;

    ApplicationShadow(Application application) {
        this.application = application;
        this.context = this.application;
    }

    /**
     * Heavy startup runs only in the process whose name equals the package name; the coins alarm
     * restore below runs in every process that reaches this method.
     */
    public void initMainProcess() {
        String processName = ThreadUtils.getProcessName(context);
        String packageName = context.getPackageName();
        if (packageName.equals(processName)) {
            initMainProcessTasks();
        }

        GoldCoinsAlarmModel goldCoinsAlarmModel = (GoldCoinsAlarmModel) PreferenceHelper.getObject(context, "coins_config", "coins_config_values");
        // The alarm is re-armed only when a stored model exists and its alarmTime is still more
        // than 3 ms ahead of the current clock; a time already due or past is left alone.
        if (goldCoinsAlarmModel != null && (goldCoinsAlarmModel.alarmTime - System.currentTimeMillis()) > 3L) {
            CoinsTreeController.setAlarm(context, goldCoinsAlarmModel);
        }
    }

    /**
     * Used only by initQidInfo, and only for a non-empty qid.
     */
    private com.h.a.b_2.b_3 buildConfig(String qid) {
        return new com.h.a.b_2.b_3(AppUtils.getContext(), com.h.a.a_2.a(AppUtils.getContext()), qid);
    }

    /**
     * 推送相关
     */
    void startPush(boolean fromVersionChanged) {
        // Push is restarted only on a run where the version changed; an exception there goes to
        // Bugtags instead of aborting the rest of startup.
        if (fromVersionChanged) {
            try {
                JPushHelper.getInstance(context).startJpushSimply();
            } catch (Exception e) {
                Bugtags.sendException(e);
            }
        }
    }

    void initMainProcessTasks() {
        // Defaults to true when the key was never written; nothing in this class sets it to false.
        boolean isFirstOpen = NewsPreferences.getBoolean(AppUtils.getContext(), "is_app_first_open", true);

        OpenAdManager openAdManager = OpenAdManager.getInstance(application);
        openAdManager.loadOpenAd(isFirstOpen, null);

        if (isFirstOpen) {
            // Turned on before initQid below sets up the qid.
            NewsPreferences.putBoolean2(AppUtils.getContext(), "enable_reset_qid", true);
        }

        //检测应用版本是否变化
        boolean isVersionChange = AppVersionUtils.checkVersionChanged(application);

        //检测so文件
        SoUtils.refreshSoLibs(application,isVersionChange);

        //初始化QId相关信息
        initQid();

        //首页标签数据
        TabDefaults.resetDefaults();

        LiveSdkInitializer.getInstance().init(application, context);

        initUserData();

        initDataCache();

        startPush(isVersionChange);

        initUmeng();

        initStatisticalService();

        //判断版本是否变化
        checkVersionChange();

        /**
         * 在低优先级线程中执行延迟加载的任务
         */
        Thread thread = new Thread() {
            @Override
            public void run() {
                runDelayedTasks();
            }
        };
        // Priority 1 equals Thread.MIN_PRIORITY, so this work yields to the UI thread.
        thread.setPriority(1);
        thread.start();

        /**
         * OpenInstall初始化
         */
        OpenInstall.init(application);

        QidManager.fetchOpenInstall(context);

        new e_2(application).a();
    }

    /**
     * 统一初始化延迟加载的服务
     */
    void runDelayedTasks() {
        ChannelManager.getInstance(context).init(context);
        DeviceFilter.getInstance(context).fetchMachineList();
        SignManager.getInstance().initialize();
        TaskSignManager.getInstance().loadAsync();
        NewsTemplateCache.getInstance(context).initResPath();
        SystemUtils.hasEastIcon(context);
        if (NewsPreferences.getBoolean(context, "first_location_key", false)) {
            NewsPreferences.putBoolean2(context, "first_location_key", false);
        }
    }

    /**
     * 检测版本变化
     */
    void checkVersionChange() {
        // Compares the installed versionCode with the saved one, which defaults to 1. E.g. saved
        // 22 and installed 23 sets needShowSharTip and saves 23, so the next launch with 23
        // changes nothing; on a fresh install any versionCode other than 1 counts as a change.
        int curCode = SystemUtils.getVersionCode(context);
        int oriCode = NewsPreferences.getInt(context.getApplicationContext(), "versioncode", 1);
        LogUtils.debug("curVersion :" + curCode);
        LogUtils.debug("savedVersion :" + oriCode);
        if (curCode != oriCode) {
            NewsPreferences.putBoolean2(context.getApplicationContext(), "needShowSharTip", true);
            NewsPreferences.putInt2(context.getApplicationContext(), "versioncode", SystemUtils.getVersionCode(context));
        }
    }

    /**
     * 初始化QId
     */
    public void initQid() {
        // syncQidForUpdate runs before initQidInfo, which sets AppState.qid and may then rewrite
        // it through the app_qid step at its end.
        syncQidForUpdate();
        initQidInfo();
        ActivityUrlBuilder.initAppSettings(AppUtils.getContext());
        initLocalStore();
    }

    /**
     * 初始化缓存数据
     */
    private void initDataCache() {
        LogReporter.initReportParams();
        LogReporter.uploadPendingLogs();
    }

    /**
     * 初始化本地存储的数据
     */
    private void initLocalStore() {
        AppVersion.getInstance(context).refreshVersionName();
    }

    /**
     * 初始化用户相关的数据
     */
    public void initUserData() {
        MessagePollingManager.PollingSwitch.setPollingEnabled(true);
        MessagePollingManager.getInstance(AppUtils.getContext()).refreshNow();
    }

    public void initUmeng() {
        com.h.a.b_2.a(AppUtils.getContext(), com.h.a.b_2.a_2.E_UM_NORMAL);
        com.h.a.b_2.a(false);
        com.h.a.b_2.c(false);
        com.h.a.b_2.b(false);
    }

    public void initStatisticalService() {
        LogUtils.error("initService");
        //上报开关关闭时才启动统计服务
        if (!AppLogManager.getInstance(context).isReportEnabled()) {
            Intent intent = new Intent(AppUtils.getContext(), StatisticalService.class);
            context.startService(intent);
        }
    }

    private void syncQidForUpdate() {
        // When the channel qid is the literal "updsp" and a qidinfo is stored, a stored
        // qidForUpdate wins, otherwise qidinfo is used. Example: channel "updsp", qidinfo "abc"
        // and no qidForUpdate stores "abc", and later runs keep "abc" while the channel stays
        // "updsp".
        String qidForUpdate = NewsPreferences.getString(AppUtils.getContext(), "qidForUpdate", (String) null);
        String qid = AppVersionUtils.getQid(AppUtils.getContext());
        if ("updsp".equals(qid)) {
            String qidInfo = NewsPreferences.getString(AppUtils.getContext(), "qidinfo", (String) null);
            if (!TextUtils.isEmpty(qidInfo)) {
                if (TextUtils.isEmpty(qidForUpdate)) {
                    qid = qidInfo;
                } else {
                    qid = qidForUpdate;
                }
            }
        }

        // Written on every call, so a channel qid other than "updsp" replaces any earlier value.
        NewsPreferences.putString2(AppUtils.getContext(), "qidForUpdate", qid);
    }

    /**
     * 获得QId上次统计的信息
     */

    private void initQidInfo() {

        // Prefers the stored qidinfo and falls back to the channel qid.
        String qidInfo = NewsPreferences.getString(AppUtils.getContext(), "qidinfo", (String) null);
        if(TextUtils.isEmpty(qidInfo)) {
            qidInfo = AppVersionUtils.getQid(AppUtils.getContext());
        }

        if (!TextUtils.isEmpty(qidInfo)) {
            com.h.a.b_2.a(this.buildConfig(qidInfo));
        }

        // Assigned whether or not qidInfo is empty; the app_qid step below may overwrite it.
        AppState.qid = qidInfo;
        LogUtils.debugWithTag("BaseApplicationShadow", "initQID BaseApplication.mQID = " + AppState.qid);

        QidManager.setQidInfo(qidInfo);
        QidManager.initQid(AppUtils.getContext());

        fixAppQid();
    }

    /**
     * 去除 app_qid 末尾重复出现的 6 位数字后缀，只保留一份
     */
    private void fixAppQid() {
        String app_qid = NewsPreferences.getString(AppUtils.getContext(), "app_qid",
                (String) null);
        String suffix;
        boolean isFixed = false;
        // Needs more than 6 characters whose last 6 are all digits; anything shorter or with a
        // non-digit tail is left as is.
        if (!TextUtils.isEmpty(app_qid) && app_qid.length() > 6) {
            suffix = app_qid.substring(app_qid.length() - 6);
            if (TextUtils.isDigitsOnly(suffix)) {
                boolean exec = true;
                boolean stripped = false;
                while (exec && app_qid.length() > 6) {
                    if (app_qid.endsWith(suffix)) {
                        // isFixed takes the previous value of stripped, so it turns true only on
                        // the second strip, when the suffix appears at least twice. Trace:
                        // "ab123456123456" strips to "ab123456" with isFixed false, then to "ab"
                        // with isFixed true, and "ab123456" is written back; a single "ab123456"
                        // strips once and nothing is written.
                        isFixed = stripped;
                        stripped = true;
                        app_qid = app_qid.substring(0, app_qid.length() - 6);
                    } else {
                        exec = false;
                    }
                }
                // Only a repaired value is saved and copied to AppState.qid, replacing the qid set
                // by initQidInfo.
                if (isFixed) {
                    app_qid = app_qid + suffix;
                    AppState.qid = app_qid;
                    NewsPreferences.putString2(AppUtils.getContext(), "app_qid", app_qid);
                }
            }
        }
    }
}
