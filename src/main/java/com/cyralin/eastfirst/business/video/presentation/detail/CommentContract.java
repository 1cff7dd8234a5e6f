/*
 * Defines the calls a comment presenter makes on its view: a Context getter and two ways to hand
 * over a page of replies.
 */
package com.cyralin.eastfirst.business.video.presentation.detail;

import android.content.Context;

import com.cyralin.eastfirst.business.commentary.bean.ReviewInfo;

/**
 * 评论回复列表：CommentPresenter 和显示回复的 View
 */
public interface CommentContract {

    interface View {

        Context getConText();

        /**
         * 第一页
         */
        void showReviews(ReviewInfo reviewInfo);

        /**
         * 后面的页
         */
        void appendReviews(ReviewInfo reviewInfo);
    }
}
