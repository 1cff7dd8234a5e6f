/*
 * The comment screen's side of CommentPresenter. It receives the first page, further pages, posted
 * comments and replies, and failures. It also receives requests to sign in or verify a phone
 * before posting.
 */
package com.cyralin.eastfirst.business.commentary.view;

import com.cyralin.eastfirst.business.commentary.bean.ReviewInfo;

/**
 * The screen that shows an article's comments; CommentPresenter reports loading, posting and
 * replying results to it.
 */
public interface CommentView {
    /**
     * The first page of comments arrived.
     */
    void onLoadSuccess(ReviewInfo reviewInfo);

    /**
     * CommentDetailActivity stops paging for good on this failure, and on onLoadMoreFailed as
     * well.
     */
    void onLoadFailed();

    /**
     * A comment on the article was posted.
     */
    void onReviewSuccess(ReviewInfo info);

    /**
     * A reply to a comment was posted.
     */
    void onReplySuccess(ReviewInfo newReplyInfo, String status, boolean isReply);

    /**
     * A further page of comments arrived.
     */
    void onLoadMoreSuccess(ReviewInfo reviewInfo);

    void onLoadMoreFailed();

    /**
     * CommentDetailActivity opens SMS verification here, and OnLogin opens LoginActivity.
     */
    void doBindMobile();

    void OnLogin();
}
