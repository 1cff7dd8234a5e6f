/*
 * Shows a topic page: a banner, a list of news items and the topic's comments, all in one
 * sticky-header list, plus a slide-in comment view and a bottom comment bar. onCreate reads the
 * launching Intent first, because the JSON address, the comment view and the reporters all depend
 * on topNewsInfo. It then builds views and presenters; TopicPresenter loads the topic JSON and
 * calls back showNewsList, while TopicDetailPresenter handles comments, favorites and sharing and
 * calls back the CommentView and NewsDetailView methods. Both feed the shared topicObjects list,
 * whose rows carry type codes: 0 banner, 1 news, 2 hot comment, 3 comment, plus a type-4 row. The
 * running comment count, the ban status and the current scroll scope are kept in fields shared by
 * these callbacks.
 */
package com.cyralin.eastfirst.business.newstopic.view.activity;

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

import com.cyralin.common.util.SystemUtils;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.common.text.StringUtils;
import com.cyralin.eastfirst.AppState;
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
import com.cyralin.eastfirst.business.share.view.dialog.ShareDialog2;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.Image;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.presentation.bonus2.CommentInputController;
import com.cyralin.eastfirst.common.view.OnItemClickListener;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.cyralin.eastfirst.common.view.activity.base.BaseXINActivity;
import com.cyralin.eastfirst.common.view.fragemnt.ShareDialogView;
import com.cyralin.eastfirst.common.view.widget.BindMonbileDiaFactory;
import com.cyralin.eastfirst.common.view.widget.CommentDialogHolderView;
import com.cyralin.eastfirst.common.view.widget.CommonDialog;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.common.view.widget.NewsDetailPreloadingView;
import com.cyralin.eastfirst.common.view.widget.dialog.ConfigDialog;
import com.cyralin.eastfirst.common.view.widget.dialog.ShareLoginTipDialog;
import com.cyralin.eastfirst.common.view.widget.stickylistheaders.XStickyListHeadersView;
import com.cyralin.eastfirst.common.view.widget.xlistview.XListView;
import com.cyralin.eastfirst.config.TabState;
import com.cyralin.eastfirst.utils.ActivityStack2;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.NavigationHelper;
import com.cyralin.eastfirst.utils.NewsNavigator;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.cyralin.eastfirst.utils.helper.FavoritesManager;
import com.toutiao.yangtse.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class NewsTopicActivity extends BaseXINActivity implements CommentView,
		NewsDetailView, NewsTopicView, ShareDialogView, CommentDialogHolderView {

	private LinearLayout rootLayout;
	private LinearLayout backLayout;
	private RelativeLayout titleLayout;
	private RelativeLayout loadingLayout;
	private LinearLayout errorLayout;
	private ImageView backIcon;
	private TextView backText;
	private TextView closeText;
	private TextView titleText;
	private TextView commentNumText;
	private ImageView fontSettingIcon;
	private ImageView loadingImage;
	private View dividerLine;
	/**
	 * Bottom bar holding the comment count, the saved state and the share, save and comment
	 * actions; it is also handed to CommentInputController.
	 */
	private CommentBottomView commentBottomView;

	private AnimationDrawable loadingAnimation;

	/**
	 * Flat row model for topicAdapter; each entry's type picks how it renders, and callbacks add,
	 * insert or remove entries and then notify the adapter.
	 */
	private List<NewsTopicObjectInfo> topicObjects = new ArrayList<NewsTopicObjectInfo>();
	/**
	 * Banner plus news entities only, without comments; this list instance is handed to
	 * PreloadManager.bindHtmlPreload in initViews and refilled in showNewsList.
	 */
	private List<NewsEntity> newsEntities = new ArrayList<NewsEntity>();

	private TopicPresenter jsonPresenter;
	private TopicDetailPresenter interactPresenter;
	private TopicNewsAdapter topicAdapter;
	/**
	 * Despite its name this holds the PreloadManager, not a list adapter.
	 */
	private PreloadManager stickyAdapter;

	private TopNewsInfo topNewsInfo;
	private String newsUrl; // 新闻地址
	private String newsIndex;
	private String topicType;
	private String fromSource; // 从哪里进来
	private String fromPushDialog;// 从弹窗push过来
	private boolean openComment;
	private NewsDetailCommentView commentView;
	private DetailAdReporter readTracker;
	private DetailStatsReporter topicDataLoader;

	/**
	 * Built by parseIntent from the news URL; stays null when the URL has no "/" before a trailing
	 * ".html".
	 */
	private String jsonUrl;

	private String superTopic;
	private int pageNum;
	private String searchWords;

	/**
	 * Running comment count: it starts from the server total in onLoadSuccess and is incremented
	 * locally on each review, reply or -6 notification.
	 */
	private int totalComments = 0;
	/**
	 * Ban flag taken from ReviewInfo; any value above zero blocks writing a review in
	 * onReviewArticleClick.
	 */
	private int banStatus = 0;
	CommentInputController commentDialogPresenter;
	/**
	 * The title-bar comment count is shown only when totalComments is strictly greater than this
	 * value, which is parsed from a stored preference.
	 */
	private int commentNumThreshold;

	private SyncFavoriteGuideView syncFavoriteGuideView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_topic);
		// 对手机状态栏进行修改
		AppUtils.setupStatusBar(this);
		setSwipeEnabled(true);
		// parseIntent must come before initViews, because initViews passes topNewsInfo, newsIndex
		// and topicType to the comment view.
		parseIntent();
		initViews();
		initScrollHandler();
		// Presenters are created after the views, so the click listeners set in initViews only
		// reach interactPresenter on a later tap, after it exists.
		initPresenters();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Records this topic's URL and type as the previous and current tab while the page is in
		// front.
		if (topNewsInfo != null) {
			TabState.setPreviousTab(topNewsInfo.getUrl());
			TabState.setCurrentTab(topNewsInfo.getType());
		}

		// readTracker is created in initPresenters during onCreate, so it is set before the first
		// onResume; the start here pairs with stop in onPause.
		readTracker.start(newsUrl, "news_topic", "");
		if (commentDialogPresenter != null) {
			commentDialogPresenter.showKeyboardIfNeeded();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		readTracker.stop();
		if (commentDialogPresenter != null) {
			commentDialogPresenter.resetVoiceState();
		}
	}

	private void parseIntent() {
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			Bundle bundle = intent.getExtras();
			topNewsInfo = (TopNewsInfo) bundle.getSerializable("topNewsInfo");
			topicType = bundle.getString("type");
			newsIndex = bundle.getString("index");
			fromSource = bundle.getString("from");
			fromPushDialog = bundle.getString("from_push_dialog");
			openComment = bundle.getBoolean("OPEN_COMMENT_KEY");
			if (topNewsInfo != null) {
				newsUrl = topNewsInfo.getUrl();
				if (!TextUtils.isEmpty(newsUrl)) {
					int htmlInde = newsUrl.lastIndexOf(".html");
					int urlIndex = newsUrl.lastIndexOf("/");
					// Requires a "/" and a ".html" that comes after it; otherwise jsonUrl is left
					// null.
					if (htmlInde > urlIndex && urlIndex > -1) {
						jsonUrl = newsUrl.substring(urlIndex + 1, htmlInde);
						jsonUrl = SystemUtils.encodeString(jsonUrl);
						jsonUrl = "https://" + AppConfig.topicUrl + "/sharefolder/mtheme_json/" + jsonUrl
								+ ".json";
						jsonUrl = jsonUrl + "?" + System.currentTimeMillis();
					}
				}
				superTopic = topNewsInfo.getSuptop();
				pageNum = topNewsInfo.getPgnum();
				searchWords = topNewsInfo.getSearchwords();
			}

		}
	}

	private void initPresenters() {
		readTracker = DetailAdReporter.getInstance();
		topicDataLoader = new DetailStatsReporter(this);
		// Reports the list view of this topic once, using the fields parseIntent extracted; this
		// dereferences topNewsInfo directly.
		topicDataLoader.reportNewsList(this, null, fromSource, newsUrl,
				"news_topic", newsIndex, topNewsInfo.getHotnews() + "",
				topNewsInfo.getRecommendtype(), "", superTopic, pageNum, searchWords, topNewsInfo.getQuality());
		interactPresenter = new TopicDetailPresenter(this, this,
				this, this);
		jsonPresenter = new TopicPresenter(this);
		// Starts the topic load; the result comes back through showNewsList.
		jsonPresenter.loadTopic(jsonUrl);
	}

	@Override
	public void setPresenter(Object presenter) {

	}

	public void initViews() {
		preloadingView = (NewsDetailPreloadingView) findViewById(R.id.news_detail_preloading_view);
		dividerLine = findViewById(R.id.line);
		rootLayout = (LinearLayout) findViewById(R.id.ll_root);
		titleText = (TextView) findViewById(R.id.tv_title);
		commentNumText = (TextView) findViewById(R.id.tv_titlebar_commentNum);
		// Hidden until onLoadSuccess or onReviewSuccess finds the comment count above
		// commentNumThreshold.
		commentNumText.setVisibility(View.GONE);
		commentNumText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleCommentView();
			}
		});
		syncFavoriteGuideView = (SyncFavoriteGuideView) findViewById(R.id.sync_favorite_guide_view);
		titleLayout = (RelativeLayout) findViewById(R.id.layout_title);
		fontSettingIcon = (ImageView) findViewById(R.id.iv_font_setting);
		fontSettingIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				interactPresenter.notifyDetailRefresh();
			}
		});
		backLayout = (LinearLayout) findViewById(R.id.ll_back);
		backIcon = (ImageView) findViewById(R.id.iv_back);
		backText = (TextView) findViewById(R.id.text_back);
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backToMain();
			}
		});
		closeText = (TextView) findViewById(R.id.text_colse);
		// The close button appears only when more than two activities are on ActivityStack2 and
		// the page was not opened with from_push_dialog; tapping it jumps to the main activity.
		if (ActivityStack2.getInstance().getActivityCount() > 2
				&& !"from_push_dialog".equals(fromPushDialog)) {
			closeText.setVisibility(View.VISIBLE);
		} else {
			closeText.setVisibility(View.GONE);
		}
		closeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NavigationHelper.startMainActivity((Context) NewsTopicActivity.this);
			}
		});
		loadingLayout = (RelativeLayout) findViewById(R.id.relate_loading);
		loadingImage = (ImageView) findViewById(R.id.im_loading);
		// Reads the animation from the loading image background and starts it at once; showLoading
		// reads it again if it was null here.
		loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
		if (loadingAnimation != null) {
			loadingAnimation.start();
		}
		errorLayout = (LinearLayout) findViewById(R.id.layout_loading_error);
		// Tapping the error area shows the preloading view again and retries the same jsonUrl.
		errorLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (preloadingView != null) {
					preloadingView.setVisibility(View.VISIBLE);
				}
				jsonPresenter.loadTopic(jsonUrl);
			}
		});
		commentView = (NewsDetailCommentView) findViewById(R.id.newsDetailCommentView);
		commentView.init(topNewsInfo, newsIndex,
				topicType, NewsDetailCommentView.DEFAULT_TYPE, "3");
		commentView
				.setCommentZanListener(new NewsDetailCommentView.CommentZanListener() {
					@Override
					public void onZan(CommentInfo commentInfo) {
						// A like made in the slide-in comment view is mirrored into the list
						// adapter, so both show the same count.
						topicAdapter.updateDing(commentInfo);
					}
				});
		initListView();
		// Must follow initListView, because bindHtmlPreload needs the listView built there.
		stickyAdapter = new PreloadManager<NewsEntity>();
		stickyAdapter.bindHtmlPreload(listView, newsEntities);
		// initBottomBar uses topicAdapter and commentView, so it must run after both are created.
		initBottomBar();
		commentNumThreshold = StringUtils.safeParseInt(NewsPreferences
				.getString(AppUtils.getContext(),
						"is_show_pinglun_btn_on_top_bar", ""));
		applyTheme();

		// When the Intent asked to open comments, this toggles the comment view right after setup;
		// currentScope is still "news" here, so the view opens.
		if (openComment) {
			onCommentClick();
		}
	}

	private XStickyListHeadersView listView;
	/**
	 * List position of the first comment row, or of the type-4 row until comments arrive; onScroll
	 * compares the last visible position against it.
	 */
	private int lastCommentPosition;

	private void initListView() {
		listView = (XStickyListHeadersView) findViewById(R.id.listView);
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		// Pull-to-refresh and pull-to-load stay off until onLoadSuccess finds comments; auto-load
		// is on from the start.
		listView.setAutoLoadEnable(true);
		listView.setOnScrollListener(scrollListener);
		listView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {

			}

			@Override
			public void onLoadMore() {
				// Loading more and refreshing comments both go through refreshComments; results
				// come back in onLoadMoreSuccess or onLoadMoreFailed.
				interactPresenter.refreshComments();
			}
		});
		topicAdapter = new TopicNewsAdapter(this, topicObjects, "3", listView, false);

		topicAdapter.setItemClickListener(new OnItemClickListener() {
			@Override
			public void onClick(View view, Object item) {
				// Items clicked in this adapter are cast to CommentInfo; a like is sent to the
				// presenter with news type "3" and mirrored into commentView.
				CommentInfo info = (CommentInfo) item;
				interactPresenter.praiseComment(info, "3");
				commentView.updateDing(info);
			}
		});

		topicAdapter.setExpandListener(new CommentAdapter.ExpandedListener() {

			@Override
			public void onExpanded() {
				// An expanded comment changes its row height, so the whole list is redrawn.
				topicAdapter.notifyDataSetChanged();
			}
		});
		listView.setAdapter(topicAdapter);
	}

	/**
	 * Either "news" or "comment", depending on whether scrolling has reached lastCommentPosition;
	 * it decides what toggleCommentView does.
	 */
	private String currentScope = "news";
	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Example: with one header, a banner, three news rows and the type-4 row,
			// lastCommentPosition is 5; once the last visible position is 5 or more, the scope
			// becomes "comment".
			int lastFirstVisibleItem = view.getLastVisiblePosition();
			if (lastFirstVisibleItem >= lastCommentPosition) {
				currentScope = "comment";
			} else {
				currentScope = "news";
			}
			// While the slide-in comment view is open it controls the bar, so the scroll scope
			// only sets the count display when that view is hidden.
			if (commentView.getVisibility() != View.VISIBLE) {
				if ("comment".equals(currentScope)) {
					commentBottomView.setCommentNumberShown(true);
				} else {
					commentBottomView.setCommentNumberShown(false);
				}
			}

		}
	};

	// 处理上下滑动事件
	private void initScrollHandler() {
		setOnSwipeListener(new OnSwipeListener() {
			@Override
			public void onSwipeRight() {

			}

			@Override
			public void onSwipeLeft() {

			}

			@Override
			public void onSwipeUp() {

			}

			@Override
			public void onSwipeDown() {
				// A downward swipe closes the comment view only when it is showing and scrolled to
				// its first item, so it does not fight with scrolling the comments.
				if (commentView != null
						&& commentView.getFirstVisiblePosition() == 0
						&& commentView.getVisibility() == View.VISIBLE) {
					commentView.closeComments();
				}
			}
		});
	}

	/**
	 * 返回主界面
	 */
	private void backToMain() {
		// Starts MainActivity only if it is not already open, so going back never leaves the user
		// with no main screen; this page always finishes.
		if (!NavigationHelper.isMainActivityOpen()) {
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
		}
		finish();
	}

	private void initBottomBar() {
		commentBottomView = (CommentBottomView) findViewById(R.id.fab);
		// The same controller is shared by the bottom bar, the list adapter and the comment view,
		// so all comment input goes through one dialog and one set of reply info.
		commentDialogPresenter = new CommentInputController(this, this,
				commentBottomView, 0);
		// Default reply target is the topic itself under news type "3", with no comment, author or
		// at-list.
		commentDialogPresenter.setReplyInfo(getCommentNewsType(), false,
				null, null, 0, "", null);
		topicAdapter.setPresenter(commentDialogPresenter);
		commentView.setCommentDialogPresenter(commentDialogPresenter);
	}

	private void applyTheme() {
		// When AppState.flagM is true, the *_night drawables and dark colors are used; otherwise
		// the *_day ones. onNotifyMessage code 17 calls this again.
		if (AppState.flagM) {
			rootLayout.setBackgroundColor(getResources().getColor(
					R.color.color_151515));
			fontSettingIcon.setImageResource(R.drawable.font_title_night);
			backIcon.setImageResource(R.drawable.back_title_night);
			backText.setTextColor(getResources().getColor(
					R.color.text_color6));
			closeText.setTextColor(getResources().getColor(
					R.color.text_color6));
			titleText.setTextColor(getResources().getColor(R.color.color_6));
			commentNumText
					.setBackgroundResource(R.drawable.title_comment_num_night);
			titleLayout.setBackgroundColor(getResources().getColor(
					R.color.color_151515));
			dividerLine.setBackgroundColor(getResources().getColor(
					R.color.night_line));
		} else {
			rootLayout.setBackgroundColor(getResources().getColor(
					R.color.white));
			fontSettingIcon.setImageResource(R.drawable.font_title_day);
			backIcon.setImageResource(R.drawable.back_title_day);
			backText.setTextColor(getResources().getColor(
					R.color.font_login_gray));
			closeText.setTextColor(getResources().getColor(
					R.color.font_login_gray));
			titleText.setTextColor(getResources().getColor(R.color.color_1));
			titleLayout.setBackgroundColor(getResources().getColor(
					R.color.white));
			commentNumText.setBackgroundResource(R.drawable.title_comment_num);
			dividerLine.setBackgroundColor(getResources().getColor(
					R.color.day_line));
		}
		commentView.updateNightMode();
	}

	/**
	 * Removes only the first type-4 row; the break right after remove ends the loop, so the list
	 * is not iterated again after it changes.
	 */
	private void removeHotTopicItem() {
		for (NewsTopicObjectInfo objectInfo : topicObjects) {
			if (objectInfo.getType() == 4) {
				topicObjects.remove(objectInfo);
				break;
			}
		}
	}

	/**
	 * Puts the new comment before the first existing type-3 row, so it shows at the top of the
	 * comments; if there is none, or it sits at index 0, the row is appended at the end.
	 */
	private void insertCommentItem(CommentInfo commentInfo) {
		int index = 0;
		for (int i = 0; i < topicObjects.size(); i++) {
			if (topicObjects.get(i).getType() == 3) {
				index = i;
				break;
			}
		}
		NewsTopicObjectInfo newsTopicObjectInfo = new NewsTopicObjectInfo();
		newsTopicObjectInfo.setType(3);
		newsTopicObjectInfo.setExtraObj(commentInfo);
		if (index > 0) {
			topicObjects.add(index, newsTopicObjectInfo);
		} else {
			topicObjects.add(newsTopicObjectInfo);
		}
	}

	/**
	 * Shows the loading layout, hides the error layout, and restarts the animation only if it is
	 * not already running.
	 */
	@Override
	public void showLoading() {
		loadingLayout.setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.GONE);
		if (loadingAnimation == null) {
			loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
		}
		if (loadingAnimation != null) {
			if (!loadingAnimation.isRunning()) {
				loadingAnimation.start();
			}
		}
	}

	@Override
	public void showError() {

	}

	@Override
	public void showEmptyState() {

	}

	@Override
	public void hideLoading() {
		// Stops the animation as well as hiding it, so it does not keep running off screen.
		loadingLayout.setVisibility(View.GONE);
		if (loadingAnimation != null) {
			loadingAnimation.stop();
		}
	}

	@Override
	public void showNewsList(List<NewsEntity> newsList, String title,
			String img, int bannerWidth, int bannerHeight,
			NewsTopicObjectInfo topPara, NewsTopicObjectInfo bottomPara,
			boolean needUpdateTitles) {
		if (preloadingView != null) {
			preloadingView.setVisibility(View.GONE);
		}
		// A null list is treated as a failed load and only shows the tappable error layout; an
		// empty list still builds the page.
		if (newsList == null) {
			errorLayout.setVisibility(View.VISIBLE);
		} else {
			fontSettingIcon.setVisibility(View.VISIBLE);
			listView.setVisibility(View.VISIBLE);
			commentBottomView.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);
			titleText.setText(title);
			// Rewrites topNewsInfo with the loaded title, the banner image as its single mini
			// image and issptopic 1, then hands it to interactPresenter.load together with the
			// image.
			topNewsInfo.setTopic(title);
			List<Image> miniimgs = new ArrayList<Image>();
			Image image = new Image();
			image.setSrc(img);
			miniimgs.add(image);
			topNewsInfo.setMiniimg(miniimgs);
			topNewsInfo.setIssptopic(1);
			interactPresenter.load(topNewsInfo, img);

			// Both lists are rebuilt from scratch, so a retry after an error does not duplicate
			// rows.
			topicObjects.clear();
			newsEntities.clear();
			NewsTopicObjectInfo newsTopicObjectInfo = new NewsTopicObjectInfo();
			NewsEntity banner = new NewsEntity();
			banner.setUrl(img);
			banner.setBannerWidth(bannerWidth);
			banner.setBannerHeight(bannerHeight);
			// The banner is a NewsEntity carrying the image URL and its size; it is row 0 of
			// topicObjects and also the first entry of newsEntities.
			newsTopicObjectInfo.setExtraObj(banner);
			newsTopicObjectInfo.setType(0);
			topicObjects.add(newsTopicObjectInfo);
			newsEntities.add(banner);
			topicAdapter.updateTitleDisplay(needUpdateTitles);
			// The top and bottom paragraph rows are added only when titles are to be shown, and
			// each only if non-null.
			if (needUpdateTitles) {
				if (topPara != null) {
					topicObjects.add(topPara);
				}
				if (bottomPara != null) {
					topicObjects.add(bottomPara);
				}
			}
			newsEntities.addAll(newsList);
			for (NewsEntity newsEntity : newsList) {
				NewsTopicObjectInfo newsTopicObjectInfo2 = new NewsTopicObjectInfo();
				newsTopicObjectInfo2.setExtraObj(newsEntity);
				newsTopicObjectInfo2.setType(1);
				topicObjects.add(newsTopicObjectInfo2);

			}
			// Trailing type-4 row; removeHotTopicItem drops it once comments exist.
			NewsTopicObjectInfo newsTopicObjectInfo3 = new NewsTopicObjectInfo();
			newsTopicObjectInfo3.setType(4);
			topicObjects.add(newsTopicObjectInfo3);
			// Example: banner + 3 news + the type-4 row is 5 entries; with one header view this
			// gives 5, the list position of that last row.
			lastCommentPosition = topicObjects.size()
					+ listView.getHeaderViewsCount() - 1;
			topicAdapter.setTitleDisplay(needUpdateTitles);
			topicAdapter.notifyDataSetChanged();
			// Comments are requested only after the news rows are in place, so comment rows are
			// always appended after them.
			interactPresenter.refreshComments();

		}
	}

	private ReviewInfo reviewInfo;

	@Override
	public void onLoadSuccess(ReviewInfo reviewInfo) {
		if (reviewInfo != null) {
			this.reviewInfo = reviewInfo;

			banStatus = this.reviewInfo.getIsban();
			totalComments = this.reviewInfo.getTotalrev();
			commentBottomView.setCommentNum(totalComments + "");

			// Example: with a threshold of 10, a total of 11 shows the formatted count in the
			// title bar and a total of 10 hides it.
			if (totalComments > commentNumThreshold) {
				String title = String.format(
						getString(R.string.commentNum), totalComments + "");
				commentNumText.setVisibility(View.VISIBLE);
				commentNumText.setText(title);
			} else
				commentNumText.setVisibility(View.GONE);

			topicAdapter.setReviewBan(reviewInfo.getIsban());
			topicAdapter.setNewsInfo(reviewInfo.getTopNewsInfo());

			// Enters the branch when either the hot list or the normal list has entries; in that
			// case the type-4 row is dropped and pull-to-load is turned on.
			if (reviewInfo.getHotsdata() != null
					&& reviewInfo.getHotsdata().size() != 0
					|| reviewInfo.getData() != null
					&& reviewInfo.getData().size() != 0) {
				removeHotTopicItem();
				if (reviewInfo.getHotsdata() != null
						&& reviewInfo.getHotsdata().size() > 0) {

					for (CommentInfo commentInfo : reviewInfo.getHotsdata()) {
						NewsTopicObjectInfo newsTopicObjectInfo = new NewsTopicObjectInfo();
						newsTopicObjectInfo.setExtraObj(commentInfo);
						newsTopicObjectInfo.setType(2);
						topicObjects.add(newsTopicObjectInfo);
					}
				}
				// Points at the last row before the new comments are added, so the increment below
				// lands on the first type-3 row. Example: one header, 4 rows and 2 hot comments
				// gives 6, then 7.
				int position = listView.getHeaderViewsCount() + topicObjects.size() - 1;
				if (reviewInfo.getData() != null && reviewInfo.getData().size() > 0) {
					position++;
					// lastCommentPosition moves here only when normal comments exist; with hot
					// comments only, it keeps the value from showNewsList.
					lastCommentPosition = position;
					for (CommentInfo commentInfo : reviewInfo.getData()) {
						NewsTopicObjectInfo newsTopicObjectInfo = new NewsTopicObjectInfo();
						newsTopicObjectInfo.setExtraObj(commentInfo);
						newsTopicObjectInfo.setType(3);
						topicObjects.add(newsTopicObjectInfo);
					}
				}
				topicAdapter.notifyDataSetChanged();
				listView.setPullLoadEnable(true);
			} else {
				listView.setPullLoadEnable(false);
			}
		}
	}

	@Override
	public void onReviewSuccess(final ReviewInfo info) {
		if (info == null) {
			return;
		}
		// Each successful review raises the local count by one instead of reloading the total.
		totalComments++;
		commentBottomView.setCommentNum(totalComments + "");

		if (totalComments > commentNumThreshold) {
			String title = String.format(
					getString(R.string.commentNum), totalComments + "");
			commentNumText.setVisibility(View.VISIBLE);
			commentNumText.setText(title);
		} else
			commentNumText.setVisibility(View.GONE);

		CommentInfo com = info.getComment();
		CommentInfo comment1 = null;
		CommentInfo comment2 = null;
		if (com != null) {
			try {
				// Two separate copies keep commentView and the list adapter from sharing the same
				// object. If cloning fails or the comment is null, null is passed on.
				comment1 = (CommentInfo) com.clone();
				comment2 = (CommentInfo) com.clone();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		removeHotTopicItem();
		commentView.addComment(comment1,
				info.getTopNewsInfo());
		insertCommentItem(comment2);
		topicAdapter.setNewsInfo(info.getTopNewsInfo());
		topicAdapter.notifyDataSetChanged();
	}

	@Override
	public void onReplySuccess(ReviewInfo info, String comment,
			boolean refreshGan) {
		// A reply raises only the bottom-bar count; the title-bar count is not updated here.
		totalComments++;
		commentBottomView.setCommentNum(totalComments + "");
	}

	@Override
	public void onLoadMoreSuccess(ReviewInfo reviewInfo) {
		// Stops the footer spinner before anything else, including when reviewInfo is null.
		listView.stopLoadMore();
		if (reviewInfo != null) {
			if (reviewInfo.getData() != null && reviewInfo.getData().size() > 0) {
				for (CommentInfo commentInfo : reviewInfo.getData()) {
					NewsTopicObjectInfo newsTopicObjectInfo = new NewsTopicObjectInfo();
					newsTopicObjectInfo.setExtraObj(commentInfo);
					newsTopicObjectInfo.setType(3);
					topicObjects.add(newsTopicObjectInfo);
				}
				topicAdapter.notifyDataSetChanged();
			} else {
				// An empty page ends paging visually with a no-more-comments hint; pull-to-load
				// itself stays enabled.
				listView.setLoadMoreHint(activityContext.getString(R.string.no_more_comment));
			}
		}
	}

	@Override
	public void onLoadMoreFailed() {
		listView.stopLoadMore();
	}

	@Override
	public void onLoadFailed() {
		listView.stopLoadMore();
	}

	@Override
	public void doBindMobile() {
		// Forwards to the same callback used by the bind-mobile dialog, which opens SMS
		// verification with request code 6.
		bindMobileCallback.doBindMobile();
	}

	@Override
	public void OnLogin() {
		shareLoginListener.OnLogin();
	}

	@Override
	public void setNightMode(boolean isNight) {

	}

	@Override
	public void showImageIndex(int index) {

	}

	@Override
	public void retry() {

	}

	@Override
	public void setFontSize(int textSize) {

	}

	@Override
	public void refreshContent() {
		// Marks the topic as saved in the bottom bar and may show the one-time favorite-sync
		// guide; showLoading4 clears the saved mark.
		commentBottomView.setSaved(true);
		showFavoriteGuideIfNeeded();
	}

	@Override
	public void showLoading4() {
		commentBottomView.setSaved(false);
	}

	private ConfigDialog.Builder.OnFeedBackErrorClick feedBackErrorListener = new ConfigDialog.Builder.OnFeedBackErrorClick() {

		@Override
		public void OnFeedBackErrorClickListener() {
			// Dismisses the config dialog before opening feedback, so it is not left open behind
			// it.
			ClickLogger.reportClick("", null);
			if (configDialog != null) {
				configDialog.dismiss();
			}
			if (interactPresenter != null) {
				interactPresenter.openFeedback();
			}
		}

	};

	@Override
	public void hideLoading5() {
		// The config dialog is built once with the feedback listener and reused on later calls.
		if (configDialog == null) {
			ConfigDialog.Builder builder = new ConfigDialog.Builder(
					NewsTopicActivity.this);
			builder.setOnFeedBackErrorClick(feedBackErrorListener);
			configDialog = builder.create();
		}
		configDialog.show();
	}

	private ConfigDialog configDialog;
	private ShareLoginTipDialog shareLoginDialog;
	private ShareDialog2 shareDialog;

	@Override
	public void onShareCancel() {
		// The login tip dialog is created once and reused; its listener either logs in with
		// request code 1 or shares right away.
		if (shareLoginDialog == null) {
			shareLoginDialog = new ShareLoginTipDialog(
					NewsTopicActivity.this);
			shareLoginDialog
					.setOnDialogListener(shareLoginListener);

		}
		shareLoginDialog.show();
	}

	@Override
	public void share(String title, String subTitle, String imageUrl,
			String url, String source, String weixinUrl, String weiboUrl) {
		shareNews(title, subTitle, imageUrl, url, source, weixinUrl, weiboUrl);

	}

	private ShareLoginTipDialog.OnDialogListener shareLoginListener = new ShareLoginTipDialog.OnDialogListener() {
		@Override
		public void OnLogin() {
			// Request code 1; onActivityResult then resumes sharing whatever the login result was.
			Intent intent = new Intent(NewsTopicActivity.this,
					LoginActivity.class);
			startActivityForResult(intent, 1);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
		}

		@Override
		public void OnCancel() {
			interactPresenter.share();
		}
	};

	// 分享
	public void shareNews(String title, String subTitle, String imageUrl,
			String url, String source, String shareUrl, String shareUrl2) {
		// A new ShareDialog2 is built on each call, with the current favorite state read at that
		// moment, so the favorite button reflects the latest toggle.
		boolean favor = FavoritesManager.getInstance().isFavorite(topNewsInfo);
		shareDialog = new ShareDialog2(this, "5");
		shareDialog.setTitle(title);
		shareDialog.setSubTitle(subTitle);
		shareDialog.setImageUrl(imageUrl);
		shareDialog.setUrl(url);
		shareDialog.prepare();
		shareDialog.setSource(source);
		shareDialog.setMode(0);
		shareDialog.setWeixinUrl(shareUrl);
		shareDialog.setWeiboUrl(shareUrl2);
		shareDialog.setFavorite(favor);
		shareDialog.setOnItemClickListener(new CollectionClickListener());
		shareDialog.showDialog("2");
	}

	@Override
	public void doReviewArticle(String url, String imageUrl,
			boolean setAutherHead, List<CommentAtInfo> atInfoList,
			CommentAtInfo topicInfo, CommentInputController.SendCallback listener) {
		interactPresenter.submitReview(url, imageUrl, listener);
	}

	@Override
	public void doReviewUser(CommentInfo topicComment, String reviewid,
			String callname, boolean flagM, List<CommentAtInfo> atInfoList,
			CommentAtInfo topicInfo, CommentInputController.SendCallback listener) {
		// The controller's sync flag is passed on as a string along with the reply target and the
		// at-list.
		int syncFlag = commentDialogPresenter.getSyncFlag();
		interactPresenter.submitCommentWithAt(topicComment, reviewid, syncFlag + "", callname,
				flagM, atInfoList, topicInfo, listener);
	}

	@Override
	public boolean onReviewArticleClick() {
		boolean passBan = true;
		// Any positive ban status blocks writing a review and shows a toast; otherwise the input
		// is allowed.
		if (banStatus > 0) {
			MToast.showToast(this,
					R.string.article_cant_review,
					Toast.LENGTH_SHORT);
			passBan = false;
		}
		return passBan;
	}

	@Override
	public boolean checkBeforeSendComment() {
		AccountManager manager = AccountManager
				.getInstance(this);

		// Returns true only for an online account that needs no mobile binding. Otherwise it shows
		// the bind dialog, or closes the input and starts login with request code 2;
		// refreshLoginState later sends the pending comment.
		if (manager.isOnLine()) {
			if (!manager.needBindMobileForComment()) {
				return true;
			} else {
				bindMobileDialog = BindMonbileDiaFactory.create(NewsTopicActivity.this, bindMobileCallback);
				bindMobileDialog.show();
			}
		} else {
			commentDialogPresenter.dismissDialog();
			Intent intent = new Intent(new Intent(NewsTopicActivity.this,
					LoginActivity.class));
			intent.putExtra("login_log_from", 16);
			startActivityForResult(intent, 2);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
		}
		return false;
	}

	@Override
	public String getCommentNewsType() {
		return "3";
	}

	@Override
	public NewsCommentHolderInfo getNewsCommentHolderInfo() {
		NewsCommentHolderInfo newsCommentHolderInfo = new NewsCommentHolderInfo();
		// With no topNewsInfo the holder is returned empty, without a topic id or type.
		if (topNewsInfo != null) {
			newsCommentHolderInfo.setTopicID(topNewsInfo.getUrl());
			newsCommentHolderInfo.setType("NEWS_DETAIL_TYPE");
		}
		return newsCommentHolderInfo;
	}

	@Override
	public void onCommentClick() {
		toggleCommentView();
	}

	@Override
	public void onSaveClick() {
		interactPresenter.toggleFavorite();
	}

	@Override
	public void onShareClick() {
		interactPresenter.share();
	}

	/**
	 * 显示/隐藏评论view
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void toggleCommentView() {
		ClickLogger.reportClick("", null);
		if (commentView.getVisibility() == View.VISIBLE) {
			commentView.closeComments();
			commentBottomView.setCommentNumberShown(false);
		} else {
			// In comment scope, the first tap scrolls the list back to the top instead of opening
			// the comment view. The fling is stopped, a synthetic ACTION_CANCEL ends any touch in
			// progress, then setSelection(0) jumps and the smooth scroll settles at position 0.
			if ("comment".equals(currentScope)) {
				stopListFling(listView);
				listView.dispatchTouchEvent(MotionEvent.obtain(SystemClock
						.uptimeMillis(), SystemClock.uptimeMillis(),
						MotionEvent.ACTION_CANCEL, listView.getLeft() + 5,
						listView.getTop() + 5, 0));
				listView.setSelection(0);
				listView.smoothScrollToPositionFromTop(0, 0);
				commentBottomView.setCommentNumberShown(false);
			} else {
				commentView.openComments();
				commentBottomView.setCommentNumberShown(true);
			}

		}
	}

	// 通过反射停止列表的惯性滑动
	private static Field flingRunnableField = null;
	/**
	 * Looked up once by reflection on AbsListView's fling runnable; if any lookup fails,
	 * endFlingMethod stays null and stopListFling does nothing.
	 */
	private static Method endFlingMethod = null;

	static {
		try {
			flingRunnableField = AbsListView.class.getDeclaredField("mFlingRunnable");
			flingRunnableField.setAccessible(true);
			endFlingMethod = flingRunnableField.getType().getDeclaredMethod("endFling");
			endFlingMethod.setAccessible(true);
		} catch (Exception e) {
			endFlingMethod = null;
		}
	}

	private void stopListFling(ListView list) {
		if (endFlingMethod != null) {
			try {
				// Reads this list's fling runnable and ends it; any exception from the read or the
				// call is caught and printed, so scrolling goes on as normal.
				endFlingMethod.invoke(flingRunnableField.get(list));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onNotifyMessage(NotifyMsgEntity entity) {
		super.onNotifyMessage(entity);
		int actionId = entity.getCode();
		// Each code triggers its own action: 17 re-themes the page, bar and rows; 11 and -3 only
		// redraw; -6 raises the count and reloads comments from end key "0"; -4 adds a reply under
		// the given comment id in both views.
		if (actionId == 17) {
			applyTheme();
			commentBottomView.applyTheme();
			topicAdapter.notifyDataSetChanged();
		} else if (actionId == 11) {
			topicAdapter.notifyDataSetChanged();
		} else if (entity.getCode() == -6) {
			totalComments++;
			commentBottomView.setCommentNum(totalComments + "");
			interactPresenter.getCommentPresenter().setEndKey("0");
			interactPresenter.getCommentPresenter().loadComments();
		} else if (entity.getCode() == -3) {
			topicAdapter.notifyDataSetChanged();
		} else if (entity.getCode() == -4) {
			CommentInfo info = (CommentInfo) entity.getData();
			String commentId = (String) entity.getContent();
			topicAdapter.addReview(commentId, info);
			commentView.addReview(commentId, info);
		}

		// A separate chain checks the second group of codes: -5 syncs a like into both views, and
		// -11/-12 replay a review or reply only when the presenter says it belongs to this topic.
		if (entity.getCode() == -5) {
			CommentInfo info = (CommentInfo) entity.getData();
			topicAdapter.updateDing(info);
			commentView.updateDing(info);
		} else if (actionId == -11) {
			ReviewInfo reviewInfo = (ReviewInfo) entity.getData();
			if (interactPresenter.getCommentPresenter().isCurrentArticleComment(reviewInfo))
				onReviewSuccess(reviewInfo);
		} else if (actionId == -12) {
			ReviewInfo reviewInfo = (ReviewInfo) entity.getData();
			if (interactPresenter.getCommentPresenter().isCurrentArticleComment(reviewInfo))
				onReplySuccess(reviewInfo, "", false);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 2 is the comment login, 6 with result 10 is SMS verification, 1 is the login
		// from the share tip, and 14 with RESULT_OK is the favorite-guide login.
		if (requestCode == 2) {
			refreshLoginState();
		} else if (requestCode == 6
				&& resultCode == 10) {
			refreshLoginState();
		}else if(requestCode == 1){
			interactPresenter.share();
		}else if(requestCode == 14 && resultCode == RESULT_OK) {
			interactPresenter.checkFavorite();
		}

	}

	/**
	 * refresh login state
	 */
	private void refreshLoginState() {
		AccountManager manager = AccountManager
				.getInstance(NewsTopicActivity.this);

		boolean online = manager.isOnLine();
		boolean needBindMobile = manager.needBindMobileForComment();
		// Sends the pending comment only when the user is now online and needs no mobile binding;
		// otherwise nothing is sent.
		if (online && !needBindMobile && commentDialogPresenter != null)
			commentDialogPresenter.sendComment();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches the view from the topic loader, dismisses the open dialogs and resets the
		// comment controller's state.
		if (jsonPresenter != null) {
			jsonPresenter.detachView();
		}
		if (shareDialog != null) {
			shareDialog = null;
		}
		if (shareLoginDialog != null) {
			shareLoginDialog.dismiss();
			shareLoginDialog = null;
		}

		if (commentDialogPresenter != null) {
			commentDialogPresenter.reset();
		}

		if (bindMobileDialog != null) {
			bindMobileDialog.disMiss();
		}
	}

	class CollectionClickListener implements OnItemClickListener {

		@Override
		public void onClick(View v, Object info) {
			switch (v.getId()) {
			// Only the collection item is handled; it toggles the favorite just like the
			// bottom-bar save button.
			case R.id.ll_collection:
				// 收藏/取消收藏操作
				interactPresenter.toggleFavorite();
				break;
			}
		}

	}

	private CommonDialog bindMobileDialog;
	private NewsDetailPreloadingView preloadingView;
	BindMonbileDiaFactory.BindMobileCallBack bindMobileCallback = new BindMonbileDiaFactory.BindMobileCallBack() {
		@Override
		public void doBindMobile() {
			NewsNavigator.startSmsVerify(
					NewsTopicActivity.this, 6);
		}
	};

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Hides the favorite-sync guide on any touch outside it, before normal dispatch, so the
		// touch still reaches its target.
		AppUtils.hideViewOnTouchOutside(ev, syncFavoriteGuideView);
		return super.dispatchTouchEvent(ev);
	}

	private void showFavoriteGuideIfNeeded() {
		// Shows the guide only when the first-favorite login guide is enabled, the account has no
		// accid2 and the guide has not been shown; it records that it was shown, so it appears at
		// most once per stored preferences.
		if (NewsPreferences.getBoolean(AppUtils.getContext(),
				"login_guide_first_fav", false)
				&& StringUtils.isEmptyOrNull(AccountManager.getInstance(
						AppUtils.getContext()).getAccid2())
				&& !NewsPreferences.getBoolean(AppUtils.getContext(),
						"local_has_show_first_fav", false)) {
			syncFavoriteGuideView.setVisibility(View.VISIBLE);
			syncFavoriteGuideView.setOnSyncViewClickListener(syncFavoriteListener);
			NewsPreferences.putBoolean(AppUtils.getContext(), "local_has_show_first_fav", true);
		}
	}

	private SyncFavoriteGuideView.OnSyncViewClickListener syncFavoriteListener = new SyncFavoriteGuideView.OnSyncViewClickListener() {
		@Override
		public void onLoginClick() {
			syncFavoriteGuideView.setVisibility(View.GONE);
			Intent intent = new Intent(NewsTopicActivity.this,
					LoginActivity.class);
			intent.putExtra("login_log_from", 14);
			// Request code 14; a RESULT_OK return rechecks the favorite state for this topic.
			startActivityForResult(intent, 14);
		}

		@Override
		public void onCloseClick() {
			syncFavoriteGuideView.setVisibility(View.GONE);
		}
	};
}
