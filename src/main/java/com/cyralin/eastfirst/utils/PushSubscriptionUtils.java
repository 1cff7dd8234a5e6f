/*
 * Each method forwards straight to MiPushClient with a null last argument. Nothing is stored or
 * checked here, so repeated or duplicate calls are passed on as they come.
 */
package com.cyralin.eastfirst.utils;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * The Xiaomi push alias and topics of this device.
 */
public class PushSubscriptionUtils {

    public static void setAlias(Context context, String alias) {
        MiPushClient.setAlias(context, alias, null);
    }

    public static void subscribe(Context context, String topic) {
        MiPushClient.subscribe(context, topic, null);
    }

    public static void unsubscribe(Context context, String topic) {
        MiPushClient.unsubscribe(context, topic, null);
    }
}
