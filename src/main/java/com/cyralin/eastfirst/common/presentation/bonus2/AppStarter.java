/*
 * Drives app startup from the launching Activity. The constructor starts background pollers and
 * loads the subscription cache. initApp then runs channel, bonus, live, ad, cache and log setup in
 * a fixed order, and openMainActivity opens MainActivity and finishes the caller. Preference flags
 * steer several steps: openMainActivity writes "is_app_first_open" as false on the first launch,
 * so only later runs of initApp call resetState. initApp and openMainActivity cast the Context to
 * Activity, so it must be one.
 */
package com.cyralin.eastfirst.common.presentation.bonus2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.cyralin.common.loadso.SoManager;
import com.cyralin.common.loadso.SoUtils;
import com.cyralin.common.loadso.bean.FeedbackInfo;
import com.cyralin.common.loadso.bean.SoUpdateInfo;
import com.cyralin.common.util.ExecutorHolder;
import com.cyralin.common.util.SystemUtils;
import com.cyralin.common.util.ThreadUtils;
import com.cyralin.common.logging.LogUtils;
import com.cyralin.common.device.NetworkUtils;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.common.text.StringUtils;
import com.cyralin.eastfirst.business.ad.AdManager;
import com.cyralin.eastfirst.business.applog.manager.AppLogManager;
import com.cyralin.eastfirst.business.channel.data.dongfanghao.SecondChannelLoader;
import com.cyralin.eastfirst.business.live.api.NoopListener;
import com.cyralin.eastfirst.business.message.poll.MessagePoller;
import com.cyralin.eastfirst.business.newsstream.manager.InformationSupManager;
import com.cyralin.eastfirst.business.newsstream.manager.LiveManager;
import com.cyralin.eastfirst.business.newsstream.manager.PollingConfigWorker;
import com.cyralin.eastfirst.business.subscribe.feed.SubscribeCache;
import com.cyralin.eastfirst.common.domain.interactor.background.AppOpenInitializer;
import com.cyralin.eastfirst.common.domain.interactor.background.BonusInteractor;
import com.cyralin.eastfirst.common.domain.interactor.helper.AppConfigLoader;
import com.cyralin.eastfirst.common.view.Marker;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.cyralin.eastfirst.common.view.fragemnt.NewsDataView;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.utils.ActivityRewardManager;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.AppVersionUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.cyralin.eastfirst.utils.helper.DiskCacheManager;
import com.cyralin.eastfirst.utils.helper.QidManager;
import com.toutiao.yangtse.R;

public class AppStarter {

    private Context context;
    private Handler handler;
    private Runnable pollingTask;
    private Marker marker;

    private SoManager soLoader;
    private AppConfigLoader adRuler;
    private NewsDataView newsDataView;
    AppOpenInitializer dataManager;

    /**
     * Work starts as soon as the object is built, before initApp. While "install_app" reads true,
     * the open type is stored as 2.
     */
    public AppStarter(Context context, Marker marker, NewsDataView view) {
        this.context = context;
        this.marker = marker;
        this.newsDataView = view;

        // A missing key counts as a first install because the default is true; this class never
        // writes "install_app".
        boolean firstInstall = NewsPreferences.getBoolean(context, "install_app",
                true);
        if (firstInstall) {
            NewsPreferences.putInt2(AppUtils.getContext(), "type_open_app",
                    2);
        }

        dataManager = AppOpenInitializer.getInstance();
        PollingConfigWorker.getInstance().pollStart();
        //启动InformationSupManager
        InformationSupManager.getInstance().start();
        //初始化我的关注缓存
        SubscribeCache.getInstance(context).load(null);
    }


