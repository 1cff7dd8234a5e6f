/*
 * Drives the video detail screen. bindTopNews takes the selected item, derives its URLs, share
 * link, image and description, records the read, saves history on a background pool and creates
 * the comment presenter. loadRelatedVideos fetches related videos through RelatedVideoSubscriber,
 * which decides from the response whether ads are allowed, then shows the list and the item's vote
 * bar. Ads come from the feed loader when its config is available, and otherwise through
 * AdManager, whose onResult shows the list or sets adPending. Most other methods read fields from
 * bindTopNews, so it must run first.
 */
package com.cyralin.eastfirst.business.video.presentation.detail.impl;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.adfeed.core.loader.FeedAdLoader;
import com.adfeed.core.loader.FeedAdLoaderImpl;
import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.device.DeviceUtils;
import com.cyralin.common.device.NetworkUtils;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.common.text.StringUtils;
import com.cyralin.common.util.ExecutorHolder;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.ad.AdManager;
import com.cyralin.eastfirst.business.ad.NewsAdHelper;
import com.cyralin.eastfirst.business.ad.helper.AdParams;
import com.cyralin.eastfirst.business.ad.helper.AdParamsV2;
import com.cyralin.eastfirst.business.commentary.bean.CommentInfo;
import com.cyralin.eastfirst.business.commentary.bean.ReviewInfo;
import com.cyralin.eastfirst.business.commentary.presenter.CommentPresenter;
import com.cyralin.eastfirst.business.commentary.view.CommentView;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.newsdetail.presentation.detail.ShareRewardPresenter;
import com.cyralin.eastfirst.business.newsdetail.report.DetailStatsReporter;
import com.cyralin.eastfirst.business.newsdetail.report.ad.DetailAdReporter;
import com.cyralin.eastfirst.business.newsdetail.view.NewsDetailView;
import com.cyralin.eastfirst.business.share.view.dialog.ShareDialog3;
import com.cyralin.eastfirst.business.share.view.dialog.ShareDialog4;
import com.cyralin.eastfirst.business.video.contract.NewsActions;
import com.cyralin.eastfirst.business.video.data.remote.RelevantVideoRemote;
import com.cyralin.eastfirst.business.video.data.model.RelevantVideoInfos;
import com.cyralin.eastfirst.business.video.presenter.NewsReadReporter;
import com.cyralin.eastfirst.business.video.presentation.detail.VideoContract;
import com.cyralin.eastfirst.common.cache.db.HistoryStore;
import com.cyralin.eastfirst.common.domain.interactor.helper.LogReporter;
import com.cyralin.eastfirst.common.domain.model.BaiDuAdStatisticsInfo;
import com.cyralin.eastfirst.common.domain.model.HistorysItem;
import com.cyralin.eastfirst.common.domain.model.Image;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.presentation.bonus.base.BasePresenter;
import com.cyralin.eastfirst.common.view.fragemnt.ShareDialogView;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.ContextPermission;
import com.cyralin.eastfirst.utils.UrlUtils;
import com.cyralin.eastfirst.utils.helper.FavoritesManager;
import com.cyralin.eastfirst.utils.helper.NotifyHub;
import com.toutiao.yangtse.R;

import java.util.List;

/**
 * 视频详情 Presenter
 */

public class VideoDetailPresenter implements AdManager.ResultCallback, VideoContract.Presenter {

  /**
   * Page type sent with the feed ad statistics in showAds.
   */
  private static final String ADPGTYPE = "detail_video";
  /**
   * Preference key read in showAds, default false; when it is true and the feed config is absent,
   * related items are reported through AdManager.
   */
  private static final String IS_GET_AD = "profit_ori_about_video";

  private VideoContract.View2 view;
  private NewsDetailView newsDetailView;
  private FeedAdLoader adManager;
  private CommentView commentView;
  private DetailAdReporter statsHelper;
  private CommentPresenter commentPresenter;
  private ShareRewardPresenter sharePresenter;
  private NewsActions favoriteManager;

  private DetailStatsReporter urlBuilder;

  private TopNewsInfo topNewsInfo;
  private String newsType;

  private String channelId;
  private String videoId;
  /**
   * Set by onResult when the ad side finishes before a non-empty list exists or while ads are
   * disallowed; onNewsLoaded passes it to showAds as needShow.
   */
  private boolean adPending;
  /**
   * The related list kept for onResult. It is cleared on each bindTopNews.
   */
  private List<NewsEntity> newsList;

  private String topic;
  private String desc;
  private String imageUrl;
  private String shareLink;

