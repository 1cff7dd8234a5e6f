/*
 * Cropping and a two-pass box blur for bitmaps. blur copies all pixels into an int array and
 * averages along rows into a second array. It then averages along columns back into the first
 * array and writes that into the bitmap.
 */
package com.cyralin.common.util;

import android.graphics.Bitmap;

/**
 * Bitmap helpers for the blurred backgrounds.
 */
public class ImageUtils {

    /**
     * The largest centred square of the bitmap.
     */
    public static Bitmap cropCenterSquare(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int size = Math.min(w, h);
        // For a 300x200 bitmap the square is 200 wide, starting at x 50 and y 0.
        return Bitmap.createBitmap(bitmap, (w - size) / 2, (h - size) / 2, size, size);
    }

    /**
     * A box blur of the given radius, done in place when canReuseInBitmap and the bitmap is
     * mutable, else on a copy.
     */
    public static Bitmap blur(Bitmap source, int radius, boolean canReuseInBitmap) {
        // When the source can't be reused it stays untouched and a mutable ARGB_8888 copy is
        // blurred instead.
        Bitmap bitmap = canReuseInBitmap && source.isMutable()
                ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        // A radius under 1 skips the blur but still returns the copy when one was made.
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] temp = new int[w * h];
        // Two one-dimensional passes give nearly the same result as averaging a (2r+1)-sided
        // square, rounding after each pass, while summing far fewer pixels per output.
        boxPass(pixels, temp, w, h, radius, true);
        boxPass(temp, pixels, w, h, radius, false);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private static void boxPass(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                // The window is clipped at the edges and n counts only pixels inside it: with r 2
                // and len 10, i 0 averages k 0 to 2, so n is 3.
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int p = horizontal ? in[line * w + k] : in[k * w + line];
                    // >>> keeps alpha unsigned, so an opaque 255 is summed as 255 rather than as a
                    // negative value.
                    a += p >>> 24;
                    red += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                // Each channel average is truncated by integer division before being packed back
                // into one ARGB int.
                int value = ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
                if (horizontal) {
                    out[line * w + i] = value;
                } else {
                    out[i * w + line] = value;
                }
            }
        }
    }
}
