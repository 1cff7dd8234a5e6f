/*
 * Adds an unrounded spToPx to the inherited DensityUtils conversions: sp times scaledDensity,
 * which includes the user's font scale, so 14sp at 3.0 gives 42.0.
 */
package com.cyralin.eastfirst.utils;

import android.content.Context;

/**
 * DensityUtils under the name DanmakuController calls it by, plus the float sp form it uses for the
 * danmaku text size.
 */
public class DimenUtil extends DensityUtils {

    /** sp to px without rounding (a text size). */
    public static float spToPx(Context context, float sp) {
        return sp * context.getResources().getDisplayMetrics().scaledDensity;
    }
}
