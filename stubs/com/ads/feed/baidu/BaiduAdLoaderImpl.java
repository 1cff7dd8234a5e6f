// Stand-in for a renamed ad SDK (not served): ads are not rebuilt, so it loads, inserts and reports nothing.
package com.ads.feed.baidu;

import java.util.List;

import android.content.Context;

public class BaiduAdLoaderImpl implements BaiduAdLoader {
    public BaiduAdLoaderImpl(Context context) {
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void loadAds() {
    }

    @Override
    public void insertAds(List<?> items, boolean showClose, Object statisticsInfo) {
    }
}
