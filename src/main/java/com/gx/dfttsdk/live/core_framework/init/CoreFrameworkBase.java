/*
 * Base for SDK module setup. It validates and stores the application and SDK config and starts
 * ARouter, then performs a one-time internal setup of framework switches, networking and, when
 * enabled, the crash handler. coreInit runs initOutInter before initInter because initInter reads
 * mContext, debug and baseDFTTSdkConfig set by initOutInter. isInstalled guards the one-time part
 * per instance, while the initOtherAfterPermissionAllGranted hook runs on every initInter call.
 */
package com.gx.dfttsdk.live.core_framework.init;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gx.dfttsdk.components.config.AbsCoreFrameworkDFTTSdkConfig;
import com.gx.dfttsdk.live.core_framework.FrameworkSwitches;
import com.gx.dfttsdk.live.core_framework.common.net.NetParamsLoader;
import com.gx.dfttsdk.live.core_framework.config.FrameworkOptions;
import com.gx.dfttsdk.live.core_framework.net.okhttputils.HttpUtils2;
import com.gx.dfttsdk.live.core_framework.utils.ObjectUtils;

import java.io.InputStream;
import java.util.logging.Level;

public abstract class CoreFrameworkBase {
    protected AbsCoreFrameworkDFTTSdkConfig baseDFTTSdkConfig;
    protected boolean debug;
    protected Application mContext;
    /**
     * Set only after all one-time steps return. An exception, such as a failed required-field
     * check, leaves it false, and the next initInter repeats those steps.
     */
    private boolean isInstalled = false;
    private static final String TAG = CoreFrameworkBase.class.getSimpleName();
    private CoreFrameworkLogicConfig coreFrameworkLogicConfig = CoreFrameworkLogicConfig.getInstance();


    /**
     * The base returns null. The value is passed to the SDK config in initOutInter, and subclasses
     * may override it.
     */
    public String getCurrentLibraryPackageName() {
        return null;
    }


    protected CoreFrameworkBase coreInit(Application application, AbsCoreFrameworkDFTTSdkConfig dfttSdkConfig) {
        initOutInter(application, dfttSdkConfig);
        initInter();
        return this;
    }


    /**
     * 初始化外部需要的属性
     */
    protected CoreFrameworkBase initOutInter(Application application, AbsCoreFrameworkDFTTSdkConfig dfttSdkConfig) {
        if (ObjectUtils.isEmpty(application)) {
            throw new IllegalArgumentException("application can't be null!!!");
        }
        if (ObjectUtils.isEmpty(dfttSdkConfig)) {
            throw new IllegalArgumentException("dFTTSdkConfig can't be null!!!");
        }
        mContext = application;
        dfttSdkConfig.setContext(application);
        dfttSdkConfig.setCurrentLibraryPackageName(getCurrentLibraryPackageName());
        baseDFTTSdkConfig = dfttSdkConfig;
        debug = FrameworkSwitches.debug;

        // ARouter is initialized on every initOutInter call, and its debug logging is enabled only
        // when FrameworkSwitches.debug is set.
        ARouter.init(mContext);
        if (debug) {           // 打印日志
            ARouter.openLog();
            ARouter.openDebug();
        }

        return this;
    }


    /**
     * 初始化内部需要的属性，只执行一次
     */
    protected void initInter() {
        if (!isInstalled) {
            FrameworkSwitches.initWithConfig(new FrameworkOptions.ClientBuilder()
                    .setContext(mContext)
                    .setDebug(debug)
                    .setStoreDir(baseDFTTSdkConfig.getStoreDir())
                    .build());
            initNetwork();
            // The crash handler is installed only when initOnStart is switched on in
            // CoreFrameworkLogicConfig.
            if (coreFrameworkLogicConfig.isInitOnStart()) {
                new LocalCrashHandler().init(mContext);
            }
            isInstalled = true;
        }
        initOtherAfterPermissionAllGranted();
    }


    /**
     * 供子类覆写的扩展点，每次 initInter 时调用
     */
    protected void initOtherAfterPermissionAllGranted() {

    }


    private void initNetwork() {
        // Connect, read and write timeouts are each 60000 ms, that is 60 s.
        HttpUtils2.getInstance().setCertificates(new InputStream[0]).setLogging(TAG, Level.INFO, debug) // 设置通用的拦截器
                .setConnectTimeout(60000L)
                .setReadTimeout(60000L)
                .setWriteTimeout(60000L);
        // The context is set before buildParams, which reads device data through it and may throw
        // when required config values are empty.
        NetParamsLoader.getInstance().setContext(mContext).buildParams();
    }



    public Application getContext() {
        return mContext;
    }

    public boolean isDebug() {
        return debug;
    }

    protected AbsCoreFrameworkDFTTSdkConfig getAbsCoreFrameworkDFTTSdkConfig() {
        return baseDFTTSdkConfig;
    }

    /**
     * Tears down ARouter only after a completed install, and ignores any exception from destroy.
     */
    protected void destory() {
        if (isInstalled)
            try {
                ARouter.getInstance().destroy();
            } catch (Exception e) {
            }
    }

}
