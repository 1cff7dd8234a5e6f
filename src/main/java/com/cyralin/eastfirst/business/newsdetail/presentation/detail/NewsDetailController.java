/*
 * Drives a news detail screen from the extras of the Intent that launched it. The constructor
 * creates the share and stats helpers and records the start time. init then reads the TopNewsInfo,
 * derives the id, share, load and cover URLs in order, saves the id and history, checks favorites,
 * loads comments and reports list statistics. Most public methods use fields set there, so they
 * assume init ran with a non-null newsInfo. Later screen events handle sharing, favorites,
 * comments, notifications, offline reading and going back; onDestroy cancels the delayed
 * read-count task and releases the helpers.
 */
package com.cyralin.eastfirst.business.newsdetail.presentation.detail;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.util.ExecutorHolder;
import com.cyralin.common.util.SystemUtils;
import com.cyralin.common.util.ThreadUtils;
import com.cyralin.common.device.DeviceUtils;
import com.cyralin.common.storage.DayPreferences;
import com.cyralin.common.text.StringUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.commentary.bean.CommentAtInfo;
import com.cyralin.eastfirst.business.commentary.bean.CommentInfo;
import com.cyralin.eastfirst.business.commentary.bean.ReviewInfo;
import com.cyralin.eastfirst.business.commentary.presenter.CommentPresenter;
import com.cyralin.eastfirst.business.commentary.view.CommentView;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.newsdetail.presentation.contract.NewsDetailContract;
import com.cyralin.eastfirst.business.newsdetail.report.ad.DetailAdReporter;
import com.cyralin.eastfirst.business.newsdetail.report.DetailStatsReporter;
import com.cyralin.eastfirst.business.share.view.dialog.ShareDialog3;
import com.cyralin.eastfirst.common.cache.db.HistoryStore;
import com.cyralin.eastfirst.common.domain.interactor.helper.ReportHelper;
import com.cyralin.eastfirst.common.domain.model.HistorysItem;
import com.cyralin.eastfirst.common.domain.model.Image;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.presentation.bonus2.CommentInputController;
import com.cyralin.eastfirst.common.view.activity.FeedBackErrorActivity;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.cyralin.eastfirst.common.view.fragemnt.ShareDialogView;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.ContextPermission;
import com.cyralin.eastfirst.utils.NavigationHelper;
import com.cyralin.eastfirst.utils.SystemInfoUtils;
import com.cyralin.eastfirst.utils.UrlUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.cyralin.eastfirst.utils.helper.FavoritesManager;
import com.cyralin.eastfirst.utils.helper.NotifyHub;
import com.cyralin.eastfirst.utils.helper.ReadCountHelper;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻详情页控制器
 * <p>
 * 负责详情页的核心控制逻辑：
 * 新闻加载配置、分享初始化、阅读计时、收藏、评论、错误反馈、历史保存等。
 * </p>
 */
public class NewsDetailController {

    // --- 新闻参数 ---
    private String type;
    private String from;
    private String index;
    private String topic;
    private String newsId;
    private String rawUrl;
    /**
     * Built by resolveLoadUrl, and also the link that prepareShare hands to the share helper.
     */
    private String loadUrl;
    /**
     * Built by resolveShareUrl; resolveLoadUrl returns it for whitelisted users.
     */
    private String shareUrl;
    private String coverImage;
    /**
     * Set from outside through setSummary; prepareShare shortens it in place.
     */
    private String summary;
    private String picNums;
    private String quality;
    private String searchWords;
    private String supTop;
    private int pgNum;
    private int isTuji;

    // --- 依赖组件 ---
    private Activity activity;
    private NewsDetailContract.View2 detailView;
    private CommentView commentView;
    private CommentPresenter commentPresenter;
    private DetailStatsReporter statHelper;
    private ShareRewardPresenter pageHelper;
    /**
     * Assigned in init only when newsInfo is present, and used only while offline is true.
     */
    private DetailAdReporter readHelper;

    // --- 数据 ---
    private TopNewsInfo newsInfo;
    private List<Image> miniImages = new ArrayList<>();

    // --- 状态标志 ---
    private boolean historyRecorded = false;
    /**
     * Local copy of the favorite state; toggleFavorite flips it before the asynchronous result
     * arrives.
     */
    private boolean favorited = false;
    /**
     * Becomes true once setShareInfo accepts the data, after which prepareShare only dispatches.
     */
    private boolean shareReady = false;
    private boolean offline = false;
    /**
     * True from construction and cleared once the read report is posted, so reportReadTime reports
     * at most once per controller.
     */
    private boolean readRecorded;
    private int screenWidth;
    /**
     * reportReadTime requires at least 3000 ms to have passed since this moment.
     */
    private long startTime;

