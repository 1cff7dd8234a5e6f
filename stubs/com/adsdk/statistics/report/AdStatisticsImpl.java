// Stand-in for a renamed ad SDK (not served): ads are not rebuilt, so it loads, inserts and reports nothing.
package com.adsdk.statistics.report;

import android.content.Context;

public class AdStatisticsImpl implements AdStatistics {
    public AdStatisticsImpl(Context context) {
    }

    @Override
    public boolean hasCache() {
        return false;
    }

    @Override
    public void flush() {
    }
}
