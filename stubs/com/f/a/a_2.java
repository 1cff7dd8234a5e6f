// Stand-in for NineOldAndroids' com.nineoldandroids.animation.Animator under its obfuscated name; hands on to it.
package com.f.a;

import com.nineoldandroids.animation.Animator;

public abstract class a_2 {

    /** Animator.AnimatorListener */
    public interface a_3 {
        void onAnimationStart(a_2 animation);

        void onAnimationEnd(a_2 animation);

        void onAnimationCancel(a_2 animation);

        void onAnimationRepeat(a_2 animation);
    }

    final Animator animator;

    a_2(Animator animator) {
        this.animator = animator;
    }

    /** addListener */
    public void a(final a_3 listener) {
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.onAnimationStart(a_2.this);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onAnimationEnd(a_2.this);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                listener.onAnimationCancel(a_2.this);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                listener.onAnimationRepeat(a_2.this);
            }
        });
    }

    /** start */
    public void a() {
        animator.start();
    }

    /** cancel */
    public void b() {
        animator.cancel();
    }

    /** isRunning */
    public boolean d() {
        return animator.isRunning();
    }
}
