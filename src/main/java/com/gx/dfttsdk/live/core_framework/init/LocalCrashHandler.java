/*
 * Crash handler that takes its file-writing switch from the SDK config's isWriteErrorToLocal at
 * construction; its hook only defers to the base no-op.
 */
package com.gx.dfttsdk.live.core_framework.init;

import com.gx.dfttsdk.components.config.CoreFrameworkDFTTSdkConfig;
import com.gx.dfttsdk.live.core_framework.crash.CrashHandler;

public class LocalCrashHandler extends CrashHandler {

    public LocalCrashHandler() {
        setWriteToLocal(CoreFrameworkDFTTSdkConfig.getInstance().isWriteErrorToLocal());
    }

    public static final String TAG2 = LocalCrashHandler.class.getSimpleName();

    @Override
    protected void onCrashLogged(String datetime) {
        super.onCrashLogged(datetime);
    }
}
