// Stand-in for Fresco's ImagePipeline as seen through the obfuscated Fresco class; hands on to it.
package com.facebook.imagepipeline.core;

import com.facebook.common.h.a_2;

public final class ImagePipelineStub {
    private final ImagePipeline pipeline;

    public ImagePipelineStub(ImagePipeline pipeline) {
        this.pipeline = pipeline;
    }

    /** fetchDecodedImage */
    public com.facebook.c.c_2<a_2<com.facebook.imagepipeline.g.c_2>> b(
            com.facebook.imagepipeline.k.a_2 request, Object callerContext) {
        return new com.facebook.c.c_2<a_2<com.facebook.imagepipeline.g.c_2>>(
                pipeline.fetchDecodedImage(request.request, callerContext));
    }
}
