package com.cyralin.eastfirst.common.view.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

/**
 * 子视图(如签到按钮)后面不断向外扩散的水波纹
 */
public class RippleBackground extends RelativeLayout {
    private static final int RIPPLES = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private float progress;

    public RippleBackground(Context context) {
        this(context, null);
    }

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        paint.setColor(0xfff44b50);
        animator.setDuration(3000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    public void updateColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void startRippleAnimation() {
        if (!animator.isRunning()) {
            animator.start();
        }
    }

    public void stopRippleAnimation() {
        animator.cancel();
        progress = 0;
        invalidate();
    }

    public boolean isRippleAnimationRunning() {
        return animator.isRunning();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!animator.isRunning()) {
            return;
        }
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        int color = paint.getColor();
        for (int i = 0; i < RIPPLES; i++) {
            float p = (progress + (float) i / RIPPLES) % 1f;
            paint.setAlpha((int) (android.graphics.Color.alpha(color) * (1 - p)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * p, paint);
        }
        paint.setColor(color);
    }
}
