/*
 * A lazily created, process-wide singleton of the SDK, built on CoreFrameworkInit. init passes the
 * application and config through initCoreFramework to coreInit, and returns the instance so calls
 * can chain. getProxy builds one HttpProxyCacheServer on first use from getContext.
 */
package com.gx.dfttsdk.sdk.live.global;

import android.app.Application;

import com.gx.dfttsdk.components.config.AbsCoreFrameworkDFTTSdkConfig;
import com.gx.dfttsdk.live.core_framework.init.CoreFrameworkInit;
import com.gx.dfttsdk.sdk.live.common.widget.videocache.HttpProxyCacheServer;

/**
 * The live SDK: init starts the SDK's framework (networking, paths, components) with the app's
 * config once; afterwards the SDK's parts take their context from here.
 */
public class DFTTSdkLive extends CoreFrameworkInit {

    private static DFTTSdkLive instance;
    private HttpProxyCacheServer proxy;

    private DFTTSdkLive() {
    }

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized DFTTSdkLive getInstance() {
        if (instance == null) {
            instance = new DFTTSdkLive();
        }
        return instance;
    }

    public DFTTSdkLive init(Application application, DFTTSdkLiveConfig config) {
        initCoreFramework(application, config);
        return this;
    }

    @Override
    public CoreFrameworkInit initCoreFramework(Application application, AbsCoreFrameworkDFTTSdkConfig dfttSdkConfig) {
        coreInit(application, dfttSdkConfig);
        return this;
    }

    @Override
    public String getCurrentLibraryPackageName() {
        return "com.gx.dfttsdk.sdk.live";
    }

    /**
     * The cache in front of played-back videos.
     */
    public synchronized HttpProxyCacheServer getProxy() {
        // Created on the first call and reused afterwards, so all players share one download set
        // and one cache directory.
        if (proxy == null) {
            proxy = new HttpProxyCacheServer(getContext());
        }
        return proxy;
    }
}