    /**
     * Runs each startup step in the order written, on the calling thread.
     */
    public void initApp() {
        AppUtils.initUserAgent((Activity) context); //初始化UA
        MessagePoller.getInstance().reset();
        // On the very first launch this flag is still true (the default when absent), so
        // resetState is skipped. openMainActivity sets it false, so later launches refetch
        // activity rewards.
        boolean firstOpenApp = NewsPreferences.getBoolean(AppUtils.getContext(),
                "is_app_first_open", true);
        if (!firstOpenApp) {
            resetState();
        }

        NewsPreferences.getBoolean(AppUtils.getContext(),
                "is_first_ocpa_open", true);
        ClickLogger.loadClickSwitch(AppUtils.getContext());
        dataManager.refreshChannels();
        dataManager.onAppStart();
        BonusInteractor.getInstance().checkTaskStatus();//检测任务状态
        new SecondChannelLoader(context).requestChannels();
        MessagePoller.getInstance().reset();
        LiveManager.getInstance().updateUserInfo();
        new NoopListener().onDone();
        initAds();
        syncContactsOnUpgrade(); //在版本升级后同步联系人数据
        DiskCacheManager.getInstance().calculateCacheSize();
        AppLogManager.getInstance(context).uploadCachedLogs();
    }


    /**
     * Each call builds a new AppConfigLoader bound to this starter and starts its fetch. Meanwhile
     * a pool thread parses the cached list rules from preferences, so the cached rules do not wait
     * for fetchConfig.
     */
    public void initAds() {
        if (newsDataView != null) {
            newsDataView.showNoData();
        }
        adRuler = new AppConfigLoader(this);
        adRuler.initialize(context);
        adRuler.fetchConfig();

        Runnable adRulerTask = new Runnable() {
            @Override
            public void run() {
                // The preference key is the URL constant itself. A null or empty value means
                // nothing is cached, and parsing is skipped.
                String adRulerResStr = NewsPreferences.getString(AppUtils.getContext(),
                        ApiUrls.secondTtggUrl, null);
                LogUtils.error("adRuler ======" + adRulerResStr);
                if (!TextUtils.isEmpty(adRulerResStr)) {
                    adRuler.parseListAdRuler(adRulerResStr);
                }
            }
        };

        ExecutorHolder.getPoolManager().execute(adRulerTask);
        AdManager.getInstance(context).flushStatistics();
    }

    /**
     * Skips devices whose ABI is exactly "armeabi" and API levels below 14. The descriptor and
     * feedback info are built on the calling thread. SoManager setup, the cpu_type record and the
     * Wi-Fi check run in the posted runnable. Nothing is posted when no descriptor is stored or it
     * fails to parse.
     */
    public void loadSoLibrary() {
        if (!SoUtils.getAbi().equals("armeabi") && Build.VERSION.SDK_INT >= Build.VERSION_CODES
                .ICE_CREAM_SANDWICH) {
            final SoUpdateInfo updateInfo = getSoUpdateInfo();
            final FeedbackInfo feedbackInfo = buildFeedbackInfo();
            if (updateInfo != null) {
                ThreadUtils.post2(new Runnable() {
                    @Override
                    public void run() {
                        soLoader = SoManager.getInstance(context, updateInfo, feedbackInfo);
                        NewsPreferences.putString2(AppUtils.getContext(),
                                "cpu_type", SoUtils.getAbi());
                        if (NetworkUtils.isWifiConnected(context)) {
                            soLoader.cancelDownload();
                        }
                    }
                });
            }
        }
    }

