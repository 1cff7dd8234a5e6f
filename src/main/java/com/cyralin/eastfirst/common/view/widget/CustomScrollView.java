/*
 * ScrollView that asks an AnimListener to show or hide something depending on the drag direction.
 * onInterceptTouchEvent records the y of each finger-down and clears isScroll, and onScrollChanged
 * sets isScroll once the content actually scrolls. During a move, onTouchEvent compares the
 * finger's y with the recorded one. isShow tracks the last state reported, so each direction
 * change calls the listener only once.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {
    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private AnimListener animListener;

    /**
     * Starts as true, so the first downward swipe (finger moving up) reports hide before any show
     * can be reported.
     */
    private boolean isShow = true;

    /**
     * Set only by real scroll offset changes, so a drag that cannot move the content, as at a
     * scroll limit, triggers no show or hide.
     */
    private boolean isScroll = false;

    public void setAnimListener(AnimListener animListener) {
        this.animListener = animListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        isScroll = true;
    }

    private float oldY = 0;

    //按下时记录位置，用于判断滑动方向
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The finger-down position is recorded here because every ACTION_DOWN passes through
        // interception, even when a child consumes it and onTouchEvent never sees it.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                oldY = ev.getY();
                isScroll = false;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (animListener != null && isScroll) {
                    // The threshold is 30 px of finger travel from the down point. For example, a
                    // down at y=500 followed by a move to y=540 gives +40, which reports show if
                    // hidden, while a move to y=460 gives −40, which reports hide if shown. Travel
                    // between −30 and +30 changes nothing.
                    if (ev.getY() - oldY > 30) {
                        if (!isShow) {
                            animListener.show();
                            isShow = true;
                        }
                    } else if (ev.getY() - oldY < -30) {
                        if (isShow) {
                            animListener.hide();
                            isShow = false;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        return super.onTouchEvent(ev);
    }


    public interface AnimListener {
        /**
         * 隐藏动画
         */
        void hide();

        /**
         * 显示动画
         */
        void show();
    }
}
