// Stand-in for NineOldAndroids' com.nineoldandroids.animation.ObjectAnimator under its obfuscated name; hands on to it.
package com.f.a;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;

public final class l extends a_2 {

    private l(ObjectAnimator animator) {
        super(animator);
    }

    /** ofPropertyValuesHolder */
    public static l a(Object target, n... values) {
        PropertyValuesHolder[] holders = new PropertyValuesHolder[values.length];
        for (int i = 0; i < values.length; i++) {
            holders[i] = values[i].holder;
        }
        return new l(ObjectAnimator.ofPropertyValuesHolder(target, holders));
    }

    /** setDuration */
    public l b(long duration) {
        ((ObjectAnimator) animator).setDuration(duration);
        return this;
    }
}
