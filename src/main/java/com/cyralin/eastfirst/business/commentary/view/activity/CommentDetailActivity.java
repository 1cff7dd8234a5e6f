/*
 * Shows one comment and its replies. The parent comment always sits at index 0 of comments,
 * followed by the replies loaded page by page as the list scrolls to its end. CommentPresenter
 * loads pages and posts replies and reports back through the CommentView methods.
 * CommentInputController asks this screen, as CommentDialogHolderView, whether it may send, and
 * then sends through doReviewUser. After every reply result, and on onCommentClick, the input bar
 * is aimed back at the parent. The static helpers hold the same checks for other screens that have
 * a comment bar.
 */
package com.cyralin.eastfirst.business.commentary.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralin.eastfirst.business.commentary.bean.CommentAtInfo;
import com.cyralin.eastfirst.business.commentary.bean.CommentInfo;
import com.cyralin.eastfirst.business.commentary.bean.ReviewInfo;
import com.cyralin.eastfirst.business.commentary.presenter.CommentPresenter;
import com.cyralin.eastfirst.business.commentary.view.CommentView;
import com.cyralin.eastfirst.business.commentary.view.adapter.CommentDetailAdapter;
import com.cyralin.eastfirst.business.commentary.view.widget.CommentBottomView;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.login.view.activity.LoginActivity;
import com.cyralin.eastfirst.business.newstopic.bean.NewsCommentHolderInfo;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.presentation.bonus2.CommentInputController;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.CommentDialogHolderView;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.utils.NewsNavigator;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论详情：一条评论和它的全部回复，可以回复其中任意一条。
 */
