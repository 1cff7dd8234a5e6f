/*
 * Is a ViewPager whose finger paging is governed by one static flag. Because canScroll is static,
 * setting it affects every instance in the process at once, not just one pager. While it is false,
 * touches pass through to the child pages untouched.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 搜索页的ViewPager：canScroll为false时(如某个标签页内部需要横向滑动)不响应手指翻页
 */
public class SearchScrollViewPager extends ViewPager {
    /**
     * Process-wide and unsynchronised; whoever clears it must set it back to true, or every pager
     * stays locked.
     */
    public static boolean canScroll = true;

    public SearchScrollViewPager(Context context) {
        super(context);
    }

    public SearchScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When canScroll is false the ViewPager code never sees the event, so a child view can
        // handle horizontal drags itself.
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canScroll && super.onTouchEvent(ev);
    }
}
