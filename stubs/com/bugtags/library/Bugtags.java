// Stand-in for the Bugtags crash-reporting SDK (not served): crash reporting is not rebuilt, nothing is collected or sent.
package com.bugtags.library;

import android.app.Activity;
import android.app.Application;

public final class Bugtags {
    /** No gesture or shake opens the reporter. */
    public static final int BTGInvocationEventNone = 0;

    private Bugtags() {
    }

    public static void start(String appKey, Application application, int invocationEvent) {
    }

    public static void sendException(Throwable e) {
    }

    public static void setUserData(String key, String value) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