    /**
     * Returns null when "so_update_list" is missing or empty, or when Gson rejects the JSON. In
     * that case only the stack trace is printed.
     */
    public SoUpdateInfo getSoUpdateInfo() {
        SoUpdateInfo updateInfo = null;

        String list = NewsPreferences.getString(context, "so_update_list", "");
        if (!TextUtils.isEmpty(list)) {
            Gson gson = new Gson();
            try {
                updateInfo = gson.fromJson(list, SoUpdateInfo.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }

        return updateInfo;
    }


    /**
     * Feedback carries the patched-result URL, the qid, AppConfig.appVer in the oem field, the
     * version name and the fixed platform "android".
     */
    public FeedbackInfo buildFeedbackInfo() {
        FeedbackInfo feedbackInfo = new FeedbackInfo();
        feedbackInfo.setUrl(ApiUrls.cpusoPatchedUrl);
        feedbackInfo.setQid(AppVersionUtils.getQid(AppUtils.getContext()));
        String appAbbr = AppConfig.appVer;
        feedbackInfo.setOem(appAbbr);
        String version = AppVersionUtils.getVersionName(context);
        feedbackInfo.setVersion(version);
        String plantform = "android";
        feedbackInfo.setPlantform(plantform);
        return feedbackInfo;
    }


    public void resetState() {
        ActivityRewardManager.getInstance().fetchActivities();
    }

    /**
     * Clearing handler makes a second call do nothing; pollingTask itself is kept.
     */
    public void cancelPendingJump() {
        if (handler != null && pollingTask != null) {
            handler.removeCallbacks(pollingTask);
            handler = null;
        }
    }


    /**
     * On the first call ever, this clears "is_app_first_open", stores the current epoch
     * milliseconds under "days" and passes true to QidManager.setOpenInstallHandled; later calls
     * pass false. The bundle is attached only when it is non-null.
     */
    public void openMainActivity(int fromFlag, Bundle rewardBundle,
                                 boolean needsDelay) {
        boolean firstOpenApp = NewsPreferences.getBoolean(AppUtils.getContext(),
                "is_app_first_open", true);
        if (firstOpenApp) {
            long time = System.currentTimeMillis(); //写入首次启动的时间
            NewsPreferences.putBoolean2(AppUtils.getContext(),
                    "is_app_first_open", false);
            NewsPreferences.putLong3(AppUtils.getContext(),
                    "days", time);
            QidManager.setOpenInstallHandled(true);
        } else {
            QidManager.setOpenInstallHandled(false);
        }

        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("IntentTag", fromFlag);
        if (rewardBundle != null) {
            intent.putExtra("IntentExtraBundle", rewardBundle);
        }
        context.startActivity(intent);

        // With needsDelay, the caller finishes 1000 ms later on the main looper and gets no custom
        // transition. Without it, the caller finishes at once with the slide animations.
        if (needsDelay) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((Activity) context).finish();
                }
            }, 1000);
        } else {
            ((Activity) context).finish();
            ((Activity) context).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    /**
     * Once "sync_contact_success" is true, nothing happens. Otherwise the string from
     * SystemUtils.getDeviceToken is compared with the stored "last_version_name" using compareTo,
     * which is lexicographic: "2.1" beats "2.0" because '1' > '0'. If the current value is
     * greater, the refresh counter and both contact-prompt flags are reset. The current value is
     * stored each time, so a first run with nothing stored only records it.
     */
    private void syncContactsOnUpgrade() {
        boolean syncSuccess = NewsPreferences.getBoolean(AppUtils.getContext(),
                "sync_contact_success", false);

        if (!syncSuccess) { //如果同步晒徒仍然失败，则每升级一个版本就同步一次晒徒
            String lastVersion = NewsPreferences.getString(AppUtils.getContext(),
                    "last_version_name", "");
            String currentVersion = SystemUtils.getDeviceToken(AppUtils.getContext());
            if (!StringUtils.isEmptyOrNull(lastVersion)) {
                if (currentVersion.compareTo(lastVersion) > 0) { //判断当前版本是否比上一次保存的版本高
                    NewsPreferences.putLong3(AppUtils.getContext(), "homepage_refresh_number", 0);
                    NewsPreferences.putBoolean2(AppUtils.getContext(),
                            "sync_contact", false); //将同步晒徒页面是否已经弹出设为未弹出
                    NewsPreferences.putBoolean2(AppUtils.getContext(),
                            "sync_contact_close_img", false); //同步通讯录图片是否已经点击关闭按钮
                }
            }
            NewsPreferences.putString2(AppUtils.getContext(),
                    "last_version_name", currentVersion); //保存当前的版本，作为下次启动app时的上一版本号
        }
    }
}
