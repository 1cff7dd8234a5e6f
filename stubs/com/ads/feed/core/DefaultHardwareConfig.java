// Stand-in for a renamed ad SDK (not served): ads are not rebuilt, so it loads, inserts and reports nothing.
package com.ads.feed.core;

import java.util.List;

import android.content.Context;

public class DefaultHardwareConfig implements HardwareConfig {
    public DefaultHardwareConfig(Context context) {
    }

    @Override
    public boolean isFeedAdEnabled() {
        return false;
    }

    @Override
    public void loadFeedAds() {
    }

    @Override
    public void insertFeedAds(List<?> items, boolean showClose, Object statisticsInfo) {
    }
}
