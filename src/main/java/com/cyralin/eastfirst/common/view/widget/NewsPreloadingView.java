/*
 * Builds a vertical skeleton of ROW_COUNT placeholder rows. Each row is inflated from an item
 * layout, with its title and image blocks tinted for day or night mode.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.cyralin.eastfirst.AppState;
import com.toutiao.yangtse.R;

/**
 * 新闻列表加载时的占位骨架：若干条标题和图片色块
 */
public class NewsPreloadingView extends LinearLayout {
    private static final int ROW_COUNT = 6;
    private Context mContext;

    public NewsPreloadingView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public NewsPreloadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public void initView() {
        int blockColor = AppState.isNightMode ? R.color.night_sub_search_itemcolor : R.color.color_19;
        setBackgroundResource(AppState.isNightMode ? R.color.color_212121 : R.color.white);
        setOrientation(VERTICAL);
        // Clearing first means that a repeat call of initView rebuilds the rows with the current
        // colours instead of adding six more.
        removeAllViews();
        for (int i = 0; i < ROW_COUNT; i++) {
            // The row is inflated without a parent, so it gets the default layout params of this
            // vertical LinearLayout instead of those in its XML root.
            View rootView = View.inflate(mContext, R.layout.news_preloading_view_item, null);
            rootView.findViewById(R.id.view_first).setBackgroundResource(blockColor);
            rootView.findViewById(R.id.view_second).setBackgroundResource(blockColor);
            rootView.findViewById(R.id.view_image).setBackgroundResource(blockColor);
            addView(rootView);
        }
    }
}
