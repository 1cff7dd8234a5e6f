/*
 * Shows an article page whose header stacks an author bar, the web content and a related-news
 * block above a ListView of comments, and hands loading, following, favoriting, sharing and
 * comment sending to a single NewsDetailPresenter. The activity passes itself to the presenter six
 * times, so the presenter drives every UI change through the interface methods below. Fields such
 * as followed, favorited, banLevel and commentCount cache the state the presenter last reported,
 * so click handlers and dialogs can read it later. onCreate must run initViews before it builds
 * the presenter, because the presenter is attached to the web view made there and buildHtmlAsync
 * starts the first load.
 */
package com.cyralin.eastfirst.business.eastmark.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralin.common.image.ImageLoader;
import com.cyralin.eastfirst.business.commentary.bean.CommentAtInfo;
import com.cyralin.eastfirst.business.commentary.bean.CommentInfo;
import com.cyralin.eastfirst.business.commentary.bean.ReviewInfo;
import com.cyralin.eastfirst.business.commentary.view.CommentView;
import com.cyralin.eastfirst.business.commentary.view.activity.CommentDetailActivity;
import com.cyralin.eastfirst.business.commentary.view.adapter.CommentAdapter;
import com.cyralin.eastfirst.business.commentary.view.widget.CommentBottomView;
import com.cyralin.eastfirst.business.eastmark.data.model.EastMrakUserInfo;
import com.cyralin.eastfirst.business.eastmark.newsdetail.NewsDetailPresenter;
import com.cyralin.eastfirst.business.eastmark.presentation.contract.UserMarkContract;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.login.view.activity.LoginActivity;
import com.cyralin.eastfirst.business.newsdetail.presentation.contract.NewsDetailContract;
import com.cyralin.eastfirst.business.newsdetail.report.InfoArrangeItem;
import com.cyralin.eastfirst.business.newsdetail.view.activity.NewsDetailHardwareActivity;
import com.cyralin.eastfirst.business.newsdetail.view.callback.NewsEntityCallback;
import com.cyralin.eastfirst.business.newsdetail.view.widget.NewsDetailTitleView;
import com.cyralin.eastfirst.business.newsdetail.view.widget.NewsDetailWebView;
import com.cyralin.eastfirst.business.newsstream.data.model.NewsDetailListInfo;
import com.cyralin.eastfirst.business.newstopic.bean.NewsCommentHolderInfo;
import com.cyralin.eastfirst.business.reward.bean.RewardReaderInfo;
import com.cyralin.eastfirst.business.share.view.dialog.ShareDialog2;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.presentation.bonus2.CommentInputController;
import com.cyralin.eastfirst.common.view.OnItemClickListener;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.fragemnt.ShareDialogView;
import com.cyralin.eastfirst.common.view.widget.CommentDialogHolderView;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.common.view.widget.webview.CurlWebView;
import com.cyralin.eastfirst.utils.NewsNavigator;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 东方号文章页：作者栏（头像、名字、关注、打赏的读者），正文，相关新闻和评论；内容由
 * eastmark.newsdetail.NewsDetailPresenter 加载。
 */
