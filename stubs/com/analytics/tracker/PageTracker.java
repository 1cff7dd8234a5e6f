// Stand-in for a renamed analytics SDK page tracker: analytics are not rebuilt, nothing is recorded or sent.
package com.analytics.tracker;

import android.content.Context;

public final class PageTracker {
    private PageTracker() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
