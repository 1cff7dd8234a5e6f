/*
 * Holds nothing: createRoundRect returns DrawableUtils.createRoundDrawable's result as is, so
 * color and radius mean exactly what they mean there.
 */
package com.cyralin.eastfirst.utils;

import android.graphics.drawable.GradientDrawable;

/**
 * DrawableUtils' round backgrounds under the name CopyTextAdapter calls them by.
 */
public class ShapeUtils {

    /**
     * A filled rectangle of the colour with round corners (DrawableUtils.createRoundDrawable).
     */
    public static GradientDrawable createRoundRect(int color, int radius) {
        return DrawableUtils.createRoundDrawable(color, radius);
    }
}
