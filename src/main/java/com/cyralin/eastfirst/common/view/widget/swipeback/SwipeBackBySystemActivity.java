/*
 * Activity base that closes itself on an edge swipe, watching every touch in dispatchTouchEvent
 * before any view receives it. A gesture counts only if it starts within 20 dp of the left edge
 * and supportSlideBack() returns true. On release, the activity finishes if the finger moved right
 * by more than a third of the window width and by more than twice its vertical travel.
 * inBackground follows onStart and onStop.
 */
package com.cyralin.eastfirst.common.view.widget.swipeback;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;

/**
 * 右滑返回：从屏幕左边缘向右滑过三分之一屏宽时关闭当前页面，子类可用supportSlideBack关闭
 */
public class SwipeBackBySystemActivity extends FragmentActivity {
    private boolean inBackground;
    private boolean swiping;
    private float downX;
    private float downY;
    private int edgeSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        edgeSize = (int) (20 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onStart() {
        super.onStart();
        inBackground = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        inBackground = true;
    }

    protected boolean supportSlideBack() {
        return true;
    }

    public boolean isInBackground() {
        return inBackground;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = downX < edgeSize && supportSlideBack();
                break;
            case MotionEvent.ACTION_UP:
                if (swiping) {
                    swiping = false;
                    float dx = ev.getX() - downX;
                    int width = getWindow().getDecorView().getWidth();
                    // Example on a 1080 px window: a release 400 px right and 150 px down
                    // finishes, since 400 > 360 and 400 > 300; a release 400 px right and 250 px
                    // down does not.
                    if (dx > width / 3 && dx > 2 * Math.abs(ev.getY() - downY)) {
                        finish();
                        // The UP event that finishes the activity is consumed and never reaches
                        // the views.
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                swiping = false;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
