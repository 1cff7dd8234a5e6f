/*
 * Runs app start-up work. onAppStart sets the log state and then calls initApp, which refreshes
 * the display density, writes start-up preference flags, refreshes the news template cache and
 * reports the notification setting. The install report is sent only the first time
 * initNotifications runs on a given instance. refreshChannels is a separate entry point that
 * reloads channels and starts location.
 */
package com.cyralin.eastfirst.common.domain.interactor.background;

import android.content.Context;

import com.cyralin.common.logging.LogUtils;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.ContextHolder;
import com.cyralin.eastfirst.business.channel.newschannel.manager.ChannelManager;
import com.cyralin.eastfirst.business.newsdetail.report.NewsTemplateCache;
import com.cyralin.eastfirst.business.welcome.location.LocationManager;
import com.cyralin.eastfirst.common.domain.interactor.AppCallback;
import com.cyralin.eastfirst.common.domain.interactor.helper.ReportHelper;
import com.cyralin.eastfirst.preference.FirstRunPreference;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.LogConfig;

/**
 * 应用启动通知
 */
public class AppOpenInitializer implements AppCallback {

    /**
     * Static, so it is shared by every instance; each constructor call overwrites it with its own
     * argument.
     */
    private static Context appContext;

    /**
     * Per instance, so the singleton and any instance created with the public constructor each
     * send reportInstall once.
     */
    private boolean initialized = false;
    
    public static AppOpenInitializer getInstance() {
        return AppOpenInitializer.SingletonHolder.INSTANCE;
    }

    public AppOpenInitializer(Context appContext) {
        AppOpenInitializer.appContext = appContext;
    }

    public void onAppStart() {
        LogConfig.initLogState();
        initApp();
    }

    public void initApp() {
        // 更新像素密度
        AppUtils.updateDisplayDensity();
        FirstRunPreference.getInstance(AppUtils.getContext()).setSaveConfig(true);
        NewsPreferences.putInt(AppUtils.getContext(), "is_first_open_notify",0);
        NewsTemplateCache.getInstance(appContext).refreshCache();
        
        //初始化通知
        this.initNotifications();
    }

    public void refreshChannels() {
        // 频道管理,刷新
        ChannelManager.getInstance().refreshChannels();
        //启动定位
        LocationManager.getInstance(AppUtils.getContext()).start();
    }

    private void initNotifications() {
        LogUtils.error("initOpenApp ======");
        // A missing key counts as enabled, so it reports status 1. This status is reported on
        // every call, unlike the install report below.
        boolean bool = NewsPreferences.getBoolean(AppUtils.getContext(), "notify_toggle", true);
        if (bool) {
           ReportHelper.reportInstallStatus(1);
        } else {
            ReportHelper.reportInstallStatus(0);
        }
        if (!initialized) {
            initialized = true;
            ReportHelper.reportInstall();
        }
    }

    private static class SingletonHolder {
        /**
         * The holder class is only initialised on the first getInstance call, which is when the
         * singleton is built from ContextHolder's context.
         */
        private static final AppOpenInitializer INSTANCE = new AppOpenInitializer(ContextHolder.getInstance().getContext());
    }

}
