/*
 * Draws a pill-shaped track and a left-aligned fill whose width is the progress percentage of the
 * view width. Every setter stores its value and calls invalidate, so the next onDraw shows it.
 */
package com.cyralin.eastfirst.business.ad.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The download progress behind an ad button: a rounded bar filled from the left, 0 to 100.
 */
public class RoundCornerProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int progressBackgroundColor = Color.parseColor("#E8E8E8");
    private int progressColor = Color.parseColor("#3E8EF7");
    private float progress;

    public RoundCornerProgressBar(Context context) {
        super(context);
    }

    public RoundCornerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(float progress) {
        // Clamps to 0..100: 150 becomes 100 and -5 becomes 0, so the fill never extends past the
        // track.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setProgressBackgroundColor(int color) {
        this.progressBackgroundColor = color;
        invalidate();
    }

    public void setProgressColor(int color) {
        this.progressColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A radius of half the height rounds both ends fully into semicircles.
        float radius = getHeight() / 2f;
        // The shared rect is reset every frame because the fill step below shrinks its right edge.
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(progressBackgroundColor);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // At 0 only the track is drawn.
        if (progress > 0) {
            // For a 200-pixel-wide bar at progress 40, the fill ends at 80 pixels.
            rect.right = getWidth() * progress / 100f;
            paint.setColor(progressColor);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
    }
}
