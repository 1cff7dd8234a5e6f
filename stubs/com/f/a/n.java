// Stand-in for NineOldAndroids' com.nineoldandroids.animation.PropertyValuesHolder under its obfuscated name; hands on to it.
package com.f.a;

import com.nineoldandroids.animation.PropertyValuesHolder;

public final class n {
    final PropertyValuesHolder holder;

    private n(PropertyValuesHolder holder) {
        this.holder = holder;
    }

    /** ofFloat */
    public static n a(String propertyName, float... values) {
        return new n(PropertyValuesHolder.ofFloat(propertyName, values));
    }
}
