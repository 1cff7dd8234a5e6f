/*
 * Puts the news-detail like/dislike bar into the video header; both constructors only pass through
 * to the parent, and setNewsInfo hands the news item straight to the parent's bindData.
 */
package com.cyralin.eastfirst.business.video.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.newsdetail.view.widget.NewsDetailLikeStepView;

/**
 * 视频详情页的顶/踩：NewsDetailLikeStepView 放进视频详情的头部
 */
public class VideoLikeAndStepView extends NewsDetailLikeStepView {

    public VideoLikeAndStepView(Context context) {
        super(context);
    }

    public VideoLikeAndStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNewsInfo(TopNewsInfo newsInfo) {
        bindData(newsInfo);
    }
}
