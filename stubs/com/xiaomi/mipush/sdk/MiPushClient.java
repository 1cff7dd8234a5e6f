// Stand-in for the Xiaomi push SDK (not served): push is not rebuilt; it registers and delivers nothing by itself.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public final class MiPushClient {
    private MiPushClient() {
    }

    /**
     * No-ops; the real client registers these with Xiaomi.
     */
    public static void setAlias(Context context, String alias, String category) {
    }

    public static void subscribe(Context context, String topic, String category) {
    }

    public static void unsubscribe(Context context, String topic, String category) {
    }
}
