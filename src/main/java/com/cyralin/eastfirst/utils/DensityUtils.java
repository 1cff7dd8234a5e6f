/*
 * Converts dp and sp values to whole pixel counts for layout code. Every other method is an alias
 * of dp2px or spToPx with the same arguments and result.
 */
package com.cyralin.eastfirst.utils;

import android.content.Context;

import com.cyralin.eastfirst.AppState;

public class DensityUtils {

    /**
     * Read once, when the class loads, from the application context, so that context must already
     * exist by then; later density changes are not picked up.
     */
    private static float density = AppState.getContext().getResources().getDisplayMetrics().density;

    public static int dp2px(Context context, int dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.0, so 28 px.
        return (int) (dp * density + 0.5);
    }

    public static int dip2px(Context context, int dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, int dp) {
        return dp2px(context, dp);
    }

    public static int toPx(Context context, int dp) {
        return dp2px(context, dp);
    }

    public static int toPixels(Context context, int dp) {
        return dp2px(context, dp);
    }

    public static int toPixelSize(Context context, int dp) {
        return dp2px(context, dp);
    }

    /**
     * A text size in sp as pixels, following the user's font scale.
     */
    public static int spToPx(Context context, int sp) {
        // Unlike dp2px, this reads scaledDensity on each call, so a change to the user's font
        // scale shows up at once. For example, 14 sp at 3.0 gives 42 + 0.5 = 42.5, so 42 px.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getTextSizePx(Context context, int sp) {
        return spToPx(context, sp);
    }

    public static int getTextSizePixels(Context context, int sp) {
        return spToPx(context, sp);
    }

    public static int getScaledTextSize(Context context, int sp) {
        return spToPx(context, sp);
    }

    public static int getFontSize(Context context, int sp) {
        return spToPx(context, sp);
    }

    public static int sizeToPx(Context context, int sp) {
        return spToPx(context, sp);
    }

    public static int scaleTextSize(Context context, int sp) {
        return spToPx(context, sp);
    }

    public static int textSizeToPx(Context context, int sp) {
        return spToPx(context, sp);
    }

    public static int toScaledSize(Context context, int sp) {
        return spToPx(context, sp);
    }
}
