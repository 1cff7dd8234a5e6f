/*
 * Adds an optional ring drawn over the circular image; no ring is drawn until setCircleBox gives
 * it a color.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * 带圆形边框的圆形图片(头像)
 */
public class CircularWithBoxImage extends CircularImage {
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean hasBox;

    public CircularWithBoxImage(Context context) {
        super(context);
        init();
    }

    public CircularWithBoxImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircularWithBoxImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setCircleBox(int color) {
        boxPaint.setColor(color);
        hasBox = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The ring is drawn after the clipped image, so it sits on top and lies outside the
        // parent's already restored clip.
        super.onDraw(canvas);
        if (hasBox) {
            float half = boxPaint.getStrokeWidth() / 2;
            // The radius is reduced by half the stroke so the ring's outer edge touches the
            // smaller side. For example, 2 dp at density 2 is a 4 px stroke, so a 100 px view gets
            // radius 48.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f - half, boxPaint);
        }
    }
}
