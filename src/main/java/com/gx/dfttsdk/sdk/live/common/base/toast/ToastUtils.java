/*
 * Static helper that checks its inputs before showing a short toast.
 */
package com.gx.dfttsdk.sdk.live.common.base.toast;

import android.content.Context;
import android.widget.Toast;

import com.gx.dfttsdk.sdk.live.common.base.widget.toastcompat.ToastCompat;

/**
 * Short messages of the SDK, through ToastCompat (which also works where the app's
 * notifications are blocked). Empty text shows nothing.
 */
public class ToastUtils {

    public static void show(Context context, String text) {
        // A null context or null text is also skipped, so callers can pass values without checking
        // them first.
        if (context == null || text == null || text.length() == 0) {
            return;
        }
        new ToastCompat(context, text, Toast.LENGTH_SHORT).show();
    }
}
