/*
 * Overlay that shows one comment followed by its replies. It calls into a CommentPresenter, which
 * reports back through showReviews and appendReviews. show must run first, because it sets the
 * comment, adapter and reply target that the other methods use. The comments list always holds the
 * parent comment at index 0 with replies after it; new local replies go in at index 1, and the
 * title shows the parent's reply count.
 */
package com.cyralin.eastfirst.business.video.view.widget;

import android.widget.AbsListView;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralin.eastfirst.business.commentary.bean.CommentInfo;
import com.cyralin.eastfirst.business.commentary.bean.ReviewInfo;
import com.cyralin.eastfirst.business.commentary.view.activity.CommentDetailActivity;
import com.cyralin.eastfirst.business.commentary.view.adapter.CommentDetailAdapter;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.video.presentation.detail.CommentContract;
import com.cyralin.eastfirst.business.video.presentation.detail.CommentPresenter;
import com.cyralin.eastfirst.common.presentation.bonus2.CommentInputController;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频详情页里一条评论的详情：评论和它的回复，回复走页面的输入框
 */
public class VideoCommentDetailView extends FrameLayout implements CommentContract.View {

    /**
     * Backing list shared with the adapter, so it is changed in place and each change is followed
     * by notifyDataSetChanged.
     */
    private final List<CommentInfo> comments = new ArrayList<>();
    private ListView listView;
    private TextView titleText;
    private CommentInfo comment;
    private String newsType;
    private CommentInputController inputController;
    private CommentDetailAdapter adapter;
    private CommentPresenter presenter;
    private ClickListener clickListener;

    public interface ClickListener {
        /**
         * 回复数变化后，外面的评论列表需要刷新
         */
        void onCommentChanged();
    }

    public VideoCommentDetailView(Context context) {
        this(context, null);
    }

    public VideoCommentDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_video_comment_detail, this, true);
        listView = (ListView) findViewById(R.id.lv_video_comment_detail);
        titleText = (TextView) findViewById(R.id.tv_video_comment_detail_title);
        findViewById(R.id.iv_video_comment_detail_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // When the list comes to rest with its last row visible, the presenter is asked
                // again for the same comment. Scrolling that stops short of the end triggers
                // nothing.
                if (scrollState == SCROLL_STATE_IDLE && presenter != null
                        && view.getLastVisiblePosition() >= view.getCount() - 1) {
                    presenter.refreshComments(comment);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        presenter = new CommentPresenter(this);
        setVisibility(View.GONE);
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    public void show(CommentInfo commentInfo, TopNewsInfo newsInfo, CommentInputController controller, String newsType) {
        this.comment = commentInfo;
        this.newsType = newsType;
        this.inputController = controller;
        // The list restarts with only the parent comment, so the panel shows it before any reply
        // page arrives.
        comments.clear();
        comments.add(commentInfo);
        adapter = new CommentDetailAdapter(getContext(), comments, commentInfo, newsInfo, newsType, controller);
        listView.setAdapter(adapter);
        updateTitle();
        replyToComment();
        setVisibility(View.VISIBLE);
        // Runs before loadComments on every show, so each comment's first request follows a reset.
        presenter.resetEndKey();
        presenter.loadComments(getContext(), newsInfo, "", newsType, "", commentInfo);
    }

    public void dismiss() {
        setVisibility(View.GONE);
        if (inputController != null) {
            // Passes false and empty values to the input controller, undoing the reply target that
            // replyToComment set.
            inputController.setReplyInfo(newsType, false, null, null, 0, "", null);
        }
    }

    /**
     * 新回复放在评论下面的第一条
     */
    public void addReply(CommentInfo reply) {
        // Ignored for a null reply, and until show has set a comment.
        if (reply == null || comment == null) {
            return;
        }
        // Index 1 puts the reply directly under the parent at index 0. Example: a parent with rev
        // 3 becomes 4, and the title shows 4.
        comments.add(1, reply);
        comment.setRev(comment.getRev() + 1);
        adapter.notifyDataSetChanged();
        updateTitle();
        replyToComment();
        if (clickListener != null) {
            clickListener.onCommentChanged();
        }
    }

    private void updateTitle() {
        // Formats the commentNum string with the parent's reply count.
        titleText.setText(getContext().getString(R.string.commentNum, String.valueOf(comment.getRev())));
    }

    private void replyToComment() {
        CommentDetailActivity.replyToComment(inputController, newsType, comment);
    }

    @Override
    public Context getConText() {
        return getContext();
    }

    @Override
    public void showReviews(ReviewInfo reviewInfo) {
        // A first page rebuilds the list from the parent alone, dropping earlier replies,
        // including ones added through addReply.
        comments.clear();
        comments.add(comment);
        appendReviews(reviewInfo);
    }

    @Override
    public void appendReviews(ReviewInfo reviewInfo) {
        // A null page or null data adds nothing but still refreshes the adapter. The adapter must
        // already exist, so this relies on show having run.
        List<CommentInfo> data = reviewInfo == null ? null : reviewInfo.getData();
        if (data != null) {
            comments.addAll(data);
        }
        adapter.notifyDataSetChanged();
    }
}
