/*
 * Static entry points that start the SDK through SdkManager by setting the debug flag and then
 * initialising. initWithConfig takes the first non-null DFTTSdkConfig it is given and ignores
 * later calls.
 */
package com.gx.dfttsdk.live.core_framework;

import android.app.Application;

import com.gx.dfttsdk.live.core_framework.config.DFTTSdkConfig;
import com.gx.dfttsdk.live.core_framework.config.SdkManager;
import com.gx.dfttsdk.live.core_framework.log.Logger;

public class FrameworkSwitches {
    private static DFTTSdkConfig config;

    public static boolean enabled = false;

    public static boolean debug = false;

    public static void init(Application app, boolean debug) {
        SdkManager.getInstance().setDebug(debug);
        SdkManager.getInstance().init(app);
    }

    public static void initWithName(boolean debug, Application application, String name) {
        SdkManager.getInstance().initWithName(application, name);
        // The store name is set before init because init builds directories from PathConfig, whose
        // paths read that name once, when the class first loads.
        init(application, debug);
    }

    public static void initWithConfig(DFTTSdkConfig conf) {
        if (conf == null) {
            throw new IllegalArgumentException("DFTTSdkConfig configuration can not be initialized with null");
        } else {
            // A later config, even a different one, is silently ignored once the first has been
            // stored.
            if (config == null) {
                config = conf;
                initWithName(config.isDebug(), config.getApplication(), config.getLocalStoreDir());
                Logger.debug("configuration>>" + config);
            }

        }
    }

}
