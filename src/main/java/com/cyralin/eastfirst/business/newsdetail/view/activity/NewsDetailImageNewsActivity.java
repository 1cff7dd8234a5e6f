/*
 * Shows a news item's pictures one page at a time, with a page counter, comments, save-image and
 * favorite controls. onCreate reads the TopNewsInfo from the intent and fills the image list from
 * lbimg, or from miniimg if lbimg is empty. It then wires the bottom bar, the comment input
 * controller and the comment panel, and finally creates NewsDetailController and calls init. The
 * controller reports back through the View2, CommentView and ShareDialogView callbacks below. The
 * lifecycle methods forward to it for read-time tracking, back navigation and notifications. The
 * page listener and the save-image button share the selected index held in current.
 */
package com.cyralin.eastfirst.business.newsdetail.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.cyralin.eastfirst.business.commentary.bean.CommentAtInfo;
import com.cyralin.eastfirst.business.commentary.bean.CommentInfo;
import com.cyralin.eastfirst.business.commentary.bean.ReviewInfo;
import com.cyralin.eastfirst.business.commentary.view.CommentView;
import com.cyralin.eastfirst.business.commentary.view.activity.CommentDetailActivity;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.login.view.activity.LoginActivity;
import com.cyralin.eastfirst.business.newsdetail.presentation.contract.NewsDetailContract;
import com.cyralin.eastfirst.business.newsdetail.presentation.detail.ImageSaver;
import com.cyralin.eastfirst.business.newsdetail.presentation.detail.NewsDetailController;
import com.cyralin.eastfirst.business.newsdetail.report.InfoArrangeItem;
import com.cyralin.eastfirst.business.newsdetail.view.widget.NewsDetailBottomView;
import com.cyralin.eastfirst.business.newsdetail.view.widget.NewsDetailCommentView;
import com.cyralin.eastfirst.business.newsstream.data.model.NewsDetailListInfo;
import com.cyralin.eastfirst.business.newstopic.bean.NewsCommentHolderInfo;
import com.cyralin.eastfirst.common.domain.model.Image;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.presentation.adapter.ImageGalleryAdapter;
import com.cyralin.eastfirst.common.presentation.bonus2.CommentInputController;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.fragemnt.ShareDialogView;
import com.cyralin.eastfirst.common.view.widget.CommentDialogHolderView;
import com.cyralin.eastfirst.utils.NewsNavigator;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图集新闻页：一张张翻看新闻的图片，底部是图片序号、说明、评论和收藏；收藏、分享、评论和阅读记录
 * 由 NewsDetailController 处理。
 */
