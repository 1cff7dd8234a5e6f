// Stand-in for a renamed ad SDK (not served): ads are not rebuilt, so it loads, inserts and reports nothing.
package com.adfeed.core.loader;

import java.util.List;

public interface FeedAdLoader {
    boolean isConfigAvailable();

    void insertAds(List<?> items, Object statisticsInfo);

    void load();
}
