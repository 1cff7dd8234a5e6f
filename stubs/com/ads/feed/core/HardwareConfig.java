// Stand-in for a renamed ad SDK (not served): ads are not rebuilt, so it loads, inserts and reports nothing.
package com.ads.feed.core;

import java.util.List;

public interface HardwareConfig {
    boolean isFeedAdEnabled();

    void loadFeedAds();

    void insertFeedAds(List<?> items, boolean showClose, Object statisticsInfo);
}
