/*
 * Image cropper. It stacks a CropIwaImageView under an overlay that dims everything except the
 * crop square. setImageUri decodes a downsampled bitmap from a content Uri. onSizeChanged computes
 * a centred square and hands it to the image view. crop() snapshots the bitmap and the matching
 * bitmap region, then cuts and compresses it on a new thread and writes it to the config's Uri.
 * Listener callbacks are posted back to the main looper, and listeners should be set before
 * loading or cropping.
 */
package com.cyralin.eastfirst.common.view.widget.cropiwa;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.cyralin.eastfirst.common.view.widget.cropiwa.config.CropIwaSaveConfig;
import com.cyralin.eastfirst.common.view.widget.cropiwa.util.CropIwaLog;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图片裁剪：居中的正方形裁剪框，框外变暗；crop后把框内区域保存到配置的Uri
 */
public class CropIwaView extends FrameLayout {
    /**
     * Upper bound in pixels for each decoded side. Sampling doubles until both sides fit.
     */
    private static final int MAX_SIZE = 2048;
    private final CropIwaImageView imageView;
    private final RectF cropRect = new RectF();
    /**
     * Lets the worker thread in crop() deliver listener callbacks on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CropSaveCompleteListener cropSaveCompleteListener;
    private ErrorListener errorListener;

    public CropIwaView(Context context) {
        this(context, null);
    }

    public CropIwaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new CropIwaImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Added second so it draws above the image. Because it is drawn from the same cropRect, it
        // matches the area the image view clamps to.
        addView(new OverlayView(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageUri(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions into outWidth and outHeight, with no
            // pixels.
            options.inJustDecodeBounds = true;
            InputStream in = getContext().getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            options.inSampleSize = 1;
            // Example: 5000x3000 gives 5000/2 = 2500, still over 2048, so the sample size becomes
            // 4 and the image decodes to about 1250x750.
            while (options.outWidth / options.inSampleSize > MAX_SIZE || options.outHeight / options.inSampleSize > MAX_SIZE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            in = getContext().getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            imageView.setBitmap(bitmap);
        } catch (Exception e) {
            CropIwaLog.e("can't load image " + uri, e);
            if (errorListener != null) {
                errorListener.onError(e);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The square is 80% of the shorter side. Example: 1080x1920 gives size 864 and the rect
        // (108, 528, 972, 1392).
        float size = Math.min(w, h) * 0.8f;
        cropRect.set((w - size) / 2, (h - size) / 2, (w + size) / 2, (h + size) / 2);
        imageView.setCropRect(cropRect);
    }

    public void crop(final CropIwaSaveConfig config) {
        // Both values are read on the calling thread before the worker starts, so later gestures
        // do not change the region being saved.
        final Bitmap source = imageView.getBitmap();
        final RectF region = imageView.getCropRectInBitmap();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Rounds and clamps the region to the bitmap. Example: with width 1000, left
                    // 200 and a region 801.3 wide, the width becomes min(800, 801) = 800.
                    int left = Math.max(0, Math.round(region.left));
                    int top = Math.max(0, Math.round(region.top));
                    int width = Math.min(source.getWidth() - left, Math.round(region.width()));
                    int height = Math.min(source.getHeight() - top, Math.round(region.height()));
                    Bitmap cropped = Bitmap.createBitmap(source, left, top, width, height);
                    OutputStream out = getContext().getContentResolver().openOutputStream(config.getDstUri());
                    cropped.compress(config.getCompressFormat(), config.getQuality(), out);
                    out.close();
                    // The success callback runs on the main thread with the same Uri the data was
                    // written to.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (cropSaveCompleteListener != null) {
                                cropSaveCompleteListener.onCroppedRegionSaved(config.getDstUri());
                            }
                        }
                    });
                } catch (final Exception e) {
                    CropIwaLog.e("crop failed", e);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (errorListener != null) {
                                errorListener.onError(e);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    public void setCropSaveCompleteListener(CropSaveCompleteListener listener) {
        this.cropSaveCompleteListener = listener;
    }

    public void setErrorListener(ErrorListener listener) {
        this.errorListener = listener;
    }

    /**
     * Reads the outer view's cropRect on each draw.
     */
    private class OverlayView extends View {
        private final Paint dimPaint = new Paint();
        private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        OverlayView(Context context) {
            super(context);
            dimPaint.setColor(0x99000000);
            framePaint.setStyle(Paint.Style.STROKE);
            framePaint.setColor(0xffffffff);
            // A 2dp white outline, converted to pixels with the display density.
            framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            path.reset();
            // Even-odd fill leaves the area inside both rectangles unfilled. That punches a clear
            // hole for the crop square in the dimmed full-size rectangle.
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            path.addRect(cropRect, Path.Direction.CW);
            canvas.drawPath(path, dimPaint);
            canvas.drawRect(cropRect, framePaint);
        }
    }

    public interface CropSaveCompleteListener {
        void onCroppedRegionSaved(Uri uri);
    }

    public interface ErrorListener {
        void onError(Throwable e);
    }
}
