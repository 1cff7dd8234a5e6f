/*
 * Adds optional four-direction fling detection to BaseActivity. dispatchTouchEvent feeds
 * single-pointer events to a GestureDetector only after setSwipeEnabled(true), and onFling sorts
 * each fling by its dominant axis and calls the registered OnSwipeListener; every other gesture
 * callback is a no-op returning false.
 */
package com.cyralin.eastfirst.common.view.activity.base;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class BaseXINActivity extends BaseActivity implements GestureDetector.OnGestureListener {

    /**
     * Callbacks for the four fling directions; a listener is optional and each call is skipped
     * when none is set.
     */
    public interface OnSwipeListener {
        public void onSwipeLeft();
        public void onSwipeRight();
        public void onSwipeUp();
        public void onSwipeDown();
    }

    private GestureDetector gestureDetector;
    /**
     * Off by default, so touch handling is unchanged until a subclass enables it.
     */
    private boolean swipeEnabled = false;
    private OnSwipeListener swipeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initGestureDetector();
    }

    private void initGestureDetector() {
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(getApplicationContext(), this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // Multi-touch events bypass the detector entirely.
        if (e.getPointerCount() > 1){
            return super.dispatchTouchEvent(e);
        }
        if (swipeEnabled) {
            // The detector's result comes from this class's callbacks, which all return false, so
            // events still reach the normal dispatch.
            return gestureDetector.onTouchEvent(e) || super.dispatchTouchEvent(e);
        } else {
            return super.dispatchTouchEvent(e);
        }
    }

    public void setSwipeEnabled(boolean enabled) {
        this.swipeEnabled = enabled;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        this.swipeListener = listener;
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {}

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {}

    /**
     * Distances are start minus end. Example: x 300 to 100 with a vertical change of 40 gives dx
     * 200, horizontal and over 50, so left; any horizontal fling that does not move more than 50
     * px leftward reports right, and the vertical case likewise reports up or down.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 == null || e2 == null) {
            return false;
        }
        float dx = e1.getX() - e2.getX();
        float dy = e1.getY() - e2.getY();
        if (Math.abs(dx) > Math.abs(dy)) {
            if (e1.getX() - e2.getX() > 50) {
                if (swipeListener != null) {
                    swipeListener.onSwipeLeft();
                }
            } else {
                if (swipeListener != null) {
                    swipeListener.onSwipeRight();
                }
            }
        } else {
            if (e1.getY() - e2.getY() > 50) {
                if (swipeListener != null) {
                    swipeListener.onSwipeUp();
                }
            } else {
                if (swipeListener != null) {
                    swipeListener.onSwipeDown();
                }
            }
        }
        // Always false, so the fling is never reported as consumed.
        return false;
    }
}