public class NewsDetailImageNewsActivity extends BaseActivity implements NewsDetailContract.View2, CommentView,
        ShareDialogView, CommentDialogHolderView {

    /**
     * Created last in onCreate, so it stays null when onCreate finishes early for a missing news
     * item. Of the lifecycle methods, only onDestroy checks for that.
     */
    private NewsDetailController controller;
    private NewsDetailBottomView bottomView;
    private NewsDetailCommentView commentView;
    /**
     * Index of the page now shown. Only showPicture sets it, and the save-image listener reads it
     * to pick which image to save.
     */
    private int current;
    private CommentInputController commentHelper;
    private View loadingView;
    /**
     * The same list instance is given to ImageGalleryAdapter. It is filled once in onCreate before
     * the adapter is attached, and onDestroyView clears it.
     */
    private final List<Image> images = new ArrayList<>();
    private TopNewsInfo newsInfo;
    /**
     * Mirrors the last showFavorited or showUnfavorited call from the controller, so the share
     * dialog can show the current favorite state.
     */
    private boolean favorited;
    /**
     * Starts from the server total in onLoadSuccess, then goes up by one for each comment posted
     * here, without a reload.
     */
    private int totalComments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail_image_news);
        Bundle extras = getIntent().getExtras();
        // Missing extras and a missing "topNewsInfo" entry both end in the finish branch. Because
        // of that, the extras.getString calls further down only run when extras is non-null.
        newsInfo = extras == null ? null : (TopNewsInfo) extras.getSerializable("topNewsInfo");
        if (newsInfo == null) {
            // The return matters: without it the views, adapter and controller would be set up for
            // an activity that is already finishing.
            finish();
            return;
        }
        // lbimg wins only when it is non-empty. Otherwise miniimg is used, and if both are null
        // the list stays empty, which turns showPicture and the save button into no-ops.
        if (newsInfo.getLbimg() != null && !newsInfo.getLbimg().isEmpty()) {
            images.addAll(newsInfo.getLbimg());
        } else if (newsInfo.getMiniimg() != null) {
            images.addAll(newsInfo.getMiniimg());
        }

        loadingView = findViewById(R.id.image_news_loading);
        findViewById(R.id.image_news_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button goes through the controller, just as onBackPressed does, so both
                // ways out take the same path.
                controller.goBack();
            }
        });
        ((TextView) findViewById(R.id.image_news_title)).setText(newsInfo.getTopic());
        bottomView = (NewsDetailBottomView) findViewById(R.id.image_news_bottom);
        bottomView.applyTheme(false);
        bottomView.setSaveImageListener(new NewsDetailBottomView.SaveClickListener() {
            @Override
            public void onSaveClick() {
                // With an empty gallery, images.get(current) would throw
                // IndexOutOfBoundsException, so the save does nothing instead.
                if (!images.isEmpty()) {
                    new ImageSaver(NewsDetailImageNewsActivity.this).saveImage(images.get(current));
                }
            }
        });
        commentHelper = new CommentInputController(this, this, bottomView, 0);
        // Sets the default reply target to the article itself, using the same comment news type
        // that getCommentNewsType returns.
        commentHelper.setReplyInfo(getCommentNewsType(), false, null, null, 0, "", null);
        commentView = (NewsDetailCommentView) findViewById(R.id.image_news_comments);
        commentView.init(newsInfo, extras.getString("index"), extras.getString("type"),
                NewsDetailCommentView.DEFAULT_TYPE, extras.getString("type"));
        commentView.setCommentDialogPresenter(commentHelper);
        commentView.updateNightMode();

        ViewPager pager = (ViewPager) findViewById(R.id.image_news_pager);
        pager.setAdapter(new ImageGalleryAdapter(this, images));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPicture(position);
            }
        });

        controller = new NewsDetailController(this, this, this, this);
        // The picture count is passed as a string and must be set before init. For example, 8
        // images gives "8".
        controller.setPicNums(String.valueOf(images.size()));
        controller.init();
        // Sets the counter for the first page at start, so the bar reads "1/N" before any swipe.
        showPicture(0);
    }

    private void showPicture(int position) {
        if (images.isEmpty()) {
            return;
        }
        current = position;
        // The first argument is 1-based. For example, position 2 of 5 images calls setPicCount(3,
        // "3/5").
        bottomView.setPicCount(position + 1, (position + 1) + "/" + images.size());
    }

    @Override
    protected void onResume() {
        super.onResume();
        controller.resumeRead();
    }

    @Override
    protected void onPause() {
        super.onPause();
        controller.pauseRead();
        // The read time is reported on every pause, right after the read timer is paused, so each
        // foreground stretch is reported separately.
        controller.reportReadTime();
    }

    @Override
    protected void onDestroy() {
        // Null when onCreate returned early, so the controller is only destroyed if it was
        // created.
        if (controller != null) {
            controller.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        controller.goBack();
    }

    @Override
    protected void onNotifyMessage(NotifyMsgEntity entity) {
        super.onNotifyMessage(entity);
        controller.onNotify(entity);
    }

    // ---- NewsDetailContract.View2: NewsDetailController drives loading, errors and favorites;
    // the web and list parts of View2 belong to the article page and have nothing to show here.

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void showError(int errorCode) {
        // An error only hides the loading view; errorCode is not shown to the user.
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void showFavorited() {
        favorited = true;
        bottomView.updateSaveIcon(true, true);
    }

    @Override
    public void showUnfavorited() {
        favorited = false;
        bottomView.updateSaveIcon(false, true);
    }

    @Override
    public void onDestroyView() {
        // This clears the list the gallery adapter also holds.
        images.clear();
    }

    @Override
    public void showWebMode() {
    }

    @Override
    public void showPreloadMode() {
    }

    @Override
    public void showLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showProgressBar() {
    }

    @Override
    public void updateProgress(int progress) {
    }

    @Override
    public void showContent() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onHtmlLoaded() {
    }

    @Override
    public void onContentReady() {
    }

    @Override
    public void onWebPageReady() {
    }

    @Override
    public void onPreloadPageReady() {
    }

    @Override
    public void onTextSizeChanged() {
    }

    @Override
    public void onGoBack() {
    }

    @Override
    public void updateTheme(int day) {
        bottomView.refreshTheme();
    }

    @Override
    public void refreshTitleBar() {
    }

    @Override
    public void showMenu(boolean canOpenInBrowser) {
    }

    @Override
    public void showPreloadMenu() {
    }

    @Override
    public void showShareTip(int preload) {
    }

    @Override
    public void showRelatedNews(List<NewsDetailListInfo> datas) {
    }

    @Override
    public void updateVoteInfo(TopNewsInfo info) {
    }

    @Override
    public void restoreReadingPosition(InfoArrangeItem position) {
    }

    @Override
    public int getTopHeight() {
        return 0;
    }

    @Override
    public int getContentHeight() {
        return 0;
    }

    @Override
    public int getScrollOffset() {
        return 0;
    }

    @Override
    public void release() {
    }

    // ---- CommentView: the comment count is shown on the bottom bar, a posted comment in the comments ----

    @Override
    public void onLoadSuccess(ReviewInfo reviewInfo) {
        if (reviewInfo != null) {
            // Replaces any local count with the server total. A null result leaves the bar
            // unchanged.
            totalComments = reviewInfo.getTotalrev();
            bottomView.setCommentNum(String.valueOf(totalComments));
        }
    }

    @Override
    public void onLoadFailed() {
    }

    @Override
    public void onReviewSuccess(ReviewInfo info) {
        // Counts the new comment locally instead of reloading; for example, 12 becomes 13. The
        // comment is then added to the open panel.
        totalComments++;
        bottomView.setCommentNum(String.valueOf(totalComments));
        commentView.addComment(info.getComment(), info.getTopNewsInfo());
    }

    @Override
    public void onReplySuccess(ReviewInfo newReplyInfo, String status, boolean isReply) {
    }

    @Override
    public void onLoadMoreSuccess(ReviewInfo reviewInfo) {
    }

    @Override
    public void onLoadMoreFailed() {
    }

    @Override
    public void doBindMobile() {
        NewsNavigator.startSmsVerify(this, 6);
    }

    @Override
    public void OnLogin() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    // ---- ShareDialogView ----

    @Override
    public void share(String title, String desc, String subTitle, String imgUrl, String shareUrl, String channel,
                      String newsId) {
        // favorited is passed in so the dialog shows the item's current favorite state.
        NewsDetailHardwareActivity.newShareDialog(this, title, desc, subTitle, imgUrl, shareUrl, channel, newsId,
                favorited).show();
    }

    @Override
    public void onShareCancel() {
        OnLogin();
    }

    // ---- CommentDialogHolderView ----

    @Override
    public boolean checkBeforeSendComment() {
        // Sending goes ahead only when checkOnLine returns true for this activity.
        return CommentDetailActivity.checkOnLine(this, this);
    }

    @Override
    public String getCommentNewsType() {
        return "3";
    }

    @Override
    public void doReviewUser(CommentInfo commentInfo, String comment, String parent, boolean anonymous,
                             List<CommentAtInfo> atInfoList, CommentAtInfo replyInfo,
                             CommentInputController.SendCallback sendCallback) {
        // The sync flag from the input controller is turned into a string by appending it to an
        // empty string before it reaches postReply.
        controller.postReply(commentInfo, comment, commentHelper.getSyncFlag() + "", parent, anonymous, atInfoList,
                replyInfo, sendCallback);
    }

    @Override
    public void doReviewArticle(String comment, String imgUrl, boolean anonymous, List<CommentAtInfo> atInfoList,
                                CommentAtInfo replyInfo, CommentInputController.SendCallback sendCallback) {
        controller.postComment(comment, imgUrl, sendCallback);
    }

    @Override
    public NewsCommentHolderInfo getNewsCommentHolderInfo() {
        return CommentDetailActivity.newsCommentHolderInfo(newsInfo);
    }

    @Override
    public boolean onReviewArticleClick() {
        return true;
    }

    @Override
    public void onShareClick() {
        // The share dialog opens later, when the controller calls back into share().
        controller.prepareShare();
    }

    @Override
    public void onSaveClick() {
        // The icon is not flipped here; it changes when the controller calls showFavorited or
        // showUnfavorited.
        controller.toggleFavorite();
    }

    @Override
    public void onCommentClick() {
        // Toggles the comment panel. The bar's night styling is then set from the panel's
        // visibility after the toggle, so the bar is dark while the panel is open.
        if (commentView.getVisibility() == View.VISIBLE) {
            commentView.closeComments();
        } else {
            commentView.openComments();
        }
        bottomView.setCommentBarNightMode(commentView.getVisibility() == View.VISIBLE);
    }
}
