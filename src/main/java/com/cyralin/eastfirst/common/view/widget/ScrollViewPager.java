/*
 * Is a ViewPager whose finger paging can be switched off per instance. When the flag is false both
 * touch hooks return false without calling the ViewPager code, so the pager neither intercepts nor
 * consumes drags and its children still get them. Page changes made in code still work.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可关闭手指滑动翻页的ViewPager
 */
public class ScrollViewPager extends ViewPager {
    private boolean scroll = true;

    public ScrollViewPager(Context context) {
        super(context);
    }

    public ScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScroll(boolean scroll) {
        this.scroll = scroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Short-circuiting skips the ViewPager's own intercept logic entirely while paging is off.
        return scroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scroll && super.onTouchEvent(ev);
    }
}