  /**
   * rawUrl with its query stripped. It serves as the identifier for read records, history, ad
   * slots and playback statistics.
   */
  private String encodedUrl;
  private String rawUrl;
  private boolean favorited = false;
  private boolean needShowSharTip = false;
  private boolean shareFlag = false;

  /**
   * Set through setFrom. It must be set before bindTopNews to reach the comment presenter, and
   * applyRelated parses it into the item index.
   */
  private String topicSource;

  private String supTop;
  private int pageNum;

  private String searchWords;
  /**
   * Counts retries of the related request, and onError stops retrying after two.
   */
  private int retryCount = 0;

  /**
   * Starts true; each related response resets it from noadvs, and onResult neither reports nor
   * shows the list while it is false.
   */
  private boolean allowAds;
  private String fromTag;

  /**
   * Every collaborator that needs a context receives the static context inherited from
   * BasePresenter through VideoContract.Presenter.
   */
  public VideoDetailPresenter(VideoContract.View2 view, NewsDetailView newsDetailView, ShareDialogView shareDialogView, CommentView commentView) {
    this.view = view;
    this.newsDetailView = newsDetailView;
    this.commentView = commentView;
    this.sharePresenter = new ShareRewardPresenter(context, shareDialogView);
    this.favoriteManager = new NewsReadReporter();
    urlBuilder = new DetailStatsReporter(context);
    allowAds = true;

    adManager = new FeedAdLoaderImpl(context);
  }

  /**
   * fromTag is stored after delegation. It is later passed with the read record and set on the
   * item in applyRelated.
   */
  public VideoDetailPresenter(VideoContract.View2 view, NewsDetailView newsDetailView, ShareDialogView shareDialogView, CommentView commentView, String fromTag) {
    this(view, newsDetailView, shareDialogView, commentView);
    this.fromTag = fromTag;
  }

  /**
   * 绑定middleContainer
   *
   * @param middleContainer middleContainer
   */
  public void bindTopNews(TopNewsInfo middleContainer) {
    topNewsInfo = middleContainer;
    // Favorite state is read once here; toggleFavorite then flips this local copy without asking
    // FavoritesManager again.
    favorited = FavoritesManager.getInstance().isFavorite(topNewsInfo);

    topic = topNewsInfo.getTopic();
    newsType = topNewsInfo.getType();

    this.desc = topNewsInfo.getDesc();
    if(TextUtils.isEmpty(desc)){
      // The fallback description is a string resource with the app name formatted into it.
      desc = String.format(AppUtils.getString4(R.string.shipin_share_des), AppUtils.getString4(R.string.app_name));
    }
    // Order matters: encodedUrl is derived from rawUrl, and buildShareUrl reads rawUrl, encodedUrl
    // and newsType, so all three must be set before it runs.
    rawUrl = resolveUrl();
    encodedUrl = StringUtils.stripQuery(rawUrl);
    shareLink = buildShareUrl();
    imageUrl = resolveImageUrl();


    supTop = topNewsInfo.getSuptop();
    pageNum = topNewsInfo.getPgnum();
    searchWords = topNewsInfo.getSearchwords();

    favoriteManager.recordNewsRead(encodedUrl, fromTag);
    // A favorited item refreshes its content at once; any other item shows the loading state.
    if (favorited) {
      newsDetailView.refreshContent();
    } else {
      newsDetailView.showLoading4();
    }

    needShowSharTip = NewsPreferences.getBoolean(context, "needShowSharTip", true);

    // Created per bound item from the current topicSource and newsType, so comments always follow
    // the item last bound.
    commentPresenter = new CommentPresenter(view.getActivity(), commentView, topNewsInfo, topicSource, newsType);

    statsHelper = DetailAdReporter.getInstance();
    // Cleared so that onResult cannot show the previous item's related list.
    newsList = null;

    // The pooled task reads topNewsInfo, encodedUrl, newsType and desc when it runs, not when it
    // is queued.
    saveHistory();
  }

