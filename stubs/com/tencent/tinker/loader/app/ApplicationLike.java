// Stand-in for Tinker's ApplicationLike under its older package (com.tencent.tinker.loader.app); hands on to the served com.tencent.tinker.entry.ApplicationLike.
package com.tencent.tinker.loader.app;

import android.app.Application;
import android.content.Intent;

public abstract class ApplicationLike extends com.tencent.tinker.entry.ApplicationLike {
    public ApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                           long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime,
                tinkerResultIntent);
    }
}
