// Stand-in for NineOldAndroids' com.nineoldandroids.view.ViewHelper under another obfuscated name; hands on to it.
package com.h.c;

import android.view.View;

import com.nineoldandroids.view.ViewHelper;

public final class a_2 {
    private a_2() {
    }

    /** setAlpha */
    public static void a(View view, float alpha) {
        ViewHelper.setAlpha(view, alpha);
    }
}
