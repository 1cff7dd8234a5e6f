/*
 * Adds a conversion from sp to pixels to DisplayUtils.
 */
package com.gx.dfttsdk.sdk.live.common.live.help.danmuku;

import android.content.Context;
import android.util.TypedValue;

import com.gx.dfttsdk.live.core_framework.utils.DisplayUtils;

/**
 * Sizes of the bullet comments in pixels.
 */
public class DanmuSizes extends DisplayUtils {

    public static float spToPx(Context context, float sp) {
        // Applies screen density and font scale: 14 sp at density 2 and scale 1 gives 28.0, not
        // rounded.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }
}
