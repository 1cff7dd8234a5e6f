/*
 * Shows a news topic page as a single list: a header image, the topic's news items, then the
 * topic's comments, with a comment bar at the bottom and a comment panel that slides over the
 * list. parseIntent builds the topic's JSON address from the article URL. TopicPresenter loads
 * that address and calls back showNewsList, which rebuilds the rows and asks TopicDetailPresenter
 * for comments. The comment callbacks (onLoadSuccess, onLoadMoreSuccess, onReviewSuccess) then
 * append or insert comment rows in topicObjects, the list the adapter draws from. The comment
 * count is shared between the bottom bar and the title bar, and broadcast notify messages keep the
 * list, the comment panel and the theme in step.
 */
package com.cyralin.eastfirst.business.newstopic;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyralin.common.utils.AppUtils;
import com.cyralin.common.utils.pref.PrefUtils;
import com.cyralin.common.utils.convert.TypeConverter;
import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.business.commentary.bean.CommentAtInfo;
import com.cyralin.eastfirst.business.commentary.bean.CommentInfo;
import com.cyralin.eastfirst.business.commentary.bean.ReviewInfo;
import com.cyralin.eastfirst.business.commentary.view.CommentView;
import com.cyralin.eastfirst.business.commentary.view.adapter.CommentAdapter;
import com.cyralin.eastfirst.business.commentary.view.widget.CommentBottomView;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.login.view.activity.LoginActivity;
import com.cyralin.eastfirst.business.newsdetail.preload.html.PreloadManager;
import com.cyralin.eastfirst.business.newsdetail.report.ad.DetailAdReporter;
import com.cyralin.eastfirst.business.newsdetail.report.DetailStatsReporter;
import com.cyralin.eastfirst.business.newsdetail.view.NewsDetailView;
import com.cyralin.eastfirst.business.newsdetail.view.widget.NewsDetailCommentView;
import com.cyralin.eastfirst.business.newsstream.view.widget.SyncFavoriteGuideView;
import com.cyralin.eastfirst.business.newstopic.bean.NewsCommentHolderInfo;
import com.cyralin.eastfirst.business.newstopic.bean.NewsTopicObjectInfo;
import com.cyralin.eastfirst.business.newstopic.presenter.TopicDetailPresenter;
import com.cyralin.eastfirst.business.newstopic.presenter.TopicPresenter;
import com.cyralin.eastfirst.business.newstopic.view.NewsTopicView;
import com.cyralin.eastfirst.business.newstopic.view.adapter.TopicNewsAdapter;
import com.cyralin.eastfirst.business.share.view.dialog.ShareBaseDialog;
import com.cyralin.eastfirst.business.share.view.dialog.ShareChannel;
import com.cyralin.eastfirst.business.share.view.dialog.ShareDialog;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.Image;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.presentation.bonus2.CommentInputController;
import com.cyralin.eastfirst.common.view.OnItemClickListener;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.cyralin.eastfirst.common.view.activity.base.BaseXINActivity;
import com.cyralin.eastfirst.common.view.fragemnt.ShareDialogView;
import com.cyralin.eastfirst.common.view.widget.CommentDialogHolderView;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.common.view.widget.NewsDetailPreloadingView;
import com.cyralin.eastfirst.common.view.widget.dialog.ConfigDialog;
import com.cyralin.eastfirst.common.view.widget.dialog.ShareLoginTipDialog;
import com.cyralin.eastfirst.common.view.widget.stickylistheaders.XStickyListHeadersView;
import com.cyralin.eastfirst.common.view.widget.xlistview.XListView;
import com.cyralin.eastfirst.config.TabState;
import com.cyralin.eastfirst.utils.ActivityNavigator;
import com.cyralin.eastfirst.utils.AppCounter;
import com.cyralin.eastfirst.utils.UiUtils;
import com.cyralin.eastfirst.utils.tools.ShareHelper;
import com.cyralin.eastfirst.utils.tools.StatisticsUtils;
import com.toutiao.yangtse.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view for several presenters at once. The scroll listener decides whether the user is
 * reading news or comments, and toggleComments uses that to choose between opening the comment
 * panel and scrolling back to the top.
 */
