/*
 * Stands the slider upright. Measuring swaps the width and height specs and then the results, and
 * size changes are passed on swapped. Drawing rotates the canvas a quarter turn. Touch input maps
 * the finger's y straight to progress rather than using the rotated track.
 */
package com.gx.dfttsdk.sdk.live.common.widget.seekbar.bubble;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The 0-100 slider standing upright (bottom 0, top 100), for the landscape beauty panel.
 */
public class BubbleVerticalSeekBar extends BubbleSeekBar {

    public BubbleVerticalSeekBar(Context context) {
        super(context);
    }

    public BubbleVerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // The top edge is max and the bottom 0: on a 400 px bar, y = 100 gives 100 - 25 =
                // 75. Math.max avoids dividing by zero before layout, and the clamp handles drags
                // outside the view.
                int progress = getMax() - (int) (getMax() * event.getY() / Math.max(1, getHeight()));
                setProgress(Math.max(0, Math.min(getMax(), progress)));
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                // Every step fires the change event through setProgress; only lifting the finger
                // fires the settle event.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dispatchSettled();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
