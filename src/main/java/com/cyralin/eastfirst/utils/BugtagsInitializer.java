package com.cyralin.eastfirst.utils;

import android.app.Application;

import com.bugtags.library.Bugtags;
import com.cyralin.eastfirst.config.AppDebugConfig;
import com.toutiao.yangtse.R;

/**
 * Starts the crash reporter when it is switched on (AppDebugConfig.bugtagsEnabled).
 */
public class BugtagsInitializer {

    public static void initBugtags(Application application) {
        if (AppDebugConfig.bugtagsEnabled) {
            Bugtags.start(application.getString(R.string.bugtags_app_key), application,
                    Bugtags.BTGInvocationEventNone);
        }
    }
}
