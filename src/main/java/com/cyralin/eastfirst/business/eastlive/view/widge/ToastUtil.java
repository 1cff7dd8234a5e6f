/*
 * Shows Android toasts through static helpers gated by a shared enabled flag. One extra helper
 * reuses a single cached toast, so rapid calls replace its text instead of queueing new toasts.
 */
package com.cyralin.eastfirst.business.eastlive.view.widge;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static boolean enabled = true;

    public ToastUtil() {
    }

    public static void showShort(Context context, CharSequence tip) {
        if(enabled) {
            Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
        }

    }

    public static void showLong(Context context, CharSequence tip) {
        if(enabled) {
            Toast.makeText(context, tip, Toast.LENGTH_LONG).show();
        }

    }

    public static void showWithDuration(Context context, CharSequence tip, int duration) {
        if(enabled) {
            Toast.makeText(context, tip, duration).show();
        }

    }

    public static void showResId(Context context, int tipId, int duration) {
        if(enabled) {
            Toast.makeText(context, tipId, duration).show();
        }

    }

    /**
     * showReplacing caches this toast on its first call, bound to that call's context; later calls
     * only swap the text.
     */
    private static Toast toast;

    /**
     * Unlike the other helpers, this one ignores the enabled flag.
     */
    public static void showReplacing(Context context, CharSequence tip) {
        if(toast == null) {
            toast = Toast.makeText(context, tip, Toast.LENGTH_SHORT);
        } else {
            toast.setText(tip);
        }

        toast.show();
    }

    /**
     * Forwards to showWithDuration, so the enabled flag still applies.
     */
    public static void show3(Context context, String tip, int duration) {
        showWithDuration(context, tip, duration);
    }

    public static void showToast(Context context, String tip) {
        showShort(context, tip);
    }
}
