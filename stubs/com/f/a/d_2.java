// Stand-in for NineOldAndroids' com.nineoldandroids.animation.AnimatorSet under its obfuscated name; hands on to it.
package com.f.a;

import com.nineoldandroids.animation.AnimatorSet;

public final class d_2 extends a_2 {

    /** AnimatorSet.Builder */
    public static final class b_2 {
        private final AnimatorSet.Builder builder;

        b_2(AnimatorSet.Builder builder) {
            this.builder = builder;
        }

        /** after */
        public b_2 c(a_2 anim) {
            builder.after(anim.animator);
            return this;
        }
    }

    public d_2() {
        super(new AnimatorSet());
    }

    /** play */
    public b_2 a(a_2 anim) {
        return new b_2(((AnimatorSet) animator).play(anim.animator));
    }
}