  private void saveHistory() {
    ExecutorHolder.getPoolManager().execute(new Runnable() {
      @Override
      public void run() {
        HistorysItem historysItem = new HistorysItem();
        historysItem.setReadTime(System.currentTimeMillis());
        historysItem.setTopic(topNewsInfo.getTopic());
        historysItem.setUrl(encodedUrl);
        historysItem.setIstuji(topNewsInfo.getIstuji());
        historysItem.setPicnums(topNewsInfo.getPicnums());
        historysItem.setType(newsType);
        historysItem.setPreload(topNewsInfo.getPreload());
        historysItem.setSource(topNewsInfo.getSource());
        historysItem.setDate(topNewsInfo.getDate());
        historysItem.setLbimg(topNewsInfo.getLbimg());
        historysItem.setVideoalltime(topNewsInfo.getVideoalltime());
        historysItem.setFilesize(topNewsInfo.getFilesize());
        historysItem.setEast(topNewsInfo.getEast());
        historysItem.setDfh_headpic(topNewsInfo.getDfh_headpic());
        historysItem.setDfh_nickname(topNewsInfo.getDfh_nickname());
        historysItem.setDfh_uid(topNewsInfo.getDfh_uid());
        historysItem.setMiniimg(topNewsInfo.getMiniimg());
        historysItem.setMiniimg_size(topNewsInfo.getMiniimg_size());
        historysItem.setVideo_link(topNewsInfo.getVideo_link());
        historysItem.setHotnews(topNewsInfo.getHotnews());
        historysItem.setVideonews(topNewsInfo.getVideonews());
        historysItem.setIsoriginal(topNewsInfo.getIsoriginal());
        historysItem.setDesc(desc);
        historysItem.setQuality(topNewsInfo.getQuality());
        HistoryStore.getInstance(AppUtils.getContext()).save(historysItem);
      }
    });
  }

  /**
   * Requests a video ad with this presenter as the callback; the outcome arrives in onResult.
   */
  public void loadAd(String slotId, String pageNum) {
    AdParams params = new AdParams();
    params.setSlotId(slotId);
    params.setDetails("videodetail", topNewsInfo.getType(), slotId, pageNum);
    AdManager.getInstance(context).loadVideoAd(params, this);
  }

  /**
   * 重新开始统计
   */
  public void reportStatistic(String url, String type, String route) {
    // Stops the running statistics session before starting one for the given url, type and route.
    statsHelper.stop();
    statsHelper.start(url, type, route);
  }



  /**
   * Called with the related list only when ads are allowed; a null list is ignored.
   */
  public void onNewsLoaded(List<NewsEntity> newsList) {
    if (newsList != null) {
      showAds(newsList, adPending);
    }
  }

  /**
   * 加载广告数据
   *
   * @param newsList
   * @param needShow 是否需要上报视频相关新闻的上报值
   */
  private void showAds(List<NewsEntity> newsList, boolean needShow) {
    // With a feed config, the list goes to insertAds with ad page number "1". Without one, items
    // are reported through AdManager only when IS_GET_AD is true and needShow is set.
    boolean adConfigAvaliable = adManager.isConfigAvailable();

    // The list is stored before the branch, so onResult can see it even when no ads are inserted.
    this.newsList = newsList;
    if (adConfigAvaliable) {

      BaiDuAdStatisticsInfo params = new BaiDuAdStatisticsInfo();
      params.setPgtype(ADPGTYPE);
      params.setNewstype(newsType);
      params.setUrl(encodedUrl);
      params.setPosition(AppState.adPosition);
      params.setAdpgnum("1");

      adManager.insertAds(newsList, params);
    } else {
      boolean isGetAd = NewsPreferences.getBoolean(context, IS_GET_AD, false);
      if (isGetAd && needShow) {
        // 打点
        AdParamsV2 params = new AdParamsV2();
        params.setSlotId(encodedUrl);
        params.setInfo(newsType, rawUrl);
        params.setDetails(encodedUrl, newsType, newsType, pageNum);
        AdManager.getInstance(context).reportVideo(newsList, params);
      }
    }
  }

  /**
   * @param channelId 列表分类id
   * @param videoId   视频ID
   */
  public void loadRelatedVideos(String channelId, String videoId) {
    this.channelId = channelId;
    this.videoId = videoId;
    requestRelated();
    // After the related request starts, ads load from the feed loader when its config is
    // available. Otherwise loadAd uses encodedUrl as the slot id and pageNum as text, so pageNum 3
    // becomes "3".
    if (adManager.isConfigAvailable()) {
      adManager.load();
    } else {
      loadAd(encodedUrl, pageNum + "");
    }
  }

  private void requestRelated() {
    RelevantVideoRemote videoRemote = new RelevantVideoRemote();
    // A new subscriber is created per request, and retries in onError call this method again.
    videoRemote.fetchRelevantVideos(videoId, channelId, new RelatedVideoSubscriber());
  }

  @Override
  public void onResult(boolean result) {
    if (newsList != null && newsList.size() > 0 && allowAds) {
      if (!NewsAdHelper.containsAd(newsList)) {
        // 打点
        AdParamsV2 params = new AdParamsV2();
        params.setSlotId(encodedUrl);
        params.setInfo(newsType, rawUrl);
        params.setDetails(encodedUrl, newsType, newsType, pageNum);
        AdManager.getInstance(context).reportVideo(newsList, params);
      }
      view.showNewsList(newsList);
    } else {
      adPending = true;
    }
  }

