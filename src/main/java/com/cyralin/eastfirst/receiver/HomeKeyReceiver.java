package com.cyralin.eastfirst.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells a news detail page that the Home key was pressed (the system closes its dialogs with
 * reason "homekey"); the page registers it while it is shown.
 */
public class HomeKeyReceiver extends BroadcastReceiver {

    public interface OnHomeKeyListener {
        void onHomeKey();
    }

    public interface HomeKeyListener {
        void onHomePressed();
    }

    private OnHomeKeyListener onHomeKeyListener;
    private HomeKeyListener homeKeyListener;

    public void setListener(OnHomeKeyListener listener) {
        this.onHomeKeyListener = listener;
    }

    public void setListener(HomeKeyListener listener) {
        this.homeKeyListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())
                && "homekey".equals(intent.getStringExtra("reason"))) {
            if (onHomeKeyListener != null) {
                onHomeKeyListener.onHomeKey();
            }
            if (homeKeyListener != null) {
                homeKeyListener.onHomePressed();
            }
        }
    }

    public static void register(Context context, HomeKeyReceiver receiver) {
        if (context != null && receiver != null) {
            context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
    }

    public static void unregister(Context context, HomeKeyReceiver receiver) {
        if (context != null && receiver != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                // not registered
            }
        }
    }
}
