// Stand-in for a renamed third-party view-alpha helper (ViewAlphaUtils, imported from nine packages): sets a view's alpha through NineOldAndroids.
package com.animation.view;

import android.view.View;

import com.nineoldandroids.view.ViewHelper;

public final class ViewAlphaUtils {
    private ViewAlphaUtils() {
    }

    public static void setAlpha(View view, float alpha) {
        ViewHelper.setAlpha(view, alpha);
    }

    public static void setViewAlpha(View view, float alpha) {
        ViewHelper.setAlpha(view, alpha);
    }

    public static void applyAlpha(View view, float alpha) {
        ViewHelper.setAlpha(view, alpha);
    }
}
