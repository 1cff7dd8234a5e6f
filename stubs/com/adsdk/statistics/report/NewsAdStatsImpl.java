// Stand-in for a renamed ad SDK (not served): ads are not rebuilt, so it loads, inserts and reports nothing.
package com.adsdk.statistics.report;

import java.util.List;

import android.content.Context;

public class NewsAdStatsImpl implements NewsAdStats {
    public NewsAdStatsImpl(Context context) {
    }

    public void start() {
    }

    public void reportStats(List<?> entities, Object statisticsInfo) {
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void request() {
    }

    @Override
    public boolean isBaiduAdMode() {
        return false;
    }

    @Override
    public <T> T fetchAd(Object statisticsInfo) {
        return null;
    }

    @Override
    public boolean isAdDisabled() {
        return true;
    }
}
