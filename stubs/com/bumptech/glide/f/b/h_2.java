// Stand-in for Glide 3's com.bumptech.glide.request.target.SimpleTarget under its obfuscated name; hands on to it.
package com.bumptech.glide.f.b;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.f.a.c_2;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

public abstract class h_2<Z> implements k<Z> {
    private final int width;
    private final int height;

    public h_2() {
        this(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
    }

    public h_2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public abstract void onResourceReady(Z resource, c_2<? super Z> glideAnimation);

    public void onLoadFailed(Exception e, Drawable errorDrawable) {
    }

    /** The real Glide target that calls back here. */
    public Target<Z> target() {
        return new SimpleTarget<Z>(width, height) {
            @Override
            public void onResourceReady(Z resource, GlideAnimation<? super Z> glideAnimation) {
                // The subclass gets an empty c_2 in place of the GlideAnimation Glide supplies, so
                // it cannot run the transition that Glide's SimpleTarget would let it run.
                h_2.this.onResourceReady(resource, new c_2<Z>() {
                });
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                h_2.this.onLoadFailed(e, errorDrawable);
            }
        };
    }
}
