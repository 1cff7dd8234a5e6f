/*
 * Singleton whose only method forwards the gift report to StaticsReporter.
 */
package com.gx.dfttsdk.sdk.live.business.helper;

import com.gx.dfttsdk.sdk.live.business.statics.StaticsReporter;

/**
 * What the gift panel reports of the viewer's actions, through the SDK's statistics.
 */
public class LiveHelper {

    private static final LiveHelper instance = new LiveHelper();

    private LiveHelper() {
    }

    public static LiveHelper getInstance() {
        return instance;
    }

    /**
     * Nothing is counted or checked here; the call goes straight through.
     */
    public void reportPullGift() {
        StaticsReporter.getInstance().reportPullGift();
    }
}
