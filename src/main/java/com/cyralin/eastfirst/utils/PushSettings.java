/*
 * Both switches, for ordinary messages and for notification messages, always change together. Both
 * go through the application context from AppUtils, so callers pass none, and disable undoes
 * exactly what enable sets.
 */
package com.cyralin.eastfirst.utils;

import com.huawei.android.pushagent.api.PushManager;

/**
 * Turns Huawei push messages on or off, following the notification switch.
 */
public class PushSettings {

    public static void enable() {
        PushManager.enableReceiveNormalMsg(AppUtils.getContext(), true);
        PushManager.enableReceiveNotifyMsg(AppUtils.getContext(), true);
    }

    public static void disable() {
        PushManager.enableReceiveNormalMsg(AppUtils.getContext(), false);
        PushManager.enableReceiveNotifyMsg(AppUtils.getContext(), false);
    }
}
