/*
 * Holds a crop shape for an ImageView and offers a static crop that cuts the widest centred region
 * with that shape's aspect ratio out of a bitmap.
 */
package com.gx.dfttsdk.sdk.live.common.widget.cropimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A picture shown cropped to a frame shape (CropMode); crop() cuts a bitmap to that shape around
 * its centre.
 */
public class CropImageView extends ImageView {

    public enum CropMode {
        RATIO_16_9(16, 9), RATIO_4_3(4, 3), SQUARE(1, 1);

        final int ratioX;
        final int ratioY;

        CropMode(int ratioX, int ratioY) {
            this.ratioX = ratioX;
            this.ratioY = ratioY;
        }
    }

    private CropMode cropMode = CropMode.SQUARE;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCropMode(CropMode cropMode) {
        this.cropMode = cropMode;
    }

    public CropMode getCropMode() {
        return cropMode;
    }

    /**
     * The largest centred part of the bitmap with the mode's side ratio.
     */
    public static Bitmap crop(Bitmap source, CropMode mode) {
        int width = source.getWidth();
        int height = source.getHeight();
        int cropWidth = width;
        // Tries the full width first. For example, 16:9 on 1000×1000 gives a height of 562
        // (integer division), which fits, so the crop starts at offset (0, 219).
        int cropHeight = width * mode.ratioY / mode.ratioX;
        // If that height is too tall, the full height is used instead: 4:3 on 800×400 gives 600 >
        // 400, so the crop is 533×400 at an x offset of 133.
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = height * mode.ratioX / mode.ratioY;
        }
        return Bitmap.createBitmap(source, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
    }
}
