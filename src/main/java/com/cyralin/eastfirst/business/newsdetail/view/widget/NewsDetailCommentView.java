/*
 * Shows an article's comments in a panel that starts hidden and appears through openComments,
 * which starts the first page load; reaching the end of the list asks the presenter for the next
 * page. The presenter answers through the CommentView callbacks, and the loaded and loading flags
 * keep this view from starting a second load while one is pending and block paging until a first
 * page has arrived. init must run before any other method except construction, because it creates
 * the adapter and presenter, and the context must be an Activity since init casts it.
 */
package com.cyralin.eastfirst.business.newsdetail.view.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.commentary.bean.CommentInfo;
import com.cyralin.eastfirst.business.commentary.bean.ReviewInfo;
import com.cyralin.eastfirst.business.commentary.presenter.CommentPresenter;
import com.cyralin.eastfirst.business.commentary.view.CommentView;
import com.cyralin.eastfirst.business.commentary.view.adapter.CommentAdapter;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.common.presentation.bonus2.CommentInputController;
import com.cyralin.eastfirst.common.view.OnItemClickListener;
import com.toutiao.yangtse.R;

import java.util.ArrayList;

/**
 * 盖在页面上的评论列表：打开时取文章的评论，滑到底取下一页；可以点赞、回复。
 */
public class NewsDetailCommentView extends LinearLayout implements CommentView {
    /**
     * Comments of an article (the only kind this view lists).
     */
    public static final int DEFAULT_TYPE = 0;

    private ListView listView;
    private View emptyView;
    private CommentAdapter adapter;
    private CommentPresenter presenter;
    private CommentZanListener zanListener;
    /**
     * Set true by the first successful page load; no method here sets it back to false, so closing
     * and reopening keeps the list without reloading.
     */
    private boolean loaded;
    /**
     * Set before each request this view starts and cleared by every success or failure callback,
     * so one pending request blocks further scroll-triggered loads.
     */
    private boolean loading;

    public NewsDetailCommentView(Context context) {
        this(context, null);
    }

    public NewsDetailCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setVisibility(GONE);
        inflate(context, R.layout.view_news_detail_comment, this);
        listView = (ListView) findViewById(R.id.news_detail_comment_list);
        emptyView = findViewById(R.id.news_detail_comment_empty);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: first visible 5, visible count 5, total 10 gives 10 >= 10, so the next
                // page is asked for; totalItemCount > 0 stops an empty list from paging before
                // anything has loaded.
                if (loaded && !loading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loading = true;
                    presenter.loadComments();
                }
            }
        });
    }

    /**
     * @param index       position of the article in its list
     * @param type        channel of the article
     * @param mode        DEFAULT_TYPE
     * @param commentType comment type sent with the requests ("3": topic)
     */
    public void init(TopNewsInfo newsInfo, String index, String type, int mode, String commentType) {
        // The adapter starts with an empty list, and the same commentType goes to both the adapter
        // and the presenter so rows and requests agree.
        adapter = new CommentAdapter(getContext(), new ArrayList<CommentInfo>(), commentType, listView);
        adapter.setClickListener(new OnItemClickListener() {
            @Override
            public void onClick(View view, Object data) {
                if (zanListener != null) {
                    // The adapter must pass a CommentInfo as the data object or this cast throws.
                    zanListener.onZan((CommentInfo) data);
                }
            }
        });
        listView.setAdapter(adapter);
        presenter = new CommentPresenter((Activity) getContext(), this, newsInfo, index, commentType);
    }

    public void setCommentZanListener(CommentZanListener listener) {
        this.zanListener = listener;
    }

    /**
     * Requires init first; before it the adapter is null.
     */
    public void setCommentDialogPresenter(CommentInputController inputController) {
        adapter.setInputPanel(inputController);
    }

    public void openComments() {
        setVisibility(VISIBLE);
        // If the first load failed, loaded is still false, so opening again retries with the end
        // key reset to "0"; repeated opens while a load is pending do nothing.
        if (!loaded && !loading) {
            loading = true;
            presenter.setEndKey("0");
            presenter.loadComments();
        }
    }

    /**
     * Only hides the panel; the rows and both flags are kept.
     */
    public void closeComments() {
        setVisibility(GONE);
    }

    public int getFirstVisiblePosition() {
        return listView.getFirstVisiblePosition();
    }

    public void updateNightMode() {
        // The adapter is notified so rows are bound again with the current mode.
        setBackgroundResource(AppState.isNightMode ? R.color.color_151515 : R.color.white);
        adapter.notifyDataSetChanged();
    }

    public void updateDing(CommentInfo comment) {
        adapter.updateLikeCount(comment);
    }

    public void addComment(CommentInfo comment, TopNewsInfo newsInfo) {
        adapter.addTopComment(comment, newsInfo);
        // The list now has at least one comment, so the empty placeholder is hidden.
        emptyView.setVisibility(GONE);
    }

    public void addReview(String commentId, CommentInfo reply) {
        adapter.addReply(commentId, reply);
    }

    @Override
    public void onLoadSuccess(ReviewInfo reviewInfo) {
        loading = false;
        loaded = true;
        // Clearing first makes a first-page success replace the rows, not add to them; a null
        // reviewInfo leaves the list empty and the placeholder shown.
        adapter.clearComments();
        if (reviewInfo != null) {
            adapter.appendReviews(reviewInfo, true);
        }
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(adapter.getCount() == 0 ? VISIBLE : GONE);
    }

    @Override
    public void onLoadFailed() {
        // A failure leaves loaded unchanged, so it only updates the placeholder for whatever rows
        // already exist.
        loading = false;
        emptyView.setVisibility(adapter.getCount() == 0 ? VISIBLE : GONE);
    }

    @Override
    public void onReviewSuccess(ReviewInfo info) {
        addComment(info.getComment(), info.getTopNewsInfo());
    }

    @Override
    public void onReplySuccess(ReviewInfo newReplyInfo, String status, boolean isReply) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMoreSuccess(ReviewInfo reviewInfo) {
        loading = false;
        // A null or empty page changes nothing; loading is still cleared, so scrolling to the end
        // asks again.
        if (reviewInfo != null && reviewInfo.getData() != null && !reviewInfo.getData().isEmpty()) {
            adapter.appendReviews(reviewInfo, false);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMoreFailed() {
        loading = false;
    }

    @Override
    public void doBindMobile() {
    }

    @Override
    public void OnLogin() {
    }

    public interface CommentZanListener {
        void onZan(CommentInfo commentInfo);
    }
}
