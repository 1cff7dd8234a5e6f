// Stand-in for a renamed ad SDK (not served): ads are not rebuilt, so it loads, inserts and reports nothing.
package com.ads.feed.baidu;

import java.util.List;

public interface BaiduAdLoader {
    boolean isEnabled();

    void loadAds();

    void insertAds(List<?> items, boolean showClose, Object statisticsInfo);
}
