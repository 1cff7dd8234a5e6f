/*
 * Horizontal row that at construction works out an item width from the screen width and holds a
 * luckContainToday flag, which TaskSignView sets when the current week includes today.
 */
package com.cyralin.eastfirst.business.taskcenter.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class TaskSignBakground extends LinearLayout {

    private int screenWidth;
    private int itemWidth;
    private Context context;
    private List<Object> items;
    private boolean luckContainToday = false;

    public TaskSignBakground(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public TaskSignBakground(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public TaskSignBakground(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public TaskSignBakground(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        screenWidth = AppUtils.getDisplayMetrics2(context).widthPixels;
        // Item width is (screen width − 30dp) / 6, truncated; for example, at 1080px and a density
        // of 3, (1080 − 90) / 6 gives 165px.
        itemWidth = (int) ((screenWidth - DensityUtils.dpToPx(AppUtils.getContext(), 30)) / 6f);
        items = new ArrayList<>();
        // The row starts with no child views.
        removeAllViews();
    }

    public void setLuckContainToday(boolean luckContainToday) {
        this.luckContainToday = luckContainToday;
    }
}