    /**
     * Posted two seconds after saveNewsId for picture-URL ids; onDestroy removes it so it cannot
     * fire after the screen is gone.
     */
    Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            markRead();
        }
    };

    public NewsDetailController(Activity activity, NewsDetailContract.View2 view,
                                ShareDialogView shareDialogView, CommentView commentView) {
        this.activity = activity;
        this.detailView = view;
        this.commentView = commentView;
        pageHelper = new ShareRewardPresenter(activity.getApplicationContext(), shareDialogView);
        statHelper = new DetailStatsReporter(activity.getApplicationContext());
        screenWidth = SystemUtils.getScreenHeight(this.activity);
        // Floored at 200, so a reported 150 becomes 200.
        if (screenWidth < 200) {
            screenWidth = 200;
        }
        startTime = System.currentTimeMillis();
        readRecorded = true;
    }

    /**
     * 参数初始化
     * 从 Intent 提取 type、from、index、newsInfo 等字段，触发数据加载和分享初始化
     */
    public void init() {
        Intent intent = activity.getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            // With no TopNewsInfo the whole block is skipped and every derived field stays unset.
            newsInfo = (TopNewsInfo) bundle.getSerializable("topNewsInfo");
            type = bundle.getString("type");
            from = bundle.getString("from");
            index = bundle.getString("index");

            if (newsInfo != null) {
                supTop = newsInfo.getSuptop();
                pgNum = newsInfo.getPgnum();
                searchWords = newsInfo.getSearchwords();
                // The order matters: newsId comes from rawUrl, shareUrl needs rawUrl, and
                // resolveLoadUrl needs rawUrl, newsId and shareUrl.
                rawUrl = resolveUrl();
                topic = newsInfo.getTopic();
                // newsId is rawUrl passed through StringUtils.stripQuery, and it is the key used
                // for history, read counts and the day cache.
                newsId = StringUtils.stripQuery(rawUrl);
                shareUrl = resolveShareUrl();
                loadUrl = resolveLoadUrl();
                coverImage = resolveCoverImage();
                offline = isOffline();

                isTuji = newsInfo.getIstuji();
                picNums = newsInfo.getPicnums();
                quality = newsInfo.getQuality();

                // saveNewsId works on its own thread; saveHistoryIfNeeded here only saves when
                // picNums and topic are already known.
                saveNewsId();
                saveHistoryIfNeeded();

                favorited = FavoritesManager.getInstance().isFavorite(newsInfo);
                if (favorited && detailView != null) {
                    detailView.showFavorited();
                }

                // Created only here, so postComment, postReply and onNotify need init to have run
                // with a non-null newsInfo.
                commentPresenter = new CommentPresenter(activity, commentView, newsInfo, index, type);
                commentPresenter.loadComments();

                String pushState = statHelper.extractPushFlag(rawUrl);
                statHelper.reportNewsList(activity.getApplicationContext(), null, from,
                        newsId, newsInfo.getType(), index, newsInfo.getHotnews() + "", newsInfo.getRecommendtype(),
                        pushState, supTop, pgNum, searchWords, newsInfo.getQuality());
                readHelper = DetailAdReporter.getInstance();
                recordHistory();

                // Passes 0 when AppState.detailMode is set and 1 otherwise.
                if (AppState.detailMode) {
                    if (detailView != null) {
                        detailView.showError(0);
                    }
                } else {
                    if (detailView != null) {
                        detailView.showError(1);
                    }
                }
            }
        }
    }

    private String resolveUrl() {
        return newsInfo != null ? newsInfo.getUrl() : "";
    }

    private String resolveShareUrl() {
        if (TextUtils.isEmpty(rawUrl)) return "";
        // Non-picture URLs are shared unchanged; picture URLs get detail parameters appended.
        if (!isPictureUrl(rawUrl)) {
            return rawUrl;
        }
        // The flag is false when the URL already contains "ime=".
        boolean appendFlag = !rawUrl.contains("ime=");
        // Replaces the reporter built in the constructor, so later statHelper calls in init go to
        // this instance.
        statHelper = new DetailStatsReporter(activity.getApplicationContext());
        String params = statHelper.buildDetailParams(index, type, newsInfo, appendFlag);
        return StringUtils.appendQuery(rawUrl, params);
    }

    private String resolveLoadUrl() {
        if (rawUrl != null) {
            Uri uri = Uri.parse(rawUrl);
            if (uri != null) {
                String host = uri.getHost();
                if (host != null && !host.contains("portal.example")
                        && !host.contains("")) {
                    return rawUrl;
                }
            }
        }
        // Depends on newsId and shareUrl, which init sets before calling this method.
        if (ContextPermission.isWhiteListUser(activity, newsId)) {
            return shareUrl;
        }
        DetailStatsReporter helper = new DetailStatsReporter(activity.getApplicationContext());
        String params = helper.buildLoginParams(type);
        String url = rawUrl;
        if (!TextUtils.isEmpty(url)) {
            // The login parameters are joined with & or ?: "a/b.html?x=1" becomes
            // "a/b.html?x=1&params", while "a/b.html" becomes "a/b.html?params"; an empty URL is
            // passed on unchanged.
            if (url.contains("?")) {
                url += "&" + params;
            } else {
                url += "?" + params;
            }
        }
        return UrlUtils.toMainSiteUrl(url);
    }

    /**
     * Returns the first mini image's src, or "" when there are none.
     */
    private String resolveCoverImage() {
        String image = "";
        if (newsInfo != null) {
            List<Image> miniImgs = newsInfo.getMiniimg();
            if (miniImgs != null && miniImgs.size() > 0) {
                image = newsInfo.getMiniimg().get(0).getSrc();
            }
        }
        return image;
    }

    /**
     * 初始化分享数据（仅首次）并发起分享
     */
    public void prepareShare() {
        if (!shareReady) {
            String pagetype = type;
            // A type containing a dot is not sent as the page type: "a.b" becomes null, while
            // "news" is kept.
            if (!TextUtils.isEmpty(pagetype) && pagetype.contains(".")) {
                pagetype = null;
            }
            // When no cover was derived in init, the first entry of miniImages is used.
            if (TextUtils.isEmpty(coverImage) && miniImages != null && miniImages.size() > 0) {
                coverImage = miniImages.get(0).getSrc();
            }
            String title = activity.getResources().getString(R.string.app_name);
            String shareTitle = topic;
            String shareDesc = topic;
            String shareIcon = coverImage;
            // This local shadows the shareUrl field, so the shared link is loadUrl.
            String shareUrl = loadUrl;
            String shareId = newsId;
            // With a summary, line breaks are removed and the text is cut to 40 characters (a
            // 100-character summary keeps its first 40), and the title switches from the app name
            // to the topic.
            if (!TextUtils.isEmpty(summary)) {
                summary = StringUtils.removeLineBreaks(summary);
                if (summary.length() > 40) {
                    summary = summary.substring(0, 40);
                }
                title = topic;
                shareTitle = topic;
                if (!TextUtils.isEmpty(summary)) {
                    shareDesc = summary;
                }
            }
            // Holds setShareInfo's result, so a false return makes the next call build the data
            // again.
            shareReady = pageHelper.setShareInfo(title, shareTitle, shareDesc, shareIcon, shareUrl, pagetype, shareId);
        }
        // Runs on every call, whether or not the share data was built this time.
        pageHelper.dispatchShare();
    }

    public void setSummary(String s) {
        summary = s;
    }

    private boolean isOffline() {
        boolean offline = false;
        if (newsInfo != null) {
            // A "offLine" source is always offline; otherwise preload 1 or 2 means offline, and 0
            // or any other value means online.
            if ("offLine".equals(from)) {
                offline = true;
            } else {
                int preload = newsInfo.getPreload();
                switch (preload) {
                    case 0:
                        offline = false;
                        break;
                    case 1:
                        offline = true;
                        break;
                    case 2:
                        offline = true;
                        break;
                    default:
                        break;
                }
            }
        }
        return offline;
    }

    private void recordHistory() {
        DetailStatsReporter helper = new DetailStatsReporter(activity.getApplicationContext());
        // With an empty rawUrl no source tags are set.
        if (!TextUtils.isEmpty(rawUrl)) {
            boolean isImg = isPictureUrl(rawUrl);
            helper.setSourceTags(newsId, type, isImg);
        }
    }

    private boolean isPictureUrl(String url) {
        // A prefix match against six fixed http and https picture paths; a null or empty url is
        // false.
        return !TextUtils.isEmpty(url) && (url.startsWith("http://mini.portal.example/pictures")
                || url.startsWith("https://mini.portal.example/pictures")
                || url.startsWith("http://m.paper.example/pictures")
                || url.startsWith("https://m.paper.example/pictures")
                || url.startsWith("http://wap.paper.example/pictures")
                || url.startsWith("https://wap.paper.example/pictures"));
    }

    public void goBack() {
        // Goes to the main screen when it is not open or when the page came from the splash ad;
        // otherwise it finishes with a slide animation.
        if (!NavigationHelper.isMainActivityOpen()) {
            returnToMain();
        } else {
            if ("from_splash_ad".equals(from)) {
                returnToMain();
            } else {
                activity.finish();
                activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        }
    }

    public void hideProgress() {
        detailView.hideLoading();
    }

    /**
     * 提交评论（委托给 CommentPresenter）
     */
    public void postComment(String quality, String content, CommentInputController.SendCallback callback) {
        commentPresenter.submitReview(quality, content, callback);
    }

    /**
     * 提交带@功能的评论/回复（委托给 CommentPresenter）
     *
     * @param replyCommentInfo 被回复的评论
     * @param isReply          是否是回复
     * @param atList           @列表
     */
    public void postReply(CommentInfo replyCommentInfo, String quality, String content,
                          String userId, boolean isReply, List<CommentAtInfo> atList, CommentAtInfo atCommentInfo, CommentInputController.SendCallback callback) {
        commentPresenter.submitCommentWithAt(replyCommentInfo, quality, content,
                userId, isReply, atList, atCommentInfo, callback);
    }

    public void returnToMain() {
        // Does nothing when AppState.appLaunched is false, so goBack then leaves this activity
        // open.
        if (AppState.appLaunched) {
            startActivityAndFinish(activity, MainActivity.class);
        }
    }

    private void startActivityAndFinish(Activity activity, Class cls) {
        if (activity != null) {
            // Starts the target, applies the slide animation, then finishes this activity.
            activity.startActivity(new Intent(activity, cls));
            activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            activity.finish();
        }
    }

    private void saveNewsId() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only picture-URL ids schedule the read-count task and go into the day cache.
                if (!TextUtils.isEmpty(newsId) && isPictureUrl(newsId)) {
                    ThreadUtils.postDelayed(refreshTask, 2000);
                    String cacheIds = DayPreferences.getString(AppUtils.getContext(), "news_ids_cache", "2015");
                    String newId = newsId;
                    if (TextUtils.isEmpty(cacheIds)) {
                        DayPreferences.putString(AppUtils.getContext(), "news_ids_cache", newId);
                    } else {
                        // The id is appended only if the comma-separated cache does not already
                        // contain it as text: "a1,b2" plus "c3" becomes "a1,b2,c3".
                        if (!TextUtils.isEmpty(newId) && !TextUtils.isEmpty(cacheIds) && !cacheIds.contains(newId)) {
                            cacheIds += "," + newId;
                            DayPreferences.putString(AppUtils.getContext(), "news_ids_cache", cacheIds);
                        }
                    }
                }
            }
        }).start();
    }

    private void markRead() {
        ReadCountHelper.updateReadCount(activity, from, newsId);
    }

    /**
     * 记录阅读历史
     */
    public void saveHistoryIfNeeded() {
        // Needs both picNums and topic; setPicNums can supply picNums later, and the caller can
        // then call this again.
        if (!TextUtils.isEmpty(picNums) && !TextUtils.isEmpty(topic)) {
            saveHistory();
            historyRecorded = true;
        }
    }

    private void saveHistory() {
        if (isPictureUrl(newsId)) {
            // The save runs on the pool, so the read time is taken when the task runs, not when it
            // is queued.
            ExecutorHolder.getPoolManager().execute(new Runnable() {
                @Override
                public void run() {
                    HistorysItem item = new HistorysItem();
                    long readTime = System.currentTimeMillis();
                    item.setReadTime(readTime);
                    item.setTopic(topic);
                    item.setUrl(newsId);

                    item.setIstuji(isTuji);
                    item.setPicnums(picNums);
                    item.setType(type);
                    item.setPreload(newsInfo.getPreload());
                    item.setQuality(quality);
                    HistoryStore historyStore = HistoryStore.getInstance(AppUtils.getContext());
                    historyStore.save(item);
                }
            });
        }
    }

    public void toggleFavorite() {
        if (!DeviceUtils.isNetworkAvailable(AppUtils.getContext())) {
            AppUtils.showToast(AppUtils.getString(R.string.net_not_connect));
        } else {
            // An empty topic on the entity is filled from the field before saving or removing.
            if (TextUtils.isEmpty(newsInfo.getTopic())) {
                newsInfo.setTopic(topic);
            }
            // favorited and ShareDialog3.collected flip at once; callback type 0 marks a save and
            // type 1 a removal.
            if (!favorited) {
                favorited = true;
                ShareDialog3.collected = true;
                FavoritesManager.getInstance().saveFavorite(newsInfo, new FavoriteCallback(0));
                ClickLogger.reportClick("", null);
            } else {
                favorited = false;
                ShareDialog3.collected = false;
                FavoritesManager.getInstance().removeFavorite(newsInfo, new FavoriteCallback(1));
                ClickLogger.reportClick("", null);
            }
        }
    }

    public void openFeedback() {
        Intent intent = new Intent(activity, FeedBackErrorActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("newsInfo", newsInfo);
        bundle.putString("type", type);
        bundle.putString("index", index);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public void addToFavorites() {
        if (TextUtils.isEmpty(newsInfo.getTopic())) {
            newsInfo.setTopic(topic);
        }
        // Saves without changing favorited; callback type 2 shows the favorited state without a
        // toast.
        FavoritesManager.getInstance().saveFavorite(newsInfo, new FavoriteCallback(2));
    }

    public void onNotify(NotifyMsgEntity notifyMsgEntity) {
        int code = notifyMsgEntity.getCode();
        // Only codes -11 (comment) and -12 (reply) are handled, each only for this article; other
        // codes are ignored.
        if (code == -11) {
            // 评论成功，仅处理当前文章的评论
            ReviewInfo reviewInfo = (ReviewInfo) notifyMsgEntity.getData();
            if (commentPresenter.isCurrentArticleComment(reviewInfo) && commentView != null) {
                commentView.onReviewSuccess(reviewInfo);
            }
        } else if (code == -12) {
            // 回复成功，仅处理当前文章的回复
            ReviewInfo reviewInfo = (ReviewInfo) notifyMsgEntity.getData();
            if (commentPresenter.isCurrentArticleComment(reviewInfo) && commentView != null) {
                commentView.onReplySuccess(reviewInfo, "", false);
            }
        }
    }

    public void pauseRead() {
        // Read timing through readHelper runs only for offline pages.
        if (offline) {
            readHelper.stop();
        }
    }

    public void resumeRead() {
        if (offline) {
            readHelper.startWithUrlTitle(newsId, newsInfo.getType());
        }
    }

    public void onDestroy() {
        // The delayed read-count task is removed first so it cannot run after the screen is
        // destroyed.
        ThreadUtils.removeCallbacks(refreshTask);
        detailView.onDestroyView();
        if (detailView != null) {
            // Clearing the view makes a late FavoriteCallback skip its view updates.
            detailView = null;
        }
        if (pageHelper != null) {
            pageHelper.release();
        }
        if (commentPresenter != null) {
            commentPresenter.detachView();
        }
    }

    public void reportReadTime() {
        // All must hold: logged in, quality non-empty and not "0", source not "notify", not yet
        // reported, and at least 3000 ms since construction; a call at 2500 ms does nothing, while
        // one at 3500 ms goes on.
        if (SystemInfoUtils.isUserLoggedIn() && !TextUtils.isEmpty(quality) && !"0".equals(quality)
                && (TextUtils.isEmpty(from) || !"notify".equals(from)) && readRecorded && System.currentTimeMillis() - startTime >= 3000) {
            // Goes on only when ReadCountHelper.checkAndMarkRead returns false for newsId under
            // the read_cache_url key.
            if (!ReadCountHelper.checkAndMarkRead("read_cache_url", newsId)) {
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        ReportHelper.postForUrl(ApiUrls.readNewsUrl, StringUtils.extractHtmlName(rawUrl));
                        readRecorded = false;
                    }
                });
            }
        }
    }

    public void setPicNums(String picNums) {
        this.picNums = picNums;
    }

    /**
     * Completion shows a toast and the favorited state for type 0, only the favorited state for
     * type 2, and the unfavorited state with a toast for any other type; every completion then
     * posts code -10.
     */
    class FavoriteCallback extends BaseSubscriber {
        public int type;

        @Override
        public boolean handleNext(Object val) {
            // The emitted value is cast to Boolean before it is passed on.
            return onFavoriteResult((Boolean) val);
        }

        public FavoriteCallback(int type) {
            this.type = type;
        }

        public boolean onFavoriteResult(Boolean flag) {
            onResult(flag.booleanValue());
            return true;
        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onCompleted() {
            if (type == 0) {
                String msg = activity.getResources().getString(R.string.favorites_success);
                if (detailView != null) {
                    detailView.showFavorited();
                }
                MToast.showToast(AppUtils.getContext(), msg, 0);
            } else if (type == 2) {
                if (detailView != null) {
                    detailView.showFavorited();
                }
            } else {
                String msg = activity.getResources().getString(R.string.favorites_cancel_success);
                if (detailView != null) {
                    detailView.showUnfavorited();
                }
                MToast.showToast(AppUtils.getContext(), msg, 0);
            }
            NotifyHub.getInstance().postCode(-10);
        }
    }
}
