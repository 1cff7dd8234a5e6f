/*
 * Watches touches as they pass through without taking them: it records where a press starts and,
 * on release, reports a mostly sideways move to the slide listener with its direction.
 */
package com.gx.dfttsdk.sdk.live.common.widget.clearscreenhelper.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * The root of a live screen: a sideways swipe over it is told to its slide listener (right to
 * clear the screen, left to bring it back).
 */
public class FrameRootView extends FrameLayout {

    public interface OnSlideListener {
        void onSlide(boolean toRight);
    }

    private OnSlideListener slideListener;
    private float downX;
    private float downY;
    private final int slop;

    public FrameRootView(Context context) {
        this(context, null);
    }

    public FrameRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Four times the system touch slop, so only a clear swipe counts.
        slop = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
    }

    public void setOnSlideListener(OnSlideListener listener) {
        this.slideListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                // Needs more than slop horizontally and more than twice the vertical distance. For
                // example, with slop at 32 px, a release 50 px right and 20 px down counts (50 >
                // 32 and 50 > 40), while 50 right and 30 down does not.
                if (slideListener != null && Math.abs(dx) > slop && Math.abs(dx) > Math.abs(dy) * 2) {
                    slideListener.onSlide(dx > 0);
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When no child takes the press, the events come here instead of to the intercept method,
        // so that method is reused to track them; returning true keeps the rest of the gesture
        // coming here.
        onInterceptTouchEvent(event);
        return true;
    }
}
