// Stand-in for a renamed ad SDK (not served): ads are not rebuilt, so it loads, inserts and reports nothing.
package com.adsdk.statistics.report;

import android.content.Context;

public class VideoAdStatisticsImpl implements VideoAdStatistics {
    public VideoAdStatisticsImpl(Context context) {
    }

    @Override
    public boolean hasVideoCache() {
        return false;
    }

    @Override
    public void flushVideo() {
    }
}
