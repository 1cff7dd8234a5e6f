// Stand-in for Glide 3's com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable under its obfuscated name.
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.a.b_2;

public class j extends b_2 {

    public j(GlideBitmapDrawable drawable) {
        super(drawable);
    }

    /** getBitmap */
    public Bitmap b() {
        return ((GlideBitmapDrawable) drawable).getBitmap();
    }
}
