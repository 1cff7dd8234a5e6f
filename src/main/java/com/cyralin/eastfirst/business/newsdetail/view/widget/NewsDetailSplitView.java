/*
 * Draws a divider row of a text between two line views, swapping text and line colors between
 * night and day according to AppState.flagM. The content layout is revealed by showContent.
 */
package com.cyralin.eastfirst.business.newsdetail.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.newsstream.util.ResourceCache;
import com.toutiao.yangtse.R;

public class NewsDetailSplitView extends LinearLayout {

    private Context context;
    private View leftView;
    private View rightView;
    private TextView dividerText;
    private LinearLayout contentLayout;

    public NewsDetailSplitView(Context context) {
        // Both shorter constructors chain to the three-argument one, so inflation and theming
        // happen in one place.
        this(context, null);
    }

    public NewsDetailSplitView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsDetailSplitView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_newsdetail_split, this, true);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        dividerText = (TextView) findViewById(R.id.text_divider);
        leftView = findViewById(R.id.view_left);
        rightView = findViewById(R.id.view_right);
        updateTheme();
    }

    /**
     * Public so the owner can reapply colors after the night flag changes; night uses color_4 text
     * on color_1 lines, and day uses the reverse.
     */
    public void updateTheme() {
        if (AppState.flagM) {
            dividerText.setTextColor(ResourceCache.getCachedColor(R.color.color_4));
            leftView.setBackgroundColor(ResourceCache.getCachedColor(R.color.color_1));
            rightView.setBackgroundColor(ResourceCache.getCachedColor(R.color.color_1));
        } else {
            dividerText.setTextColor(ResourceCache.getCachedColor(R.color.color_1));
            leftView.setBackgroundColor(ResourceCache.getCachedColor(R.color.color_4));
            rightView.setBackgroundColor(ResourceCache.getCachedColor(R.color.color_4));
        }
    }

    /**
     * This class never hides the content again; it only makes it visible.
     */
    public void showContent() {
        contentLayout.setVisibility(VISIBLE);
    }

}
