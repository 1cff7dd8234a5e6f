// Stand-in for Glide 3's com.bumptech.glide.request.animation.GlideAnimation under its obfuscated name.
package com.bumptech.glide.f.a;

/**
 * Declares no animate method in this stub, unlike Glide's GlideAnimation.
 */
public interface c_2<R> {
}
