/*
 * Abstract base that adds an initCoreFramework entry point, taking the application and SDK config,
 * for concrete modules to implement.
 */
package com.gx.dfttsdk.live.core_framework.init;

import android.app.Application;

import com.gx.dfttsdk.components.config.AbsCoreFrameworkDFTTSdkConfig;

public abstract class CoreFrameworkInit extends CoreFrameworkBase {
    private static final String TAG = CoreFrameworkInit.class.getSimpleName();

    public abstract CoreFrameworkInit initCoreFramework(Application application, AbsCoreFrameworkDFTTSdkConfig dfttSdkConfig);

}
