package com.cyralin.eastfirst.utils;

import android.content.Context;

import com.cyralin.eastfirst.AppState;

public class DensityUtils {

    /**
     * Density is read once when the class loads, from the AppState context, and is not refreshed
     * later.
     */
    private static float density = AppState.getContext().getResources().getDisplayMetrics().density;

    public static int dp2px(Context context, int dp) {
        // Adding 0.5 rounds half up: 3 dp at density 1.5 gives 5 px.
        return (int) (dp * density + 0.5);
    }
}
