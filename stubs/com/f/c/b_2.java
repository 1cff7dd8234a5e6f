// Stand-in for NineOldAndroids' com.nineoldandroids.view.ViewPropertyAnimator under its obfuscated name; hands on to it.
package com.f.c;

import android.view.View;
import android.view.animation.Interpolator;

import com.nineoldandroids.view.ViewPropertyAnimator;

public final class b_2 {
    private final ViewPropertyAnimator animator;

    private b_2(ViewPropertyAnimator animator) {
        this.animator = animator;
    }

    /** animate */
    public static b_2 a(View view) {
        return new b_2(ViewPropertyAnimator.animate(view));
    }

    /** setInterpolator */
    public b_2 a(Interpolator interpolator) {
        animator.setInterpolator(interpolator);
        return this;
    }

    /** setDuration */
    public b_2 a(long duration) {
        animator.setDuration(duration);
        return this;
    }

    /** translationY */
    public b_2 a(float value) {
        animator.translationY(value);
        return this;
    }
}
