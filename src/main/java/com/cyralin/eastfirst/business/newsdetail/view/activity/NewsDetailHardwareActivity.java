/*
 * News detail screen in which one ListView holds everything. A header built in code stacks the
 * CurlWebView article inside NewsDetailWebView, a NewsDetailLikeStepView, a middle ad slot and the
 * related news rows. CommentAdapter's comment rows follow the header. NewsDetailWebPresenter
 * receives this activity in every view role, loads article and comments, and calls back through
 * the View2, CommentView, ShareDialogView, NewsEntityCallback and CommentDialogHolderView methods
 * here. Lifecycle calls, back presses, notify messages and most taps are forwarded to the
 * presenter, and one CommentInputController serves both the bottom bar and the comment rows.
 */
package com.cyralin.eastfirst.business.newsdetail.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.cyralin.eastfirst.business.commentary.bean.CommentAtInfo;
import com.cyralin.eastfirst.business.commentary.bean.CommentInfo;
import com.cyralin.eastfirst.business.commentary.bean.ReviewInfo;
import com.cyralin.eastfirst.business.commentary.view.CommentView;
import com.cyralin.eastfirst.business.commentary.view.activity.CommentDetailActivity;
import com.cyralin.eastfirst.business.commentary.view.adapter.CommentAdapter;
import com.cyralin.eastfirst.business.commentary.view.widget.CommentBottomView;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.login.view.activity.LoginActivity;
import com.cyralin.eastfirst.business.newsdetail.presentation.adapter.NewsDetailAdapter;
import com.cyralin.eastfirst.business.newsdetail.presentation.contract.NewsDetailContract;
import com.cyralin.eastfirst.business.newsdetail.presentation.detail.NewsDetailWebPresenter;
import com.cyralin.eastfirst.business.newsdetail.report.InfoArrangeItem;
import com.cyralin.eastfirst.business.newsdetail.view.callback.NewsEntityCallback;
import com.cyralin.eastfirst.business.newsdetail.view.widget.NewsDetailLikeStepView;
import com.cyralin.eastfirst.business.newsdetail.view.widget.NewsDetailTitleView;
import com.cyralin.eastfirst.business.newsdetail.view.widget.NewsDetailWebView;
import com.cyralin.eastfirst.business.newsstream.data.model.NewsDetailListInfo;
import com.cyralin.eastfirst.business.newstopic.bean.NewsCommentHolderInfo;
import com.cyralin.eastfirst.business.share.view.dialog.ShareDialog2;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.presentation.bonus2.CommentInputController;
import com.cyralin.eastfirst.common.view.OnItemClickListener;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.fragemnt.ShareDialogView;
import com.cyralin.eastfirst.common.view.widget.CommentDialogHolderView;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.common.view.widget.dialog.ShareLoginTipDialog;
import com.cyralin.eastfirst.common.view.widget.webview.CurlWebView;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.NewsNavigator;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 新闻详情页：标题栏，正文（网页或预加载模板，由 NewsDetailWebPresenter 加载），点赞/踩，
 * 相关新闻（NewsDetailAdapter），评论列表和底部评论栏。
 */
