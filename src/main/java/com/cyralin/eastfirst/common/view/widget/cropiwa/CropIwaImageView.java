/*
 * Shows a bitmap through one shared image matrix that maps bitmap pixels to view coordinates.
 * Whenever both a bitmap and a crop rect are known, place() resets the matrix to a centre-crop
 * fit. One-finger drags and pinches then post translations and scales onto the same matrix, and
 * fitInsideCrop() pulls the image back so it always covers the crop rect. getCropRectInBitmap()
 * maps the crop rect through the inverse matrix to get bitmap pixels. setBitmap and setCropRect
 * may be called in either order, because place() returns early until both are present.
 */
package com.cyralin.eastfirst.common.view.widget.cropiwa;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 待裁剪的图片：铺满裁剪框后可拖动、双指缩放，但不能露出裁剪框外的空白
 */
public class CropIwaImageView extends ImageView {
    /**
     * 图片已加载并摆放好，可以裁剪
     */
    public static boolean flexend = false;
    /**
     * Written by place(), the gesture handlers and fitInsideCrop(), and read by getImageRect() and
     * getCropRectInBitmap().
     */
    private final Matrix imageMatrix = new Matrix();
    /**
     * Crop rect in view coordinates, copied from the parent view. It stays empty until setCropRect
     * is called.
     */
    private final RectF cropRect = new RectF();
    private final ScaleGestureDetector scaleDetector;
    /**
     * Last pointer position. Each move pans by the difference from this point.
     */
    private float lastX;
    private float lastY;
    private Bitmap bitmap;

    public CropIwaImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scales around the pinch focus. fitInsideCrop() then undoes any zoom-out or shift
                // that would leave part of the crop rect uncovered.
                imageMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                fitInsideCrop();
                return true;
            }
        });
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        setImageBitmap(bitmap);
        // Cleared here and set again only when place() finishes, so it stays false while the crop
        // rect is still unknown.
        flexend = false;
        place();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    void setCropRect(RectF rect) {
        cropRect.set(rect);
        place();
    }

    /**
     * 按centerCrop让图片盖住裁剪框
     */
    private void place() {
        if (bitmap == null || cropRect.isEmpty()) {
            return;
        }
        // The larger ratio makes both sides cover the box. Example: crop 800x800 and bitmap
        // 1600x1000 give max(0.5, 0.8) = 0.8, so the image becomes 1280x800.
        float scale = Math.max(cropRect.width() / bitmap.getWidth(), cropRect.height() / bitmap.getHeight());
        imageMatrix.setScale(scale, scale);
        // Centres the scaled image on the crop rect. In the example the image is offset 240 px to
        // the left of the box's left edge.
        imageMatrix.postTranslate(cropRect.centerX() - bitmap.getWidth() * scale / 2,
                cropRect.centerY() - bitmap.getHeight() * scale / 2);
        setImageMatrix(imageMatrix);
        flexend = true;
    }

    private void fitInsideCrop() {
        RectF shown = getImageRect();
        if (shown == null) {
            return;
        }
        // Example: an image pinched down to 400x500 over an 800x800 box gets max(2, 1.6) = 2
        // around the box centre, giving 800x1000.
        if (shown.width() < cropRect.width() || shown.height() < cropRect.height()) {
            float scale = Math.max(cropRect.width() / shown.width(), cropRect.height() / shown.height());
            imageMatrix.postScale(scale, scale, cropRect.centerX(), cropRect.centerY());
            shown = getImageRect();
        }
        float dx = 0;
        float dy = 0;
        // After the scale-up the image is at least as big as the box, so a gap can open on only
        // one side per axis. That is why else-if is enough.
        if (shown.left > cropRect.left) {
            dx = cropRect.left - shown.left;
        } else if (shown.right < cropRect.right) {
            dx = cropRect.right - shown.right;
        }
        if (shown.top > cropRect.top) {
            dy = cropRect.top - shown.top;
        } else if (shown.bottom < cropRect.bottom) {
            dy = cropRect.bottom - shown.bottom;
        }
        imageMatrix.postTranslate(dx, dy);
        setImageMatrix(imageMatrix);
    }

    /**
     * Returns the bitmap's bounds in view coordinates, or null when no bitmap is set.
     */
    RectF getImageRect() {
        if (bitmap == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        imageMatrix.mapRect(rect);
        return rect;
    }

    /**
     * 裁剪框对应的原图区域
     */
    RectF getCropRectInBitmap() {
        Matrix inverse = new Matrix();
        // The rect that comes back is in bitmap pixels. Float error can push it slightly past the
        // bitmap's edges, so the caller clamps it.
        imageMatrix.invert(inverse);
        RectF rect = new RectF(cropRect);
        inverse.mapRect(rect);
        return rect;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first. A pan happens only with one pointer and no scale in
        // progress, so a pinch does not also drag the image.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    imageMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    fitInsideCrop();
                }
                // Updated on every move, even during a pinch, so the next one-finger drag starts
                // from a fresh point instead of jumping.
                lastX = event.getX();
                lastY = event.getY();
                break;
        }
        // Consumes the whole gesture so the view keeps getting move events.
        return true;
    }
}
