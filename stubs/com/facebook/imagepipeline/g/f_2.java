// Stand-in for Fresco's com.facebook.imagepipeline.image.ImageInfo under its obfuscated name.
package com.facebook.imagepipeline.g;

import com.facebook.imagepipeline.image.ImageInfo;

public class f_2 {
    final ImageInfo info;

    public f_2(ImageInfo info) {
        this.info = info;
    }

    /** getWidth */
    public int a() {
        return info.getWidth();
    }

    /** getHeight */
    public int b() {
        return info.getHeight();
    }
}
