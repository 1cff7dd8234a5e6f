// Stand-in for the Huawei push SDK (not served): push is not rebuilt; it registers and delivers nothing by itself.
package com.huawei.android.pushagent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushReceiver extends BroadcastReceiver {
    public enum Event {
        NOTIFICATION_OPENED, NOTIFICATION_CLICK_BTN, PLUGINRSP
    }

    /**
     * Ignores every broadcast here, whereas Huawei's PushReceiver turns token, message and event
     * broadcasts into its callbacks.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
