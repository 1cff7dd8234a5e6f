// Stand-in for a renamed ad SDK (not served): ads are not rebuilt, so it loads, inserts and reports nothing.
package com.adfeed.core.loader;

import java.util.List;

import android.content.Context;

public class FeedAdLoaderImpl implements FeedAdLoader {
    public FeedAdLoaderImpl(Context context) {
    }

    @Override
    public boolean isConfigAvailable() {
        return false;
    }

    @Override
    public void insertAds(List<?> items, Object statisticsInfo) {
    }

    @Override
    public void load() {
    }
}
