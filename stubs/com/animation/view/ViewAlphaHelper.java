// Stand-in for a renamed third-party view-alpha helper (ViewAlphaHelper): hands on to ViewAlphaUtils.
package com.animation.view;

import android.view.View;

public final class ViewAlphaHelper {
    private ViewAlphaHelper() {
    }

    public static void setViewAlpha(View view, float alpha) {
        ViewAlphaUtils.setAlpha(view, alpha);
    }
}