  private void applyRelated(RelevantVideoInfos infos) {
    this.topNewsInfo.setPraisecnt(infos.getPraisecnt());
    this.topNewsInfo.setTramplecnt(infos.getTramplecnt());
    this.topNewsInfo.setNoupvote(infos.getNoupvote());
    this.topNewsInfo.setNodownvote(infos.getNodownvote());
    boolean showBottom = true;
    // The bottom bar is hidden when either count is 0; for example, noupvote 5 with nodownvote 0
    // gives showBottom false.
    if (0 == topNewsInfo.getNoupvote() || 0 == topNewsInfo.getNodownvote()) {
      showBottom = false;
    }
    topNewsInfo.setFrom(fromTag);
    // topicSource goes through StringUtils.safeParseInt, which decides the index for null or
    // non-numeric text.
    topNewsInfo.setIndex(StringUtils.safeParseInt(topicSource));
    topNewsInfo.setClkpos("detail");
    view.showTopNews(topNewsInfo, showBottom);
  }

  private String resolveUrl() {
    if (topNewsInfo != null) {
      return topNewsInfo.getUrl();
    }
    return "";
  }

  /**
   * A URL whose host contains neither listed fragment is shared unchanged. Otherwise login
   * parameters for newsType are appended, with & when a query exists and ? when not, so a.html
   * becomes a.html?params. The result then passes through UrlUtils.toShareUrl. A null rawUrl, or
   * one without a host, takes the second path, and nothing is appended when it is empty.
   */
  private String buildShareUrl() {
    if (rawUrl != null) {
      Uri uri = Uri.parse(rawUrl);
      if (uri != null) {
        String hostName = uri.getHost();
        if (hostName != null && !hostName.contains("newsportal.example") && !hostName.contains("eveningnews.example")) {
          return rawUrl;
        }
      }
    }
    ContextPermission.check(context, encodedUrl);
    String extraParams = new DetailStatsReporter(context).buildLoginParams(newsType);
    String tempUrl = rawUrl;
    if (!TextUtils.isEmpty(rawUrl)) {
      if (rawUrl.contains("?")) {
        tempUrl += "&" + extraParams;
      } else {
        tempUrl += "?" + extraParams;
      }
    }
    return UrlUtils.toShareUrl(tempUrl);
  }

  private String resolveImageUrl() {
    String url = "";
    if (topNewsInfo != null) {
      List<Image> images = topNewsInfo.getMiniimg();
      // Only the first thumbnail's src is used; a null or empty image list leaves the empty
      // string.
      if (images != null && images.size() > 0) {
        url = topNewsInfo.getMiniimg().get(0).getSrc();
      }
    }
    return url;
  }

  /**
   * 进行视频分享
   */
  public void share() {
    String extraSource = null;
    // extraSource is newsType only when newsType is empty or contains no dot; a type such as a.b
    // leaves it null.
    if (TextUtils.isEmpty(newsType) || !newsType.contains(".")) {
      extraSource = newsType;
    }
    // The topic fills both of the first two share fields.
    String linkUrl = topic;
    String partUrl = topic;
    String description = desc;
    String previewImg = imageUrl;
    String shareUrl = shareLink;
    String realUrl = encodedUrl;
    sharePresenter.setShareInfo(linkUrl, partUrl, description, previewImg, shareUrl, extraSource, realUrl);
    sharePresenter.dispatchShare();
  }

  public void toggleFavorite() {
    // Without a network only a toast appears, and the favorite state stays unchanged.
    if (!DeviceUtils.isNetworkAvailable(AppUtils.getContext())) {
      AppUtils.showToast(AppUtils.getString4(R.string.net_not_connect));
    } else {
      // The local flag and the static dialog flags flip before the callback completes; on
      // completion, FavoriteCallback sets ShareDialog3.collected again.
      if (!favorited) {

        favoriteManager.addNews(topNewsInfo, new FavoriteCallback(0));
        favorited = true;

        ShareDialog3.collected = true;
        ShareDialog4.favorited = true;
      } else {

        favoriteManager.removeNews(topNewsInfo, new FavoriteCallback(1));
        favorited = false;

        ShareDialog3.collected = false;
        ShareDialog4.favorited = false;
      }
    }
  }

  public void refreshFavorite() {
    // Re-adds the item with action 2, whose completion refreshes the content and posts the
    // notification code.
    favoriteManager.addNews(topNewsInfo, new FavoriteCallback(2));
  }

