// Stand-in for a renamed analytics SDK agent (AnalyticsAgent, imported from four packages): analytics are not rebuilt, nothing is recorded or sent.
package com.analytics.agent;

import android.content.Context;

public final class AnalyticsAgent {
    private AnalyticsAgent() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageResume(Context context) {
    }

    public static void onPagePause(Context context) {
    }
}
