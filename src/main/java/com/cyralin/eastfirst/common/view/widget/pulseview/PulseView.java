/*
 * Draws a pulse of rings by delegating to RippleBackground: ringAnimator builds an animator bound
 * to this view, and every onDraw passes it to drawRings with RINGS and the current color. The
 * animator runs only while the view is attached; it starts in onAttachedToWindow and is cancelled
 * in onDetachedFromWindow.
 */
package com.cyralin.eastfirst.common.view.widget.pulseview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.cyralin.eastfirst.common.view.widget.RippleBackground;

/**
 * 脉冲提示：从中心不断向外扩散并淡出的圆环
 */
public class PulseView extends View {
    private static final int RINGS = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator animator = RippleBackground.ringAnimator(this, 2000);
    /**
     * ARGB fill color for the rings; setColor replaces it and triggers a redraw.
     */
    private int color = 0xfff44b50;

    public PulseView(Context context) {
        this(context, null);
    }

    public PulseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelled on detach so the animator does not keep running while the view is off screen;
        // the next attach starts it again.
        animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(color);
        RippleBackground.drawRings(canvas, this, paint, animator, RINGS, 255, 0.6f);
    }
}