  public void stopPlay() {
    statsHelper.stop();
  }

  public void reportPlay() {
    // Starts statistics for the bound item with an empty route.
    statsHelper.start(encodedUrl, topNewsInfo.getType(), "");
  }

  public void onReport(String largePic) {
    statsHelper.setSource(largePic);
  }

  public void setFrom(String topicSource) {
    this.topicSource = topicSource;
  }

  public void submitComment(CommentInfo commentInfo, String content) {
    commentPresenter.submitReply(commentInfo, content);
  }

  public void onNotify(NotifyMsgEntity msgEntity) {
    // Only codes -11 and -12 are handled, and only when the commentary presenter accepts the
    // review as this article's; any other code is ignored.
    switch (msgEntity.getCode()) {
      case -11:
        ReviewInfo oppositeReview = (ReviewInfo) msgEntity.getData();
        if (commentPresenter.isCurrentArticleComment(oppositeReview)) {
          commentView.onReviewSuccess(oppositeReview);
        }
        break;
      case -12:
        ReviewInfo supportReview = (ReviewInfo) msgEntity.getData();
        if (commentPresenter.isCurrentArticleComment(supportReview)) {
          commentView.onReplySuccess(supportReview, "", false);
        }
        break;
    }

  }

  @Override
  public void start() {
  }

  @Override
  public void onResume() {
  }

  @Override
  public void onPause() {
  }

  @Override
  public void onDestroy() {
    // Calls cancelPendingReport on the read reporter; the other lifecycle hooks do nothing.
    favoriteManager.cancelPendingReport();
  }

  /**
   * 收藏，或者取消收藏
   */
  class FavoriteCallback extends BaseSubscriber<Boolean> {

    /**
     * 0 adds, 1 removes and 2 refreshes; in onCompleted, any value other than 0 and 2 takes the
     * remove branch.
     */
    public int actionType;

    FavoriteCallback(int actionType) {
      this.actionType = actionType;
    }

    public boolean onFavoriteResult(Boolean favorited) {
      return false;
    }

    @Override
    public void onCompleted() {
      if (actionType == 0) {
        String successText = BasePresenter.context.getResources().getString(R.string.favorites_success);
        newsDetailView.refreshContent();
        ShareDialog3.collected = true;
        MToast.showToast(AppUtils.getContext(), successText, Toast.LENGTH_SHORT);

      } else if (actionType == 2) {
        newsDetailView.refreshContent();
      } else {
        String cancelText = BasePresenter.context.getResources().getString(R.string.favorites_cancel_success);
        newsDetailView.showLoading4();
        ShareDialog3.collected = false;
        MToast.showToast(AppUtils.getContext(), cancelText, Toast.LENGTH_SHORT);
      }

      NotifyHub.getInstance().postCode(-9);
    }

    @Override
    public boolean filter(Boolean favorited) {
      return onFavoriteResult(favorited);
    }

    @Override
    public void onError(Throwable e) {

    }

  }


  class RelatedVideoSubscriber extends BaseSubscriber<RelevantVideoInfos> {

    public boolean shouldSkip(RelevantVideoInfos relevantVideoInfos) {
      return false;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
      Context context = AppUtils.getContext();
      if (NetworkUtils.isConnected(context) && newsDetailView != null) {
        if (retryCount < 2) {
          retryCount++;
          requestRelated();
        }
      }

      if (e == null) {
        LogReporter.reportEvent("GET_TOPNEWS", "fail", "Throwable is null");
      } else {
        LogReporter.reportEvent("GET_TOPNEWS", "fail", e.toString());
      }
    }

    @Override
    public boolean filter(RelevantVideoInfos relevantVideoInfos) {
      return shouldSkip(relevantVideoInfos);
    }

    @Override
    public void onNext(RelevantVideoInfos relevantVideoInfos) {
      handleRelated(relevantVideoInfos);
    }

    public void handleRelated(RelevantVideoInfos videoInfos) {
      super.onNext(videoInfos);

      List<NewsEntity> newsList = videoInfos.getData();

      // Ads are allowed only when noadvs equals "0"; null or any other value disables them. The
      // list is shown in both cases, after onNewsLoaded when ads are allowed.
      allowAds = "0".equals(videoInfos.getNoadvs());
      if (allowAds) {
        onNewsLoaded(newsList);
      }
      view.showNewsList(newsList);
      // Copies the response's vote counts onto the item from bindTopNews and shows it, so
      // bindTopNews must have run first.
      applyRelated(videoInfos);
    }

  }

}
