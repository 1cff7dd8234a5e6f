/*
 * Makes solid-colour rounded backgrounds; each call builds a fresh GradientDrawable, so no two
 * callers share one drawable's state.
 */
package com.gx.dfttsdk.sdk.live.common.widget.sweet_dialog.dialog.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Backgrounds of the small dialogs: cornerDrawable(color, radius) is a rectangle of that colour with corners
 * of that radius.
 */
public class CornerUtils {

    public static Drawable cornerDrawable(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // GradientDrawable takes the radius in pixels, so dp values need converting first.
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
