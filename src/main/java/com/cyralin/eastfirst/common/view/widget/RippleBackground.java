/*
 * Draws expanding, fading rings centred behind the layout's children. A shared 0..1 animator
 * invalidates the view on every frame, and onDraw reads its progress to place RIPPLES rings spaced
 * evenly in phase. The static helpers are public, so other views can drive the same ring effect
 * with their own animator and paint.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

/**
 * 子视图(如签到按钮)后面不断向外扩散的水波纹
 */
public class RippleBackground extends RelativeLayout {
    /**
     * Rings drawn at once, offset by 1/RIPPLES of a cycle from each other.
     */
    private static final int RIPPLES = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The animator runs a 3000 ms cycle, and is created during field initialisation, with this
     * view as the one it invalidates.
     */
    private final ValueAnimator animator = ringAnimator(this, 3000);

    public RippleBackground(Context context) {
        this(context, null);
    }

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips onDraw by default, so without this the rings would never be painted.
        setWillNotDraw(false);
        paint.setColor(0xfff44b50);
    }

    /**
     * The new color's alpha becomes the peak alpha of each ring, because onDraw passes Color.alpha
     * of the paint color into drawRings.
     */
    public void updateColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /**
     * The isRunning check keeps a second call from restarting the cycle at progress 0.
     */
    public void startRippleAnimation() {
        if (!animator.isRunning()) {
            animator.start();
        }
    }

    public void stopRippleAnimation() {
        // invalidate after cancel makes onDraw run with the animator stopped, so it returns early
        // and the rings are erased.
        animator.cancel();
        invalidate();
    }

    public boolean isRippleAnimationRunning() {
        return animator.isRunning();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With the animator stopped, nothing is drawn beyond the normal background and children.
        if (!animator.isRunning()) {
            return;
        }
        // drawRings overwrites the paint's alpha for each ring, so the full color is saved here
        // and restored afterwards; otherwise the next frame would read a faded alpha as its peak.
        int color = paint.getColor();
        drawRings(canvas, this, paint, animator, RIPPLES, android.graphics.Color.alpha(color), 1f);
        paint.setColor(color);
    }

    /** A linear 0..1 animator repeating every duration ms that redraws view on each frame. */
    public static ValueAnimator ringAnimator(final View view, long duration) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.invalidate();
            }
        });
        return animator;
    }

    /**
     * Draws count evenly spaced rings growing from the view's centre with the animator's progress
     * (0 before it first runs), each fading from alpha * scale to 0 as it reaches the edge.
     */
    public static void drawRings(Canvas canvas, View view, Paint paint, ValueAnimator animator, int count,
                                 int alpha, float scale) {
        Object value = animator.getAnimatedValue();
        float progress = value == null ? 0f : (Float) value;
        // Rings grow up to half the shorter side, so they reach the nearest edge.
        float maxRadius = Math.min(view.getWidth(), view.getHeight()) / 2f;
        for (int i = 0; i < count; i++) {
            // With count 3 and progress 0.5 the phases are 0.5, 0.833 and 0.167; the modulo wraps
            // a ring back to the centre once it passes 1.
            float p = (progress + (float) i / count) % 1f;
            // For alpha 255 and scale 1 those phases give alphas 127, 42 and 212, so rings fade
            // out as they grow.
            paint.setAlpha((int) (alpha * (1 - p) * scale));
            canvas.drawCircle(view.getWidth() / 2f, view.getHeight() / 2f, maxRadius * p, paint);
        }
    }
}
