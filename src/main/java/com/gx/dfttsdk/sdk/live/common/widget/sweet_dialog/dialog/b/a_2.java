package com.gx.dfttsdk.sdk.live.common.widget.sweet_dialog.dialog.b;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Backgrounds of the small dialogs: a(color, radius) is a rectangle of that colour with corners
 * of that radius.
 */
public class a_2 {

    public static Drawable a(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
