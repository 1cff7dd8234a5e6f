// Stand-in for the Umeng analytics agent (MobclickAgent) under its obfuscated name: analytics are not rebuilt, nothing is recorded or sent.
package com.h.a;

import android.content.Context;

public final class b_2 {
    private b_2() {
    }

    /** Scenario type. */
    public enum a_2 {
        E_UM_NORMAL
    }

    /** Start configuration: app key and channel. */
    public static final class b_3 {
        final String appKey;
        final String channel;

        public b_3(Context context, String appKey, String channel) {
            this.appKey = appKey;
            this.channel = channel;
        }
    }

    /** setScenarioType */
    public static void a(Context context, a_2 type) {
    }

    /** setDebugMode */
    public static void a(boolean enabled) {
    }

    /** setCatchUncaughtExceptions */
    public static void b(boolean enabled) {
    }

    /** enableEncrypt */
    public static void c(boolean enabled) {
    }

    /** startWithConfigure */
    public static void a(b_3 config) {
    }

    /** onPause */
    public static void a(Context context) {
    }

    /** onResume */
    public static void b(Context context) {
    }
}
