// Stand-in for Fresco's com.facebook.imagepipeline.request.ImageRequest under its obfuscated name.
package com.facebook.imagepipeline.k;

import com.facebook.imagepipeline.request.ImageRequest;

public final class a_2 {
    public final ImageRequest request;

    a_2(ImageRequest request) {
        this.request = request;
    }
}