public class NewsDetailHardwareActivity extends BaseActivity implements NewsDetailContract.View2, CommentView,
        ShareDialogView, NewsEntityCallback, CommentDialogHolderView {

    /**
     * "from_push_dialog" and "type" extras of the article opened last; the presenter reads them
     * to keep links of a pushed article inside the page.
     */
    public static String pushs;
    /**
     * Static, so opening another article overwrites it for every instance. When the intent has no
     * extras, both statics keep the previous article's values. getCommentNewsType falls back to
     * "2" when this is empty.
     */
    public static String type;

    private NewsDetailWebPresenter presenter;
    private NewsDetailTitleView titleView;
    private ListView listView;
    private View loadingView;
    private TextView errorView;
    private CommentBottomView bottomView;
    private CurlWebView webView;
    private NewsDetailWebView webContainer;
    private NewsDetailLikeStepView likeStepView;
    private LinearLayout middleAdLayout;
    private LinearLayout relatedLayout;
    private CommentAdapter commentAdapter;
    private CommentInputController commentHelper;
    private ShareDialog2 shareDialog;
    private TopNewsInfo newsInfo;
    private String index;
    private String from;
    /**
     * Mirrors the favourite state the presenter last reported; showMenu and the share panel label
     * their favourite entry from it.
     */
    private boolean favorited;
    /**
     * Guards the scroll-triggered comment load so one request runs at a time. The load callbacks
     * clear it, except that an empty page from onLoadMoreSuccess leaves it set, stopping further
     * loads.
     */
    private boolean loadingMore;
    /**
     * Comment ban level from the latest first page. It stays 0 until one arrives and is passed to
     * CommentDetailActivity.checkReviewBan.
     */
    private int banLevel;
    /**
     * Total from the first page, raised by one for each article comment posted here; replies do
     * not change it.
     */
    private int commentCount;
    /**
     * Entities currently drawn in relatedLayout, kept so onEntityRemoved can drop one and redraw
     * the rest.
     */
    private final List<NewsEntity> relatedNews = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        // Extras are read before the views and presenter are built, since the comment adapter
        // takes getCommentNewsType and the presenter reads from and the statics.
        readExtras();
        initViews();
        presenter = new NewsDetailWebPresenter(this, this, this, this, this);
        presenter.initWebView(webView);
        presenter.loadContent();
    }

    private void readExtras() {
        // A missing topNewsInfo becomes an empty TopNewsInfo, so later calls such as
        // newsInfo.getType() in fillRelatedNews never meet null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            newsInfo = (TopNewsInfo) extras.getSerializable("topNewsInfo");
            index = extras.getString("index");
            from = extras.getString("from");
            pushs = extras.getString("from_push_dialog");
            type = extras.getString("type");
        }
        if (newsInfo == null) {
            newsInfo = new TopNewsInfo();
        }
        if (from == null) {
            // The presenter compares from with string literals.
            from = "";
            // Written back into the intent so code that reads the intent extra, not this field,
            // also sees the empty string.
            getIntent().putExtra("from", from);
        }
    }

    private void initViews() {
        // NewsDetailTitleView is built in code: it has no XML constructor.
        titleView = new NewsDetailTitleView(this);
        ((ViewGroup) findViewById(R.id.news_detail_title)).addView(titleView);
        listView = (ListView) findViewById(R.id.news_detail_list);
        loadingView = findViewById(R.id.news_detail_loading);
        errorView = (TextView) findViewById(R.id.news_detail_error);
        bottomView = (CommentBottomView) findViewById(R.id.news_detail_bottom);

        titleView.setNewsDetailTitleViewListener(new NewsDetailTitleView.TitleBarListener() {
            @Override
            public void onBackClick() {
                presenter.onBackPressed();
            }

            @Override
            public void onCloseClick() {
                finish();
            }

            @Override
            public void onConfigClick() {
                presenter.onMenuClick();
            }

            @Override
            public void onCommentClick() {
                scrollToComments();
            }
        });

        // Everything above the comments is one list header, so it scrolls with them and the first
        // comment sits at position getHeaderViewsCount().
        LinearLayout header = new LinearLayout(this);
        header.setOrientation(LinearLayout.VERTICAL);
        webView = new CurlWebView(this);
        webContainer = new NewsDetailWebView(this);
        webContainer.setWebView(webView);
        header.addView(webContainer);
        likeStepView = new NewsDetailLikeStepView(this);
        // Hidden until onPreloadPageReady or updateVoteInfo shows it.
        likeStepView.setVisibility(View.GONE);
        header.addView(likeStepView);
        middleAdLayout = new LinearLayout(this);
        middleAdLayout.setOrientation(LinearLayout.VERTICAL);
        header.addView(middleAdLayout);
        relatedLayout = new LinearLayout(this);
        relatedLayout.setOrientation(LinearLayout.VERTICAL);
        header.addView(relatedLayout);
        listView.addHeaderView(header);

        // Starts empty; rows arrive through onLoadSuccess and onLoadMoreSuccess.
        commentAdapter = new CommentAdapter(this, new ArrayList<CommentInfo>(), getCommentNewsType(), listView);
        commentAdapter.setClickListener(new OnItemClickListener() {
            @Override
            public void onClick(View view, Object data) {
                // The tapped row's data is a CommentInfo; the presenter decides what the tap does.
                presenter.handleComment((CommentInfo) data, getCommentNewsType());
            }
        });
        listView.setAdapter(commentAdapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (presenter == null) {
                    return;
                }
                // Positions include the header row, and the second value is one past the last
                // visible row.
                presenter.onScrollChanged(firstVisibleItem, firstVisibleItem + visibleItemCount);
                // Loads more when the last row is visible, the list holds more than the header,
                // and at least one comment is shown. With 1 header and 20 comments there are 21
                // items, so firstVisibleItem 15 with 6 visible reaches 21 and triggers a load.
                if (!loadingMore && totalItemCount > 1 && firstVisibleItem + visibleItemCount >= totalItemCount
                        && commentAdapter.getCount() > 0) {
                    loadingMore = true;
                    presenter.getCommentPresenter().loadComments();
                }
            }
        });

        // The same controller drives the bottom bar and, through setInputPanel, the comment rows.
        commentHelper = new CommentInputController(this, this, bottomView, 0);
        commentHelper.setReplyInfo(getCommentNewsType(), false, null, null, 0, "", null);
        commentAdapter.setInputPanel(commentHelper);

        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the error text hides it and retries the whole content load.
                errorView.setVisibility(View.GONE);
                presenter.loadContent();
            }
        });
    }

    private void scrollToComments() {
        // Position getHeaderViewsCount() is the first comment row, just below the header.
        listView.setSelection(listView.getHeaderViewsCount());
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The header offset is saved before the presenter pauses. getScrollOffset is 0 once the
        // header has scrolled out of view.
        presenter.saveReadingPosition("", getScrollOffset());
        presenter.onPause();
    }

    @Override
    protected void onDestroy() {
        presenter.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back never finishes the activity directly; the presenter decides, and the title bar's
        // close button is the direct way out.
        presenter.onBackPressed();
    }

    @Override
    protected void onNotifyMessage(NotifyMsgEntity entity) {
        super.onNotifyMessage(entity);
        presenter.onNotify(entity);
        // Code -4 with CommentInfo data carries the reply text as its content.
        if (entity.getCode() == -4 && entity.getData() instanceof CommentInfo) {
            // A reply was sent: it goes under the comment it answers.
            commentAdapter.addReply((String) entity.getContent(), (CommentInfo) entity.getData());
            commentAdapter.notifyDataSetChanged();
        }
    }

    // ---- NewsDetailContract.View2 ----

    @Override
    public void showWebMode() {
        // Both content modes show the same bottom comment bar.
        bottomView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPreloadMode() {
        bottomView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showProgressBar() {
        titleView.setLoadingProgressBarVisibility(View.VISIBLE);
    }

    @Override
    public void updateProgress(int progress) {
        titleView.setLoadingProgressBarProgress(progress);
    }

    @Override
    public void hideLoading() {
        // onHtmlLoaded, onContentReady and onWebPageReady all end here, hiding both the full
        // loading view and the title progress bar.
        loadingView.setVisibility(View.GONE);
        titleView.setLoadingProgressBarVisibility(View.GONE);
    }

    @Override
    public void showContent() {
        errorView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(int errorCode) {
        // The error text replaces the loading view; the list is left as it is until showContent or
        // a retry.
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHtmlLoaded() {
        hideLoading();
    }

    @Override
    public void onContentReady() {
        hideLoading();
        showContent();
    }

    @Override
    public void onWebPageReady() {
        hideLoading();
    }

    @Override
    public void onPreloadPageReady() {
        likeStepView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTextSizeChanged() {
        // Comment rows are redrawn when the presenter reports a text size change.
        commentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGoBack() {
        // Shows the close button, whose tap finishes the activity.
        titleView.showCloseButton();
    }

    @Override
    public void updateTheme(int day) {
        titleView.applyTheme(day);
        bottomView.applyTheme();
    }

    @Override
    public void refreshTitleBar() {
        titleView.updateNightMode();
    }

    @Override
    public void showFavorited() {
        // Kept locally because the menu and the share panel label their favourite entry from this
        // flag.
        favorited = true;
        bottomView.setSaved(true);
    }

    @Override
    public void showUnfavorited() {
        favorited = false;
        bottomView.setSaved(false);
    }

    @Override
    public void showMenu(boolean canOpenInBrowser) {
        // Item 1 opens the page in a browser and is added only when allowed. Item 2 toggles the
        // favourite and is labelled by the current state. Every other id, i.e. 3, opens feedback.
        PopupMenu menu = new PopupMenu(this, titleView);
        if (canOpenInBrowser) {
            menu.getMenu().add(Menu.NONE, 1, Menu.NONE, R.string.detail_open_in_browser);
        }
        menu.getMenu().add(Menu.NONE, 2, Menu.NONE, favorited ? R.string.favorites_cancel_success : R.string.left_drawer_item_favorite);
        menu.getMenu().add(Menu.NONE, 3, Menu.NONE, R.string.feedback_error);
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case 1:
                        // Uses the web view's current URL, not a link stored with the news.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webView.getUrl())));
                        break;
                    case 2:
                        presenter.toggleFavorite();
                        break;
                    default:
                        presenter.openFeedback();
                        break;
                }
                return true;
            }
        });
        menu.show();
    }

    @Override
    public void showPreloadMenu() {
        // The preload page offers no open-in-browser entry.
        showMenu(false);
    }

    @Override
    public void showShareTip(int preload) {
        // The same tip is shown whatever preload is.
        MToast.showToast(this, R.string.detail_share_tip, 0);
    }

    @Override
    public void showRelatedNews(List<NewsDetailListInfo> datas) {
        relatedNews.clear();
        // Only rows whose extra object is a NewsEntity are kept; the rest are skipped before the
        // block is rebuilt.
        for (NewsDetailListInfo info : datas) {
            if (info.getExtraObj() instanceof NewsEntity) {
                relatedNews.add((NewsEntity) info.getExtraObj());
            }
        }
        fillRelatedNews(this, relatedLayout, relatedNews, newsInfo);
    }

    @Override
    public void updateVoteInfo(TopNewsInfo info) {
        likeStepView.setVisibility(View.VISIBLE);
        likeStepView.bindData(info);
    }

    @Override
    public void restoreReadingPosition(final InfoArrangeItem position) {
        // A missing position or a count of 0 restores nothing. The restore is posted so it runs
        // after layout, then places row 0, the header, count pixels above the list top; a count of
        // 800 scrolls 800 px into the article.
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
    public int getTopHeight() {
        return titleView.getHeight();
    }

    @Override
    public int getContentHeight() {
        return listView.getHeight();
    }

    @Override
    public int getScrollOffset() {
        // Measures scroll within the header only. When row 0 is first visible with top -350 this
        // returns 350; once another row is first it returns 0.
        View first = listView.getChildAt(0);
        return listView.getFirstVisiblePosition() == 0 && first != null ? -first.getTop() : 0;
    }

    @Override
    public void release() {
        // The web container is released before the WebView it holds is destroyed.
        webContainer.release();
        webView.destroy();
    }

    @Override
    public void onDestroyView() {
        // Performs the same teardown as release.
        release();
    }

    // ---- CommentView ----

    @Override
    public void onLoadSuccess(ReviewInfo reviewInfo) {
        // Cleared before the null check so even a null page unblocks further loading.
        loadingMore = false;
        if (reviewInfo == null) {
            return;
        }
        banLevel = reviewInfo.getIsban();
        // A first page replaces every comment row and resets the ban level and total from the
        // response.
        commentAdapter.clearComments();
        commentAdapter.appendReviews(reviewInfo, true);
        commentAdapter.notifyDataSetChanged();
        commentCount = reviewInfo.getTotalrev();
        bottomView.setCommentNum(String.valueOf(commentCount));
        titleView.setCommentNumText(String.valueOf(commentCount));
    }

    @Override
    public void onLoadFailed() {
        loadingMore = false;
    }

    @Override
    public void onReviewSuccess(ReviewInfo info) {
        // Raises the shown total without reloading, e.g. 12 becomes 13, then inserts the new
        // comment and scrolls to the first comment row.
        commentCount = commentCount + 1;
        bottomView.setCommentNum(String.valueOf(commentCount));
        titleView.setCommentNumText(String.valueOf(commentCount));
        commentAdapter.addTopComment(info.getComment(), info.getTopNewsInfo());
        commentAdapter.notifyDataSetChanged();
        scrollToComments();
    }

    @Override
    public void onReplySuccess(ReviewInfo newReplyInfo, String status, boolean isReply) {
        // A reply only redraws the rows and leaves commentCount unchanged.
        commentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMoreSuccess(ReviewInfo reviewInfo) {
        // A missing or empty page leaves loadingMore true, which stops scroll-triggered loads for
        // this screen. A page with rows clears it.
        loadingMore = reviewInfo == null || reviewInfo.getData() == null || reviewInfo.getData().isEmpty();
        if (reviewInfo != null) {
            commentAdapter.appendReviews(reviewInfo, false);
            commentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMoreFailed() {
        loadingMore = false;
    }

    @Override
    public void doBindMobile() {
        NewsNavigator.startSmsVerify(this, 6);
    }

    @Override
    public void OnLogin() {
        startActivity(new Intent(this, LoginActivity.class));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    // ---- ShareDialogView ----

    /**
     * Receives the share info as NewsDetailWebPresenter hands it to ShareRewardPresenter: title,
     * text, the page text (subtitle), image, link, channel and news id.
     */
    @Override
    public void share(String title, String desc, String subTitle, String imgUrl, String shareUrl, String channel,
                      String newsId) {
        // Each share builds a new panel. Its favourite item toggles through the presenter just as
        // the menu does.
        shareDialog = newShareDialog(this, title, desc, subTitle, imgUrl, shareUrl, channel, newsId, favorited);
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

    /**
     * The share panel of a detail page, filled with the share info as ShareDialogView.share
     * receives it and whether the news is in the favourites; not shown yet (also used by
     * EastMarkDetailActivity and NewsDetailImageNewsActivity).
     */
    public static ShareDialog2 newShareDialog(Context context, String title, String desc, String subTitle,
                                              String imgUrl, String shareUrl, String channel, String newsId,
                                              boolean favorited) {
        // channel goes to setNewsType and newsId to setNewsUrl; the other values map to the
        // setters of the same meaning.
        ShareDialog2 shareDialog = new ShareDialog2(context, "5");
        shareDialog.setTitle(title);
        shareDialog.setText(desc);
        shareDialog.setSubTitle(subTitle);
        shareDialog.setImageUrl(imgUrl);
        shareDialog.setUrl(shareUrl);
        shareDialog.setNewsType(channel);
        shareDialog.setNewsUrl(newsId);
        shareDialog.setCollected(favorited);
        return shareDialog;
    }

    /**
     * A user who is not signed in is asked once to sign in before sharing.
     */
    @Override
    public void onShareCancel() {
        // Choosing login opens LoginActivity, and cancelling shares anyway through the presenter.
        ShareLoginTipDialog dialog = new ShareLoginTipDialog(this);
        dialog.setOnDialogListener(new ShareLoginTipDialog.OnDialogListener() {
            @Override
            public void OnLogin() {
                NewsDetailHardwareActivity.this.OnLogin();
            }

            @Override
            public void OnCancel() {
                presenter.share();
            }
        });
        dialog.show();
    }

    // ---- NewsEntityCallback ----

    /**
     * The article's middle ad, which the ad loader hands over once it is due, shown between the
     * article and its related news.
     */
    @Override
    public void onEntitySelected(NewsEntity entity) {
        // The ad is drawn with the same row builder as related news, into its own layout,
        // replacing any ad shown before.
        fillRelatedNews(this, middleAdLayout, Collections.singletonList(entity), newsInfo);
    }

    @Override
    public void onEntityRemoved(NewsEntity entity) {
        // The block is redrawn even when the entity was not in the list.
        relatedNews.remove(entity);
        fillRelatedNews(this, relatedLayout, relatedNews, newsInfo);
    }

    /**
     * Shows the related news under an article as NewsDetailAdapter's news rows (also used by
     * EastMarkDetailActivity).
     */
    public static void fillRelatedNews(Activity activity, LinearLayout relatedLayout, List<NewsEntity> relatedNews,
                                       TopNewsInfo newsInfo) {
        List<NewsDetailListInfo> items = new ArrayList<>();
        for (NewsEntity entity : relatedNews) {
            NewsDetailListInfo info = new NewsDetailListInfo();
            info.setExtraObj(entity);
            info.setType(NewsDetailListInfo.TYPE_NEWS);
            items.add(info);
        }
        // Rows come from a throwaway NewsDetailAdapter and are added as plain views, because the
        // target is a LinearLayout. removeAllViews makes every call a full replacement. newsInfo
        // must not be null.
        NewsDetailAdapter adapter = new NewsDetailAdapter(activity, items, newsInfo, newsInfo.getType(), null, null);
        relatedLayout.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing null as the recycled view makes the adapter build every row anew.
            relatedLayout.addView(adapter.getView(i, null, relatedLayout));
        }
    }

    // ---- CommentDialogHolderView ----

    @Override
    public boolean checkBeforeSendComment() {
        return CommentDetailActivity.checkOnLine(this, this);
    }

    @Override
    public String getCommentNewsType() {
        // A null or empty type falls back to "2".
        return TextUtils.isEmpty(type) ? "2" : type;
    }

    @Override
    public void doReviewUser(CommentInfo commentInfo, String comment, String parent, boolean anonymous,
                             List<CommentAtInfo> atInfoList, CommentAtInfo replyInfo,
                             CommentInputController.SendCallback sendCallback) {
        // The sync flag is sent in its string form.
        presenter.sendReply(commentInfo, comment, commentHelper.getSyncFlag() + "", parent, anonymous, atInfoList,
                replyInfo, sendCallback);
    }

    @Override
    public void doReviewArticle(String comment, String imgUrl, boolean anonymous, List<CommentAtInfo> atInfoList,
                                CommentAtInfo replyInfo, CommentInputController.SendCallback sendCallback) {
        // Only text, image and callback reach the presenter; anonymous, mentions and replyInfo are
        // not passed on.
        presenter.sendComment(comment, imgUrl, sendCallback);
    }

    @Override
    public NewsCommentHolderInfo getNewsCommentHolderInfo() {
        return CommentDetailActivity.newsCommentHolderInfo(newsInfo);
    }

    @Override
    public boolean onReviewArticleClick() {
        // banLevel is 0 until a first comment page has arrived.
        return CommentDetailActivity.checkReviewBan(this, banLevel);
    }

    @Override
    public void onShareClick() {
        presenter.share();
    }

    @Override
    public void onSaveClick() {
        presenter.toggleFavorite();
    }

    @Override
    public void onCommentClick() {
        // Same as the title bar's comment icon: jump to the first comment row.
        scrollToComments();
    }
}
