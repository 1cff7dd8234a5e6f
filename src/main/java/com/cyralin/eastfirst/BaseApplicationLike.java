/*
 * Carries the application's startup as the Tinker ApplicationLike that BaseTinkerApplication
 * names. onBaseContextAttached installs MultiDex and, when BindingApkUtils allows, the TinkerPatch
 * setup. onCreate then sets the font, context holders, image loaders and saved text size, stops
 * early in the :soChecker process, decides whether crash-reporting and SDK setup is skipped,
 * stores the handler and thread in AppState, loads configuration through initData and finally
 * hands off to ApplicationShadow.initMainProcess.
 */
package com.cyralin.eastfirst;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.multidex.MultiDex;

import com.bumptech.glide.request.target.ViewTarget;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.cyralin.common.util.ThreadUtils;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.business.ad.tunion.TUnionJumpHelper;
import com.cyralin.eastfirst.business.bindingapk.BindingApkUtils;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.ShareConfig;
import com.cyralin.eastfirst.config.TabDefaults;
import com.cyralin.eastfirst.preference.FontSizeManager;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.BugtagsInitializer;
import com.cyralin.eastfirst.utils.DeviceFilter;
import com.cyralin.eastfirst.utils.LogConfig;
import com.cyralin.eastfirst.utils.PreloadUtils;
import com.tencent.tinker.loader.app.DefaultApplicationLike;
import com.toutiao.yangtse.R;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class BaseApplicationLike extends DefaultApplicationLike {

    private static final String TAG = "robin";

    /**
     * Created in onCreate; null before that.
     */
    ApplicationShadow applicationShadow = null;

    private static Context mContext;

    public BaseApplicationLike(Application application,
                               int tinkerFlags,
                               boolean tinkerLoadVerifyFlag,
                               long applicationStartElapsedTime,
                               long applicationStartMillisTime,
                               Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        if ("DFTT".equals(AppConfig.appTypeId)) {
            CalligraphyConfig.initDefault(
                    new CalligraphyConfig.Builder()
                            .setDefaultFontPath("fonts/FZLTHYS_GBK_YS.ttf")
                            .setFontAttrId(R.attr.fontPath)
                            .build()
            );
        }

        applicationShadow = new ApplicationShadow(getApplication());
        Context application = getApplication();
        // ContextHolder, mContext and AppState are all pointed at the Application before any later
        // step reads a context.
        ContextHolder.init(application);
        mContext = application;
        // The stored choice goes through setTextSize and the resulting size is saved as text_size.
        int fontSizeInt = FontSizeManager.getInstance(mContext).getFontSize();
        NewsPreferences.putInt2(mContext, "text_size", setTextSize(fontSizeInt));
        AppState.setContext(application);

        AppState.setApplication(getApplication());

        /**
         * 初始化Fresco组件，使用默认的图片加载配置初始化
         */
        Fresco.initialize(application);

        /**
         * 初始化Glide组件， 设置图片加载过程中使用的TAG的ID
         */
        ViewTarget.setTagId(R.id.glide_tag);

        /**
         * 在 :soChecker 进程中不执行后续初始化
         */
        String procName = application
                .getPackageName() + ":soChecker";
        // A process named <package>:soChecker stops here, so it gets Fresco, the Glide tag and the
        // contexts but none of the state, handler or startup work below.
        if (procName.equals(ThreadUtils.getProcessName(application))) {
            return;
        }

        boolean isFirstOpen = NewsPreferences.getBoolean(AppUtils.getContext(), "is_app_first_open", true);
        boolean isMatchesBlockedModel = DeviceFilter.getInstance(AppUtils.getContext()).matchesBlockedModel();
        // The flag is true only on a first open of a device matching DeviceFilter's blocked
        // models; in that case Bugtags, the TUnion SDK and preloading are skipped.
        AppState.setInitialized(isFirstOpen && isMatchesBlockedModel);

        if (!AppState.isInitialized()) {
            BugtagsInitializer.initBugtags(getApplication());

            TUnionJumpHelper.initSdk(getApplication());

            PreloadUtils.preload(getApplication());
        }

        // Created in onCreate, so the Handler uses the main looper; AppState.setForeground posts
        // its delayed check to it.
        AppState.setHandler(new Handler());
        AppState.setThreadId(android.os.Process.myTid());
        AppState.setMainThread(Thread.currentThread());
        // initData runs first so AppConfig, ShareConfig and tab defaults are set before
        // ApplicationShadow starts.
        initData();
        applicationShadow.initMainProcess();
    }

    /**
     * Maps the stored choice 0 to 3 to small, normal, large and extra-large; any other value, such
     * as -1 or 4, falls back to normal. E.g. 2 gives AppUtils.textSizeLarge.
     */
    private int setTextSize(int fontSizeInt) {
        int fontSize = AppUtils.textSizeNormal;
        switch (fontSizeInt) {
            case 0:
                fontSize = AppUtils.textSizeSmall;
                break;
            case 1:
                fontSize = AppUtils.textSizeNormal;
                break;
            case 2:
                fontSize = AppUtils.textSizeLarge;
                break;
            case 3:
                fontSize = AppUtils.textSizeXLarge;
                break;
            default:
                break;
        }
        return fontSize;
    }

    public void initData() {
        LogConfig.initLogState();
        initConstantsType();
        // Called again by ApplicationShadow.initMainProcessTasks in the main process.
        TabDefaults.resetDefaults();
        initAppConfigData();
    }
    /**
     * 应用类型为 DFTT 或 TTKB 时将 testMode 和 debugMode 置为 true，否则置为 false
     */
    public void initAppConfigData() {
        if ("DFTT".equals(AppConfig.appTypeId) || "TTKB".equals(AppConfig.appTypeId)) {
            ApiUrls.testMode = true;
            ApiUrls.debugMode = true;
        } else {
            ApiUrls.testMode = false;
            ApiUrls.debugMode = false;
        }
    }
    /**
     * 获得上下文
     */
    public static Context getContext() {
        // Null until onCreate has run.
        return mContext;
    }

    /**
     * 初始化系统配置信息
     */
    private void initConstantsType() {
        AppConfig.init(mContext);
        ShareConfig.init(mContext);
    }

    @TargetApi(14) @Override public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // MultiDex is installed before any patch work so classes outside the primary dex can load;
        // the patch is set up only when BindingApkUtils.isUseTinker returns true.
        MultiDex.install(base);
        if (BindingApkUtils.isUseTinker(base)) {
            TinkerHelper.initPatch(this, base);
        }
    }
}
