// Stand-in for Fresco's com.facebook.imagepipeline.image.CloseableAnimatedImage under its obfuscated name.
package com.facebook.imagepipeline.g;

import com.facebook.imagepipeline.animated.base.AnimatedImage;
import com.facebook.imagepipeline.animated.base.AnimatedImageResult;
import com.facebook.imagepipeline.image.CloseableAnimatedImage;

public class a_2 extends f_2 {

    public a_2(CloseableAnimatedImage image) {
        super(image);
    }

    /** getImageResult */
    public Result f() {
        return new Result(((CloseableAnimatedImage) info).getImageResult());
    }

    /** AnimatedImageResult */
    public static final class Result {
        private final AnimatedImageResult result;

        Result(AnimatedImageResult result) {
            this.result = result;
        }

        /** getImage */
        public Image a() {
            return new Image(result.getImage());
        }
    }

    /** AnimatedImage */
    public static final class Image {
        private final AnimatedImage image;

        Image(AnimatedImage image) {
            this.image = image;
        }

        /** getDuration */
        public int d() {
            return image.getDuration();
        }
    }
}
