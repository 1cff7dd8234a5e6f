/*
 * Drives the topic detail screen, taking news info, type, source and index from the launching
 * Intent. load then fixes the topic, url, id, share url and favorite state, picks the initial view
 * state and starts a background thread that records the read id in preferences. Favorite toggling
 * goes through FavoritesManager, and FavoriteSubscriber's completion updates the view and shows a
 * toast. Sharing goes to ShareRewardPresenter, and comment calls go straight to a CommentPresenter
 * built in the constructor. Call load before share or toggleFavorite, since both use fields it
 * sets.
 */
package com.cyralin.eastfirst.business.newstopic.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.device.DeviceUtils;
import com.cyralin.common.storage.DayPreferences;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.common.text.StringUtils;
import com.cyralin.eastfirst.business.commentary.bean.CommentAtInfo;
import com.cyralin.eastfirst.business.commentary.bean.CommentInfo;
import com.cyralin.eastfirst.business.commentary.presenter.CommentPresenter;
import com.cyralin.eastfirst.business.commentary.view.CommentView;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.newsdetail.report.DetailStatsReporter;
import com.cyralin.eastfirst.business.newsdetail.presentation.detail.ShareRewardPresenter;
import com.cyralin.eastfirst.business.newsdetail.view.NewsDetailView;
import com.cyralin.eastfirst.business.share.view.dialog.ShareDialog3;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.interactor.helper.ReportHelper;
import com.cyralin.eastfirst.common.presentation.bonus2.CommentInputController;
import com.cyralin.eastfirst.common.view.activity.FeedBackErrorActivity;
import com.cyralin.eastfirst.common.view.fragemnt.ShareDialogView;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.cyralin.eastfirst.utils.helper.FavoritesManager;
import com.toutiao.yangtse.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 新闻详情页 Presenter
 */
public class TopicDetailPresenter {

	private Activity activity;
	private NewsDetailView detailView;
	private CommentView commentView;

	/**
	 * Set first from the Intent extra and replaced by load; the comment presenter keeps the object
	 * it received at construction.
	 */
	private TopNewsInfo newsInfo;
	private String newsType;
	private String fromSource;
	private String newsIndex;
	private String topic;
	private String newsUrl;
	private String newsId;
	private String shareUrl;
	private String shareImage;
	/**
	 * Tracks the favorite state: load sets it from FavoritesManager, and toggleFavorite flips it
	 * before the asynchronous request completes.
	 */
	private boolean favorited = false;

	private ShareRewardPresenter shareHelper;
	private CommentPresenter commentPresenter;

	public TopicDetailPresenter(Activity activity,
								NewsDetailView detailView,
								ShareDialogView shareDialogView,
								CommentView commentView) {
		this.activity = activity;

		// 安全获取 Intent 参数
		if (activity != null) {
			Intent intent = activity.getIntent();
			// Without an Activity or extras, the Intent-based fields stay null, and the comment
			// presenter is built with null news info, index and type.
			if (intent != null && intent.getExtras() != null) {
				Bundle extras = intent.getExtras();
				this.newsInfo = (TopNewsInfo) extras.getSerializable("topNewsInfo");
				this.newsType = extras.getString("type");
				this.fromSource = extras.getString("from");
				this.newsIndex = extras.getString("index");
			}
		}

		this.detailView = detailView;
		this.commentView = commentView;

		this.shareHelper = new ShareRewardPresenter(this.activity, shareDialogView);
		// Receives the Intent values as they are at construction; later load calls do not pass
		// their news info to it.
		this.commentPresenter = new CommentPresenter(this.activity, this.commentView,
				this.newsInfo, this.newsIndex, this.newsType);
	}

	public void load(TopNewsInfo newsInfo, String bannerImage) {
		this.newsInfo = newsInfo;
		// newsInfo must not be null here. The url is set before the id and share url because both
		// derive from it, and newsId must be set before cacheNewsId starts the thread that reads
		// it.
		this.topic = newsInfo.getTopic();
		this.newsUrl = getNewsUrl();
		this.newsId = StringUtils.stripQuery(newsUrl);
		this.shareUrl = buildShareUrl();
		this.shareImage = bannerImage;
		this.favorited = FavoritesManager.getInstance().isFavorite(newsInfo);

		cacheNewsId();

		// A favorited item gets refreshContent and any other gets showLoading4, the same pairing
		// FavoriteSubscriber uses after a save or a removal.
		if (favorited) {
			detailView.refreshContent();
		} else {
			detailView.showLoading4();
		}
	}

