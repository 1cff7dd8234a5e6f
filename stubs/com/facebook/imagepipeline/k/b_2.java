// Stand-in for Fresco's com.facebook.imagepipeline.request.ImageRequestBuilder under its obfuscated name; hands on to it.
package com.facebook.imagepipeline.k;

import android.net.Uri;

import com.facebook.imagepipeline.request.ImageRequestBuilder;

public final class b_2 {
    private final ImageRequestBuilder builder;

    private b_2(ImageRequestBuilder builder) {
        this.builder = builder;
    }

    /** newBuilderWithSource */
    public static b_2 a(Uri uri) {
        return new b_2(ImageRequestBuilder.newBuilderWithSource(uri));
    }

    /** setProgressiveRenderingEnabled */
    public b_2 a(boolean enabled) {
        builder.setProgressiveRenderingEnabled(enabled);
        return this;
    }

    /** build */
    public a_2 l() {
        return new a_2(builder.build());
    }
}
