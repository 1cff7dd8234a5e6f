/*
 * Stacks a ViewPager, which takes all spare height, above a centred row of dot views, one per
 * page. bindItems replaces the shared items list, rebuilds the pages and the dots, then selects a
 * page. After that, each page change repaints the dots, then calls the page's onSelected, then
 * tells the optional listener, in that order.
 */
package com.gx.dfttsdk.sdk.live.common.widget.viewpage;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages swiped sideways with a row of dots below them showing which page is on screen.
 */
public class CustomViewPagerBottom extends LinearLayout {

    public interface PageChangeListener {
        void onPageSelected(int position);
    }

    private final ViewPager pager;
    private final LinearLayout indicator;
    /**
     * The adapter reads this list directly, so every change must be followed by
     * notifyDataSetChanged, as bindItems does.
     */
    private final List<PagerItem> items = new ArrayList<PagerItem>();
    private PageChangeListener pageChangeListener;

    public CustomViewPagerBottom(Context context) {
        this(context, null);
    }

    public CustomViewPagerBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        // Height 0 with weight 1 lets the pager take whatever height the dot row leaves.
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        indicator = new LinearLayout(context);
        indicator.setGravity(Gravity.CENTER);
        addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = items.get(position).getView();
                // A view can have only one parent, so a page view still held by an old container
                // is detached first.
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes every notifyDataSetChanged destroy and re-create all pages,
                // so a new list always replaces the old pages.
                return POSITION_NONE;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return items.get(position).getTitle();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Marks the dots first, then the page, then the outside listener.
                markDot(position);
                items.get(position).onSelected();
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position);
                }
            }
        });
    }

    public void bindItems(List<? extends PagerItem> pages, int current) {
        items.clear();
        items.addAll(pages);
        pager.getAdapter().notifyDataSetChanged();
        indicator.removeAllViews();
        // Dot size is 6 dp in pixels: at density 3 that is 18 px, with 9 px margins at the sides
        // and 18 px above and below.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < items.size(); i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, size, size / 2, size);
            indicator.addView(dot, params);
        }
        // Clamps current into the list: 5 with three pages gives 2, -1 gives 0, and an empty list
        // also gives 0.
        int position = Math.max(0, Math.min(current, items.size() - 1));
        // Switches without animation; the dots are then marked directly rather than through the
        // page-change callback.
        pager.setCurrentItem(position, false);
        markDot(position);
    }

    public void setIndicatorVisible(boolean visible) {
        indicator.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOnPageChangeListener(PageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    private void markDot(int position) {
        // Each dot gets a new oval, white for the selected page and grey for the rest; a position
        // out of range leaves all dots grey.
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? Color.WHITE : Color.GRAY);
            indicator.getChildAt(i).setBackground(dot);
        }
    }
}
