/*
 * Draws a gray full ring with a colored arc over it, starting at twelve o'clock. The arc covers
 * the share progress/maxProgress of a full turn. Every setter stores its value and invalidates, so
 * the ring redraws with the new state.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度：灰色底环上画出 progress/maxProgress 的彩色弧
 */
public class CircleProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int maxProgress = 100;
    private int progress;
    private int progressColor = 0xfff44b50;
    private int grayColor = 0xffdddddd;

    public CircleProgressView(Context context) {
        super(context);
        init();
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressColor(int color) {
        this.progressColor = color;
        invalidate();
    }

    public void setGrayColor(int color) {
        this.grayColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Inset by half the stroke so the outer edge of the ring stays inside the view.
        float half = paint.getStrokeWidth() / 2;
        // Uses the smaller side, so in a non-square view the ring sits in the top-left square.
        float size = Math.min(getWidth(), getHeight());
        oval.set(half, half, size - half, size - half);
        paint.setColor(grayColor);
        canvas.drawArc(oval, 0, 360, false, paint);
        // With a max of zero or less only the gray ring is drawn, which avoids a division by zero.
        if (maxProgress > 0) {
            paint.setColor(progressColor);
            // Starts at -90 degrees (the top), and progress above max is capped; for example, 25
            // of 100 sweeps 90 degrees and 150 of 100 sweeps a full 360.
            canvas.drawArc(oval, -90, 360f * Math.min(progress, maxProgress) / maxProgress, false, paint);
        }
    }
}