public class CommentDetailActivity extends BaseActivity implements CommentView, CommentDialogHolderView {
    /**
     * The parent comment. It opens the list, supplies the title count, and gets its rev count
     * raised by one for each posted reply.
     */
    private CommentInfo comment;
    private TopNewsInfo newsInfo;
    private String newsType;
    /**
     * Comes from the intent, defaulting to 0. A value above 0 makes onReviewArticleClick refuse,
     * through checkReviewBan.
     */
    private int reviewBan;
    private final List<CommentInfo> comments = new ArrayList<>();
    private CommentDetailAdapter adapter;
    private CommentPresenter presenter;
    private CommentInputController inputController;
    /**
     * True from a request until its result callback, so repeated onScroll calls during a load do
     * not start a second request.
     */
    private boolean loading;
    /**
     * Cleared on an empty page or any failure and never set back to true in this class, so paging
     * then stops for the life of the screen.
     */
    private boolean hasMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_detail);
        Intent intent = getIntent();
        comment = (CommentInfo) intent.getSerializableExtra("comment_data_comment");
        newsInfo = (TopNewsInfo) intent.getSerializableExtra("comment_data_newsinfo");
        reviewBan = intent.getIntExtra("comment_review_ban", 0);
        newsType = intent.getStringExtra("comment_news_type");
        // Without a parent comment there is nothing to show. The activity finishes before any
        // view, presenter or listener is set up.
        if (comment == null) {
            finish();
            return;
        }
        // An empty TopNewsInfo keeps the adapter, the presenter and newsCommentHolderInfo from
        // getting null.
        if (newsInfo == null) {
            newsInfo = new TopNewsInfo();
        }

        findViewById(R.id.comment_detail_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.comment_detail_title)).setText(
                getString(R.string.commentNum, String.valueOf(comment.getRev())));
        CommentBottomView bottomView = (CommentBottomView) findViewById(R.id.comment_detail_bottom);
        inputController = new CommentInputController(this, this, bottomView, 0);
        // Aims the input bar at the parent before any reply row can be tapped.
        replyToComment();

        comments.add(comment);
        adapter = new CommentDetailAdapter(this, comments, comment, newsInfo, newsType, inputController);
        ListView listView = (ListView) findViewById(R.id.comment_detail_list);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Loads when the last row is visible. For example, with 21 rows, first visible 12
                // and 9 visible, 12+9 reaches 21. totalItemCount > 1 keeps a list holding only the
                // parent row from triggering.
                if (!loading && hasMore && totalItemCount > 1 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadReplies();
                }
            }
        });

        presenter = new CommentPresenter(this, this, newsInfo, "", newsType);
        // The first load. Because loading is already true, scroll callbacks during the first
        // layout do not start another request.
        loadReplies();
    }

    /**
     * The input bar answers the comment shown on top unless a reply row was tapped.
     */
    private void replyToComment() {
        replyToComment(inputController, newsType, comment);
    }

    /**
     * Points the input bar at the given comment: what is sent next answers it (also used by
     * VideoCommentDetailView).
     */
    public static void replyToComment(CommentInputController inputController, String newsType, CommentInfo comment) {
        // Copies the target comment's identity and text into a CommentAtInfo, and passes the
        // comment's own at list along with it.
        CommentAtInfo at = new CommentAtInfo();
        at.setContent(comment.getContent());
        at.setRowkey(comment.getRowkey());
        at.setUserid(comment.getUserid());
        at.setUsername(comment.getUsername());
        at.setUserpic(comment.getUserpic());
        inputController.setReplyInfo(newsType, true, comment.getAt(), at, 1, comment.getUsername(), comment);
    }

    /**
     * CommentDialogHolderView.checkBeforeSendComment of the screens with a comment bar: a user who
     * is not signed in is sent to sign in and the comment is not sent.
     */
    public static boolean checkOnLine(Context context, CommentView view) {
        // Returns true for a signed-in user. Otherwise it asks the view to start sign-in and
        // returns false, so nothing is sent.
        if (AccountManager.getInstance(context).isOnLine()) {
            return true;
        }
        view.OnLogin();
        return false;
    }

    /**
     * CommentDialogHolderView.getNewsCommentHolderInfo of a news page's comment bar.
     */
    public static NewsCommentHolderInfo newsCommentHolderInfo(TopNewsInfo newsInfo) {
        NewsCommentHolderInfo holderInfo = new NewsCommentHolderInfo();
        // The topic id is the article URL, under the fixed "NEWS_DETAIL_TYPE" type.
        holderInfo.setTopicID(newsInfo.getUrl());
        holderInfo.setType("NEWS_DETAIL_TYPE");
        return holderInfo;
    }

    /**
     * CommentDialogHolderView.onReviewArticleClick: an article closed to comments (isban above 0)
     * says so and takes none.
     */
    public static boolean checkReviewBan(Context context, int ban) {
        // 0 or below allows a comment. Any positive value shows a toast and returns false.
        if (ban > 0) {
            MToast.showToast(context, R.string.article_cant_review, 0);
            return false;
        }
        return true;
    }

    private void loadReplies() {
        // Set before the request, so the scroll guard holds until a result or failure callback
        // clears it.
        loading = true;
        // The same call serves every page. The first page comes back in onLoadSuccess and later
        // pages in onLoadMoreSuccess.
        presenter.submitComment(comment);
    }

    @Override
    protected void onDestroy() {
        // presenter stays null when onCreate finished early for a missing comment, hence the
        // check.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    /**
     * On the first page, the list is reset to the parent alone before replies are added. Any null
     * or empty page ends paging. For example, a first page of 20 gives 21 rows, and an empty next
     * page leaves 21 and sets hasMore false.
     */
    private void showReplies(ReviewInfo reviewInfo, boolean first) {
        loading = false;
        if (first) {
            comments.clear();
            comments.add(comment);
        }
        List<CommentInfo> data = reviewInfo == null ? null : reviewInfo.getData();
        if (data == null || data.isEmpty()) {
            hasMore = false;
        } else {
            comments.addAll(data);
        }
        adapter.notifyDataSetChanged();
    }

    // ---- CommentView ----

    @Override
    public void onLoadSuccess(ReviewInfo reviewInfo) {
        showReplies(reviewInfo, true);
    }

    @Override
    public void onLoadFailed() {
        loading = false;
        hasMore = false;
    }

    @Override
    public void onReviewSuccess(ReviewInfo info) {
    }

    @Override
    public void onReplySuccess(ReviewInfo newReplyInfo, String status, boolean isReply) {
        if (newReplyInfo != null && newReplyInfo.getComment() != null) {
            // Index 1 puts the new reply right under the parent, above older replies. The parent's
            // reply count goes up by one.
            comments.add(1, newReplyInfo.getComment());
            comment.setRev(comment.getRev() + 1);
            adapter.notifyDataSetChanged();
        }
        // Runs even when no comment came back, so the input bar never stays aimed at a reply row
        // that was tapped earlier.
        replyToComment();
    }

    @Override
    public void onLoadMoreSuccess(ReviewInfo reviewInfo) {
        showReplies(reviewInfo, false);
    }

    @Override
    public void onLoadMoreFailed() {
        loading = false;
        hasMore = false;
    }

    @Override
    public void doBindMobile() {
        NewsNavigator.startSmsVerify(this, 6);
    }

    @Override
    public void OnLogin() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    // ---- CommentDialogHolderView ----

    @Override
    public boolean checkBeforeSendComment() {
        return checkOnLine(this, this);
    }

    @Override
    public String getCommentNewsType() {
        return newsType;
    }

    @Override
    public void doReviewUser(CommentInfo commentInfo, String text, String parent, boolean anonymous,
                             List<CommentAtInfo> atInfoList, CommentAtInfo replyInfo,
                             CommentInputController.SendCallback sendCallback) {
        // The sync flag is passed to the presenter as a string, concatenated with "".
        presenter.submitCommentWithAt(commentInfo, text, inputController.getSyncFlag() + "", parent, anonymous,
                atInfoList, replyInfo, sendCallback);
    }

    @Override
    public void doReviewArticle(String text, String imgUrl, boolean anonymous, List<CommentAtInfo> atInfoList,
                                CommentAtInfo replyInfo, CommentInputController.SendCallback sendCallback) {
        // Sends through doReviewUser with the parent comment, so anything sent from this screen
        // becomes a reply to the parent.
        doReviewUser(comment, text, imgUrl, anonymous, atInfoList, replyInfo, sendCallback);
    }

    @Override
    public NewsCommentHolderInfo getNewsCommentHolderInfo() {
        return newsCommentHolderInfo(newsInfo);
    }

    @Override
    public boolean onReviewArticleClick() {
        return checkReviewBan(this, reviewBan);
    }

    @Override
    public void onShareClick() {
    }

    @Override
    public void onSaveClick() {
    }

    @Override
    public void onCommentClick() {
        replyToComment();
    }
}
