/*
 * Shows the nested replies under one comment in an OtherListView backed by a CommentReplyAdapter,
 * plus a read-more link. bindComment builds a new adapter on every call and routes its user,
 * comment and more taps to the nickname, comment and expand listeners, while the link tap goes to
 * the skip-to-detail listener. All four listeners are read at tap time, so they can be set before
 * or after binding. The view hides itself when the comment has no replies. applyTheme colours the
 * link and the background from AppState.flagM.
 */
package com.cyralin.eastfirst.business.commentary.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.commentary.bean.CommentInfo;
import com.cyralin.eastfirst.business.commentary.view.adapter.CommentReplyAdapter;
import com.cyralin.eastfirst.business.newsstream.util.ResourceCache;
import com.cyralin.eastfirst.common.view.widget.OtherListView;
import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

import java.util.List;

public class CommentSecondView extends LinearLayout {
    private Context context;
    private TextView moreCommentText;
    private OtherListView replyListView;
    private CommentReplyAdapter replyAdapter;
    /**
     * The comment from the latest bindComment call; the read-more tap passes it to onSkipToDetail,
     * so a tap before any bind passes null.
     */
    private CommentInfo comment;
    private OnNickNameClickListener nickNameClickListener;
    private OnCommentClickListener commentClickListener;
    private OnExpandClickListener expandClickListener;
    private OnSkipToDetailListener skipToDetailListener;

    public void setNickNameClickListener(OnNickNameClickListener nickNameClickListener) {
        this.nickNameClickListener = nickNameClickListener;
    }

    public void setCommentClickListener(OnCommentClickListener commentClickListener) {
        this.commentClickListener = commentClickListener;
    }

    public void setExpandClickListener(OnExpandClickListener expandClickListener) {
        this.expandClickListener = expandClickListener;
    }

    public void setSkipToCommentDetailClickListener(OnSkipToDetailListener skipToDetailListener) {
        this.skipToDetailListener = skipToDetailListener;
    }

    public CommentSecondView(Context context) {
        super(context);
        initView(context);
    }

    public CommentSecondView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        inflate(this.context, R.layout.item_comment_second, this);
        moreCommentText = (TextView) findViewById(R.id.tv_more_comment);
        replyListView = (OtherListView) findViewById(R.id.listView);
        applyTheme();
        moreCommentText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (skipToDetailListener != null) {
                    skipToDetailListener.onSkipToDetail(comment);
                }
            }
        });
    }

    public void applyTheme() {
        if (AppState.flagM) {
            moreCommentText.setTextColor(ResourceCache.getCachedColor(R.color.main_blue_night));
            setBackgroundColor(ResourceCache.getCachedColor(R.color.color_292929));
        } else {
            moreCommentText.setTextColor(ResourceCache.getCachedColor(R.color.color_576b93));
            setBackgroundColor(ResourceCache.getCachedColor(R.color.color_f3f3f5));
        }
    }

    /**
     * comment must be non-null. position is captured by the comment-tap callback and handed back
     * with the tapped reply. A null or empty review list sets GONE and returns early, so the
     * previous adapter stays attached while the view is hidden.
     */
    public void bindComment(CommentInfo comment, final int position) {
        this.comment = comment;
        List<CommentInfo> replyList = this.comment.getReviews();
        if (replyList == null || replyList.size() == 0) {
            setVisibility(GONE);
        } else {

            replyAdapter = new CommentReplyAdapter(context, replyList);
            replyAdapter.setUserClickListener(new CommentReplyAdapter.OnUserClickListener() {
                @Override
                public void onUserClick(CommentInfo subComment) {
                    if (nickNameClickListener != null) {
                        nickNameClickListener.onNickNameClick(subComment);
                    }
                }
            });
            replyAdapter.setCommentClickListener(new CommentReplyAdapter.OnCommentClickListener() {
                @Override
                public void onCommentClick(CommentInfo commentInfo) {
                    if (commentClickListener != null) {
                        commentClickListener.onCommentClick(commentInfo, position);
                    }
                }
            });
            replyAdapter.setMoreClickListener(new CommentReplyAdapter.OnMoreClickListener() {
                @Override
                public void onMoreClick() {
                    if (expandClickListener != null) {
                        expandClickListener.onExpand();
                    }
                }
            });
            replyListView.setAdapter(replyAdapter);
            // Uses the comment's rev field, not the size of the review list. For example, rev 5
            // shows the link with "5" formatted into read_more_comment, and rev 3 hides it.
            if (this.comment.getRev() > 3) {
                moreCommentText.setVisibility(View.VISIBLE);
                String text = AppUtils.getString4(R.string.read_more_comment);
                moreCommentText.setText(String.format(text, this.comment.getRev() + ""));
            } else {
                moreCommentText.setVisibility(View.GONE);
            }
            // VISIBLE has to be set again because an earlier bind with no replies may have set
            // this view GONE.
            setVisibility(View.VISIBLE);
        }
    }

    public interface OnNickNameClickListener {
        void onNickNameClick(CommentInfo subComment);
    }

    public interface OnCommentClickListener {
        /**
         * position is the value given to bindComment, not the reply's index in the list.
         */
        void onCommentClick(CommentInfo subComment, int position);
    }

    public interface OnExpandClickListener {
        void onExpand();
    }

    public interface OnSkipToDetailListener {
        void onSkipToDetail(CommentInfo comment);
    }
}
