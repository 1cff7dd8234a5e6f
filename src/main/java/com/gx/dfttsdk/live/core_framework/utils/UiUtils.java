/*
 * Compares a touch's raw screen point with the view's on-screen bounds. isTouchInView only
 * forwards to isTouchInside.
 */
package com.gx.dfttsdk.live.core_framework.utils;

import android.view.MotionEvent;
import android.view.View;

/**
 * View helpers: whether a touch falls inside a view on screen.
 */
public class UiUtils extends DisplayUtils {

    public static boolean isTouchInside(View view, MotionEvent event) {
        if (view == null || event == null) {
            return false;
        }
        int[] location = new int[2];
        // Both sides use screen coordinates, raw x and y against getLocationOnScreen, so the test
        // holds whatever the view's parents are; the edges count as inside.
        view.getLocationOnScreen(location);
        float x = event.getRawX();
        float y = event.getRawY();
        return x >= location[0] && x <= location[0] + view.getWidth()
                && y >= location[1] && y <= location[1] + view.getHeight();
    }

    public static boolean isTouchInView(View view, MotionEvent event) {
        return isTouchInside(view, event);
    }
}
