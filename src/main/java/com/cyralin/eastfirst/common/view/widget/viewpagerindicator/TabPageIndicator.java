/*
 * Horizontal strip of text tabs, one per TitleInfo channel, kept in step with a ViewPager.
 * setViewPager registers this strip as the pager's page-change listener and builds the tabs. A tab
 * click or a page change goes through selectTab, which restyles every tab and centres the chosen
 * one, and the page callbacks are then forwarded to the optional listener. Channels must be set
 * with setUserChannelList before setViewPager or notifyDataSetChanged, because tabs are built only
 * there. Background and text colors are resource ids chosen by AppState.isNightMode.
 */
package com.cyralin.eastfirst.common.view.widget.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页频道标签条：每个频道一个标签，点击切换ViewPager，选中的标签滚动到可见并放大
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    /**
     * Only child of the scroll view; each tab is a TextView whose child index equals its channel
     * and page index.
     */
    private final LinearLayout tabLayout;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private List<TitleInfo> channels = new ArrayList<>();
    private int selectedIndex;
    /**
     * Text sizes in pixels, 16 dp and 18 dp by default; setTextSize replaces them with raw pixel
     * values.
     */
    private float normalTextSize;
    private float selectedTextSize;
    /**
     * When true, restyling after a selection is posted and waits for the next UI pass.
     */
    private boolean textSizeDelay;
    /**
     * Resource ids where 0 means unset: the background is then left alone, and unselected tabs
     * keep their current text color.
     */
    private int bgDayRes;
    private int bgNightRes;
    private int textDayRes;
    private int textNightRes;

    public TabPageIndicator(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        float density = getResources().getDisplayMetrics().density;
        normalTextSize = 16 * density;
        selectedTextSize = 18 * density;
    }

    public void setUserChannelList(List<TitleInfo> channels) {
        this.channels = channels;
    }

    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager != null) {
            // Unregisters from the old pager so that switching pagers does not leave two pagers
            // driving this strip.
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void setIsSetTextSizeDelayB(boolean delay) {
        this.textSizeDelay = delay;
    }

    public void setTextSize(int normalPx, int selectedPx) {
        normalTextSize = normalPx;
        selectedTextSize = selectedPx;
        updateTabs();
    }

    public void setColorScheme(int bgDayRes, int bgNightRes, int textDayRes, int textNightRes) {
        this.bgDayRes = bgDayRes;
        this.bgNightRes = bgNightRes;
        this.textDayRes = textDayRes;
        this.textNightRes = textNightRes;
        updateNightView();
    }

    public void notifyDataSetChanged() {
        tabLayout.removeAllViews();
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        // A null channel list builds no tabs.
        int count = channels == null ? 0 : channels.size();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setText(channels.get(i).getName());
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(index);
                }
            });
            tabLayout.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Keeps the selection inside the new tab count: going from 8 tabs to 5 with index 6
        // selected moves the selection to 4; an empty list gives 0.
        if (selectedIndex >= count) {
            selectedIndex = Math.max(count - 1, 0);
        }
        updateTabs();
    }

    public void setCurrentItem(int item) {
        // The pager moves only when the index is a valid page, but the tab is selected either way;
        // when the page actually changes, the pager's onPageSelected selects it a second time.
        if (viewPager != null && viewPager.getAdapter() != null && item < viewPager.getAdapter().getCount()) {
            viewPager.setCurrentItem(item);
        }
        selectTab(item);
    }

    public void updateNightView() {
        if (bgDayRes != 0) {
            setBackgroundResource(AppState.isNightMode ? bgNightRes : bgDayRes);
        }
        updateTabs();
    }

    private void selectTab(int index) {
        selectedIndex = index;
        if (textSizeDelay) {
            post(new Runnable() {
                @Override
                public void run() {
                    updateTabs();
                }
            });
        } else {
            updateTabs();
        }
        // Scrolling is posted so tab positions are laid out first, and the target centres the tab:
        // a 200 px tab at left 900 in a 1080 px strip scrolls to 900 - 440 = 460.
        final View tab = tabLayout.getChildAt(index);
        if (tab != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            });
        }
    }

    private void updateTabs() {
        int textRes = AppState.isNightMode ? textNightRes : textDayRes;
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            // The cast holds because notifyDataSetChanged adds only TextViews to tabLayout.
            TextView tab = (TextView) tabLayout.getChildAt(i);
            boolean selected = i == selectedIndex;
            tab.setSelected(selected);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, selected ? selectedTextSize : normalTextSize);
            if (selected) {
                // The selected tab uses this fixed color in both day and night mode.
                tab.setTextColor(0xfff44b50);
            } else if (textRes != 0) {
                tab.setTextColor(getResources().getColor(textRes));
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The strip is updated before the outside listener hears of the change.
        selectTab(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
