// Stand-in for Fresco's PipelineDraweeControllerBuilder under its obfuscated name; hands on to it and shows the listener the image info under its obfuscated names.
package com.facebook.drawee.a.a;

import android.graphics.drawable.Animatable;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.c.a_2;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.image.CloseableAnimatedImage;
import com.facebook.imagepipeline.image.ImageInfo;

public final class c_2 {
    private final PipelineDraweeControllerBuilder builder;

    c_2(PipelineDraweeControllerBuilder builder) {
        this.builder = builder;
    }

    /** setUri */
    public c_2 a(Uri uri) {
        builder.setUri(uri);
        return this;
    }

    /** setControllerListener */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public c_2 a(final ControllerListener listener) {
        builder.setControllerListener(new BaseControllerListener<ImageInfo>() {
            @Override
            public void onSubmit(String id, Object callerContext) {
                listener.onSubmit(id, callerContext);
            }

            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                listener.onFinalImageSet(id, wrap(imageInfo), animatable);
            }

            @Override
            public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
                listener.onIntermediateImageSet(id, wrap(imageInfo));
            }

            @Override
            public void onIntermediateImageFailed(String id, Throwable throwable) {
                listener.onIntermediateImageFailed(id, throwable);
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                listener.onFailure(id, throwable);
            }

            @Override
            public void onRelease(String id) {
                listener.onRelease(id);
            }
        });
        return this;
    }

    private static com.facebook.imagepipeline.g.f_2 wrap(ImageInfo info) {
        if (info == null) return null;
        if (info instanceof CloseableAnimatedImage) {
            return new com.facebook.imagepipeline.g.a_2((CloseableAnimatedImage) info);
        }
        return new com.facebook.imagepipeline.g.f_2(info);
    }

    /** build */
    public a_2 j() {
        return new a_2(builder.build());
    }
}