	private void cacheNewsId() {
		// Preference reads and writes run on a new thread, so load returns before the id is
		// recorded.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Push reads are recorded only when the screen was opened with source "notify" and
				// the read_push_news preference is on.
				if (!TextUtils.isEmpty(fromSource)
						&& "notify".equals(fromSource)
						&& activity != null
						&& NewsPreferences.getBoolean(activity.getApplicationContext(),
						"read_push_news", false)) {
					recordPushRead();
				}

				android.content.Context ctx = com.cyralin.eastfirst.utils.AppUtils.getContext();
				// The key holds a comma-joined list of ids. When it is empty, the current id
				// becomes the whole value; otherwise the id is appended unless the string already
				// contains it. That test is a substring match, so an id that appears inside a
				// longer saved id counts as present.
				String savedIds = DayPreferences.getString(ctx,
						"news_ids_cache", "2015");
				String currentId = newsId;

				if (TextUtils.isEmpty(savedIds)) {
					DayPreferences.putString3(ctx,
							"news_ids_cache", currentId);
				} else if (!TextUtils.isEmpty(currentId)
						&& !TextUtils.isEmpty(savedIds)
						&& !savedIds.contains(currentId)) {
					StringBuilder sb = new StringBuilder(savedIds);
					sb.append(",").append(currentId);
					DayPreferences.putString3(ctx,
							"news_ids_cache", sb.toString());
				}
			}
		}).start();
	}

	private void recordPushRead() {
		StringBuffer newsListCache = null;
		// Keys are suffixed with the user id, which stays null when offline, so offline reads
		// share keys ending in "null".
		AccountManager accountManager = AccountManager.getInstance(
				activity.getApplicationContext().getApplicationContext());
		String userId = null;
		if (accountManager.isOnLine()) {
			userId = accountManager.getAccid2();
		}

		String dateCache = NewsPreferences.getString(AppUtils.getContext(),
				"read_date", "");

		final long nowTime = System.currentTimeMillis();
		// Dates are compared as yyMMdd strings. When the stored read_date differs from today, the
		// user's url list and count are cleared before today's date is saved.
		SimpleDateFormat format = new SimpleDateFormat("yyMMdd");
		String now = format.format(new Date(nowTime));
		if (!now.equals(dateCache)) {
			NewsPreferences.putString2(AppUtils.getContext(),
					"read_push_news_cach_url" + userId, "");
			NewsPreferences.putInt2(AppUtils.getContext(),
					"read_push_news_count" + userId, 0);
		}

		NewsPreferences.putString2(AppUtils.getContext(), "read_date", now);

		String cachedReadPushNews = NewsPreferences.getString(AppUtils.getContext(),
				"read_push_news_cach_url" + userId, "");
		// Ids are stored wrapped in pipes: "|a|" becomes "|a||b|" after reading b. An id already
		// present returns early, so the report at the end is sent only for an id not yet recorded
		// since the last daily reset.
		if (TextUtils.isEmpty(cachedReadPushNews)) {
			NewsPreferences.putString2(AppUtils.getContext(),
					"read_push_news_cach_url" + userId,
					"|" + newsId + "|");
		} else {
			if (cachedReadPushNews.contains(newsId)) {
				return;
			} else {
				if (newsListCache == null) {
					newsListCache = new StringBuffer();
				}
				newsListCache.delete(0, newsListCache.length());
				newsListCache.append(cachedReadPushNews).append("|" + newsId + "|");
				NewsPreferences.putString2(AppUtils.getContext(),
						"read_push_news_cach_url" + userId,
						newsListCache.toString());
			}
		}

		ReportHelper.postUrl(ApiUrls.readPushNewsUrl);
	}

	private String getNewsUrl() {
		// Returns "" when no news info is set, and buildShareUrl then returns "" too.
		return (newsInfo != null) ? newsInfo.getUrl() : "";
	}

	private String buildShareUrl() {
		DetailStatsReporter reporter = new DetailStatsReporter(activity);
		String params = reporter.buildLoginParams(newsType);

		String url = newsUrl;
		// Login parameters are appended after "&" when the url already has a query and after "?"
		// otherwise, so "a.html?x=1" becomes "a.html?x=1&" followed by the parameters. An empty
		// url is returned unchanged.
		if (!TextUtils.isEmpty(url)) {
			if (url.contains("?")) {
				url = url + "&" + params;
			} else {
				url = url + "?" + params;
			}
		}
		return url;
	}

	public void share() {
		String type = newsType;
		// A type containing a dot is dropped, and null is passed instead.
		if (!TextUtils.isEmpty(newsType) && newsType.contains(".")) {
			type = null;
		}

		String srcname = activity.getResources().getString(R.string.app_name) + "";
		// The topic serves as both the share title and the share body.
		String title = topic;
		String content = topic;
		String imgurl = shareImage;
		String posturl = shareUrl;
		String newsid = newsId;

		shareHelper.setShareInfo(srcname, title, content, imgurl, posturl, type, newsid);
		shareHelper.dispatchShare();
	}

	public void toggleFavorite() {
		android.content.Context ctx = AppUtils.getContext();
		// When offline, only a toast is shown and the favorite state is left as it was.
		if (!DeviceUtils.isNetworkAvailable(ctx)) {
			AppUtils.showToast(AppUtils.getString4(R.string.net_not_connect));
			return;
		}

		// The local flag and the shared ShareDialog3.collected are flipped before the request is
		// made. The subscriber's action code tells onCompleted what to show: 1 for a removal, 0
		// for a save.
		if (favorited) {
			favorited = false;
			ShareDialog3.collected = false;
			ClickLogger.reportClick("", null);
			FavoritesManager.getInstance().removeFavorite(newsInfo, new FavoriteSubscriber(1));
		} else {
			favorited = true;
			ShareDialog3.collected = true;
			ClickLogger.reportClick("", null);
			FavoritesManager.getInstance().saveFavorite(newsInfo, new FavoriteSubscriber(0));
		}
	}

	public void checkFavorite() {
		// Uses action 2, which on completion only refreshes the content and shows no toast.
		FavoritesManager.getInstance().saveFavorite(newsInfo, new FavoriteSubscriber(2));
	}

	/**
	 * Receives the boolean result of a favorite request; action selects what onCompleted does.
	 */
	class FavoriteSubscriber extends BaseSubscriber {
		private int action;

		public FavoriteSubscriber(int action) {
			this.action = action;
		}

		@Override
		public void onCompleted() {
			String msg;
			// Code 0 shows the added toast and calls refreshContent, code 2 calls only
			// refreshContent, and any other code shows the cancelled toast and calls showLoading4.
			if (action == 0) {
				msg = activity.getResources().getString(R.string.favorites_success);
				TopicDetailPresenter.this.detailView.refreshContent();
				MToast.showToast(AppUtils.getContext(), msg, 0);
			} else if (action == 2) {
				TopicDetailPresenter.this.detailView.refreshContent();
			} else {
				msg = activity.getResources().getString(R.string.favorites_cancel_success);
				TopicDetailPresenter.this.detailView.showLoading4();
				MToast.showToast(AppUtils.getContext(), msg, 0);
			}
		}

		@Override
		public void onError(Throwable e) {
		}

		@Override
		public boolean handleNext(Object value) {
			// The value is cast to Boolean and stored through setResult; true is always returned.
			return handleResult((Boolean) value);
		}

		public boolean handleResult(Boolean isFavorite) {
			setResult(isFavorite.booleanValue());
			return true;
		}
	}

	// ============ 评论 ============

	public void submitReview(String content, String extra,
							 CommentInputController.SendCallback callback) {
		// Comment actions are handed unchanged to the CommentPresenter built in the constructor.
		commentPresenter.submitReview(content, extra, callback);
	}

	public void submitCommentWithAt(CommentInfo parentComment, String content,
									String image, String userName, boolean isNeteaseUser,
									List<CommentAtInfo> atUsers, CommentAtInfo extra,
									CommentInputController.SendCallback callback) {
		commentPresenter.submitCommentWithAt(parentComment, content, image, userName,
				isNeteaseUser, atUsers, extra, callback);
	}

	public void refreshComments() {
		commentPresenter.loadComments();
	}

	public void praiseComment(CommentInfo comment, String action) {
		// A praise is sent through submitReply with the given action string.
		commentPresenter.submitReply(comment, action);
	}

	public void notifyDetailRefresh() {
		if (detailView != null) {
			detailView.hideLoading5();
		}
	}

	public CommentPresenter getCommentPresenter() {
		return commentPresenter;
	}

	// ============ Feedback ============

	public void openFeedback() {
		// Passes the current news info, type and index to the feedback screen as extras.
		Intent intent = new Intent(activity, FeedBackErrorActivity.class);
		Bundle extras = new Bundle();
		extras.putSerializable("newsInfo", newsInfo);
		extras.putString("type", newsType);
		extras.putString("index", newsIndex);
		intent.putExtras(extras);
		activity.startActivity(intent);
	}
}
