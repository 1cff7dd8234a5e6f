/*
 * Maps push kinds onto NewsNavigator: news addresses go to urlBundle, videos to detailBundle, and
 * east-mark articles to backstageBundle. Live pushes build no bundle; startLive calls
 * startLiveLoading at once. Every argument, including preload and fromBackground, is passed
 * through unchanged.
 */
package com.cyralin.eastfirst.utils;

import android.content.Context;
import android.os.Bundle;

import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.common.domain.model.LivePushInfo;

/**
 * The bundles a pushed page opens with (NewsNavigator's).
 */
public class PushBundleUtils {

    public static Bundle buildNewsBundle(Context context, String url, String type, String from, int preload) {
        return NewsNavigator.urlBundle(context, url, type, from, preload);
    }

    public static Bundle buildVideoBundle(TopNewsInfo news, String type, String from) {
        return NewsNavigator.detailBundle(news, type, from);
    }

    public static Bundle buildEastMarkBundle(TopNewsInfo news, String type, String from) {
        return NewsNavigator.backstageBundle(news, type, from);
    }

    public static void startLive(Context context, LivePushInfo pushInfo, boolean fromBackground) {
        NewsNavigator.startLiveLoading(context, pushInfo, fromBackground);
    }
}
