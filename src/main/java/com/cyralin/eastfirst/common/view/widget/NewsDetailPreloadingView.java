/*
 * Shows a placeholder skeleton by inflating a fixed layout into itself and colouring its title,
 * source, line and image blocks.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.cyralin.eastfirst.AppState;
import com.toutiao.yangtse.R;

/**
 * 详情页(专题)加载时的占位骨架：标题、来源和正文色块
 */
public class NewsDetailPreloadingView extends LinearLayout {

    public NewsDetailPreloadingView(Context context) {
        super(context);
        initView(context);
    }

    public NewsDetailPreloadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        // With a parent given, inflate attaches the layout and returns this view, so the block ids
        // are found among its children.
        View rootView = View.inflate(context, R.layout.news_detail_preloading_view, this);
        // Colours follow the night-mode flag only as it stands at construction.
        int blockColor = AppState.isNightMode ? R.color.night_sub_search_itemcolor : R.color.color_19;
        setBackgroundResource(AppState.isNightMode ? R.color.color_212121 : R.color.white);
        int[] ids = {R.id.view_first, R.id.view_second, R.id.view_line, R.id.view_image};
        for (int id : ids) {
            rootView.findViewById(id).setBackgroundResource(blockColor);
        }
    }
}
