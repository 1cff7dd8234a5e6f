/*
 * Looping banner. A ViewPager fills the frame, with a row of dots at the bottom centre. initData
 * installs an adapter that reports itemCount, builds one dot per item when there is more than one,
 * and jumps to a middle position. Pager positions are reduced modulo itemCount before they reach
 * the dots or the listener. Auto-scroll is a runnable on the handler that advances one page and
 * reposts itself. A touch-down removes the pending advance and touch-up or cancel restarts it, and
 * detaching from the window removes it.
 */
package com.cyralin.eastfirst.common.view.widget.cycleViewPager;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.List;

/**
 * 循环轮播图：ViewPager加底部圆点，定时自动翻页，手指按下时暂停
 */
public class InitRecycleViewpager extends FrameLayout {
    private static final long DEFAULT_INTERVAL = 3000;
    private final ViewPager viewPager;
    private final LinearLayout ivDian;
    /**
     * Bound to the looper of the thread that builds the view.
     */
    private final Handler handler = new Handler();
    /**
     * Delay in milliseconds between automatic page turns. It is read on each repost, so a change
     * applies from the next turn.
     */
    private long autoScrollTime = DEFAULT_INTERVAL;
    private boolean autoScrolling;
    /**
     * When true, lifting a finger starts auto-scroll even if it was not running.
     */
    private boolean needReAutoScroll;
    private int itemCount;
    private onCustomPageChangeListener pageChangeListener;

    private final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            // The loop ends on its own once autoScrolling is false or there is at most one item.
            if (autoScrolling && itemCount > 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                handler.postDelayed(this, autoScrollTime);
            }
        }
    };

    public InitRecycleViewpager(Context context) {
        this(context, null);
    }

    public InitRecycleViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ivDian = new LinearLayout(context);
        ivDian.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams dotParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dotParams.bottomMargin = dp(6);
        addView(ivDian, dotParams);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (itemCount == 0) {
                    return;
                }
                // Example: with 3 items, pager position 8 selects page 2.
                int page = position % itemCount;
                updateDots(page);
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(page);
                }
            }
        });
    }

    public void initData(final int itemLayoutId, List<?> data, final BannerItemResponse response) {
        // Null data counts as zero items. The dots stay empty and setCurrentPosition does nothing.
        itemCount = data == null ? 0 : data.size();
        viewPager.setAdapter(new InfinitePagerAdapter() {
            @Override
            public int getItemCount() {
                return itemCount;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup container) {
                // Reuses convertView when one is passed in, otherwise inflates itemLayoutId. The
                // callback then binds data into it.
                View view = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(itemLayoutId, container, false);
                if (response != null) {
                    response.responseData(view, position);
                }
                return view;
            }
        });
        ivDian.removeAllViews();
        // The itemCount > 1 test in the loop condition means a single item gets no dots. Each dot
        // is a 6dp square with 3dp on each side.
        for (int i = 0; itemCount > 1 && i < itemCount; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = dp(3);
            lp.rightMargin = dp(3);
            ivDian.addView(dot, lp);
        }
        setCurrentPosition(0);
    }

    private void updateDots(int page) {
        for (int i = 0; i < ivDian.getChildCount(); i++) {
            // The selected dot is opaque white and the others are half-transparent white.
            ivDian.getChildAt(i).setBackgroundColor(i == page ? 0xffffffff : 0x80ffffff);
        }
    }

    public void setCurrentPosition(int position) {
        if (itemCount == 0) {
            return;
        }
        // 从中间一轮开始，两个方向都能继续滑动
        viewPager.setCurrentItem(itemCount * 2 + position % itemCount, false);
        updateDots(position % itemCount);
    }

    public View getIvDian() {
        return ivDian;
    }

    public void setAutoscroollTime(long time) {
        this.autoScrollTime = time;
    }

    public void setNeedReAutoScroll(boolean needReAutoScroll) {
        this.needReAutoScroll = needReAutoScroll;
    }

    public void setPageChangeListener(onCustomPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void startAutoscrooll() {
        // Removes any pending run first so repeated calls never queue two runnables, which would
        // turn pages twice per interval.
        handler.removeCallbacks(scrollRunnable);
        autoScrolling = true;
        handler.postDelayed(scrollRunnable, autoScrollTime);
    }

    public void stopAutoScroll() {
        autoScrolling = false;
        handler.removeCallbacks(scrollRunnable);
    }

    /**
     * Restarts the delay only while auto-scroll is on.
     */
    public void resetAutoScroll() {
        if (autoScrolling) {
            startAutoscrooll();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // Removes only the pending advance and leaves autoScrolling unchanged, so the release
            // can resume it.
            handler.removeCallbacks(scrollRunnable);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && (autoScrolling || needReAutoScroll)) {
            startAutoscrooll();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(scrollRunnable);
        super.onDetachedFromWindow();
    }

    private int dp(int value) {
        // Truncates toward zero. Example: 6dp at density 2.75 gives 16.5, which becomes 16 px.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public interface BannerItemResponse {
        void responseData(View view, int index);
    }

    public interface onCustomPageChangeListener {
        void onPageSelected(int page);
    }
}
