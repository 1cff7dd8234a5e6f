// Stand-in for a renamed copy of NineOldAndroids' ViewHelper (com.compat.view): hands on to ViewAlphaUtils.
package com.compat.view;

import android.view.View;

import com.animation.view.ViewAlphaUtils;

public final class ViewHelper {
    private ViewHelper() {
    }

    public static void setAlpha(View view, float alpha) {
        ViewAlphaUtils.setAlpha(view, alpha);
    }
}
