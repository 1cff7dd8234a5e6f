// Stand-in for a renamed third-party view-alpha helper (AlphaHelper): hands on to ViewAlphaUtils.
package com.ui.view;

import android.view.View;

import com.animation.view.ViewAlphaUtils;

public final class AlphaHelper {
    private AlphaHelper() {
    }

    public static void setAlpha(View view, float alpha) {
        ViewAlphaUtils.setAlpha(view, alpha);
    }

    public static void setViewAlpha(View view, float alpha) {
        ViewAlphaUtils.setAlpha(view, alpha);
    }
}
