// Stand-in for the Huawei push SDK (not served): push is not rebuilt; it registers and delivers nothing by itself.
package com.huawei.android.pushagent.api;

import java.util.Map;

import android.content.Context;

public final class PushManager {
    private PushManager() {
    }

    public static void setTags(Context context, Map<String, String> tags) throws PushException {
    }

    public static void enableReceiveNormalMsg(Context context, boolean enable) {
    }

    public static void enableReceiveNotifyMsg(Context context, boolean enable) {
    }
}