public class EastMarkDetailActivity extends BaseActivity implements NewsDetailContract.DetailView,
        UserMarkContract.UserMarkView, CommentView, ShareDialogView, NewsEntityCallback, CommentDialogHolderView {

    /**
     * Built only after initViews, so the listeners set up there read this field when they are
     * clicked rather than when they are created.
     */
    private NewsDetailPresenter presenter;
    private NewsDetailTitleView titleView;
    private ListView listView;
    private View loadingView;
    private TextView errorView;
    private CommentBottomView bottomView;
    private CurlWebView webView;
    private NewsDetailWebView webContainer;
    private LinearLayout relatedLayout;
    private TextView articleTitle;
    private TextView articleTime;
    private ImageView authorAvatar;
    private TextView authorName;
    private TextView authorFollow;
    private TextView authorReaders;
    private TextView authorBadge;
    private CommentAdapter commentAdapter;
    private CommentInputController commentHelper;
    /**
     * Never null once onCreate is done, and replaced whenever showTopNews runs.
     */
    private TopNewsInfo newsInfo;
    /**
     * Stays null until showUserInfo runs, so until then avatar and name clicks do nothing and
     * updateSubscribed skips it.
     */
    private EastMrakUserInfo userInfo;
    /**
     * Passed to the share dialog so its collection item matches the saved state.
     */
    private boolean favorited;
    /**
     * Sent with each follow click so the presenter knows which way to toggle.
     */
    private boolean followed;
    /**
     * Taken from getIsban on each full comment load and checked by onReviewArticleClick; it is
     * zero before any load.
     */
    private int banLevel;
    /**
     * Set from getTotalrev on a full load, then counted up locally. For example, a total of 12
     * followed by one posted review shows 13.
     */
    private int commentCount;
    /**
     * Rebuilt in showNewsList and shrunk in onEntityRemoved; both paths draw it again through
     * fillRelatedNews.
     */
    private final List<NewsEntity> relatedNews = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing key gives null here, which the check below covers.
            newsInfo = (TopNewsInfo) extras.getSerializable("topNewsInfo");
            if (extras.getString("from") == null) {
                // The presenter compares from with string literals.
                getIntent().putExtra("from", "");
            }
        }
        // Guarantees a non-null newsInfo and puts it back into the intent, so that extra is never
        // absent.
        if (newsInfo == null) {
            newsInfo = new TopNewsInfo();
            getIntent().putExtra("topNewsInfo", newsInfo);
        }
        // Must come before the presenter is built, because attachView needs the webView created in
        // initViews.
        initViews();
        presenter = new NewsDetailPresenter(this, this, this, this, this, this);
        presenter.attachView(webView);
        presenter.buildHtmlAsync();
    }

    private void initViews() {
        // NewsDetailTitleView is built in code: it has no XML constructor.
        titleView = new NewsDetailTitleView(this);
        ((ViewGroup) findViewById(R.id.news_detail_title)).addView(titleView);
        listView = (ListView) findViewById(R.id.news_detail_list);
        loadingView = findViewById(R.id.news_detail_loading);
        errorView = (TextView) findViewById(R.id.news_detail_error);
        bottomView = (CommentBottomView) findViewById(R.id.news_detail_bottom);
        // Back goes through onBackPressed, which the presenter handles, while close calls finish
        // directly and skips the presenter.
        titleView.setNewsDetailTitleViewListener(new NewsDetailTitleView.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }

            @Override
            public void onCloseClick() {
                finish();
            }

            @Override
            public void onConfigClick() {
                presenter.openFeedback();
            }

            @Override
            public void onCommentClick() {
                scrollToComments();
            }
        });

        // The author bar, the web content and the related news all sit in one list header, so they
        // scroll together with the comments below them.
        LinearLayout header = new LinearLayout(this);
        header.setOrientation(LinearLayout.VERTICAL);
        View authorBar = LayoutInflater.from(this).inflate(R.layout.view_east_mark_author, header, false);
        articleTitle = (TextView) authorBar.findViewById(R.id.east_author_title);
        articleTime = (TextView) authorBar.findViewById(R.id.east_author_time);
        authorAvatar = (ImageView) authorBar.findViewById(R.id.east_author_avatar);
        authorName = (TextView) authorBar.findViewById(R.id.east_author_name);
        authorFollow = (TextView) authorBar.findViewById(R.id.east_author_follow);
        authorReaders = (TextView) authorBar.findViewById(R.id.east_author_readers);
        authorBadge = (TextView) authorBar.findViewById(R.id.east_author_badge);
        authorFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user who is not logged in is sent to login, and no follow request is made.
                if (!AccountManager.getInstance(EastMarkDetailActivity.this).isOnLine()) {
                    OnLogin();
                    return;
                }
                presenter.toggleEastMark(newsInfo, followed);
            }
        });
        // One listener serves both the avatar and the name; the null check is needed because the
        // author data arrives later than the views.
        View.OnClickListener openCentre = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfo != null) {
                    presenter.openEastCenter(userInfo);
                }
            }
        };
        authorAvatar.setOnClickListener(openCentre);
        authorName.setOnClickListener(openCentre);
        header.addView(authorBar);
        // Both views are built in code; onDestroyView releases the container and then destroys the
        // web view.
        webView = new CurlWebView(this);
        webContainer = new NewsDetailWebView(this);
        webContainer.setWebView(webView);
        header.addView(webContainer);
        relatedLayout = new LinearLayout(this);
        relatedLayout.setOrientation(LinearLayout.VERTICAL);
        header.addView(relatedLayout);
        // The header is added before the adapter is set below, which older ListView versions
        // require.
        listView.addHeaderView(header);

        // Starts empty and is filled by onLoadSuccess.
        commentAdapter = new CommentAdapter(this, new ArrayList<CommentInfo>(), getCommentNewsType(), listView);
        listView.setAdapter(commentAdapter);
        // Ties the bottom input bar to this screen. The adapter gets the same controller, so
        // replying from a comment row uses the same input.
        commentHelper = new CommentInputController(this, this, bottomView, 0);
        commentHelper.setReplyInfo(getCommentNewsType(), false, null, null, 0, "", null);
        commentAdapter.setInputPanel(commentHelper);

        // A tap on the error text hides it and starts the whole page build again.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorView.setVisibility(View.GONE);
                presenter.buildHtmlAsync();
            }
        });
    }

    private void scrollToComments() {
        // The first comment row comes straight after the headers. With the single header added in
        // initViews, this selects position 1.
        listView.setSelection(listView.getHeaderViewsCount());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tracking resumes here and stops in onPause, so it runs only while the page is in front.
        presenter.onResumeTracking();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.stopTracking();
    }

    @Override
    protected void onDestroy() {
        // The presenter is torn down before super.onDestroy.
        presenter.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super is not called here; the presenter decides whether to go back or to close.
        presenter.handleBackPress();
    }

    @Override
    protected void onNotifyMessage(NotifyMsgEntity entity) {
        super.onNotifyMessage(entity);
        // Both presenter hooks see every notice.
        presenter.onNotify(entity);
        presenter.onSubscribeChanged(entity);
        // Only notices with code -4 that carry a CommentInfo add a reply to the comment list.
        if (entity.getCode() == -4 && entity.getData() instanceof CommentInfo) {
            commentAdapter.addReply((String) entity.getContent(), (CommentInfo) entity.getData());
            commentAdapter.notifyDataSetChanged();
        }
    }

    // ---- NewsDetailContract.DetailView ----

    @Override
    public void showWebLayout() {
        // This and showPreloadLayout only reveal the bottom bar.
        bottomView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPreloadLayout() {
        bottomView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStartLoading() {
        titleView.setLoadingProgressBarVisibility(View.VISIBLE);
    }

    @Override
    public void updateProgress(int progress) {
        titleView.setLoadingProgressBarProgress(progress);
    }

    @Override
    public void stopLoading() {
        titleView.setLoadingProgressBarVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        // Clears both the full-screen loading view and the title progress bar; the three loaded
        // callbacks all come here.
        loadingView.setVisibility(View.GONE);
        titleView.setLoadingProgressBarVisibility(View.GONE);
    }

    @Override
    public void showLoadError(int errorCode) {
        // errorCode is not used; any failure shows the same tappable retry text.
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * The presenter calls this once a preloaded page is in, and where a web error comes after it:
     * the page is shown, as NewsDetailWebPresenter shows its content at the same two places.
     */
    @Override
    public void showError() {
        errorView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmptyState() {
        // The empty state is treated the same as showError: the error text is hidden and the list
        // is shown.
        showError();
    }

    @Override
    public void showRetry() {
        // Only hides the error text and starts no load; a reload happens only through the error
        // text's own tap.
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void onPageLoaded() {
        hideLoading();
    }

    @Override
    public void onPreloadPageLoaded() {
        hideLoading();
    }

    @Override
    public void onContentLoaded() {
        hideLoading();
        // Unlike the other loaded callbacks, this one also makes the list visible.
        listView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTextSizeChanged() {
        // Only the comment rows are redrawn for the new text size.
        commentAdapter.notifyDataSetChanged();
    }

    @Override
    public void applyTheme(int day) {
        titleView.applyTheme(day);
        bottomView.applyTheme();
    }

    @Override
    public void showTopNews(TopNewsInfo info) {
        // The new value is used later by the related news, the follow toggle and the comment
        // holder info.
        newsInfo = info;
    }

    @Override
    public void showNewsList(List<NewsDetailListInfo> datas) {
        relatedNews.clear();
        for (NewsDetailListInfo info : datas) {
            // Only entries whose extra object is a NewsEntity are kept; the others are dropped.
            if (info.getExtraObj() instanceof NewsEntity) {
                relatedNews.add((NewsEntity) info.getExtraObj());
            }
        }
        showRelatedNews();
    }

    private void showRelatedNews() {
        NewsDetailHardwareActivity.fillRelatedNews(this, relatedLayout, relatedNews, newsInfo);
    }

    @Override
    public void showFavorited() {
        favorited = true;
        // The saved flag and the bottom bar are always set together, here and in showUnfavorited.
        bottomView.setSaved(true);
    }

    @Override
    public void showUnfavorited() {
        favorited = false;
        bottomView.setSaved(false);
    }

    @Override
    public void setSubscribeState(boolean subscribed) {
        // Both setSubscribeState overloads lead to updateSubscribed; the second one ignores its
        // rewarded flag.
        updateSubscribed(subscribed);
    }

    @Override
    public void setReadingPosition(final InfoArrangeItem position) {
        // Runs only for a positive count. It is posted so the list is laid out first, and it puts
        // the header's top count pixels above the list. For example, a count of 300 puts the
        // header's top at -300.
        if (position != null && position.getCount() > 0) {
            listView.post(new Runnable() {
                @Override
                public void run() {
                    listView.setSelectionFromTop(0, -position.getCount());
                }
            });
        }
    }

    @Override
    public int getContentHeight() {
        return listView.getHeight();
    }

    @Override
    public int getPageCount() {
        // The count includes the header row as well as the comments.
        return listView.getCount();
    }

    @Override
    public int getScrollPosition() {
        View first = listView.getChildAt(0);
        // Measures scrolling only while the header is the first visible row. A header top at -300
        // returns 300; once a comment row is first, it returns 0. This is the opposite of
        // setReadingPosition.
        return listView.getFirstVisiblePosition() == 0 && first != null ? -first.getTop() : 0;
    }

    @Override
    public void refresh() {
        commentAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadMore() {
        // Loads the next comments and the related news together.
        presenter.loadComments();
        presenter.loadRelatedNews();
    }

    @Override
    public void onDestroyView() {
        webContainer.release();
        webView.destroy();
    }

    // ---- UserMarkContract.UserMarkView ----

    @Override
    public void showUserInfo(EastMrakUserInfo info) {
        // Stored first so that later calls to updateSubscribed also update the author object.
        userInfo = info;
        // the page leaves its title out for these articles: the header shows it and its time
        articleTitle.setText(info.getTitle());
        articleTime.setText(info.getTime());
        authorName.setText(info.getName());
        // headicon_default is passed to the loader as the default image.
        ImageLoader.loadImage(this, authorAvatar, info.getAvrUrl(), R.drawable.headicon_default);
    }

    @Override
    public void setSubscribeState(boolean followed, boolean rewarded) {
        updateSubscribed(followed);
    }

    @Override
    public void showAuthorBadges(int isgov, int largev) {
        // Shown if either flag equals 1. For example, isgov 0 and largev 1 makes it visible.
        authorBadge.setVisibility(isgov == 1 || largev == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setFollowed(boolean animate) {
        // animate is ignored here and in setUnfollowed; both just set the state.
        updateSubscribed(true);
    }

    @Override
    public void setUnfollowed(boolean animate) {
        updateSubscribed(false);
    }

    @Override
    public void updateSubscribed(boolean subscribed) {
        // The one place that keeps followed, the author object and the button text in step.
        followed = subscribed;
        if (userInfo != null) {
            userInfo.setAlreadySub(subscribed);
        }
        authorFollow.setText(subscribed ? R.string.detail_east_mark_subscribed : R.string.detail_east_mark_subscribe);
    }

    @Override
    public void showSubscribeFailed(String msg) {
        // msg is ignored; a generic network error toast is shown here and on unsubscribe failure.
        MToast.showToast(this, R.string.load_network_error, 0);
    }

    @Override
    public void showUnsubscribeFailed(String msg) {
        MToast.showToast(this, R.string.load_network_error, 0);
    }

    @Override
    public void showFirstSubscribeTip() {
        MToast.showToast(this, R.string.detail_east_mark_first_follow, 0);
    }

    @Override
    public void showReaders(List<RewardReaderInfo> readers, int rewardNum) {
        // Only the reward count is shown; the readers list is not used.
        authorReaders.setVisibility(View.VISIBLE);
        authorReaders.setText(getString(R.string.detail_east_mark_readers, rewardNum));
    }

    @Override
    public void onArticleLoaded() {
        // The follow button appears only after the article has loaded.
        authorFollow.setVisibility(View.VISIBLE);
    }

    // ---- CommentView ----

    @Override
    public void onLoadSuccess(ReviewInfo reviewInfo) {
        // A null result is ignored. Otherwise the comment list is replaced outright, and banLevel
        // and the count are refreshed.
        if (reviewInfo == null) {
            return;
        }
        banLevel = reviewInfo.getIsban();
        commentAdapter.clearComments();
        commentAdapter.appendReviews(reviewInfo, true);
        commentAdapter.notifyDataSetChanged();
        commentCount = reviewInfo.getTotalrev();
        bottomView.setCommentNum(String.valueOf(commentCount));
    }

    /**
     * A failure leaves whatever comments are already shown.
     */
    @Override
    public void onLoadFailed() {
    }

    @Override
    public void onReviewSuccess(ReviewInfo info) {
        // The count goes up locally and the new comment is put at the top, with no reload from the
        // server.
        commentCount = commentCount + 1;
        bottomView.setCommentNum(String.valueOf(commentCount));
        commentAdapter.addTopComment(info.getComment(), info.getTopNewsInfo());
        commentAdapter.notifyDataSetChanged();
        scrollToComments();
    }

    @Override
    public void onReplySuccess(ReviewInfo newReplyInfo, String status, boolean isReply) {
        // Only redraws the rows; no reply is inserted here.
        commentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMoreSuccess(ReviewInfo reviewInfo) {
        // Appends with false, while the first load in onLoadSuccess uses true after clearing the
        // list.
        if (reviewInfo != null) {
            commentAdapter.appendReviews(reviewInfo, false);
            commentAdapter.notifyDataSetChanged();
        }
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
        // Opens login with a slide transition; other paths come here when the user is not logged
        // in.
        startActivity(new Intent(this, LoginActivity.class));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    // ---- ShareDialogView ----

    @Override
    public void share(String title, String desc, String subTitle, String imgUrl, String shareUrl, String channel,
                      String newsId) {
        // The dialog is given the current saved state, and only its collection item is handled,
        // which toggles the favorite.
        ShareDialog2 shareDialog = NewsDetailHardwareActivity.newShareDialog(this, title, desc, subTitle, imgUrl,
                shareUrl, channel, newsId, favorited);
        shareDialog.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(View view, Object data) {
                if (view.getId() == R.id.ll_collection) {
                    presenter.toggleFavorite();
                }
            }
        });
        shareDialog.show("2");
    }

    @Override
    public void onShareCancel() {
        OnLogin();
    }

    // ---- NewsEntityCallback ----

    @Override
    public void onEntitySelected(NewsEntity entity) {
        // Clicks on related news are passed to the presenter together with the list view.
        presenter.onRelatedNewsClick(entity, listView, null);
    }

    @Override
    public void onEntityRemoved(NewsEntity entity) {
        // After removing the entry, the remaining related news is drawn again.
        relatedNews.remove(entity);
        showRelatedNews();
    }

    // ---- CommentDialogHolderView ----

    @Override
    public boolean checkBeforeSendComment() {
        // Runs before sending and needs the user to be online.
        return CommentDetailActivity.checkOnLine(this, this);
    }

    @Override
    public String getCommentNewsType() {
        // The same value is used when the adapter and the reply info are set up in initViews.
        return "6";
    }

    @Override
    public void doReviewUser(CommentInfo commentInfo, String comment, String parent, boolean anonymous,
                             List<CommentAtInfo> atInfoList, CommentAtInfo replyInfo,
                             CommentInputController.SendCallback sendCallback) {
        // The sync flag is turned into a string by appending it to an empty string.
        presenter.submitCommentWithAt(commentInfo, comment, commentHelper.getSyncFlag() + "", parent, anonymous,
                atInfoList, replyInfo, sendCallback);
    }

    @Override
    public void doReviewArticle(String comment, String imgUrl, boolean anonymous, List<CommentAtInfo> atInfoList,
                                CommentAtInfo replyInfo, CommentInputController.SendCallback sendCallback) {
        // Only the text, the image URL and the callback reach the presenter here.
        presenter.submitReview(comment, imgUrl, sendCallback);
    }

    @Override
    public NewsCommentHolderInfo getNewsCommentHolderInfo() {
        // Built from whatever newsInfo holds at the time of the call.
        return CommentDetailActivity.newsCommentHolderInfo(newsInfo);
    }

    @Override
    public boolean onReviewArticleClick() {
        // Checks the banLevel saved by the last full comment load.
        return CommentDetailActivity.checkReviewBan(this, banLevel);
    }

    @Override
    public void onShareClick() {
        presenter.prepareShare();
    }

    @Override
    public void onSaveClick() {
        // The bottom bar's save button and the share dialog's collection item both lead to
        // toggleFavorite.
        presenter.toggleFavorite();
    }

    @Override
    public void onCommentClick() {
        // Does the same as the comment button in the title bar.
        scrollToComments();
    }
}
