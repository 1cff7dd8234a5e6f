// Stand-in for NineOldAndroids' com.nineoldandroids.view.ViewHelper under its obfuscated name; hands on to it.
package com.f.c;

import android.view.View;

import com.nineoldandroids.view.ViewHelper;

public final class a_2 {
    private a_2() {
    }

    /** setAlpha */
    public static void a(View view, float alpha) {
        ViewHelper.setAlpha(view, alpha);
    }

    /** setTranslationY */
    public static void c(View view, float translationY) {
        ViewHelper.setTranslationY(view, translationY);
    }
}
