/*
 * Builds the block at the bottom of a detail page that is shown when there are no comments: a gap
 * and tag header with a label, and a "take the sofa" prompt with an icon and text. initViews
 * inflates the layout and looks up each view once. applyTheme recolours all of them from
 * ResourceCache according to AppState.isNightMode. Two setters let the caller hide the top divider
 * and the sofa prompt separately.
 */
package com.cyralin.eastfirst.business.newsdetail.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.newsstream.util.ResourceCache;
import com.toutiao.yangtse.R;

/**
 * 详情页最下方  0论道  沙发都占
 */

public class NewsDetailZeroCommentView extends LinearLayout {

    private Context context;
    private View reviewGap;//论道
    private View reviewTag;//论道标签
    private TextView reviewNewsText;//论道文字
    private LinearLayout sofaContainer;
    private ImageView sofaIcon;
    private TextView sofaText;
    private View topView;

    public NewsDetailZeroCommentView(Context context) {
        super(context);
        initViews(context);
    }

    public NewsDetailZeroCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public void initViews(Context context) {
        this.context = context;
        // Inflates with this view as the root, so the lookups below must come after it.
        inflate(this.context, R.layout.view_new_detail_zero_comment, this);

        //论道
        reviewGap = findViewById(R.id.reviewGap);
        reviewTag = findViewById(R.id.reviewtag);
        reviewNewsText = (TextView) findViewById(R.id.tv_reviewnews);

        //沙发都占
        sofaContainer = (LinearLayout) findViewById(R.id.content_sofa);
        sofaIcon = (ImageView) findViewById(R.id.iv_sofa);
        sofaText = (TextView) findViewById(R.id.tv_sofa);
        topView = findViewById(R.id.view_top);
    }

    /**
     * The themeChanged value is ignored. The current colours always come from AppState.isNightMode
     * inside applyTheme.
     */
    public void onThemeChanged(int themeChanged) {
        applyTheme();
    }

    public void applyTheme() {

        //暗夜模式改变
        if (AppState.isNightMode) {

            // Colours and drawables come through ResourceCache rather than getResources, so
            // repeated theme switches reuse the cached values.
            reviewGap.setBackgroundColor(ResourceCache.getCachedColor(R.color.color_292929));
            reviewTag.setBackgroundColor(ResourceCache.getCachedColor(R.color.blue_night));
            sofaContainer.setBackgroundColor(ResourceCache.getCachedColor(R.color.main_red_night));

            reviewNewsText.setTextColor(ResourceCache.getCachedColor(R.color.ranks_top_button_text_unselected_night));
            sofaIcon.setImageDrawable(ResourceCache.getCachedDrawable(R.drawable.review_take_the_sofa_night));
            sofaText.setTextColor(ResourceCache.getCachedColor(R.color.night_tv_topic));
            topView.setBackgroundColor(ResourceCache.getCachedColor(R.color.color_151515));
        } else {
            reviewGap.setBackgroundColor(ResourceCache.getCachedColor(R.color.day_line));
            reviewTag.setBackgroundColor(ResourceCache.getCachedColor(R.color.main_red_day));
            reviewNewsText.setTextColor(ResourceCache.getCachedColor(R.color.black));
            sofaContainer.setBackgroundColor(ResourceCache.getCachedColor(R.color.color_19));
            sofaIcon.setImageDrawable(ResourceCache.getCachedDrawable(R.drawable.review_take_the_sofa));
            sofaText.setTextColor(ResourceCache.getCachedColor(R.color.color_7));
            topView.setBackgroundColor(ResourceCache.getCachedColor(R.color.color_f0f0f0));
        }
    }

    /**
     * 设置论道view顶部的横线隐藏
     */
    public void setViewTopLayoutVisibility(int visibility) {
        // Takes a View visibility constant such as View.GONE or View.VISIBLE, not a boolean.
        topView.setVisibility(visibility);
    }

    /**
     * 设置抢沙发view隐藏
     *
     * @param gone
     */
    public void setContentSofaLinearLayoutVisibility(int gone) {
        // Despite the parameter name, any View visibility constant is accepted, View.VISIBLE
        // included.
        sofaContainer.setVisibility(gone);
    }


}
