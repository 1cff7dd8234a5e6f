/*
 * Forwards to SystemUtils.setViewAspectRatio, which resizes the view's layout params to the
 * image's ratio.
 */
package com.cyralin.common.util;

import android.view.View;

/**
 * Sizes a Fresco view to its image (SystemUtils.setViewAspectRatio).
 */
public class DraweeSizeUtils {

    public static void adjustViewSize(View view, int width, int height, boolean vertical) {
        SystemUtils.setViewAspectRatio(view, width, height, vertical);
    }
}
