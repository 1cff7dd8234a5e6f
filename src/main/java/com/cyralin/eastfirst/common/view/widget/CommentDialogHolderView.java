/*
 * Contract for a screen that hosts the comment input dialog: it checks before a comment is sent,
 * reports the news type, supplies holder info, and performs the send. Replies to a comment go
 * through doReviewUser and comments on the article through doReviewArticle, and each receives a
 * SendCallback for the result. Because it extends the bottom-bar click listener, every implementer
 * also handles comment-bar button clicks.
 */
package com.cyralin.eastfirst.common.view.widget;

import com.cyralin.eastfirst.business.commentary.bean.CommentAtInfo;
import com.cyralin.eastfirst.business.commentary.bean.CommentInfo;
import com.cyralin.eastfirst.business.commentary.view.widget.CommentBottomView;
import com.cyralin.eastfirst.business.newstopic.bean.NewsCommentHolderInfo;
import com.cyralin.eastfirst.common.presentation.bonus2.CommentInputController;

import java.util.List;

public interface CommentDialogHolderView extends CommentBottomView.OnBottomButtonClickListener {

    /**
     * 发送评论前的检查
     */
    boolean checkBeforeSendComment();

    /**
     * 评论的新闻类型
     */
    String getCommentNewsType();

    /**
     * Sends a reply to an existing comment, with the text, the parent value, the anonymity flag,
     * any mentions and the reply target.
     */
    void doReviewUser(CommentInfo mCommentInfo, String comment, String parent, boolean anonymous,
            List<CommentAtInfo> atInfoList, CommentAtInfo replyInfo,
            CommentInputController.SendCallback mSendCallback);

    void doReviewArticle(String comment, String imgUrl, boolean anonymous, List<CommentAtInfo> atInfoList,
            CommentAtInfo replyInfo, CommentInputController.SendCallback mSendCallback);

    NewsCommentHolderInfo getNewsCommentHolderInfo();

    /**
     * 点击评论文章的回调
     */
    boolean onReviewArticleClick();

}
