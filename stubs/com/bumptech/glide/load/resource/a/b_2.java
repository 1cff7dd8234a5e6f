// Stand-in for Glide 3's com.bumptech.glide.load.resource.drawable.GlideDrawable under its obfuscated name.
package com.bumptech.glide.load.resource.a;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

public class b_2 {
    public final GlideDrawable drawable;

    public b_2(GlideDrawable drawable) {
        this.drawable = drawable;
    }
}
