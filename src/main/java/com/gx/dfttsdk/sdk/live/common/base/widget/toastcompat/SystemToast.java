/*
 * Wraps one platform Toast and forwards gravity, duration, view and text to it, so the system
 * handles display and queuing.
 */
package com.gx.dfttsdk.sdk.live.common.base.widget.toastcompat;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

public class SystemToast implements ToastApi {

    private Context context;
    private Toast toast;


    public static ToastApi create(Context context, String text, long duration) {
        return new SystemToast(context).setText(text).setDuration(duration)
                .setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
    }

    public SystemToast(Context context) {
        this.context = context;
        // Starts with empty text and the short length; create then sets the real text and
        // duration.
        this.toast = Toast.makeText(this.context, "", Toast.LENGTH_SHORT);
    }

    @Override
    public ToastApi setGravity(int gravity, int xOffset, int yOffset) {
        this.toast.setGravity(gravity, xOffset, yOffset);
        return this;
    }

    @Override
    public ToastApi setDuration(long duration) {
        // Narrowed to int for the platform Toast, which expects its LENGTH_SHORT or LENGTH_LONG
        // constants rather than milliseconds.
        this.toast.setDuration(new Long(duration).intValue());
        return this;
    }

    @Override
    public ToastApi setView(View view) {
        this.toast.setView(view);
        return this;
    }

    public ToastApi setText(String text) {
        this.toast.setText(text);
        return this;
    }

    @Override
    public void show() {
        if (this.toast != null) {
            this.toast.show();
        }
    }


}
