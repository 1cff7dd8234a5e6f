/*
 * Converts raw four-byte-per-pixel memory, either an Image's first plane or a plain ByteBuffer,
 * into ARGB_8888 Bitmaps of the requested size.
 */
package com.pridelix.StreamPusher.utils;

import android.graphics.Bitmap;
import android.media.Image;

import java.nio.ByteBuffer;

public class BitmapUtils {
    public static Bitmap imageToBitmap(Image img, int w, int h) {

        final Image.Plane[] planes = img.getPlanes();

        final ByteBuffer buffer = planes[0].getBuffer();

        int pixelStride = planes[0].getPixelStride();

        int rowStride = planes[0].getRowStride();

        int rowPadding = rowStride - pixelStride * w;

        Bitmap bitmap = Bitmap.createBitmap(w+rowPadding/pixelStride, h, Bitmap.Config.ARGB_8888);

        bitmap.copyPixelsFromBuffer(buffer);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, w , h);
        return bitmap;
    }

    public static Bitmap bufferToBitmap(ByteBuffer buffer, int w, int h) {
        // Rewind so copying starts at position 0 even if the buffer was already read.
        buffer.rewind();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(buffer);
        return bitmap;
    }
}