public class NewsTopicActivity extends BaseXINActivity
        implements CommentView,
        NewsDetailView, NewsTopicView, ShareDialogView, CommentDialogHolderView {

    /**
     * Holds AbsListView's private fling runnable field, looked up once by reflection in the static
     * block. It stays null if the lookup fails.
     */
    private static Field flingRunnableField;
    /**
     * The fling runnable's endFling method. It is only set after flingRunnableField was found, so
     * endFlingOf needs to test only this one for null.
     */
    private static Method endFlingMethod;

    /**
     * Copied from ReviewInfo.getIsban() on the first comment page. Any value above 0 makes
     * onReviewArticleClick refuse new comments.
     */
    private int isBanned = 0;
    /**
     * Running comment total. It starts from getTotalrev() on the first page and is increased by
     * one for each posted comment or reply, and for notify message -6.
     */
    private int totalComments = 0;

    private LinearLayout rootLayout;
    private RelativeLayout loadingLayout;
    private LinearLayout loadingErrorLayout;
    private RelativeLayout titleLayout;
    private View dividerView;
    private ImageView loadingImage;
    private AnimationDrawable loadingAnimation;
    private ImageView loadingErrorIcon;
    private TextView loadingErrorText;
    private TextView titleText;
    private TextView commentNumText;
    private TextView backText;
    private TextView closeText;
    private ImageView fontSettingIcon;
    private ImageView backIcon;
    private LinearLayout backLayout;

    private XStickyListHeadersView listView;
    private NewsDetailCommentView detailCommentView;

    /**
     * Despite its name, this adapter draws the whole page from topicObjects: header, news and
     * comments. Each row's type decides how it is shown.
     */
    private TopicNewsAdapter commentAdapter;
    /**
     * Given the same newsEntities instance in initViews, so showNewsList must clear and refill
     * that list rather than replace it.
     */
    private PreloadManager listBinder;
    /**
     * Holds the header entity followed by the topic's news, in the same order as the first rows of
     * topicObjects. The scroll listener uses its size to tell where the news rows end.
     */
    private List<NewsEntity> newsEntities = new ArrayList<>();
    /**
     * Row model for the adapter. Type 0 is the header, 1 a news item, 2 a hot comment, 3 a normal
     * comment and 4 the end marker after the news. The marker is removed again once comments
     * arrive.
     */
    private List<NewsTopicObjectInfo> topicObjects = new ArrayList<>();

    private TopNewsInfo topNewsInfo;
    private String newsUrl;
    private ReviewInfo reviewInfo;
    private String newsType;
    private String fromSource;
    private String fromPushDialog;
    private String newsIndex;
    private DetailStatsReporter newsDetailPresenter;
    private DetailAdReporter newsDetailRepository;
    CommentInputController commentPresenter;
    private CommentBottomView bottomView;
    private ShareDialog shareView;
    private ShareLoginTipDialog shareLoginTipDialog;
    private ConfigDialog configDialog;
    private String supTop;
    private int pageNum;
    private String searchWords;
    private TopicDetailPresenter topicPresenter;

    /**
     * Minimum comment total from preferences. The title-bar count is only shown when totalComments
     * is strictly greater than this value.
     */
    private int commentCountThreshold;
    /**
     * Stays null unless parseIntent could cut a page name out of the article URL. The same value
     * is reused on retry.
     */
    private String topicJsonUrl;
    private TopicPresenter topicLoader;
    private NewsDetailPreloadingView preloadingView;
    private SyncFavoriteGuideView syncFavoriteGuideView;
    /**
     * Read from the extra "OPEN_COMMENT_KEY". When true, initViews opens the comment panel as soon
     * as the views are set up.
     */
    private boolean openCommentOnStart;

    /**
     * 以下代码主要为了获取ListView#mFlingRunnable,然后我们通过其调用#endFling来终止Listview着陆动画效果
     */
    static {
        flingRunnableField = null;
        endFlingMethod = null;
        // Each step depends on the one before. If any lookup throws, for example because the
        // platform has no such field, the catch leaves endFlingMethod null and endFlingOf does
        // nothing.
        try {
            flingRunnableField = AbsListView.class.getDeclaredField("mFlingRunnable");
            flingRunnableField.setAccessible(true);
            endFlingMethod = flingRunnableField.getType().getDeclaredMethod("endFling");
            endFlingMethod.setAccessible(true);
        } catch (Exception ex) {
            // Only the method is cleared. flingRunnableField may still be set, which is harmless
            // because every use checks endFlingMethod first.
            endFlingMethod = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_topic);

        // The steps below run in a fixed order. parseIntent must fill topNewsInfo, fromPushDialog
        // and openCommentOnStart before initViews reads them. The views must exist before
        // initPresenters starts the topic load, whose callback writes into them.
        UiUtils.init(this);
        setSwipeEnabled(true);
        parseIntent();
        initViews();
        registerBackListener();
        initPresenters();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // topNewsInfo can be null when the intent carried no extras, so the tab state is only
        // updated when it is present.
        if (topNewsInfo != null) {
            TabState.setPreviousTab(topNewsInfo.getUrl());
            TabState.setCurrentTab(topNewsInfo.getType());
        }

        // Paired with stop() in onPause. newsDetailRepository is assigned in onCreate through
        // initPresenters, so it is set before the first onResume.
        newsDetailRepository.start(newsUrl, "news_topic", "");

        if (commentPresenter != null) {
            commentPresenter.showKeyboardIfNeeded();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        newsDetailRepository.stop();

        if (commentPresenter != null) {
            commentPresenter.resetVoiceState();
        }
    }

    private void parseIntent() {
        Intent i = getIntent();
        // With no extras, every field below stays null or 0 and topicJsonUrl is never built.
        if (i != null && i.getExtras() != null) {
            Bundle bundle = i.getExtras();
            topNewsInfo = (TopNewsInfo) bundle.getSerializable("topNewsInfo");
            newsType = bundle.getString("type");
            newsIndex = bundle.getString("index");
            fromSource = bundle.getString("from");
            fromPushDialog = bundle.getString("from_push_dialog");
            openCommentOnStart = bundle.getBoolean("OPEN_COMMENT_KEY");

            if (topNewsInfo != null) {
                newsUrl = topNewsInfo.getUrl();
                if (!TextUtils.isEmpty(newsUrl)) {
                    // Takes the last path segment without ".html". For a URL ending in
                    // "/t42.html", slashPos points at that slash, htmlPos at the dot, and the
                    // substring is "t42". If ".html" is missing or comes before the last slash,
                    // the test fails and topicJsonUrl stays null.
                    int htmlPos = newsUrl.lastIndexOf(".html");
                    int slashPos = newsUrl.lastIndexOf("/");
                    if (htmlPos > slashPos && slashPos > -1) {
                        topicJsonUrl = newsUrl.substring(slashPos + 1, htmlPos);
                        // The page name is encoded before it is placed into the fixed JSON
                        // address.
                        topicJsonUrl = AppUtils.encode(topicJsonUrl);
                        topicJsonUrl = "https://mini.topics.example/sharefolder/mtheme_json/" + topicJsonUrl + ".json";
                    }
                }
                supTop = topNewsInfo.getSuptop();
                pageNum = topNewsInfo.getPgnum();
                searchWords = topNewsInfo.getSearchwords();
            }
        }
    }

    private void initPresenters() {
        newsDetailRepository = DetailAdReporter.getInstance();
        newsDetailPresenter = new DetailStatsReporter(this);
        // Reads several fields of topNewsInfo directly, so it expects parseIntent to have found
        // "topNewsInfo" in the intent.
        newsDetailPresenter.reportNewsList(this, null, fromSource, newsUrl, "news_topic", newsIndex, "" + topNewsInfo.getHotnews(), topNewsInfo.getRecommendtype(), "", supTop, pageNum, searchWords, topNewsInfo.getQuality());
        // This activity is passed as every view the presenter needs. Its callbacks, such as
        // onLoadSuccess and share, come back to the methods below.
        topicPresenter = new TopicDetailPresenter(this, this, this, this);

        topicLoader = new TopicPresenter(this);
        // The result arrives through showNewsList. The same call with the same URL is repeated
        // when the error layout is tapped.
        topicLoader.loadTopic(topicJsonUrl);
    }

    public void initViews() {
        preloadingView = (NewsDetailPreloadingView) findViewById(
                R.id.news_detail_preloading_view);
        dividerView = findViewById(R.id.line);
        rootLayout = (LinearLayout) findViewById(R.id.ll_root);
        titleText = (TextView) findViewById(R.id.tv_title);
        commentNumText = (TextView) findViewById(R.id.tv_titlebar_commentNum);
        // The title-bar comment count stays hidden until onLoadSuccess or onReviewSuccess finds a
        // total above commentCountThreshold.
        commentNumText.setVisibility(View.GONE);
        commentNumText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleComments();
            }
        });
        syncFavoriteGuideView = (SyncFavoriteGuideView) findViewById(R.id.sync_favorite_guide_view);
        titleLayout = (RelativeLayout) findViewById(R.id.layout_title);
        fontSettingIcon = (ImageView) findViewById(R.id.iv_font_setting);
        fontSettingIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                topicPresenter.notifyDetailRefresh();
            }
        });
        backLayout = (LinearLayout) findViewById(R.id.ll_back);
        backIcon = (ImageView) findViewById(R.id.iv_back);
        backText = (TextView) findViewById(R.id.text_back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitToMain();
            }
        });
        closeText = (TextView) findViewById(R.id.text_colse);
        // The close button, which goes straight back to the main screen, is shown only when more
        // than two activities are counted and the page was not opened from the push dialog.
        if (AppCounter.getInstance().getActivityCount() > 2
                && !"from_push_dialog".equals(fromPushDialog)) {
            closeText.setVisibility(View.VISIBLE);
        } else {
            closeText.setVisibility(View.GONE);
        }
        closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityNavigator.backToMain((Context) NewsTopicActivity.this);
            }
        });
        loadingLayout = (RelativeLayout) findViewById(R.id.relate_loading);
        loadingImage = (ImageView) findViewById(R.id.im_loading);
        // The loading image's background is expected to be an AnimationDrawable. The null check
        // covers a missing background.
        loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
        if (loadingAnimation != null) {
            loadingAnimation.start();
        }
        loadingErrorLayout = (LinearLayout) findViewById(R.id.layout_loading_error);
        loadingErrorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying shows the preloading view again. showNewsList hides it when the load
                // finishes.
                if (preloadingView != null) {
                    preloadingView.setVisibility(View.VISIBLE);
                }
                topicLoader.loadTopic(topicJsonUrl);
            }
        });
        detailCommentView = (NewsDetailCommentView) findViewById(R.id.newsDetailCommentView);
        detailCommentView.init(topNewsInfo, newsIndex, newsType, NewsDetailCommentView.DEFAULT_TYPE, "3");
        // Likes made in the comment panel are mirrored into the list adapter. The list's item
        // click listener does the reverse below, so both views show the same count.
        detailCommentView.setCommentZanListener(new NewsDetailCommentView.CommentZanListener() {
            @Override
            public void onZan(CommentInfo zanComment) {
                commentAdapter.updateDing(zanComment);
            }
        });
        loadingErrorIcon = (ImageView) findViewById(R.id.iv_loading_error);
        loadingErrorText = (TextView) findViewById(R.id.tv_loading_error);
        listView = (XStickyListHeadersView) findViewById(R.id.listView);
        // Loading more starts disabled. onLoadSuccess turns it on only after the first comment
        // page has been added, so paging cannot start before there is a first page.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setAutoLoadEnable(true);
        listView.setOnScrollListener(scrollListener);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Loading more calls the same refreshComments used for the first page. The result
                // comes back through onLoadMoreSuccess.
                topicPresenter.refreshComments();
            }
        });
        commentAdapter = new TopicNewsAdapter(this, topicObjects, "3", listView, false);
        commentAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(View view, Object obj) {
                CommentInfo commmentInfo = (CommentInfo) obj;
                // The like is sent through the presenter and also copied into the comment panel.
                topicPresenter.praiseComment(commmentInfo, "3");
                detailCommentView.updateDing(commmentInfo);
            }
        });
        commentAdapter.setExpandListener(new CommentAdapter.ExpandedListener() {
            @Override
            public void onExpanded() {
                commentAdapter.notifyDataSetChanged();
            }
        });
        listView.setAdapter(commentAdapter);
        // Binds HTML preloading to the list using newsEntities. The list is still empty here and
        // is filled later by showNewsList.
        listBinder = new PreloadManager<>();
        listBinder.bindHtmlPreload(listView, newsEntities);
        // Must come after commentAdapter and detailCommentView are set up, because initCommentBar
        // hands the new CommentInputController to both.
        initCommentBar();
        commentCountThreshold = TypeConverter.toInt(PrefUtils.getString(UiUtils.getContext(), "is_show_pinglun_btn_on_top_bar", ""));
        applyDayNightTheme();
        // onCommentClick goes through toggleComments. At this point currentTab is still "news" and
        // the panel is hidden, so the panel opens.
        if (openCommentOnStart) {
            onCommentClick();
        }
    }

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // The last visible position is firstVisibleItem + visibleItemCount - 1. With 5 news
            // items newsEntities holds 6 entries. Showing items 3 to 7 gives 3 + 5 - 1 = 7, which
            // is greater than 6, so the tab becomes "comment".
            if (firstVisibleItem + visibleItemCount - 1 > newsEntities.size()) {
                currentTab = "comment";
            } else {
                currentTab = "news";
            }

            // While the comment panel is open, toggleComments controls the comment number on the
            // bottom bar, so scrolling must not change it.
            if (detailCommentView.getVisibility() != View.VISIBLE) {
                if ("comment".equals(currentTab)) {
                    bottomView.setCommentNumberShown(true);
                } else {
                    bottomView.setCommentNumberShown(false);
                }
            }
        }
    };

    private void registerBackListener() {
        setOnSwipeListener(new BaseXINActivity.OnSwipeListener() {
            @Override
            public void onSwipeLeft() {

            }

            @Override
            public void onSwipeRight() {

            }

            @Override
            public void onSwipeUp() {

            }

            @Override
            public void onSwipeDown() {
                // A downward swipe closes the comment panel only when the panel is visible and
                // already scrolled to its first row. Otherwise the swipe is left to scroll the
                // panel.
                if (detailCommentView != null &&
                        detailCommentView.getFirstVisiblePosition() == 0 &&
                        detailCommentView.getVisibility() == View.VISIBLE) {
                    detailCommentView.closeComments();
                }
            }
        });
    }

    private void exitToMain() {
        // Starts MainActivity when it is no longer running, so that leaving the topic does not
        // leave the app with no main screen.
        if (!ActivityNavigator.isMainActivityAlive()) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    @Override
    public void setPresenter(Object presenter) {

    }

    private void initCommentBar() {
        bottomView = (CommentBottomView) findViewById(R.id.fab);
        commentPresenter = new CommentInputController(this, this, bottomView, 0);
        // Comments from this page are tagged with the same type, "3", that getCommentNewsType
        // returns and that the adapter and the comment panel are given.
        commentPresenter.setReplyInfo(getCommentNewsType(), false, null, null, 0, "", null);
        commentAdapter.setPresenter(commentPresenter);
        detailCommentView.setCommentDialogPresenter(commentPresenter);
    }

    private void applyDayNightTheme() {
        if (AppConfig.isNightMode) {
            rootLayout.setBackgroundColor(getResources().getColor(R.color.color_151515));
            fontSettingIcon.setImageResource(R.drawable.font_title_night);
            backIcon.setImageResource(R.drawable.back_title_night);
            backText.setTextColor(getResources().getColor(R.color.text_color6));
            closeText.setTextColor(getResources().getColor(R.color.text_color6));
            titleText.setTextColor(getResources().getColor(R.color.color_6));
            commentNumText.setBackgroundResource(R.drawable.title_comment_num_night);
            titleLayout.setBackgroundColor(getResources().getColor(R.color.color_151515));
            dividerView.setBackgroundColor(getResources().getColor(R.color.night_line));
        } else {
            rootLayout.setBackgroundColor(getResources().getColor(R.color.white));
            fontSettingIcon.setImageResource(R.drawable.font_title_day);
            backIcon.setImageResource(R.drawable.back_title_day);
            backText.setTextColor(getResources().getColor(R.color.font_login_gray));
            closeText.setTextColor(getResources().getColor(R.color.font_login_gray));
            titleText.setTextColor(getResources().getColor(R.color.color_1));
            titleLayout.setBackgroundColor(getResources().getColor(R.color.white));
            commentNumText.setBackgroundResource(R.drawable.title_comment_num);
            dividerView.setBackgroundColor(getResources().getColor(R.color.day_line));
        }
        // The comment panel keeps its own colours and is updated on every theme pass, including
        // the one triggered by notify message 17.
        detailCommentView.updateNightMode();
    }

    // Removes the end marker item (type 4) from the list
    private void removeEndItem() {
        // Removing inside a for-each loop only works because the loop breaks right away. Going on
        // would make the iterator throw a ConcurrentModificationException.
        for (NewsTopicObjectInfo topicObjectInfo : topicObjects) {
            if (topicObjectInfo.getType() == 4) {
                topicObjects.remove(topicObjectInfo);
                break;
            }
        }
    }

    // Inserts a comment before the first normal comment (type 3), or appends it if there is none
    private void insertCommentItem(CommentInfo commentInfo) {
        // pos stays 0 if no type-3 row is found. Once showNewsList has run, index 0 holds the
        // header, so a found comment is always at a positive index and the new comment goes right
        // before it.
        int pos = 0;
        for (int i = 0; i < topicObjects.size(); ++i) {
            if (topicObjects.get(i).getType() == 3) {
                pos = i;
                break;
            }
        }
        NewsTopicObjectInfo topicObjectInfo = new NewsTopicObjectInfo();
        topicObjectInfo.setType(3);
        topicObjectInfo.setExtraObj(commentInfo);
        if (pos > 0) {
            topicObjects.add(pos, topicObjectInfo);
        } else {
            // With no normal comments yet, the new comment is added at the end, after the news and
            // any hot comments.
            topicObjects.add(topicObjectInfo);
        }
    }

    @Override
    public void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingErrorLayout.setVisibility(View.GONE);
        // The animation is fetched again if it was missing at setup. It is only restarted when it
        // is not already running.
        if (loadingAnimation == null) {
            loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
        }
        if (loadingAnimation != null && !loadingAnimation.isRunning()) {
            loadingAnimation.start();
        }
    }

    @Override
    public void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
        if (loadingAnimation != null) {
            loadingAnimation.stop();
        }
    }

    @Override
    public void showEmptyState() {

    }

    @Override
    public void showNewsList(List<NewsEntity> newses, String title, String headImage, int bannerWidth,
                             int bannerHeight, NewsTopicObjectInfo topPara, NewsTopicObjectInfo bottomPara,
                             boolean needUpdateTitles) {
        if (preloadingView != null) {
            preloadingView.setVisibility(View.GONE);
        }
        // A null list means the load failed. Only the error layout is shown, and tapping it calls
        // loadTopic again.
        if (newses == null) {
            loadingErrorLayout.setVisibility(View.VISIBLE);
            return;
        }

        fontSettingIcon.setVisibility(View.VISIBLE);
        listView.setVisibility(View.VISIBLE);
        bottomView.setVisibility(View.VISIBLE);
        loadingErrorLayout.setVisibility(View.GONE);
        titleText.setText(title);
        // The topic's title and head image are written back into topicNewsInfo before
        // topicPresenter.load, so later sharing and favouriting use the loaded values.
        topNewsInfo.setTopic(title);
        List<Image> imageList = new ArrayList<>();
        Image image = new Image();
        image.setSrc(headImage);
        imageList.add(image);
        topNewsInfo.setMiniimg(imageList);
        topNewsInfo.setIssptopic(1);
        topicPresenter.load(topNewsInfo, headImage);
        // Both lists are cleared before refilling so that a second load, for example after a
        // retry, does not duplicate rows. newsEntities keeps its instance because the preload
        // binding holds it.
        topicObjects.clear();
        newsEntities.clear();

        NewsTopicObjectInfo headerInfo = new NewsTopicObjectInfo();
        NewsEntity headEntity = new NewsEntity();
        headEntity.setUrl(headImage);
        headerInfo.setExtraObj(headEntity);
        headerInfo.setType(0);
        topicObjects.add(headerInfo);
        // newsEntities gets the same header entity first, so its indices match the first rows of
        // topicObjects.
        newsEntities.add(headEntity);
        newsEntities.addAll(newses);

        for (NewsEntity newsEntity : newses) {
            NewsTopicObjectInfo topicObjectInfo = new NewsTopicObjectInfo();
            topicObjectInfo.setExtraObj(newsEntity);
            topicObjectInfo.setType(1);
            topicObjects.add(topicObjectInfo);
        }
        NewsTopicObjectInfo endItem = new NewsTopicObjectInfo();
        endItem.setType(4);
        // The end marker (type 4) closes the news section until comments arrive. onLoadSuccess and
        // onReviewSuccess remove it before adding comment rows.
        topicObjects.add(endItem);
        commentAdapter.notifyDataSetChanged();

        // Comments are requested only after the news rows exist, so the comment rows are always
        // appended below them.
        topicPresenter.refreshComments();
    }

    @Override
    public void onLoadSuccess(ReviewInfo reviewInfo) {
        // Returns early on null, or when both lists are present and empty. The end marker then
        // stays, and loading more stays disabled.
        if (reviewInfo == null ||
                (reviewInfo.getHotsdata() != null && reviewInfo.getHotsdata().size() == 0 &&
                        reviewInfo.getData() != null && reviewInfo.getData().size() == 0)) {
            return;
        }
        NewsTopicActivity.this.reviewInfo = reviewInfo;
        isBanned = reviewInfo.getIsban();
        totalComments = reviewInfo.getTotalrev();
        bottomView.setCommentNum("" + totalComments);

        // Example: with a threshold of 10, a total of 12 shows the formatted count in the title
        // bar, while a total of 10 hides it.
        if (totalComments > commentCountThreshold) {
            String strPlCount = String.format(getString(R.string.commentNum), "" + totalComments);
            commentNumText.setVisibility(View.VISIBLE);
            commentNumText.setText(strPlCount);
        } else {
            commentNumText.setVisibility(View.GONE);
        }

        removeEndItem();
        NewsTopicObjectInfo topicObjectInfo;
        // Hot comments (type 2) are appended before normal comments (type 3), after the end marker
        // has been removed.
        if (reviewInfo.getHotsdata() != null && reviewInfo.getHotsdata().size() > 0) {
            for (CommentInfo comment : reviewInfo.getHotsdata()) {
                topicObjectInfo = new NewsTopicObjectInfo();
                topicObjectInfo.setExtraObj(comment);
                topicObjectInfo.setType(2);
                topicObjects.add(topicObjectInfo);
            }
        }
        if (reviewInfo.getData() != null && reviewInfo.getData().size() > 0) {
            for (CommentInfo comment : reviewInfo.getData()) {
                topicObjectInfo = new NewsTopicObjectInfo();
                topicObjectInfo.setExtraObj(comment);
                topicObjectInfo.setType(3);
                topicObjects.add(topicObjectInfo);
            }
        }

        commentAdapter.setReviewBan(reviewInfo.getIsban());
        commentAdapter.setNewsInfo(reviewInfo.getTopNewsInfo());
        commentAdapter.notifyDataSetChanged();
        // From here on, reaching the bottom of the list triggers onLoadMore.
        listView.setPullLoadEnable(true);
    }

    @Override
    public void onReviewSuccess(ReviewInfo reviewInfo) {
        if (reviewInfo != null) {
            // The count is raised locally by one instead of being reloaded, and the same threshold
            // rule as in onLoadSuccess decides the title-bar label.
            ++totalComments;
            bottomView.setCommentNum("" + totalComments);
            if (totalComments > commentCountThreshold) {
                String strPlCount = String.format(getString(R.string.commentNum), totalComments + "");
                commentNumText.setVisibility(View.VISIBLE);
                commentNumText.setText(strPlCount);
            } else {
                commentNumText.setVisibility(View.GONE);
            }

            CommentInfo commentInfo = reviewInfo.getComment();
            CommentInfo commentInfoForDetail = null;
            CommentInfo commentInfoForList = null;
            if (commentInfo != null) {
                try {
                    // Two clones give the comment panel and the list their own CommentInfo
                    // objects. If cloning throws, both stay null and are still passed on below.
                    commentInfoForDetail = (CommentInfo) commentInfo.clone();
                    commentInfoForList = (CommentInfo) commentInfo.clone();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            removeEndItem();
            // The new comment goes to the top of the panel and, through insertCommentItem, before
            // the first normal comment in the list.
            detailCommentView.addComment(commentInfoForDetail, reviewInfo.getTopNewsInfo());
            insertCommentItem(commentInfoForList);
            commentAdapter.setNewsInfo(reviewInfo.getTopNewsInfo());
            commentAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onReplySuccess(ReviewInfo reviewInfo, String comment, boolean post) {
        // A reply only raises the bottom-bar total. It does not update the title-bar label or add
        // a list row.
        ++totalComments;
        bottomView.setCommentNum("" + totalComments);
    }

    @Override
    public void onLoadFailed() {

    }

    @Override
    public void onLoadMoreSuccess(ReviewInfo reviewInfo) {
        // The load-more indicator is stopped first so that it ends on every outcome, including a
        // null result.
        listView.stopLoadMore();
        if (reviewInfo != null) {
            if (reviewInfo.getData() != null && reviewInfo.getData().size() > 0) {
                NewsTopicObjectInfo topicObjectInfo;
                for (CommentInfo comment : reviewInfo.getData()) {
                    topicObjectInfo = new NewsTopicObjectInfo();
                    topicObjectInfo.setExtraObj(comment);
                    topicObjectInfo.setType(3);
                    topicObjects.add(topicObjectInfo);
                }
                commentAdapter.notifyDataSetChanged();
            } else {
                // An empty page shows the no-more-comments hint. Loading more stays enabled.
                listView.setLoadMoreHint(activityContext.getString(R.string.no_more_comment));
            }
        }
    }

    @Override
    public void onLoadMoreFailed() {
        listView.stopLoadMore();
    }

    @Override
    public void doBindMobile() {

    }

    @Override
    public void OnLogin() {
        // Delegates to the share login tip listener, which opens login with request code 1.
        // onActivityResult answers that code by sharing.
        dialogListener.OnLogin();
    }

    @Override
    public void refreshContent() {
        // Shows the saved state and may show the one-time sync guide from showFirstFavGuide.
        bottomView.setSaved(true);
        showFirstFavGuide();
    }

    @Override
    public void showLoading4() {
        bottomView.setSaved(false);
    }

    @Override
    public void hideLoading5() {
        // The dialog is built once and then reused on later calls.
        if (configDialog == null) {
            ConfigDialog.Builder build = new ConfigDialog.Builder(this);
            build.setOnFeedBackErrorClick(feedbackListener);
            configDialog = build.create();
        }
        configDialog.show();
    }

    @Override
    public void setNightMode(boolean enabled) {

    }

    @Override
    public void setFontSize(int summaryCount) {

    }

    @Override
    public void showImageIndex(int position) {

    }

    @Override
    public void showError() {

    }

    @Override
    public void retry() {

    }

    @Override
    public void onShareCancel() {
        // The tip dialog is created lazily and reused. Its listener either starts login (request
        // code 1) or shares right away.
        if (shareLoginTipDialog == null) {
            shareLoginTipDialog = new ShareLoginTipDialog(this);
            shareLoginTipDialog.setOnDialogListener(dialogListener);
        }
        shareLoginTipDialog.show();
    }

    private ShareLoginTipDialog.OnDialogListener dialogListener = new ShareLoginTipDialog.OnDialogListener() {
        @Override
        public void OnLogin() {
            startActivityForResult(new Intent(NewsTopicActivity.this, LoginActivity.class), 1);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }

        @Override
        public void OnCancel() {
            topicPresenter.share();
        }
    };

    private ConfigDialog.Builder.OnFeedBackErrorClick feedbackListener = new ConfigDialog.Builder.OnFeedBackErrorClick() {
        @Override
        public void OnFeedBackErrorClickListener() {
            // Logs the event, closes the dialog and then asks the presenter for the feedback flow.
            // Both objects are null-checked because the dialog can outlive neither of them.
            StatisticsUtils.onEvent("168", null);
            if (configDialog != null) {
                configDialog.dismiss();
            }
            if (topicPresenter != null) {
                topicPresenter.openFeedback();
            }
        }
    };

    @Override
    public void share(String shareTitle, String qqOpenQzoneTitle, String qqOpenQzoneSummary,
                        String qqOpenQzoneTargetUrl, String qqOpenQzoneImgUrl, String from, String coin) {
        showShareDialog(shareTitle, qqOpenQzoneTitle, qqOpenQzoneSummary, qqOpenQzoneTargetUrl, qqOpenQzoneImgUrl, from, coin);
    }

    public void showShareDialog(final String shareTitle, String qqOpenQzoneTitle,
                                String qqOpenQzoneSummary, String qqOpenQzoneTargetUrl, String qqOpenQzoneImgUrl,
                                final String coin, final String mstatisticstype) {
        // A new ShareDialog is built on each call and kept in shareView. Day or night styling
        // comes from ShareHelper for the current topic.
        boolean isDayModel = ShareHelper.getInstance().isDayModel(topNewsInfo);
        shareView = new ShareDialog(this, "5");
        ((ShareBaseDialog) shareView).setTitle(shareTitle);
        shareView.setQzoneTitle(qqOpenQzoneTitle);
        ((ShareBaseDialog) shareView).setSummary(qqOpenQzoneSummary);
        shareView.setTargetUrl(qqOpenQzoneTargetUrl);
        shareView.prepare();
        shareView.setImageUrl(qqOpenQzoneImgUrl);
        ((ShareBaseDialog) shareView).setShareMode(0);
        shareView.setCoin(coin);
        shareView.setStatisticsType(mstatisticstype);
        shareView.setDayModel(isDayModel);
        ((ShareBaseDialog) shareView).setOnItemClickListener(new CollectionClickListener());
        shareView.show(ShareChannel.DEFAULT);
    }

    @Override
    public void doReviewArticle(String commentContent, String nickName, boolean isBackName, List<CommentAtInfo> mCommentAtInfos, CommentAtInfo mCommentAtInfo, CommentInputController.SendCallback commentCallback) {
        topicPresenter.submitReview(commentContent, nickName, commentCallback);
    }

    @Override
    public void doReviewUser(final CommentInfo commentInfo, String commentContent, String nickName,
                             boolean isBackName, List<CommentAtInfo> mCommentAtInfos,
                             CommentAtInfo mCommentAtInfo, CommentInputController.SendCallback commentCallback) {
        // The controller's sync flag is passed to the presenter as a string along with the reply.
        int count = commentPresenter.getSyncFlag();
        topicPresenter.submitCommentWithAt(commentInfo, commentContent, "" + count, nickName,
                isBackName, mCommentAtInfos, mCommentAtInfo, commentCallback);
    }

    @Override
    public boolean onReviewArticleClick() {
        // Checked before the comment input opens. Any isban value above 0 shows a toast and blocks
        // it.
        if (isBanned > 0) {
            MToast.showToast(this, R.string.article_cant_review, Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    @Override
    public boolean checkBeforeSendComment() {
        // Users who are not logged in have their input dialog closed and are sent to login with
        // request code 2. onActivityResult reopens the input if the login succeeded.
        if (!LoginHelper.getInstance(this).isLogin()) {
            commentPresenter.dismissDialog();
            Intent intent = new Intent(new Intent(this, LoginActivity.class));
            intent.putExtra("login_log_from", 16);
            startActivityForResult(intent, 2);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            return false;
        }
        return true;
    }

    @Override
    public String getCommentNewsType() {
        return "3";
    }

    @Override
    public NewsCommentHolderInfo getNewsCommentHolderInfo() {
        NewsCommentHolderInfo newsCommentHolderInfo = new NewsCommentHolderInfo();
        // Without topNewsInfo, an empty holder with no topic ID or type is returned.
        if (topNewsInfo != null) {
            newsCommentHolderInfo.setTopicID(topNewsInfo.getUrl());
            newsCommentHolderInfo.setType("NEWS_DETAIL_TYPE");
        }
        return newsCommentHolderInfo;
    }

    @Override
    public void onCommentClick() {
        toggleComments();
    }

    @Override
    public void onSaveClick() {
        topicPresenter.toggleFavorite();
    }

    /**
     * Either "news" or "comment". Written by the scroll listener on each scroll and read by
     * toggleComments.
     */
    private String currentTab = "news";

    class CollectionClickListener implements OnItemClickListener {
        @Override
        public void onClick(View view, Object obj) {
            // Only the collection tile toggles the favourite. Every other tile is ignored here.
            switch (view.getId()) {
                case R.id.ll_collection:
                    topicPresenter.toggleFavorite();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onShareClick() {
        topicPresenter.share();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void toggleComments() {
        StatisticsUtils.onEvent("135", null);
        // There are three cases. An open panel is closed. A list scrolled into the comments is
        // sent back to the top. Otherwise the panel is opened.
        if (detailCommentView.getVisibility() == View.VISIBLE) {
            detailCommentView.closeComments();
            bottomView.setCommentNumberShown(false);
        } else if ("comment".equals(currentTab)) {
            // A fling still running would keep moving the list after the jump below, so it is
            // stopped first.
            endFlingOf(listView);
            // cancel any touch in progress before jumping back to the top
            listView.dispatchTouchEvent(
                    MotionEvent.obtain(SystemClock.uptimeMillis(),
                            SystemClock.uptimeMillis(),
                            MotionEvent.ACTION_CANCEL,
                            listView.getLeft() + 5,
                            listView.getTop() + 5,
                            0));
            // setSelection jumps to the top at once, and the smooth scroll then settles row 0 at
            // offset 0.
            listView.setSelection(0);
            listView.smoothScrollToPositionFromTop(0, 0);
            bottomView.setCommentNumberShown(false);
        } else {
            detailCommentView.openComments();
            bottomView.setCommentNumberShown(true);
        }
    }

    private void endFlingOf(ListView listView) {
        if (endFlingMethod != null) {
            try {
                // Reads this list's fling runnable and calls its endFling. Any reflection error is
                // printed and the fling is left running.
                Object flingRunnable = flingRunnableField.get(listView);
                endFlingMethod.invoke(flingRunnable);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    @SuppressLint("NewApi")
    protected void onNotifyMessage(NotifyMsgEntity msg) {
        super.onNotifyMessage(msg);
        int code = msg.getCode();
        // Code 17 redraws the theme on the page, the bottom bar and the list. Codes 11 and -3 only
        // redraw the list.
        if (code == 17) {
            applyDayNightTheme();
            bottomView.applyTheme();
            commentAdapter.notifyDataSetChanged();
        } else if (code == 11) {
            commentAdapter.notifyDataSetChanged();
        } else if (msg.getCode() == -6) {
            // Code -6 raises the total and reloads comments from end key "0", the start of the
            // comment list.
            ++totalComments;
            bottomView.setCommentNum("" + totalComments);
            topicPresenter.getCommentPresenter().setEndKey("0");
            topicPresenter.getCommentPresenter().loadComments();
        } else if (msg.getCode() == -3) {
            commentAdapter.notifyDataSetChanged();
        } else if (msg.getCode() == -4) {
            // Code -4 carries a comment and a user ID, which are added as a reply to both the list
            // and the panel.
            CommentInfo comment = (CommentInfo) msg.getData();
            String userid = (String) msg.getContent();
            commentAdapter.addReview(userid, comment);
            detailCommentView.addReview(userid, comment);
        }

        // This second chain is tested on its own. Code -5 copies a like into both views, while -11
        // and -12 are handled only when the presenter says the data belongs to this article.
        if (msg.getCode() == -5) {
            CommentInfo comment = (CommentInfo) msg.getData();
            commentAdapter.updateDing(comment);
            detailCommentView.updateDing(comment);
        } else if (code == -11) {
            ReviewInfo data = (ReviewInfo) msg.getData();
            if (topicPresenter.getCommentPresenter().isCurrentArticleComment(data)) {
                onReviewSuccess(data);
            }
        } else if (code == -12) {
            ReviewInfo data = (ReviewInfo) msg.getData();
            if (topicPresenter.getCommentPresenter().isCurrentArticleComment(data)) {
                onReplySuccess(data, "", false);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 2 comes from checkBeforeSendComment. The comment input is reopened only if the
        // user is now logged in.
        if (requestCode == 2) {
            if (LoginHelper.getInstance(this).isLogin() && commentPresenter != null) {
                commentPresenter.onCommentClick();
            }
            return;
        }
        // Request 1 comes from the share login tip. Sharing continues whatever the login result
        // was.
        if (requestCode == 1) {
            topicPresenter.share();
            return;
        }
        // Request 14 comes from the sync guide's login. The favourite state is checked again only
        // after a successful login.
        if (requestCode == 14) {
            if (resultCode == RESULT_OK) {
                topicPresenter.checkFavorite();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Detaches this activity from the topic loader and dismisses the tip dialog. The comment
        // controller is reset so no input state carries over.
        if (topicLoader != null) {
            topicLoader.detachView();
        }

        if (shareView != null) {
            shareView = null;
        }
        if (shareLoginTipDialog != null) {
            shareLoginTipDialog.dismiss();
            shareLoginTipDialog = null;
        }
        if (commentPresenter != null) {
            commentPresenter.reset();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Lets the sync guide hide itself when a touch lands outside it, before the event is
        // dispatched normally.
        UiUtils.hideOnOutsideTouch(ev, syncFavoriteGuideView);
        return super.dispatchTouchEvent(ev);
    }

    private void showFirstFavGuide() {
        // The guide appears only when the preference enables it, no user ID is stored, and it has
        // not been shown before. Writing "local_has_show_first_fav" makes sure it shows only once.
        if (PrefUtils.getBoolean(UiUtils.getContext(), "login_guide_first_fav", false)
                && TypeConverter.isEmpty(LoginHelper.getInstance(UiUtils.getContext()).getUserId())
                && !PrefUtils.getBoolean(UiUtils.getContext(), "local_has_show_first_fav", false)) {
            syncFavoriteGuideView.setVisibility(View.VISIBLE);
            syncFavoriteGuideView.setOnSyncViewClickListener(syncListener);
            PrefUtils.putBoolean(UiUtils.getContext(), "local_has_show_first_fav", true);
        }
    }

    private SyncFavoriteGuideView.OnSyncViewClickListener syncListener = new SyncFavoriteGuideView.OnSyncViewClickListener() {
        @Override
        public void onLoginClick() {
            syncFavoriteGuideView.setVisibility(View.GONE);
            Intent intent = new Intent(NewsTopicActivity.this, LoginActivity.class);
            // Login is started with request code 14, so onActivityResult checks the favourite
            // state again after a successful login.
            intent.putExtra("login_log_from", 14);
            startActivityForResult(intent, 14);
        }

        @Override
        public void onCloseClick() {
            syncFavoriteGuideView.setVisibility(View.GONE);
        }
    };
}
