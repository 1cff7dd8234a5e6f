/*
 * Turns raw touch events into tap, scroll and release callbacks for the tag ball. A press starts
 * as a possible tap. Once the finger moves sideways from the down point by more than the system
 * touch slop, it becomes a scroll: each later move reports a horizontal velocity, and lifting the
 * finger passes the last velocity to onRelease. A cancel always ends with onRelease(true, 0).
 */
package com.cyralin.eastfirst.business.channel.view.widget.ball.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 把标签圆球上的触摸分成按下、抬起、横向滑动、松手和点击
 */
public class BallGestureHandler {

    private BallGestureCallback callback;
    private int touchSlop;
    private float downX, downY, lastX;
    private long lastTime;
    private float velocityX;
    private boolean scrolling;

    public BallGestureHandler(Context context, BallGestureCallback callback) {
        this.callback = callback;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = event.getY();
                lastTime = event.getEventTime();
                velocityX = 0;
                scrolling = false;
                callback.onTouchDown();
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                // Only horizontal distance counts; vertical movement never starts a scroll.
                if (!scrolling && Math.abs(x - downX) > touchSlop) {
                    scrolling = true;
                    // Signals the start of the scroll once; the same event then also reports a
                    // velocity below.
                    callback.onScroll(true, false, 0);
                }
                if (scrolling) {
                    // dt is clamped to at least 1 ms so two events with the same time never divide
                    // by zero. Example: moving 12 px in 16 ms gives 12 * 1000 / 16 = 750 px/s.
                    long dt = Math.max(1, event.getEventTime() - lastTime);
                    velocityX = (x - lastX) * 1000f / dt;
                    callback.onScroll(false, false, velocityX);
                }
                // lastX is updated on every move, even before scrolling, so the first velocity
                // measures only the step since the previous event.
                lastX = x;
                lastTime = event.getEventTime();
                break;
            case MotionEvent.ACTION_UP:
                callback.onTouchUp();
                // onTouchUp always comes first. A tap then gets the up position, and a scroll gets
                // the last measured velocity.
                if (scrolling) {
                    callback.onRelease(false, velocityX);
                } else {
                    callback.onTap(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                callback.onTouchUp();
                if (scrolling) {
                    // A cancelled scroll is also reported through onScroll before the halting
                    // release.
                    callback.onScroll(false, true, 0);
                }
                callback.onRelease(true, 0);
                break;
            default:
                break;
        }
    }

    public interface BallGestureCallback {
        void onTouchDown();

        void onTouchUp();

        /**
         * @param halt   手势被取消，立即停止
         * @param dampen 松手时的横向速度
         */
        void onRelease(boolean halt, float dampen);

        void onScroll(boolean started, boolean cancelled, float vX);

        void onTap(float x, float y);
    }
}
