package com.cyralin.eastfirst.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.cyralin.eastfirst.utils.helper.NotifyHub;

/**
 * 网络变化及解锁广播接收器（MainActivity 注册）：网络变化或解锁时通知各页面 (code -7) 重新检查网络，
 * 按下 Home 键时通知各页面暂停 (code -3)。
 */
public class NetChangeOrUnlockReceiver extends BroadcastReceiver {

    public static final int CODE_NETWORK_CHANGED = -7;
    public static final int CODE_PAUSE = -3;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)
                || Intent.ACTION_USER_PRESENT.equals(action)) {
            NotifyHub.getInstance().postCode(CODE_NETWORK_CHANGED);
        } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)
                && "homekey".equals(intent.getStringExtra("reason"))) {
            NotifyHub.getInstance().postCode(CODE_PAUSE);
        }
    }
}
