/*
 * Adds pinch zoom, double-tap zoom, dragging while zoomed and tap hit-testing to an ImageView by
 * switching it to matrix scale type and taking over its touch events. The image matrix has two
 * parts: baseMatrix fits the drawable centred in the view, and suppMatrix holds the user's zoom
 * and pan. apply() concatenates them into drawMatrix and pushes the result to the view after every
 * change. update() must run after the drawable or view size changes, because it rebuilds the fit
 * and discards any zoom.
 */
package com.cyralin.eastfirst.common.view.widget.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * 给ImageView加上双指缩放、双击放大/还原、放大后拖动，并区分点在图片上还是图片外
 */
public class PhotoViewAttacher implements View.OnTouchListener {
    /**
     * Upper bound on suppMatrix's scale; the lower bound is 1, the fitted size.
     */
    private static final float MAX_SCALE = 3f;
    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private OnPhotoTapListener photoTapListener;
    private OnViewTapListener viewTapListener;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float scale = getScale();
                // Clamps the factor so the resulting scale stays within 1..3: at scale 2.5, a
                // pinch factor of 1.5 would reach 3.75, so the factor becomes 3 / 2.5 = 1.2.
                if (scale * factor > MAX_SCALE) {
                    factor = MAX_SCALE / scale;
                } else if (scale * factor < 1f) {
                    factor = 1f / scale;
                }
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF rect = getDisplayRect();
                // A tap inside the drawn image is reported as a fraction of the image's width and
                // height, so a tap 50 px right of the left edge of a 200 px-wide image gives x =
                // 0.25. A tap elsewhere, or any tap when there is no drawable, goes to the
                // view-tap listener with raw view coordinates.
                if (rect != null && rect.contains(e.getX(), e.getY())) {
                    if (photoTapListener != null) {
                        photoTapListener.onPhotoTap(PhotoViewAttacher.this.imageView,
                                (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
                    }
                } else if (viewTapListener != null) {
                    viewTapListener.onViewTap(PhotoViewAttacher.this.imageView, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                PhotoViewAttacher.this.imageView.performLongClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Double tap toggles: any zoom resets to the fit, otherwise the image zooms 2x
                // around the tapped point.
                if (getScale() > 1f) {
                    suppMatrix.reset();
                } else {
                    suppMatrix.postScale(2f, 2f, e.getX(), e.getY());
                }
                apply();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Drags pan only while zoomed; at fit scale the scroll is declined. The distances
                // are the old position minus the new one, so negating them moves the image with
                // the finger.
                if (getScale() > 1f) {
                    suppMatrix.postTranslate(-distanceX, -distanceY);
                    apply();
                    return true;
                }
                return false;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        this.viewTapListener = listener;
    }

    /**
     * 图片改变或控件尺寸改变后重新按宽高适配居中
     */
    public void update() {
        Drawable d = imageView.getDrawable();
        baseMatrix.reset();
        suppMatrix.reset();
        // Without a drawable of positive intrinsic width, or before the view has a width,
        // baseMatrix stays identity.
        if (d != null && d.getIntrinsicWidth() > 0 && imageView.getWidth() > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, imageView.getWidth(), imageView.getHeight());
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    /**
     * Reads only the x scale of suppMatrix; every scale applied here is equal on both axes, so
     * this is the zoom relative to the fitted image.
     */
    private float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Maps the drawable's bounds through drawMatrix to find where the image sits in view
     * coordinates. The returned rectangle is the shared displayRect field and is overwritten on
     * the next call.
     */
    private RectF getDisplayRect() {
        Drawable d = imageView.getDrawable();
        if (d == null) {
            return null;
        }
        displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.mapRect(displayRect);
        return displayRect;
    }

    private void apply() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        imageView.setImageMatrix(drawMatrix);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (v.getParent() != null) {
            // While zoomed, or with more than one finger down, the parent is asked not to
            // intercept, so it cannot take over pans or pinches.
            v.getParent().requestDisallowInterceptTouchEvent(getScale() > 1f || event.getPointerCount() > 1);
        }
        // Always consumes the event so both detectors keep receiving the rest of the gesture.
        return true;
    }

    public interface OnPhotoTapListener {
        /**
         * x、y为点在图片上的相对位置(0~1)
         */
        void onPhotoTap(View view, float x, float y);
    }

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }
}
