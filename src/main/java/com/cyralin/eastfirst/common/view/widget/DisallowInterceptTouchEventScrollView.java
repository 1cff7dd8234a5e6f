/*
 * ScrollView that asks its parent not to intercept on every touch event it receives, so an outer
 * pager or scroller cannot take over the gesture.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 滑动时不让父控件(如ViewPager)拦截触摸事件的ScrollView
 */
public class DisallowInterceptTouchEventScrollView extends ScrollView {

    public DisallowInterceptTouchEventScrollView(Context context) {
        super(context);
    }

    public DisallowInterceptTouchEventScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (getParent() != null) {
            // The request is repeated for each event, not only the first down, and Android passes
            // it on up the ancestor chain.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }
}
