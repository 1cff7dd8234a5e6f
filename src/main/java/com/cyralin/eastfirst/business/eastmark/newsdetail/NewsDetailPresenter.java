/*
 * Runs an Android news article screen: it reads the article from the launching Intent, works out
 * the display, share and statistics URLs, picks how to fill a CurlWebView (live URL, fetched HTML
 * template, cached processed HTML or an offline file), and injects JavaScript that calls back into
 * a bridge object named NewsDetail. Page progress flows through the WebView clients into
 * notifyPageReady, which sends message 5 to uiHandler once; that handler is the main-thread hub
 * where background threads and JavaScript callbacks post their work. Once the page is ready it
 * loads related news, comments and ads and tracks reading and scrolling through ReadSession. With
 * a UserMarkView it also parses the author account from the HTML and handles subscribe and
 * reward-reader requests. attachView must run before the loading, tracking and comment methods,
 * because it creates adLoader, commentPresenter and adReporter, which they use; destroy runs last.
 */
package com.cyralin.eastfirst.business.eastmark.newsdetail;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adsdk.core.tag.AdTag;
import com.adsdk.statistics.report.NewsAdStats;
import com.adsdk.statistics.report.NewsAdStatsImpl;
import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.util.ExecutorHolder;
import com.cyralin.common.util.SystemUtils;
import com.cyralin.common.util.ThreadUtils;
import com.cyralin.common.device.DeviceUtils;
import com.cyralin.common.device.NetworkUtils;
import com.cyralin.common.file.FileUtils;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.common.util.storage.StringPreferences;
import com.cyralin.common.text.StringUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.ad.storage.AdCacheManager;
import com.cyralin.eastfirst.business.ad.AdManager;
import com.cyralin.eastfirst.business.ad.NewsAdHelper;
import com.cyralin.eastfirst.business.ad.bean.AdLocationInfo;
import com.cyralin.eastfirst.business.ad.bean.DspAdTag;
import com.cyralin.eastfirst.business.ad.bean.GLAdTag;
import com.cyralin.eastfirst.business.ad.helper.AdParamsV2;
import com.cyralin.eastfirst.business.ad.helper.TaobaoAdManager;
import com.cyralin.eastfirst.business.channel.data.dongfanghao.DongFangHaoSubscribeManager;
import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoSubscribeSecondLevelInfo;
import com.cyralin.eastfirst.business.commentary.bean.CommentAtInfo;
import com.cyralin.eastfirst.business.commentary.bean.CommentInfo;
import com.cyralin.eastfirst.business.commentary.bean.ReviewInfo;
import com.cyralin.eastfirst.business.commentary.presenter.CommentPresenter;
import com.cyralin.eastfirst.business.commentary.view.CommentView;
import com.cyralin.eastfirst.business.eastmark.data.model.EastMarkCentreInfo;
import com.cyralin.eastfirst.business.eastmark.data.model.EastMarkCentreInfoData;
import com.cyralin.eastfirst.business.eastmark.data.model.EastMarkSub;
import com.cyralin.eastfirst.business.eastmark.data.model.EastMrakUserInfo;
import com.cyralin.eastfirst.business.eastmark.data.provider.EastMarkDataProvider;
import com.cyralin.eastfirst.business.eastmark.data.provider.EastMarkDetailDataProvider;
import com.cyralin.eastfirst.business.eastmark.launch.EastMarkNavigator;
import com.cyralin.eastfirst.business.eastmark.presentation.contract.UserMarkContract;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.nativeh5.view.activity.MallAndHuodongActivity;
import com.cyralin.eastfirst.business.newsdetail.report.DetailStatsReporter;
import com.cyralin.eastfirst.business.newsdetail.report.InfoArrangeItem;
import com.cyralin.eastfirst.business.newsdetail.report.NewsDetailLoader;
import com.cyralin.eastfirst.business.newsdetail.report.NewsDetailResult;
import com.cyralin.eastfirst.business.newsdetail.report.NewsTemplateCache;
import com.cyralin.eastfirst.business.newsdetail.report.NewsVoteInfo;
import com.cyralin.eastfirst.business.newsdetail.report.ReadSession;
import com.cyralin.eastfirst.business.newsdetail.presentation.contract.NewsDetailContract;
import com.cyralin.eastfirst.business.newsdetail.presentation.detail.DetailAdLoader;
import com.cyralin.eastfirst.business.newsdetail.presentation.detail.ImageSaver;
import com.cyralin.eastfirst.business.newsdetail.presentation.detail.ReadingHistoryManager;
import com.cyralin.eastfirst.business.newsdetail.presentation.detail.ShareRewardPresenter;
import com.cyralin.eastfirst.business.newsdetail.report.ad.DetailAdReporter;
import com.cyralin.eastfirst.business.newsdetail.view.activity.NewsDetailImageGalleryActivity;
import com.cyralin.eastfirst.business.newsdetail.view.callback.NewsEntityCallback;
import com.cyralin.eastfirst.business.newsstream.data.model.NewsDetailListInfo;
import com.cyralin.eastfirst.business.reward.bean.ResponseDataRewReaderList;
import com.cyralin.eastfirst.business.reward.bean.RewardReaderInfo;
import com.cyralin.eastfirst.business.reward.model2.RewardRequest;
import com.cyralin.eastfirst.business.share.view.dialog.ShareDialog3;
import com.cyralin.eastfirst.common.cache.db.HistoryStore;
import com.cyralin.eastfirst.common.domain.interactor.background.ApkDownloadManager;
import com.cyralin.eastfirst.common.domain.interactor.background.BonusInteractor;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.interactor.helper.LogReporter;
import com.cyralin.eastfirst.common.domain.interactor.helper.ReportHelper;
import com.cyralin.eastfirst.common.domain.model.HistorysItem;
import com.cyralin.eastfirst.common.domain.model.Image;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.presentation.bonus2.CommentInputController;
import com.cyralin.eastfirst.common.view.activity.FeedBackErrorActivity;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.cyralin.eastfirst.common.view.fragemnt.ShareDialogView;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.common.view.widget.webview.CurlWebView;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.receiver.HomeKeyReceiver;
import com.cyralin.eastfirst.utils.ActivityStack;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.ClickUtils;
import com.cyralin.eastfirst.utils.ContextPermission;
import com.cyralin.eastfirst.utils.HtmlResourceExtractor;
import com.cyralin.eastfirst.utils.JumpUtils;
import com.cyralin.eastfirst.utils.NavigationHelper;
import com.cyralin.eastfirst.utils.NewsNavigator;
import com.cyralin.eastfirst.utils.UrlUtils;
import com.cyralin.eastfirst.utils.UserInfoCheck;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.cyralin.eastfirst.utils.helper.FavoritesManager;
import com.cyralin.eastfirst.utils.helper.NotifyHub;
import com.cyralin.eastfirst.utils.helper.ReadCountHelper;
import com.cyralin.eastfirst.utils.javascript.JavaScriptCallback;
import com.cyralin.eastfirst.utils.javascript.JavaScriptHelper;
import com.toutiao.yangtse.R;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import rx.Subscriber;

/**
 * 新闻详情页管理器
 * 功能：页面加载、分享、评论、收藏、历史记录、广告、东方号、图片预览、主题切换、滚动监听等
 */
public class NewsDetailPresenter implements UserMarkContract.UserMarkPresenter, DetailAdLoader.AdCallback {

    // ---------------------------------------------------------------
    // 常量定义
    // ---------------------------------------------------------------
    private static final String KEY_TEXT_SIZE = "text_size";

    // ---------------------------------------------------------------
    // 核心依赖
    // ---------------------------------------------------------------
    private Activity activity;
    /**
     * destroy sets this to null, so any code that can still run after destroy needs a null check
     * before calling it.
     */
    private NewsDetailContract.DetailView view;
    private NewsEntityCallback entityCallback;
    /**
     * Only the six-argument constructor sets this. When it is null, buildHtmlAsync and
     * PreloadCallback skip parsing the author account and use the plain resource replacement.
     */
    private UserMarkContract.UserMarkView userMarkView;

    // ---------------------------------------------------------------
    // 数据状态
    // ---------------------------------------------------------------
    private TopNewsInfo newsInfo;
    /**
     * Filled by parseImageInfo from the page script's report, or by
     * HtmlResourceExtractor.parseImages for template pages. The handler, the gallery and onNotify
     * all use its positions as the index passed to the page's replace and reload functions.
     */
    private List<Image> imageList = new ArrayList<>();
    private String rawHtml;          // 原始HTML
    private String htmlContent;      // 处理后的HTML
    private String newsUrl;          // 新闻原始链接
    private String pageUrl;          // 页面URL（用于分享、收藏等）
    private String originalUrl;      // 带统计参数的详情页链接
    private String shareLink;        // 分享链接
    private String thumbnailUrl;     // 分享缩略图
    private String webContent;       // 网页正文
    private String topic;
    private String shareContent;
    private String userName, userId, userAvatar;
    private int isOriginal;
    private String quality;
    private String supTop;
    private int pgNum;
    private String searchWords;
    private int subscribeFlag;
    /**
     * Highest progress value passed to the view so far; onProgressChanged drops values below it,
     * so the bar never moves backwards.
     */
    private int progress = 0;
    private boolean pageAttached = false;      // 页面是否已附加
    private boolean pageStarted = false;       // 页面是否开始加载
    private boolean historySaved = false;      // 历史记录是否已保存
    private boolean favorited = false;         // 是否已收藏
    private boolean spareFlag = false;
    /**
     * Becomes true once setShareInfo accepts the share data. After that prepareShare skips
     * rebuilding and only dispatches; a false result makes the next call try again.
     */
    private boolean shareInfoSet = false;
    /**
     * Read from the needShowSharTip preference in attachView, with true as the default.
     * showShareTip writes false, so only the first article after that preference is cleared shows
     * the tip.
     */
    private boolean needShowShareTip = false;
    /**
     * Set by message 2, which showShareTip schedules 5000 ms after the tip is shown.
     */
    private boolean tipDismissed = false;
    private boolean isPreload = false;         // 是否为预加载页
    private boolean reservedFlag = false;
    /**
     * Guard that makes notifyPageReady send message 5 at most once per presenter. isAdViewReady
     * also returns it, and updateScroll skips scroll tracking until it is true.
     */
    private boolean hasLoadedFull = false;
    /**
     * Last value read from ReadSession.getAccountedPercent; checkReadReport compares it with 90.
     */
    private int accountedPercent;

    // ---------------------------------------------------------------
    // 组件依赖
    // ---------------------------------------------------------------
    private CurlWebView webView;
    private JavaScriptHelper jsHelper;
    private NewsDetailJsBridge jsBridge;
    private CommentView commentView;
    private CommentPresenter commentPresenter;
    private DetailAdLoader adLoader;
    private DetailAdReporter adReporter;
    private ShareRewardPresenter shareRewardPresenter;
    private DetailStatsReporter statsReporter;
    private NewsTemplateCache templateCache;
    private NewsDetailLoader detailLoader;
    private ReadSession readSession;
    private HomeKeyReceiver homeKeyReceiver;
    private TaobaoAdManager taobaoAdManager;
    private NewsAdStats newsAdStats;
    private EastMarkDetailDataProvider detailDataProvider;
    private EastMarkDataProvider eastMarkDataProvider;
    private RewardRequest rewardRequest;

    // ---------------------------------------------------------------
    // 其他
    // ---------------------------------------------------------------
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: // 显示图片画廊
                    // With no images there is nothing to open or reveal, so the tap is ignored.
                    if (imageList == null || imageList.size() == 0) {
                        return;
                    }
                    // arg1 comes straight from the page's img id, which assignImageClickAction
                    // sets to the img's position in the content; it is checked against
                    // imageList's size before it is used as an index.
                    int index = msg.arg1;
                    if (index < 0 || index >= imageList.size()) {
                        return;
                    }
                    // When the image_mode preference is on and the network type is not 1, the
                    // first tap reveals the image instead of opening the gallery. It marks the
                    // image shown, swaps src for original_src and calls the page's replace
                    // function. A second tap on the same image then finds isShowNoImage true and
                    // opens the gallery.
                    boolean prefImage = NewsPreferences.getBoolean(AppUtils.getContext(), "image_mode", false);
                    boolean wifi = NetworkUtils.getNetworkType(AppUtils.getContext()) == 1;
                    if (!prefImage || wifi) {
                        openImageGallery(index);
                    } else if (imageList.get(index).isShowNoImage()) {
                        openImageGallery(index);
                    } else {
                        imageList.get(index).setShowNoImage(true);
                        imageList.get(index).setSrc(imageList.get(index).getOriginal_src());
                        webView.loadUrl("javascript:replace('" + index + "')");
                    }
                    break;
                case 1: // 主题刷新
                    // arg1 is the flag the page passed to updateTheme: 0 after the night script
                    // and 1 after the day script in applyNightTheme.
                    if (view != null) {
                        view.applyTheme(msg.arg1);
                    }
                    break;
                case 2: // 分享提示计时结束
                    tipDismissed = true;
                    break;
                case 5: // 页面就绪
                    // Sent once by notifyPageReady. showPageContent resets pageStarted and starts
                    // related news, comments and ads first. The scripts then read text and images
                    // from the rendered DOM, the theme is applied, and the view is asked for more.
                    showPageContent();
                    injectContentScript();
                    injectImageScripts();
                    applyNightTheme();
                    // The product-link scripts are injected only when this preference is true;
                    // their results reach taobaoAdManager through the bridge.
                    if (NewsPreferences.getBoolean(AppUtils.getContext(), "taobao_news_content_adv", false)) {
                        injectTaobaoScript();
                        bindTaobaoClicks();
                    }
                    if (view != null) {
                        view.loadMore();
                    }
                    break;
                case 6: // 页面数据准备完成
                    // Posted by buildHtmlAsync after its background work. loadPreloadedContent
                    // then runs on the main thread, where WebView calls must be made.
                    loadPreloadedContent();
                    break;
                case 7: // 东方号信息解析完成
                    Object obj = msg.obj;
                    // Posted by buildEastMarkInfo with the parsed author. The author id drives a
                    // request for account details, and EastMarkCentreCallback turns the result
                    // into subscribe, reward and badge state.
                    if (obj instanceof EastMrakUserInfo) {
                        EastMrakUserInfo info = (EastMrakUserInfo) obj;
                        userMarkView.showUserInfo(info);
                        EastMarkCentreCallback centreCallback = new EastMarkCentreCallback();
                        eastMarkDataProvider.eastMarkInfo(activity, info.getDfhid(), centreCallback);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    // 加载控制
    private int retryCount = 3;
    /**
     * Makes parseEastMarkPage run buildEastMarkInfo once, since both buildHtmlAsync and
     * PreloadCallback can reach it for the same HTML.
     */
    private boolean needParse = true;
    /**
     * Counts related-news retries. NewsListCallback.onError retries only while this is below 2, so
     * at most two retries follow the first failure.
     */
    private int preloadErrorCount = 0;
    /**
     * Set by onAdsReady when it could not show adEntities. loadAdsForNews then reports the list to
     * AdManager itself.
     */
    private boolean adUnavailable;
    /**
     * Starts true in the six-argument constructor. Each related-news result replaces it with
     * whether the result's news style is "0", and it then gates ad statistics and display.
     */
    private boolean adAllowed;
    /**
     * Related-news list from the last successful NewsListCallback. onNotify code -7 reloads
     * related news and ads only while this is null or empty.
     */
    private List<NewsEntity> adEntities;

    private String type;
    private String from;
    private String index;
    /**
     * Height threshold for the layout listener in attachView; the WebView must grow taller than
     * this before the page counts as rendered.
     */
    private int screenHeight;

    /**
     * Kept as fields so the dialog's own click listeners can dismiss it.
     */
    private Dialog longClickDialog;
    private View longClickView;

    private EastMrakUserInfo userInfo;
    /**
     * Blocks a second subscribe request while one is in flight. toggleEastMark clears it;
     * EastMarkSubscribeCallback's onCompleted and onError set it back.
     */
    private boolean canSubscribe;
    /**
     * Copied into each history item by saveHistory: 1 with the six-argument constructor, otherwise
     * the int default 0.
     */
    private int eastFlag;
    /**
     * Set by the six-argument constructor; checkReadReport waits until 3000 ms have passed since
     * then.
     */
    private long startTime;
    /**
     * Cleared after the read report is posted, so each presenter sends it at most once.
     */
    private boolean readReportPending;

    /**
     * Builds the helpers that need no WebView; attachView creates the WebView-bound parts later.
     * The screen height is raised to at least 200 pixels so the layout threshold stays meaningful
     * when the measured value is smaller.
     */
    public NewsDetailPresenter(Activity activity, NewsDetailContract.DetailView view,
                               ShareDialogView shareDialogView, CommentView commentView,
                               NewsEntityCallback entityCallback) {
        this.activity = activity;
        this.view = view;
        this.entityCallback = entityCallback;
        this.commentView = commentView;

        shareRewardPresenter = new ShareRewardPresenter(activity.getApplicationContext(), shareDialogView);
        statsReporter = new DetailStatsReporter(activity.getApplicationContext());
        templateCache = NewsTemplateCache.getInstance(activity.getApplicationContext());
        detailLoader = new NewsDetailLoader();

        screenHeight = SystemUtils.getScreenHeight(activity);
        if (screenHeight < 200) {
            screenHeight = 200;
        }
        readSession = new ReadSession(5);
        homeKeyReceiver = new HomeKeyReceiver();
        taobaoAdManager = new TaobaoAdManager(activity);

        // The listener is set here, but the receiver only starts getting events once
        // onResumeTracking registers it.
        homeKeyReceiver.setListener(homeKeyListener);
        newsAdStats = new NewsAdStatsImpl(activity);
    }

    /**
     * Used for author-account articles. It adds the subscribe and reward providers, opens
     * subscribing, sets the history flag, starts the read timer and allows ads. With the
     * five-argument constructor these keep Java defaults, so readReportPending is false and
     * checkReadReport does not report.
     */
    public NewsDetailPresenter(Activity activity, NewsDetailContract.DetailView view,
                               ShareDialogView shareDialogView, CommentView commentView,
                               NewsEntityCallback entityCallback, UserMarkContract.UserMarkView userMarkView) {
        this(activity, view, shareDialogView, commentView, entityCallback);
        this.userMarkView = userMarkView;
        detailDataProvider = new EastMarkDetailDataProvider();
        eastMarkDataProvider = new EastMarkDataProvider();
        rewardRequest = new RewardRequest();
        canSubscribe = true;
        eastFlag = 1;
        startTime = System.currentTimeMillis();
        readReportPending = true;
        adAllowed = true;
    }

    // ---------------------------------------------------------------
    // 页面数据初始化
    // ---------------------------------------------------------------

    private void loadIntentExtras() {
        // Everything loadPageData and the later requests read comes from these extras, so
        // attachView runs this first. type, from and index stay null when the Intent lacks them.
        Intent intent = activity.getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            newsInfo = (TopNewsInfo) bundle.getSerializable("topNewsInfo");
            type = bundle.getString("type");
            from = bundle.getString("from");
            index = bundle.getString("index");
            if (newsInfo != null) {
                userName = newsInfo.getmUserName();
                userId = newsInfo.getmUserId();
                userAvatar = newsInfo.getmUserAvaUrl();
                supTop = newsInfo.getSuptop();
                pgNum = newsInfo.getPgnum();
                searchWords = newsInfo.getSearchwords();
                isOriginal = newsInfo.getIsoriginal();
                quality = newsInfo.getQuality();
            }
        }
    }

    /**
     * Each step feeds the next: extras, then URLs and the template flag, then history, then
     * WebView setup. The field webView is assigned after saveHistory but before applyTextSize and
     * the script bridge, which use it. adLoader is built last, because it needs pageUrl and type.
     */
    public void attachView(CurlWebView webView) {
        loadIntentExtras();
        if (webView != null) {
            // The favourite state is read before any UI call, so showFavorited further down
            // reflects it.
            favorited = FavoritesManager.getInstance().isFavorite(newsInfo);
            loadPageData();
            if (isPreload) {
                if (view != null) {
                    view.showPreloadLayout();
                }
            } else {
                if (view != null) {
                    view.showWebLayout();
                }
            }
            cacheNewsId();

            // If the Intent already carries a topic, history is saved now. Otherwise
            // onReceivedTitle saves it once the page title arrives, and historySaved keeps it to
            // one save.
            topic = newsInfo.getTopic();
            if (!TextUtils.isEmpty(topic)) {
                saveHistory();
                historySaved = true;
            }
            this.webView = webView;
            // Tall content is taken as a sign the page rendered. Once the WebView's measured
            // height exceeds screenHeight, page-ready is signalled and the listener removes
            // itself. API levels below 16 only have the older removal method name.
            this.webView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (NewsDetailPresenter.this.webView.getMeasuredHeight() > screenHeight) {
                        notifyPageReady();
                        ViewTreeObserver obs = NewsDetailPresenter.this.webView.getViewTreeObserver();
                        if (Build.VERSION.SDK_INT < 16) {
                            obs.removeGlobalOnLayoutListener(this);
                        } else {
                            obs.removeOnGlobalLayoutListener(this);
                        }
                    }
                }
            });
            // The clients are installed before any load, so link handling, progress and errors are
            // seen from the first request.
            webView.defaultSettings();
            webView.setWebViewClient(webViewClient);
            webView.setWebChromeClient(chromeClient);
            webView.setDownloadListener(new DownloadHandler());
            webView.setOnLongClickListener(longClickListener);
            webView.suitLowDevice();

            applyTextSize();

            // The bridge is registered as NewsDetail, the window.NewsDetail object every injected
            // script calls back into.
            jsBridge = new NewsDetailJsBridge();
            jsHelper = new JavaScriptHelper(jsBridge, "NewsDetail");
            jsHelper.addJavascriptInterface(webView);

            ActivityStack.pushAndFinishOthers(activity, true);

            // The view's theme codes match the page scripts: 0 for night and 1 for day.
            if (AppState.isNightMode) {
                if (view != null) {
                    view.applyTheme(0);
                }
            } else {
                if (view != null) {
                    view.applyTheme(1);
                }
            }
            if (view != null) {
                view.showRetry();
            }
            if (favorited && view != null) {
                view.showFavorited();
            }
            // needShowSharTip defaults to true, so the tip shows until showShareTip stores false.
            needShowShareTip = NewsPreferences.getBoolean(activity.getApplicationContext(), "needShowSharTip", true);
            pageAttached = true;

            adLoader = new DetailAdLoader(activity.getApplicationContext(), entityCallback, this, pageUrl, type);

            // No delayed ad request is made when ads are disabled; onNotify code -7 checks the
            // same flag again.
            if (!newsAdStats.isAdDisabled()) {
                adLoader.loadAdAfterDelay(pageUrl, "" + pgNum);
            }

            commentPresenter = new CommentPresenter(activity, commentView, newsInfo, index, type);
            adReporter = DetailAdReporter.getInstance();
        }
    }

    private void loadPageData() {
        // Order follows the dependencies: pageUrl and originalUrl derive from newsUrl, shareLink
        // uses all three, and isPreload must be known before attachView chooses a layout.
        newsUrl = resolveRawUrl();
        pageUrl = StringUtils.stripQuery(newsUrl);
        originalUrl = resolveFinalUrl();
        shareLink = resolveShareUrl();
        thumbnailUrl = resolveThumbnailUrl();
        isPreload = isPreloadPage();
        recordReadHistory();
    }

    private String resolveRawUrl() {
        return newsInfo != null ? newsInfo.getUrl() : "";
    }

    private String resolveFinalUrl() {
        // Links that are not on the news hosts are used unchanged. News-host links get statistics
        // parameters from buildDetailParams, with useLite true when the URL does not contain
        // "ime".
        if (TextUtils.isEmpty(newsUrl)) {
            return "";
        }
        if (!isMiniUrl(newsUrl)) {
            return newsUrl;
        }
        boolean useLite = !newsUrl.contains("ime");
        statsReporter = new DetailStatsReporter(activity.getApplicationContext());
        String params = statsReporter.buildDetailParams(index, type, newsInfo, useLite);
        return StringUtils.appendQuery(newsUrl, params);
    }

    private String resolveShareUrl() {
        // Three outcomes. A URL whose host is not one of the two news hosts is shared as it is.
        // For a white-listed user the statistics-tagged originalUrl is shared. Otherwise login
        // parameters are appended with ? or &, then mapped by toMainSiteUrl; for example
        // a.html?s=1 with p=2 becomes a.html?s=1&p=2.
        if (this.newsUrl != null) {
            Uri uri = Uri.parse(this.newsUrl);
            if (uri != null) {
                String host = uri.getHost();
                if (host != null && !host.contains("portal-a.example") && !host.contains("paper-b.example")) {
                    return this.newsUrl;
                }
            }
        }
        if (ContextPermission.isWhiteListUser(activity, pageUrl)) {
            return originalUrl;
        } else {
            String params = new DetailStatsReporter(activity.getApplicationContext()).buildLoginParams(type);
            String url = this.newsUrl;
            if (!TextUtils.isEmpty(url)) {
                url = url.contains("?") ? url + "&" + params : url + "?" + params;
            }
            return UrlUtils.toMainSiteUrl(url);
        }
    }

    private String resolveThumbnailUrl() {
        // The first mini image becomes the share thumbnail; prepareShare falls back to the first
        // parsed page image when this stays empty.
        String url = "";
        if (newsInfo != null) {
            List<Image> miniimg = newsInfo.getMiniimg();
            if (miniimg != null && miniimg.size() > 0) {
                url = newsInfo.getMiniimg().get(0).getSrc();
            }
        }
        return url;
    }

    private boolean isPreloadPage() {
        // Offline entries always count as template pages. Otherwise preload 1 or 2 returns true,
        // and 0 or any other value returns false, meaning the page loads as a live URL.
        if (newsInfo == null) {
            return false;
        }
        if (from.equals("offLine")) {
            return true;
        }
        int preload = newsInfo.getPreload();
        if (preload == 0) {
            return false;
        } else if (preload == 1) {
            return true;
        } else if (preload == 2) {
            return true;
        }
        return false;
    }

    private void recordReadHistory() {
        // Tags the statistics reporter with the page URL, channel type and whether the link is on
        // a news host; nothing is tagged when there is no URL.
        DetailStatsReporter reporter = new DetailStatsReporter(activity.getApplicationContext());
        if (!TextUtils.isEmpty(newsUrl)) {
            boolean thirdParty = isMiniUrl(newsUrl);
            reporter.setSourceTags(pageUrl, type, thirdParty);
        }
    }

    private void clearContent(WebView webView) {
        // Empties the page body so the browser's own error text is not left on screen behind the
        // retry UI.
        webView.loadUrl("javascript:document.body.innerHTML=''");
    }

    private boolean isErrorTitle(String title) {
        // Matches the localized "not found" string or the English "Webpage not available" title,
        // ignoring case for the English one.
        return activity.getResources().getString(R.string.can_not_find_webview).equals(title) ||
                "Webpage not available".equalsIgnoreCase(title);
    }

    // ---------------------------------------------------------------
    // URL 分类与打开
    // ---------------------------------------------------------------

    private int classifyUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        } else if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return 1; // external
        } else if (isMiniUrl(url)) {
            return 2; // internal
        } else if (url.endsWith(".jpeg") || url.endsWith(".jpg") || url.endsWith(".png") || url.endsWith(".gif")) {
            return 5; // image
        } else {
            return 0; // other
        }
    }

    private boolean isMiniUrl(String url) {
        // A prefix match over the http and https forms of four paths on the two news hosts. Deeper
        // paths and query strings still match, while another path on the same host does not.
        return !TextUtils.isEmpty(url) && (url.startsWith("http://app.portal-a.example/mobile")
                || url.startsWith("http://app.portal-a.example/video") || url.startsWith("https://app.portal-a.example/mobile")
                || url.startsWith("https://app.portal-a.example/video") || url.startsWith("http://touch.paper-b.example/a")
                || url.startsWith("https://touch.paper-b.example/a") || url.startsWith("http://lite.paper-b.example/a")
                || url.startsWith("https://lite.paper-b.example/a"));
    }

    private void openImageGallery(int index) {
        // Passes the tapped index, the whole image list and pageUrl. onNotify code 155 compares an
        // event's content with pageUrl, so image events meant for other pages are ignored.
        if (ClickUtils.isAllowed()) {
            Intent intent = new Intent(activity, NewsDetailImageGalleryActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("index", index);
            bundle.putSerializable("imagelist", (Serializable) imageList);
            bundle.putString("url", pageUrl);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }

    // ---------------------------------------------------------------
    // 分享逻辑
    // ---------------------------------------------------------------

    public void prepareShare() {
        // The share data is built once, and rebuilt only while setShareInfo keeps refusing it. The
        // share call itself runs every time.
        if (!shareInfoSet) {
            String style = type;
            // A channel type containing a dot is not passed as a share style; null is passed
            // instead.
            if (!TextUtils.isEmpty(style) && style.contains(".")) {
                style = null;
            }
            // 确保分享图片有效
            if (TextUtils.isEmpty(thumbnailUrl) && imageList != null && imageList.size() > 0) {
                thumbnailUrl = imageList.get(0).getSrc();
            }
            String title = activity.getResources().getString(R.string.app_name);
            String shareTitle = topic;
            String shareDesc = topic;
            String shareImg = thumbnailUrl;
            String shareTarget = shareLink;
            String dedupTag = pageUrl;

            // 如果有网页内容摘要，使用摘要作为分享内容
            if (!TextUtils.isEmpty(webContent)) {
                webContent = StringUtils.removeLineBreaks(webContent);
                // The body text from injectContentScript becomes the description, cut to 40
                // characters after line breaks are removed; 100 characters of text keep their
                // first 40.
                if (webContent.length() > 40) {
                    webContent = webContent.substring(0, 40);
                }
                title = topic;
                shareTitle = topic;
                shareDesc = TextUtils.isEmpty(webContent) ? shareDesc : webContent;
            }

            shareInfoSet = shareRewardPresenter.setShareInfo(title, shareTitle, shareDesc, shareImg, shareTarget, style, dedupTag);
        }
        shareRewardPresenter.dispatchShare();
    }

    public void updateShareState() {
        // Template pages show the empty state. For live pages the subscribe control is off while
        // the WebView is on a news-host URL and on for any other site.
        if (view != null) {
            if (isPreloadPage()) {
                view.showEmptyState();
            } else if (isMiniUrl(webView.getUrl())) {
                view.setSubscribeState(false);
            } else {
                view.setSubscribeState(true);
            }
        }
    }

    private void showShareTip() {
        if (view != null) {
        }
        // Writing false means later articles skip the tip. Message 2 then sets tipDismissed five
        // seconds later.
        NewsPreferences.putBoolean(activity, "needShowSharTip", false);
        if (uiHandler != null) {
            uiHandler.sendEmptyMessageDelayed(2, 5000);
        }
    }

    /**
     * shouldOverrideUrlLoading returns true for every URL, so the WebView never follows a link by
     * itself. Ordinary http(s) links are reloaded through loadUrlDecoded, news-host links open a
     * new detail screen, image links stop loading, and empty or non-http links are dropped.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            int type = classifyUrl(url);
            switch (type) {
                case 0:
                    loadUrlDecoded(url);
                    break;
                case 2:
                    openInternalNews(url);
                    break;
                case 5:
                    view.stopLoading();
                    break;
                default:
                    break;
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (!isPreload) {
                if (NewsDetailPresenter.this.view != null) {
                    NewsDetailPresenter.this.view.showLoading();
                }
            }
            // loadPreloadedContent checks this flag, so a message 6 that arrives during a load
            // does not start a second one.
            pageStarted = true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Clearing the flag lets a later message 6 load the page again. Template pages show
            // the in-page error layout; live pages show load error 3.
            pageStarted = false;
            if (isPreload) {
                if (NewsDetailPresenter.this.view != null) {
                    NewsDetailPresenter.this.view.hideLoading();
                    NewsDetailPresenter.this.view.showError();
                }
            } else {
                NewsDetailPresenter.this.view.showLoadError(3);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling makes any page with a certificate error fail to load instead of
            // continuing.
            handler.cancel();
        }
    };

    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress only moves forward and 100 is not forwarded. Live pages signal ready at 70
            // or more; template pages wait for 100 plus 500 ms; offline entries rely on the layout
            // listener. Example: 40, 75, 60 forwards 40 and 75 and signals ready at 75.
            if (newProgress != 100 && newProgress >= progress) {
                progress = newProgress;
                int displayProgress = (int) (newProgress * 1.2);
                if (displayProgress >= 100 && newProgress >= 100) {
                    displayProgress -= 5;
                }
                if (NewsDetailPresenter.this.view != null) {
                    NewsDetailPresenter.this.view.updateProgress(newProgress);
                }
            }
            if (newProgress >= 70 && !isPreload && !from.equals("offLine")) {
                notifyPageReady();
            } else if (newProgress >= 100 && isPreload && !from.equals("offLine") && uiHandler != null) {
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        notifyPageReady();
                    }
                }, 500);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // An error title clears the body and shows retry UI with error 4. Any other title
            // fills an empty topic, shows the first-time share tip and saves history if attachView
            // did not.
            if (isErrorTitle(title)) {
                clearContent(view);
                if (NewsDetailPresenter.this.view != null) {
                    NewsDetailPresenter.this.view.showRetry();
                    NewsDetailPresenter.this.view.showLoadError(4);
                }
            } else {
                if (TextUtils.isEmpty(topic)) {
                    topic = title;
                }
                if (needShowShareTip) {
                    showShareTip();
                }
                if (!historySaved) {
                    saveHistory();
                    historySaved = true;
                }
            }
        }
    };

    /**
     * 收藏/取消收藏
     */
    public void toggleFavorite() {
        // Needs a network connection. The local flag and the shared ShareDialog3.collected flip
        // before the request ends, and the FavoriteCallback flag picks the message shown on
        // completion. The topic is copied into newsInfo first, so a saved favourite has a title
        // even when the Intent had none.
        if (DeviceUtils.isNetworkAvailable(AppUtils.getContext())) {
            if (TextUtils.isEmpty(newsInfo.getTopic())) {
                newsInfo.setTopic(topic);
            }
            if (!favorited) {
                favorited = true;
                ShareDialog3.collected = true;
                FavoritesManager.getInstance().saveFavorite(newsInfo, new FavoriteCallback(FLAG_ADD));
                ClickLogger.reportClick("3", null);
            } else {
                favorited = false;
                ShareDialog3.collected = false;
                FavoritesManager.getInstance().removeFavorite(newsInfo, new FavoriteCallback(FLAG_REMOVE));
                ClickLogger.reportClick("4", null);
            }
        } else {
            AppUtils.showToast(AppUtils.getString(R.string.net_not_connect));
        }
    }

    /**
     * 静默保存收藏记录
     */
    public void saveFavoriteSilently() {
        // Unlike toggleFavorite it checks no network, logs no click and leaves favorited
        // unchanged; FLAG_SAVE only updates the view on completion, without a toast.
        if (TextUtils.isEmpty(newsInfo.getTopic())) {
            newsInfo.setTopic(topic);
        }
        FavoritesManager.getInstance().saveFavorite(newsInfo, new FavoriteCallback(FLAG_SAVE));
    }

    /**
     * 应用字体大小
     */
    public void applyTextSize() {
        // The stored size level, defaulting to the current one, picks a base percentage scaled by
        // the system font scale. Example: the large level with scale 1.2 gives (int)(115 * 1.2) =
        // 138. Unknown levels use 100.
        AppUtils.currentTextSize = NewsPreferences.getInt(AppUtils.getContext(), KEY_TEXT_SIZE, AppUtils.currentTextSize);
        int size = 100;
        if (AppUtils.currentTextSize == AppUtils.textSizeSmall) {
            size = (int) (90 * AppUtils.getFontScale());
        } else if (AppUtils.currentTextSize == AppUtils.textSizeNormal) {
            size = (int) (100 * AppUtils.getFontScale());
        } else if (AppUtils.currentTextSize == AppUtils.textSizeLarge) {
            size = (int) (115 * AppUtils.getFontScale());
        } else if (AppUtils.currentTextSize == AppUtils.textSizeXLarge) {
            size = (int) (120 * AppUtils.getFontScale());
        } else {
            size = (int) (100 * AppUtils.getFontScale());
        }
        if (webView != null) {
            webView.setTextZoom(size);
        }
        if (view != null) {
            view.onTextSizeChanged();
        }
    }

    /**
     * 处理返回键
     */
    public void handleBackPress() {
        // Template pages, a missing WebView or an empty back history leave the screen. Otherwise
        // the WebView goes back one page. returnToMain only acts when AppState.needRestartMain is
        // set, so otherwise the two returnToMain paths leave the activity open.
        if (isPreloadPage() || webView == null || !webView.canGoBack()) {
            readSession.markBackPressed();
            if (!NavigationHelper.isMainActivityOpen()) {
                returnToMain();
            } else if ("from_splash_ad".equals(from)) {
                returnToMain();
            } else {
                activity.finish();
                activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        } else {
            webView.goBack();
            if (view != null) {
                view.refresh();
            }
        }
    }

    /**
     * 后台线程生成页面HTML，完成后通知界面加载
     */
    public void buildHtmlAsync() {
        // Runs on a new thread and writes rawHtml and htmlContent from there. It builds only what
        // is still empty, then always posts message 6, so the main thread reads the fields only
        // after they are written. Theme mode is 0 at night and 1 by day.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int themeMode;
                if (AppState.isNightMode) {
                    themeMode = 0;
                } else {
                    themeMode = 1;
                }
                if (TextUtils.isEmpty(rawHtml)) {
                    rawHtml = templateCache.buildNewsHtml(newsInfo);
                }
                if (!TextUtils.isEmpty(rawHtml) && TextUtils.isEmpty(htmlContent)) {
                    if (userMarkView != null) {
                        parseEastMarkPage();
                        htmlContent = templateCache.replaceResourcesForMode(themeMode, rawHtml, true);
                    } else {
                        htmlContent = templateCache.replaceResources(themeMode, rawHtml);
                    }
                }
                if (uiHandler != null) {
                    uiHandler.sendEmptyMessage(6);
                }
            }
        }).start();
    }

    private void parseEastMarkPage() {
        // Called from background threads, so the flag only makes parsing run once per presenter.
        if (needParse) {
            buildEastMarkInfo();
            needParse = false;
        }
    }

    private void buildEastMarkInfo() {
        // Parses rawHtml with Jsoup. Empty page fields fall back to the author values from the
        // Intent, and the result is stored in userInfo and handed to the main thread as message 7.
        Document document = Jsoup.parse(rawHtml);
        String title = HtmlResourceExtractor.getTitle(document);
        String dfhId = fallbackUserId(HtmlResourceExtractor.getUid(document));
        String avatar = fallbackAvatar(HtmlResourceExtractor.getAvatar(document));
        String authorName = fallbackUserName(HtmlResourceExtractor.getNickname(document));
        String time = HtmlResourceExtractor.getDatetime(document);

        EastMrakUserInfo info = new EastMrakUserInfo();
        info.setTitle(title);
        info.setTime(time);
        info.setAvrUrl(avatar);
        info.setDfhid(dfhId);
        info.setName(authorName);
        info.setIsoriginal(isOriginal);
        userInfo = info;
        Message msg = Message.obtain();
        msg.what = 7;
        msg.obj = info;
        uiHandler.sendMessage(msg);
    }

    /**
     * Each returns the page value unless it is empty and the Intent supplied a non-empty value.
     * Example: an empty page nickname with a non-empty userName returns userName; if both are
     * empty the empty page value is returned.
     */
    private String fallbackUserName(String name) { return (TextUtils.isEmpty(name) && !TextUtils.isEmpty(userName)) ? userName : name; }
    private String fallbackUserId(String id) { return (TextUtils.isEmpty(id) && !TextUtils.isEmpty(userId)) ? userId : id; }
    private String fallbackAvatar(String url) { return (TextUtils.isEmpty(url) && !TextUtils.isEmpty(userAvatar)) ? userAvatar : url; }

    /**
     * 根据加载模式选择加载方式
     */
    private void loadPreloadedContent() {
        // Skipped while a WebView load is running. Mode -1 shows error 2, 0 shows cached HTML, 1
        // fetches the template, 2 loads originalUrl in https form, and 3 reads the offline file.
        // Modes -1 and 2 also clear isPreload, so later steps treat the page as live.
        if (!pageStarted) {
            Context context = activity.getApplicationContext();
            // White-listed users see the raw preload value as a long toast.
            if (ContextPermission.isWhiteListUser(context, "")) {
                MToast.makeText(context, "" + newsInfo.getPreload(), Toast.LENGTH_LONG).show();
            }
            int mode = resolveLoadMode();
            switch (mode) {
                case -1:
                    if (view != null) {
                        view.showLoadError(2);
                    }
                    isPreload = false;
                    break;
                case 0:
                    loadCachedContent();
                    break;
                case 1:
                    loadNewsTemplate();
                    break;
                case 2: {
                    try {
                        if (webView != null) {
                            String url = UrlUtils.toHttpsUrl(originalUrl);
                            webView.loadUrl(url);
                        }
                    } catch (Exception e) {
                        if (view != null) {
                            view.showLoadError(1);
                        }
                    }
                    isPreload = false;
                    break;
                }
                case 3:
                    loadOfflineContent();
                    break;
                case 8:
                    notifyLoading();
                    break;
                default:
                    break;
            }
        }
    }

    private void notifyLoading() {
        if (view != null) {
            view.onStartLoading();
        }
    }

    private void loadOfflineContent() {
        // The offline file path comes from the channel type and a short hash of newsUrl. Online,
        // the HTML goes through a full Jsoup normalization; offline, only the quicker strip step
        // runs. An empty result shows error 7.
        String shortHash = SystemUtils.getShortHash(newsUrl);
        String filePath = FileUtils.getOfflinePath(type, shortHash, activity, "offline");
        File offlineFile = new File(filePath);
        int mode = AppState.isNightMode ? 0 : 1;
        String html = templateCache.replaceResourcesFromFile(activity.getApplicationContext(), mode, offlineFile);
        if (TextUtils.isEmpty(html)) {
            if (view != null) {
                view.showLoadError(7);
            }
        } else if (webView != null) {
            String processed;
            if (DeviceUtils.isNetworkAvailable(activity)) {
                if (view != null) {
                    view.onContentLoaded();
                }
                // 在线时：完整标准化
                Document doc = Jsoup.parse(html);
                HtmlResourceExtractor.normalizeDocument(doc);
                processed = doc.toString();
            } else {
                // 离线时：快速处理
                processed = HtmlResourceExtractor.stripNewsCheck(html);
            }
            webView.loadDataWithBaseURL("newsDetail", processed, "text/html", "utf-8", "");
        }
    }

    private void loadCachedContent() {
        // Shows the processed HTML with the base URL newsDetail, then reports the list statistics.
        // Any exception switches to live loading: isPreload false and buildHtmlAsync make the next
        // message 6 resolve to mode 2.
        try {
            if (webView != null) {
                webView.loadDataWithBaseURL("newsDetail", htmlContent, "text/html", "utf-8", "");
            }
            String params = statsReporter.extractPushFlag(newsUrl);
            statsReporter.reportNewsList(activity.getApplicationContext(), null, from, pageUrl,
                    newsInfo.getType(), index, "" + newsInfo.getHotnews(), newsInfo.getRecommendtype(),
                    params, supTop, pgNum, searchWords, newsInfo.getQuality());
            if (view != null) {
                view.onContentLoaded();
            }
        } catch (Exception e) {
            isPreload = false;
            buildHtmlAsync();
        }
    }

    /**
     * 获取预加载新闻内容
     */
    public void loadNewsTemplate() {
        // PreloadCallback stores both HTML forms and either rebuilds or retries; its onCompleted
        // leads back to message 6.
        if (view != null) {
            view.onStartLoading();
        }
        templateCache.buildNewsPage(activity.getApplicationContext(), newsInfo, new PreloadCallback());
    }

    /**
     * 加载相关新闻
     */
    public void loadRelatedNews() {
        // Related news, comments and the refresh ad below are only loaded for template pages.
        if (isPreload) {
            detailLoader.load(activity.getApplicationContext(), newsInfo, type, new NewsListCallback());
        }
    }

    /**
     * 停止追踪
     */
    public void stopTracking() {
        // Pairs with onResumeTracking. It ends the read record, stops ad reporting for template
        // pages and unregisters the home-key receiver.
        readSession.endRecord();
        if (isPreload) {
            adReporter.stop();
        }
        HomeKeyReceiver.unregister(activity, homeKeyReceiver);
    }

    /**
     * 恢复追踪
     */
    public void onResumeTracking() {
        // Starts a new read record with the push flag taken from newsUrl, and resumes ad reporting
        // for template pages.
        String params = statsReporter.extractPushFlag(newsUrl);
        readSession.startRecord(pageUrl, from, "" + newsInfo.getHotnews(), newsInfo.getRecommendtype(),
                supTop, params, newsInfo.getQuality());
        if (isPreload) {
            adReporter.start(pageUrl, newsInfo.getType(), getShareContent());
        }
        HomeKeyReceiver.register(activity, homeKeyReceiver);
    }

    public void loadComments() {
        if (isPreload) {
            commentPresenter.loadComments();
        }
    }

    public void loadRefreshAd() {
        if (isPreload) {
            adLoader.loadRefreshAd(null);
        }
    }

    private int resolveLoadMode() {
        // Checked in order, first match wins. Example: attached, from not offLine, isadv "0",
        // isPreload true, rawHtml present, htmlContent empty gives 2. Filling htmlContent too
        // would give 0.
        if (!pageAttached || TextUtils.isEmpty(newsUrl)) {
            return -1;
        }
        if (from.equals("offLine")) {
            return 3;
        }
        if ("1".equals(newsInfo.getIsadv())) {
            return 2;
        }
        if (!isPreload) {
            return 2;
        }
        if (TextUtils.isEmpty(rawHtml)) {
            return 1;
        }
        if (TextUtils.isEmpty(htmlContent)) {
            return 2;
        }
        return 0;
    }

    public void submitComment(CommentInfo commentInfo, String source) {
        // These three delegate to commentPresenter, which attachView creates, so they need
        // attachView first.
        commentPresenter.submitReply(commentInfo, source);
    }

    public void submitReview(String content, String source, CommentInputController.SendCallback callback) {
        commentPresenter.submitReview(content, source, callback);
    }

    public void submitCommentWithAt(CommentInfo parent, String reviewId, String content, String source, boolean allow,
                                    List<CommentAtInfo> atList, CommentAtInfo atInfo, CommentInputController.SendCallback callback) {
        commentPresenter.submitCommentWithAt(parent, reviewId, content, source, allow, atList, atInfo, callback);
    }

    public void destroy() {
        // Stops the delayed read report, tells the view, and drops the WebView reference. Clearing
        // and nulling uiHandler discards queued messages and makes later senders skip posting. The
        // shared ad cache is cleared as well.
        ThreadUtils.removeCallbacks(refreshTask);
        view.onDestroyView();
        webView = null;
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
        if (view != null) {
            view = null;
        }
        if (shareRewardPresenter != null) {
            shareRewardPresenter.release();
        }
        if (commentPresenter != null) {
            commentPresenter.detachView();
        }
        AdCacheManager.getInstance(AppUtils.getContext()).clear();
    }

    private void launchAndFinish(Activity context, Class<?> cls) {
        // Starts the target with a slide animation and finishes the current activity; a null
        // activity does nothing.
        if (context != null) {
            context.startActivity(new Intent(context, cls));
            context.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            context.finish();
        }
    }

    public void returnToMain() {
        // Does nothing unless AppState.needRestartMain is true.
        if (AppState.needRestartMain) {
            launchAndFinish(activity, MainActivity.class);
        }
    }

    private void openInternalNews(String url) {
        // The current load is stopped before the new detail screen opens, with pageUrl and the
        // tapped link passed to it.
        if (ClickUtils.isAllowed()) {
            if (webView != null) {
                webView.stopLoading();
            }
            NewsNavigator.startNewsDetailByUrl(activity, pageUrl, url, "newsDetailNews");
        }
    }

    private void loadUrlDecoded(String url) {
        // The link goes through UrlUtils.toHttpsUrl before it is loaded.
        if (webView != null) {
            String decoded = UrlUtils.toHttpsUrl(url);
            webView.loadUrl(decoded);
        }
    }

    private void injectContentScript() {
        // Sends the text of the content element back through getWebContent; prepareShare later
        // uses it as the share description.
        if (webView != null) {
            jsHelper.excuteJavaScript(webView, "javascript:(function(){var jcontent = document.getElementById('content').innerText ;window.NewsDetail.getWebContent(jcontent); })()");
        }
    }

    private void injectImageScripts() {
        // Template pages get their image list from htmlContent in Java, and the first image
        // becomes the mini image when the article had none. Live pages ask the page script to
        // report images through getImageInfo.
        if (isPreload) {
            imageList = HtmlResourceExtractor.parseImages(htmlContent);
            List<Image> miniImages = newsInfo.getMiniimg();
            if (miniImages == null || miniImages.size() == 0) {
                List<Image> list = new ArrayList<>();
                if (imageList != null && imageList.size() > 0) {
                    list.add(imageList.get(0));
                    newsInfo.setMiniimg(list);
                }
            }
        } else {
            if (webView != null) {
                // Reports each figure inside the content element as alt, src, width and height
                // joined by #_#, with @_@ after each record, which parseImageInfo splits.
                jsHelper.excuteJavaScript(webView, "javascript:(function getElements(){  var sb = '' ; var figureTag=document.getElementById('content').getElementsByTagName('figure'); for(var i = 0;i<figureTag.length;i++){\tvar imgAlts =  figureTag[i].getElementsByClassName('noclick') ; \tvar imgAlt =' ' ; if(imgAlts.length>=1){imgAltTag = imgAlts[0].getElementsByTagName('p') ; imgAlt = imgAltTag[0].innerHTML ;};\t  var imgTag = figureTag[i].getElementsByTagName('img') ;\t  var imgSrc = imgTag[0].src ;var imgwidth = imgTag[0].width ;var imgheight = imgTag[0].height ;var msg = imgAlt+'#_#'+imgSrc+'#_#'+imgwidth+'#_#'+imgheight+'@_@' ;sb = sb+msg ;}window.NewsDetail.getImageInfo(sb); })()");
            }
        }
        if (webView != null) {
            // Gives each content img its position as its id. A tap calls showImageGallery with
            // that id, and an image that has not finished loading first gets a random query added
            // to reload it.
            jsHelper.excuteJavaScript(webView, "javascript:(function assignImageClickAction(){var imgs=document.getElementById('content').getElementsByTagName('img');var length=imgs.length;for(var i=0;i<length;i++){  var img=imgs[i];  img.id = i;  img.onclick=function(){  var image = new Image();  image.src = this.src;  if(!image.complete){  this.src = this.src + '?'+Math.random() ;}var clickId = this.id ;\twindow.NewsDetail.showImageGallery(clickId);return false;\t} }})()");
            // These remove the first element with class pswp and blank the class of the first
            // my-simple-gallery element.
            jsHelper.excuteJavaScript(webView, "javascript:(function removePSWP(){var pswps=document.getElementsByClassName('pswp') ;var pswp = pswps[0] ;pswp.parentNode.removeChild(pswp);})()");
            jsHelper.excuteJavaScript(webView, "javascript:(function stopA(){var gallery = document.getElementsByClassName('my-simple-gallery') ;gallery[0].className=' ' ;})()");
        }
    }

    /**
     * 应用日间/夜间主题
     */
    public void applyNightTheme() {
        // Only template pages are restyled here. The script colours the body and image wrappers,
        // then calls updateTheme with 0 or 1, which reaches the view as message 1.
        if (isPreloadPage()) {
            if (AppState.isNightMode) {
                if (webView != null) {
                    jsHelper.excuteJavaScript(webView, "javascript:(function(){document.getElementsByTagName('body')[0].style.background='#151515';document.getElementsByTagName('body')[0].style.color= '#777777';var imgs = document.getElementsByClassName('img-wrap') ;for(i = 0; i < imgs.length; i++){\t\timgs[i].style.background='#292929';}window.NewsDetail.updateTheme('0'); })()");
                }
            } else {
                if (webView != null) {
                    jsHelper.excuteJavaScript(webView, "javascript:(function(){document.getElementsByTagName('body')[0].style.background='#f8f8f8';document.getElementsByTagName('body')[0].style.color= '#000000';var imgs = document.getElementsByClassName('img-wrap') ;for(i = 0; i < imgs.length; i++){\t\timgs[i].style.background='#E9E9E9';}window.NewsDetail.updateTheme('1'); })()");
                }
            }
        }
    }

    private void injectTaobaoScript() {
        if (webView != null) {
            // For each J-tbk-wrap block it reads the first child's item id, convert flag, link,
            // title, platform, money and the block's top offset, and hands the JSON array to the
            // bridge.
            jsHelper.excuteJavaScript(webView, "javascript:(function(){var divs = document.getElementsByClassName('J-tbk-wrap');   var infos = new Array();   for (var i = 0; i < divs.length; i++) {   var div = divs[i];  var offset = div.getBoundingClientRect().top;  var child = div.children[0];  var info = new Object();  info.itemid = child.getAttribute('biz-itemid');  info.isconvert = child.getAttribute('isconvert');  info.url = child.getAttribute('href');  info.title = child.getAttribute('data-title');  info.plat =child.getAttribute('data-plat');  info.money=child.getAttribute('data-money');  info.offset=offset;  infos.push(info);   }   window.NewsDetail.fetchTaobaoInfos(JSON.stringify(infos));})()");
        }
    }

    private void bindTaobaoClicks() {
        if (webView != null) {
            // Replaces the default navigation of each J-tb-link with a bridge call carrying its
            // link and data attributes as JSON.
            jsHelper.excuteJavaScript(webView, "javascript:(function(){var taobaoLinks  = document.getElementsByClassName('J-tb-link');    for (var i = 0;i<taobaoLinks.length;i++) {       var taobaoLink = taobaoLinks[i];      taobaoLink.onclick=function(e){           e.preventDefault();                             var param = new Object();          param.url=this.getAttribute('href');          param.itemid= this.getAttribute('biz-itemid');           param.title= this.getAttribute('data-title');           param.money= this.getAttribute('data-money');           param.plat= this.getAttribute('data-plat');           window.NewsDetail.onTaobaoAdClick(JSON.stringify(param));       }     }})()");
        }
    }

    /**
     * 阅读状态上报任务
     */
    Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            reportPageRead();
        }
    };

    private void reportPageRead() {
        ReadCountHelper.updateReadCount(activity, from, pageUrl);
    }

    /**
     * 处理通知消息
     */
    public void onNotify(NotifyMsgEntity entity) {
        // Codes handled: 17 theme and image placeholders, 11 text size, -11 and -12 comments on
        // this article, 155 gallery image state, -7 reload of related news and ads, 172 subscribe
        // change. Any other code is ignored.
        int code = entity.getCode();
        if (code == 17) {
            applyNightTheme();
            boolean prefImage = NewsPreferences.getBoolean(AppUtils.getContext(), "image_mode", false);
            boolean wifi = NetworkUtils.getNetworkType(AppUtils.getContext()) == 1;
            // With image_mode on and a network type other than 1, every image not yet revealed
            // gets the day or night placeholder asset matching the new theme.
            if (prefImage && !wifi) {
                for (int i = 0; i < imageList.size(); i++) {
                    if (!imageList.get(i).isShowNoImage()) {
                        String placeholder = AppState.isNightMode ? "file:///android_asset/webview_load_more_night.png"
                                : "file:///android_asset/webview_load_more_day.png";
                        webView.loadUrl("javascript:updateNightView('" + i + "','" + placeholder + "')");
                    }
                }
            }
        } else if (code == 11) {
            applyTextSize();
        } else if (code == -11) {
            ReviewInfo data = (ReviewInfo) entity.getData();
            // Only comment events that commentPresenter matches to this article reach the comment
            // view.
            if (commentPresenter.isCurrentArticleComment(data) && commentView != null) {
                commentView.onReviewSuccess(data);
            }
        } else if (code == -12) {
            ReviewInfo data = (ReviewInfo) entity.getData();
            if (commentPresenter.isCurrentArticleComment(data) && commentView != null) {
                commentView.onReplySuccess(data, "", false);
            }
        } else if (code == 155) {
            int imageIndex = (Integer) entity.getData();
            String content = (String) entity.getContent();
            // Acts only for this page and an index inside the list. An image still hidden is
            // revealed with replace; otherwise checkAndReloadImg reloads it.
            if (!TextUtils.isEmpty(content) && content.equals(pageUrl) && imageList != null && imageIndex < imageList.size()) {
                boolean prefImage = NewsPreferences.getBoolean(AppUtils.getContext(), "image_mode", false);
                boolean wifi = NetworkUtils.getNetworkType(AppUtils.getContext()) == 1;
                if (prefImage && !wifi && !imageList.get(imageIndex).isShowNoImage()) {
                    imageList.get(imageIndex).setShowNoImage(true);
                    webView.loadUrl("javascript:replace('" + imageIndex + "')");
                } else {
                    webView.loadUrl(String.format("javascript:checkAndReloadImg('%d')", Integer.valueOf(imageIndex)));
                }
            }
        } else if (code == -7) {
            // Runs only when no related list has arrived yet, so a successful load is not
            // repeated.
            if (adEntities == null || adEntities.size() == 0) {
                loadRelatedNews();
                if (!newsAdStats.isAdDisabled()) {
                    adLoader.loadAdAfterDelay(pageUrl, "" + pgNum);
                }
            }
        } else if (code == 172) {
            onSubscribeChanged(entity);
        }
    }

    public void onSubscribeChanged(NotifyMsgEntity entity) {
        // Expects the author id as data and an Integer as content. Any cast failure leaves the
        // state at 0. Example: data equal to the shown author's id with content 1 marks the view
        // subscribed; another id, or a null id, changes nothing.
        String dfhId = null;
        int state;
        try {
            dfhId = (String) entity.getData();
            state = (Integer) entity.getContent();
        } catch (Exception e) {
            state = 0;
        }
        if (!TextUtils.isEmpty(dfhId) && userInfo != null && dfhId.equals(userInfo.getDfhid())) {
            userMarkView.updateSubscribed(state == 1);
        }
    }

    private void cacheNewsId() {
        // Runs off the main thread. For news-host pages it schedules the read-count task and adds
        // pageUrl to a comma-separated id list in preferences. Example: "a,b" plus "c" stores
        // "a,b,c". The contains test is a substring check, so an id already found inside the
        // string is not added again.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(pageUrl) && isMiniUrl(pageUrl)) {
                    ThreadUtils.postDelayed(refreshTask, 2000);
                    String cachedIds = StringPreferences.getString(AppUtils.getContext(), "news_ids_cache", "2015");
                    String newsId = pageUrl;
                    if (TextUtils.isEmpty(cachedIds)) {
                        StringPreferences.putString(AppUtils.getContext(), "news_ids_cache", newsId);
                    } else if (!TextUtils.isEmpty(newsId) && !TextUtils.isEmpty(cachedIds) && !cachedIds.contains(newsId)) {
                        String ids = cachedIds + "," + newsId;
                        StringPreferences.putString(AppUtils.getContext(), "news_ids_cache", ids);
                    }
                }
            }
        }).start();
    }

    private void saveHistory() {
        // Only news-host pages are recorded. The item is written on the shared executor with the
        // fields as they are when the task runs.
        if (isMiniUrl(pageUrl)) {
            ExecutorHolder.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    HistorysItem item = new HistorysItem();
                    item.setReadTime(System.currentTimeMillis());
                    item.setTopic(topic);
                    item.setUrl(pageUrl);
                    item.setType(type);
                    item.setPreload(newsInfo.getPreload());
                    item.setEast(eastFlag);
                    item.setIsoriginal(isOriginal);
                    item.setQuality(quality);
                    HistoryStore.getInstance(AppUtils.getContext()).addHistory(item);
                }
            });
        }
    }

    /**
     * Bridge methods run on a WebView thread, not the main thread, so those that touch views post
     * to uiHandler. Integer.parseInt throws NumberFormatException for text that is not a number.
     */
    class NewsDetailJsBridge implements JavaScriptCallback {
        @JavascriptInterface
        public void getImageInfo(String result) {
            parseImageInfo(result);
        }

        @JavascriptInterface
        public void updateTheme(String flag) {
            Message msg = Message.obtain();
            msg.what = 1;
            msg.arg1 = Integer.parseInt(flag);
            if (uiHandler != null) {
                uiHandler.sendMessage(msg);
            }
        }

        @JavascriptInterface
        public void showImageGallery(String index) {
            Message msg = Message.obtain();
            msg.what = 0;
            msg.arg1 = Integer.parseInt(index);
            if (uiHandler != null) {
                uiHandler.sendMessage(msg);
            }
        }

        @JavascriptInterface
        public void resize(float newHeight) {
            Message msg = Message.obtain();
            msg.what = 4;
            msg.arg1 = (int) newHeight;
            if (uiHandler != null) {
                uiHandler.sendMessage(msg);
            }
        }

        @JavascriptInterface
        public void openNews(String url, String type) {
            // type arrives as text and is parsed to the int the navigator takes.
            NewsNavigator.startNewsDetailByUrlPreload(activity, url, Integer.parseInt(type), pageUrl, "newsDetailNews");
        }

        @JavascriptInterface
        public void getWebContent(String content) {
            webContent = content;
        }

        @JavascriptInterface
        public void fetchTaobaoInfos(String json) {
            taobaoAdManager.parseTaobaoAds(json);
        }

        @JavascriptInterface
        public void onTaobaoAdClick(String json) {
            taobaoAdManager.onTaobaoAdClicked(json);
        }
    }

    private void parseImageInfo(String result) {
        // Example: "cap#_#src#_#300#_#200@_@" adds one image 300 wide and 200 high. The first
        // record also sets the share thumbnail. Records with fewer than four parts or non-numeric
        // sizes are skipped by the catch. Non-empty input without @_@ leaves the list empty,
        // because it is cleared first.
        if (!TextUtils.isEmpty(result)) {
            imageList.clear();
            if (result.contains("@_@")) {
                String[] images = result.split("@_@");
                for (int i = 0; i < images.length; i++) {
                    String imgData = images[i];
                    if (imgData.contains("#_#")) {
                        try {
                            String[] parts = imgData.split("#_#");
                            String imgName = parts[0];
                            String originalSrc = parts[1];
                            String shareThumb = originalSrc;
                            if (i == 0) {
                                thumbnailUrl = shareThumb;
                            }
                            int width = Integer.parseInt(parts[2]);
                            int height = Integer.parseInt(parts[3]);
                            Image image = new Image();
                            image.setImgname(imgName);
                            image.setSrc(shareThumb);
                            image.setImgheight(height);
                            image.setImgwidth(width);
                            imageList.add(image);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * 页面就绪后的处理：相关新闻、评论、阅读记录等
     */
    private void showPageContent() {
        // Live pages only tell the view. Template pages also restore and record the reading
        // position, then load related news, comments and, unless offline or ads are off, the
        // refresh ad. Offline mode without network returns early and also skips setting the ad
        // source info.
        pageStarted = false;
        if (adEntities != null && !adEntities.isEmpty() && adAllowed) {
            adLoader.reportAdStatistics();
        }
        if (!isPreload) {
            if (view != null) {
                view.onPageLoaded();
            }
        } else {
            int mode = resolveLoadMode();
            if (view != null) {
                view.onPreloadPageLoaded();
            }
            if (mode == 3 && !DeviceUtils.isNetworkAvailable(activity.getApplicationContext())) {
                return;
            }
            if (mode == 8 && view != null) {
                view.hideLoading();
            }
            if (view != null) {
                view.hideLoading();
                view.showError();
            }
            if (userMarkView != null) {
                userMarkView.onArticleLoaded();
            }
            InfoArrangeItem arrangeItem = getReadingPosition();
            view.setReadingPosition(arrangeItem);
            readSession.recordOffset(webView.getMeasuredHeight(), view.getContentHeight(), view.getPageCount(), arrangeItem);
            loadRelatedNews();
            loadComments();
            if (!from.equals("offLine") && !newsAdStats.isAdDisabled()) {
                loadRefreshAd();
            }
        }
        taobaoAdManager.setSourceInfo(type, pageUrl);
    }

    public void onAdStateUpdated() {
    }

    public void onAdLoaded() {
    }

    public void onAdShown() {
    }

    public void onAdFailed() {
    }

    /**
     * 东方号订阅/取消订阅
     */
    public void toggleEastMark(TopNewsInfo newsInfo, boolean subscribed) {
        // type is 0 to cancel and 1 to subscribe. It is stored in subscribeFlag so a retry after
        // login repeats the same action, and canSubscribe stays false until the callback finishes.
        if (!AccountManager.getInstance(activity).isOnLine()) {
        }
        int type = subscribed ? 0 : 1; // 0:取消, 1:订阅
        if (canSubscribe) {
            String dfhId = (userInfo != null) ? userInfo.getDfhid() : "";
            EastMarkSubscribeCallback callback = new EastMarkSubscribeCallback(subscribed);
            detailDataProvider.eastMarkSubscribe(activity, dfhId, "" + type, callback);
            subscribeFlag = type;
            canSubscribe = false;
        }
    }

    public void openEastCenter(EastMrakUserInfo userInfo) {
        // Name, id and avatar come from the parsed author in the field, while the subscribed flag
        // comes from the argument. Result code 4 is passed to the navigator.
        if (!NavigationHelper.isEastMarkCenterOpen()) {
            DongFangHaoSubscribeSecondLevelInfo centreInfo = new DongFangHaoSubscribeSecondLevelInfo();
            centreInfo.setName(this.userInfo.getName());
            centreInfo.setId(this.userInfo.getDfhid());
            centreInfo.setImg(this.userInfo.getAvrUrl());
            centreInfo.setIsdy(userInfo.isAlreadySub() ? 1 : 0);
            centreInfo.setIsoriginal(isOriginal);
            EastMarkNavigator.openCenterForResult(activity, centreInfo, 4);
        }
    }

    @Override
    public boolean isAdViewReady() {
        return hasLoadedFull;
    }

    /**
     * 展示相关新闻列表
     */
    @Override
    public void onAdsReady() {
        // Shows the related list only if it is non-empty, holds no ad item yet and ads are
        // allowed; each item becomes a type 4 row. Otherwise adUnavailable is set for
        // loadAdsForNews.
        if (adEntities != null && adEntities.size() > 0 && !NewsAdHelper.containsAd(adEntities) && adAllowed) {
            adEntities.get(0).getNewsstyle();
            AdParamsV2 params = new AdParamsV2();
            params.setSlotId(pageUrl);
            params.setInfo(type, newsUrl);
            params.setDetails(pageUrl, type, type, pgNum);
            AdManager.getInstance(activity).reportDetail(adEntities, params);

            List<NewsDetailListInfo> infos = new ArrayList<>();
            for (NewsEntity entity : adEntities) {
                NewsDetailListInfo info = new NewsDetailListInfo();
                info.setExtraObj(entity);
                info.setType(4);
                infos.add(info);
            }
            readSession.updateArrangement(adEntities);
            if (view != null) {
                view.showNewsList(infos);
            }
        } else {
            adUnavailable = true;
        }
    }

    @Override
    public void insertAds() {
        if (adEntities != null && !adEntities.isEmpty() && adAllowed) {
            adLoader.reportAdStatistics();
        }
    }

    private void notifyPageReady() {
        // Called from the layout listener, the progress callback and the delayed runnable; only
        // the first call sends message 5.
        if (!hasLoadedFull) {
            Message msg = Message.obtain();
            msg.what = 5;
            if (uiHandler != null) {
                uiHandler.sendMessage(msg);
            }
            hasLoadedFull = true;
        }
    }

    private void loadAdsForNews(String newsstyle, List<NewsEntity> list) {
        // With ads disabled only the statistics report runs. Otherwise it acts only when newsstyle
        // is "1" and the profit_ori_rd preference is true, reporting the list to AdManager first
        // when onAdsReady could not show it.
        if (newsAdStats.isAdDisabled()) {
            adLoader.reportAdStatistics();
        } else {
            String key = "profit_ori_rd";
            boolean enabled = NewsPreferences.getBoolean(AppUtils.getContext(), key, false);
            if ("1".equals(newsstyle) && enabled) {
                if (adUnavailable) {
                    AdParamsV2 params = new AdParamsV2();
                    params.setSlotId(pageUrl);
                    params.setInfo(type, newsUrl);
                    params.setDetails(pageUrl, type, type, pgNum);
                    AdManager.getInstance(AppUtils.getContext()).reportDetail(list, params);
                }
                adLoader.reportAdStatistics();
            }
        }
    }

    private void updateVoteInfo(NewsDetailResult result) {
        NewsVoteInfo voteInfo = result.getInfo();
        if (voteInfo != null && newsInfo != null) {
            // Vote counts and click context are copied into newsInfo and shown only when at least
            // one of the no-vote flags is 0.
            if (voteInfo.getNoUpvote() == 0 || voteInfo.getNoDownvote() == 0) {
                newsInfo.setPraisecnt(voteInfo.getPraiseCount());
                newsInfo.setTramplecnt(voteInfo.getTrampleCount());
                newsInfo.setNoupvote(voteInfo.getNoUpvote());
                newsInfo.setNodownvote(voteInfo.getNoDownvote());
                newsInfo.setFrom(from);
                newsInfo.setIndex(StringUtils.safeParseInt(index));
                newsInfo.setClkpos("detail");
                view.showTopNews(newsInfo);
            }
        }
    }

    private String extractArticleId() {
        // Takes the last path segment and splits it on ".html". split takes a regular expression,
        // so the dot matches any character. Example: "x/y/abc123.html" gives "abc123".
        String articleId = "";
        if (newsInfo.getUrl() != null) {
            try {
                String[] segments = newsInfo.getUrl().split("/");
                if (segments.length > 0) {
                    String[] parts = segments[segments.length - 1].split(".html");
                    if (parts.length > 0) {
                        articleId = parts[0];
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return articleId;
    }

    private void subscribeAfterLogin(final BaseSubscriber<EastMarkSub> callback) {
        // BonusInteractor emits a login result string; a non-empty one repeats the subscribe with
        // the stored subscribeFlag and the same callback.
        Subscriber subscriber = new Subscriber() {
            @Override
            public void onNext(Object o) {
                handleLogin((String) o);
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            public void handleLogin(String s) {
                if (!TextUtils.isEmpty(s)) {
                    String dfhId = userInfo != null ? userInfo.getDfhid() : "";
                    detailDataProvider.eastMarkSubscribe(activity, dfhId, "" + subscribeFlag, callback);
                }
            }
        };
        BonusInteractor.getInstance().execute(subscriber);
    }

    private void loadEastInfoAfterLogin(final BaseSubscriber<EastMarkCentreInfo> callback) {
        // Same login-then-retry pattern as above, repeating the account-info request with the
        // given callback.
        Subscriber subscriber = new Subscriber() {
            @Override
            public void onNext(Object o) {
                handleLogin((String) o);
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            public void handleLogin(String s) {
                if (!TextUtils.isEmpty(s)) {
                    eastMarkDataProvider.eastMarkInfo(activity, userInfo.getDfhid(), callback);
                }
            }
        };
        BonusInteractor.getInstance().execute(subscriber);
    }

    /**
     * 相关新闻点击
     */
    public void onRelatedNewsClick(NewsEntity entity, View view, AdLocationInfo locationInfo) {
        // An attached AdTag gets the click first. Ad items then try the GL tag (non-DSP) or report
        // 2 on the DSP tag, and then download the app, open the mall page for the fixed source
        // string, or open the ad page. Ordinary items open a news detail.
        if (ClickUtils.isAllowed()) {
            AdTag adTag = entity.getAdTag();
            if (adTag == null || !adTag.handleClick(view)) {
                String newsType = entity.getType();
                TopNewsInfo topNewsInfo = new TopNewsInfo(entity.getDate(), 0, entity.getLbimg(), entity.getMiniimg(),
                        entity.getMiniimg().size(), "", entity.getSource(), "", entity.getTopic(), entity.getType(),
                        entity.getUrl(), 0, 0, 0, 0, "-1", "", entity.getPreload());
                if ("1".equals(entity.getIsadv()) && adTag == null) {
                    if (!"1".equals(entity.getIsdsp())) {
                        GLAdTag glAdTag = entity.getGlAdTag();
                        if (glAdTag != null && glAdTag.handleClick(view, topNewsInfo, newsType, locationInfo)) {
                            return;
                        }
                    } else {
                        DspAdTag dspAdTag = entity.getDspAdTag();
                        if (dspAdTag != null) {
                            dspAdTag.report(2);
                        }
                    }
                    if (NewsAdHelper.isDownloadAd(entity)) {
                        ApkDownloadManager.downloadNewsAd(activity, entity, null);
                    } else if ("\u5151\u5151\u770b".equals(entity.getSource())) {
                        Intent intent = new Intent(activity, MallAndHuodongActivity.class);
                        intent.putExtra("url", entity.getUrl());
                        intent.putExtra("from", "activity");
                        activity.startActivity(intent);
                    } else {
                        JumpUtils.openAdPage(activity, entity.getUrl(), topNewsInfo, pageUrl, "from_dsp");
                    }
                } else {
                    NewsNavigator.startNewsDetailAuto(activity, topNewsInfo, "-1", pageUrl, "newsDetailNews");
                }
            }
        }
    }

    public CommentPresenter getCommentPresenter() {
        return commentPresenter;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String s) {
        // adReporter is created in attachView, so this must not be called before it.
        adReporter.setSource(s);
        shareContent = s;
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

    public void saveReadingPosition(String scrollPosition, int adSize) {
        // Positions are keyed by newsUrl; showPageContent reads them back through
        // getReadingPosition.
        ReadingHistoryManager manager = new ReadingHistoryManager();
        manager.saveReadingPosition(activity, newsUrl, scrollPosition, adSize);
    }

    public InfoArrangeItem getReadingPosition() {
        ReadingHistoryManager manager = new ReadingHistoryManager();
        return manager.getReadingPosition(activity, newsUrl);
    }

    public EastMrakUserInfo getEastMarkInfo() {
        return userInfo;
    }

    public void updateScroll(int scrollY, int currentY) {
        // Tracking starts once the page is ready. A scroll that begins within 3 pixels of the top
        // and ends at 3 or more (e.g. 2 to 10) reports the visible product ads, using the
        // WebView's screen y and scale.
        if (isAdViewReady()) {
            readSession.updateScrollProgress(webView.getMeasuredHeight(), view.getPageCount(), view.getScrollPosition(), currentY);
            if (scrollY <= 3 && currentY >= 3 && taobaoAdManager.hasTaobaoAds()) {
                int[] location = new int[2];
                webView.getLocationOnScreen(location);
                taobaoAdManager.reportVisibleAds(location[1], webView.getScale());
            }
        }

        accountedPercent = readSession.getAccountedPercent();
        checkReadReport(accountedPercent);
    }

    public void addEntry(int pageIndex, NewsEntity entity) {
        readSession.addEntry(pageIndex, entity);
    }

    public void onViewClosed() {
        readSession.resetState();
    }

    public void updateHeadTail(int head, int tail) {
        readSession.updateHeadTail(head, tail);
    }

    public void markPaused() {
        readSession.markPaused();
    }

    public void markBackPressedAction() {
        readSession.markBackPressed();
    }

    private void checkReadReport(int accountedPercent) {
        // All must hold: logged in, from not "notify", report still pending, at least 90% read,
        // 3000 ms since start, and the URL not yet marked read. Example: 92% at 4 s passes. The
        // post is only made when quality is set and not "0".
        if (UserInfoCheck.isLoggedIn() && (TextUtils.isEmpty(from) || !"notify".equals(from))
                && readReportPending && accountedPercent >= 90
                && System.currentTimeMillis() - startTime >= 3000
                && !ReadCountHelper.checkAndMarkRead("read_cache_url", pageUrl)) {
            ReportHelper.reportTraffic();

            if (!TextUtils.isEmpty(quality) && !"0".equals(quality)) {
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        ReportHelper.postForUrl(ApiUrls.readNewsUrl, StringUtils.extractHtmlName(newsUrl));
                        readReportPending = false;
                    }
                });
            }
        }
    }

    /**
     * 东方号：打赏读者列表回调
     */
    class RewardReaderCallback extends BaseSubscriber<ResponseDataRewReaderList> {
        ResponseDataRewReaderList response;

        @Override
        public boolean onResult(ResponseDataRewReaderList data) {
            return accept(data);
        }

        @Override
        public void onNext(ResponseDataRewReaderList data) {
            showReaders(data);
        }

        public void showReaders(ResponseDataRewReaderList data) {
            if (data != null) {
                response = data;
                if (response.getKeystatus() == 0) {
                    Subscriber subscriber = new Subscriber() {
                        @Override
                        public void onNext(Object o) {
                            handleLogin((String) o);
                        }

                        public void handleLogin(String s) {
                            if (!TextUtils.isEmpty(s)) {
                                rewardRequest.fetchReaderList(activity, extractArticleId(), 20, 1, RewardReaderCallback.this);
                            }
                        }

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }
                    };
                    BonusInteractor.getInstance().execute(subscriber);
                } else if (response.getStatus() == 1) {
                    List<RewardReaderInfo> list = response.getData();
                    if (list != null) {
                        userMarkView.showReaders(list, response.getRewardnum());
                    }
                }
            }
        }

        public boolean accept(ResponseDataRewReaderList data) {
            return true;
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
        }
    }

    /**
     * 东方号：加载作者信息
     */
    class EastMarkCentreCallback extends BaseSubscriber<EastMarkCentreInfo> {
        EastMarkCentreInfo centreInfo;

        @Override
        public boolean onResult(EastMarkCentreInfo info) {
            centreInfo = info;
            if (centreInfo != null && centreInfo.getKeystatus() == 0) {
                loadEastInfoAfterLogin(this);
            }
            return true;
        }

        @Override
        public void onCompleted() {
            if (centreInfo != null && centreInfo.getStatus() == 1) {
                EastMarkCentreInfoData data = centreInfo.getData();
                if (data != null) {
                    int followed = data.getIsdy();
                    boolean rewarded;
                    if ("1".equals(centreInfo.getData().getIsreward())) {
                        RewardReaderCallback rewardReaderCallback = new RewardReaderCallback();
                        rewardRequest.fetchReaderList(activity, extractArticleId(), 20, 1, rewardReaderCallback);
                        rewarded = true;
                    } else {
                        rewarded = false;
                    }
                    userMarkView.setSubscribeState(followed == 1, rewarded);
                    userMarkView.showAuthorBadges(data.getIsgov(), data.getLargev());
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            userMarkView.setSubscribeState(false, false);
        }
    }

    class EastMarkSubscribeCallback extends BaseSubscriber<EastMarkSub> {
        EastMarkSub subInfo;
        /**
         * True means the author was subscribed, so the request cancels the subscription.
         */
        boolean subscribed;

        @Override
        public boolean onResult(EastMarkSub info) {
            subInfo = info;
            if (subInfo != null && subInfo.getKeystatus() == 0) {
                subscribeAfterLogin(this);
            }
            return true;
        }

        public EastMarkSubscribeCallback(boolean subscribed) {
            this.subscribed = subscribed;
        }

        @Override
        public void onCompleted() {
            // A null result counts as failure. On success the view and the shared subscribe
            // manager are updated, and the first successful subscribe shows a one-time tip. Either
            // way subscribing reopens and code 172 is posted with the new state: 0 after
            // cancelling, 1 after subscribing.
            String dfhId = "";
            if (userInfo != null) {
                dfhId = userInfo.getDfhid();
            }
            if (subscribed) {
                if (subInfo == null) {
                    userMarkView.showUnsubscribeFailed("cancle east fail ");
                } else {
                    userMarkView.setUnfollowed(true);
                    DongFangHaoSubscribeManager.getInstance().updateSubscribeState(dfhId, null, false);
                }
            } else {
                if (subInfo == null) {
                    userMarkView.showSubscribeFailed("east fail ");
                } else {
                    userMarkView.setFollowed(true);
                    if (NewsPreferences.getBoolean(AppUtils.getContext(), "east_mark_first", true)) {
                        NewsPreferences.putBoolean(AppUtils.getContext(), "east_mark_first", false);
                        userMarkView.showFirstSubscribeTip();
                    }
                    DongFangHaoSubscribeManager.getInstance().updateSubscribeState(dfhId, null, true);
                }
            }
            canSubscribe = true;
            NotifyMsgEntity entity = new NotifyMsgEntity(172, dfhId, Integer.valueOf(subscribed ? 0 : 1));
            NotifyHub.getInstance().post(entity);
        }

        @Override
        public void onError(Throwable e) {
            if (subscribed) {
                userMarkView.showUnsubscribeFailed("cancle east fail ");
            } else {
                userMarkView.showSubscribeFailed("east fail ");
            }
            canSubscribe = true;
        }
    }

    /**
     * 相关新闻回调
     */
    class NewsListCallback extends BaseSubscriber<NewsDetailResult> {
        @Override
        public boolean onResult(NewsDetailResult result) {
            return validate(result);
        }

        @Override
        public void onNext(NewsDetailResult result) {
            handleDetail(result);
        }

        public boolean validate(NewsDetailResult result) {
            return true;
        }

        /**
         * Items get their list positions as indexes. adAllowed is recomputed from the result's
         * news style before ads are considered, and the list replaces adEntities and feeds the
         * reading arrangement.
         */
        public void handleDetail(NewsDetailResult result) {
            if (result != null) {
                updateVoteInfo(result);
                List<NewsEntity> newsList = result.getNewsList();
                if (newsList != null && newsList.size() != 0) {
                    for (int i = 0; i < newsList.size(); i++) {
                        newsList.get(i).setIndex(i);
                    }
                    List<NewsDetailListInfo> list = new ArrayList<>();
                    String newstyle = newsList.get(0).getNewsstyle();
                    adAllowed = "0".equals(result.getNewsStyle());
                    if (adAllowed) {
                        loadAdsForNews(newstyle, newsList);
                    }
                    adEntities = newsList;
                    for (NewsEntity entity : adEntities) {
                        NewsDetailListInfo info = new NewsDetailListInfo();
                        info.setExtraObj(entity);
                        info.setType(4);
                        list.add(info);
                    }
                    readSession.updateArrangement(adEntities);
                    if (view != null) {
                        view.showNewsList(list);
                    }
                }
            }
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            // Retries only while connected, the view still exists and fewer than two retries have
            // run; each failure is logged either way.
            if (NetworkUtils.isNetworkConnected(AppUtils.getContext()) && view != null && preloadErrorCount < 2) {
                preloadErrorCount++;
                loadRelatedNews();
            }
            if (e == null) {
                LogReporter.reportEvent("GET_TOPNEWS", "fail", "Throwable is null");
            } else {
                LogReporter.reportEvent("GET_TOPNEWS", "fail", e.toString());
            }
        }
    }

    /**
     * 预加载内容回调
     */
    class PreloadCallback extends BaseSubscriber<String> {
        /**
         * Stores the raw HTML, parses the author when a UserMarkView exists, and keeps the themed
         * HTML.
         */
        @Override
        public boolean onResult(String rawContent) {
            return handleNewsHtml(rawContent);
        }

        public boolean handleNewsHtml(String rawData) {
            int themeMode = AppState.isNightMode ? 0 : 1;
            NewsDetailPresenter.this.rawHtml = rawData;
            if (userMarkView != null) {
                parseEastMarkPage();
            }
            NewsDetailPresenter.this.htmlContent = templateCache.replaceResourcesForMode(themeMode, rawData, true);
            return true;
        }

        @Override
        public void onCompleted() {
            if (NewsDetailPresenter.this.view != null) {
                NewsDetailPresenter.this.view.hideLoading();
            }
            // Empty HTML is handled as an error, which can trigger a retry. Otherwise
            // buildHtmlAsync finds both fields filled, posts message 6, and resolveLoadMode then
            // returns 0, so the cached HTML is shown.
            if (TextUtils.isEmpty(htmlContent)) {
                onError(null);
            } else {
                buildHtmlAsync();
            }
        }

        @Override
        public void onError(Throwable e) {
            if (retryCount > 0) {
                loadNewsTemplate();
                retryCount--;
            } else {
                if (NewsDetailPresenter.this.view != null) {
                    NewsDetailPresenter.this.view.showLoadError(5);
                }
                if (e == null) {
                    LogReporter.reportEvent("GET_NEWS_PRELOAD", "fail", "Throwable is null");
                } else {
                    LogReporter.reportEvent("GET_NEWS_PRELOAD", "fail", e.toString());
                }
            }
        }
    }

    /**
     * Tell FavoriteCallback which message and view state to show on completion.
     */
    private static final int FLAG_ADD = 0;
    private static final int FLAG_REMOVE = 1;
    private static final int FLAG_SAVE = 2;

    class FavoriteCallback extends BaseSubscriber<Boolean> {
        public int type;

        @Override
        public boolean onResult(Boolean success) {
            return handleResult(success);
        }

        public FavoriteCallback(int type) {
            this.type = type;
        }

        public boolean handleResult(Boolean success) {
            onResult(success.booleanValue());
            return true;
        }

        @Override
        public void onCompleted() {
            // FLAG_ADD shows the favourited state with a toast, FLAG_SAVE shows it silently, and
            // any other flag shows the unfavourited state with a toast. All three then post code
            // -10.
            if (type == FLAG_ADD) {
                String successMsg = activity.getResources().getString(R.string.favorites_success);
                if (view != null) {
                    view.showFavorited();
                }
                MToast.showToast(AppUtils.getContext(), successMsg, Toast.LENGTH_SHORT);
            } else if (type == FLAG_SAVE) {
                if (view != null) {
                    view.showFavorited();
                }
            } else {
                String cancelMsg = activity.getResources().getString(R.string.favorites_cancel_success);
                if (view != null) {
                    view.showUnfavorited();
                }
                MToast.showToast(AppUtils.getContext(), cancelMsg, Toast.LENGTH_SHORT);
            }
            NotifyHub.getInstance().postCode(-10);
        }

        @Override
        public void onError(Throwable e) {
        }
    }

    private class DownloadHandler implements DownloadListener {
        @Override
        @TargetApi(11)
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
            // Every download the WebView starts is handed to ApkDownloadManager, whatever its MIME
            // type.
            ApkDownloadManager.download(activity, url, null);
        }
    }

    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            // Image hits open a bottom dialog to save or cancel, with day or night colours. Any
            // known hit type returns true and consumes the long click; an unknown type returns
            // false, leaving default handling.
            boolean result = false;
            WebView.HitTestResult wvResult = ((WebView) view).getHitTestResult();
            if (wvResult != null) {
                int hitType = wvResult.getType();
                if (hitType != WebView.HitTestResult.UNKNOWN_TYPE) {
                    switch (hitType) {
                        case WebView.HitTestResult.IMAGE_TYPE: //图片
                        case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE: {
                            final String url = wvResult.getExtra();
                            longClickDialog = new Dialog(activity, R.style.WeslyDialog);
                            longClickView = LayoutInflater.from(activity).inflate(R.layout.pupwindow_pictrue_longclick_save, null);
                            longClickDialog.setContentView(longClickView);
                            LinearLayout layoutBg = (LinearLayout) longClickView.findViewById(R.id.ll_bg);
                            TextView tvCancel = (TextView) longClickView.findViewById(R.id.tv_cancle);
                            TextView tvSave = (TextView) longClickView.findViewById(R.id.tv_pictrue_save);
                            View line = longClickView.findViewById(R.id.view_line);
                            if (AppState.isNightMode) {
                                layoutBg.setBackgroundResource(R.color.news_detail_titlebar_night);
                                line.setBackgroundResource(R.color.common_line_night);
                                tvCancel.setTextColor(AppUtils.getColor(R.color.common_text_black_night));
                                tvSave.setTextColor(AppUtils.getColor(R.color.common_text_black_night));
                            } else {
                                layoutBg.setBackgroundResource(R.color.tab_text_color_selected_day);
                                line.setBackgroundResource(R.color.channel_btn_bg_bound);
                                tvCancel.setTextColor(AppUtils.getColor(R.color.font_list_item_title_day));
                                tvSave.setTextColor(AppUtils.getColor(R.color.font_list_item_title_day));
                            }
                            tvCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ClickLogger.reportClick("130", "");
                                    if (longClickDialog != null) {
                                        longClickDialog.dismiss();
                                    }
                                }
                            });
                            tvSave.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ClickLogger.reportClick("129", "");
                                    if (longClickDialog != null) {
                                        longClickDialog.dismiss();
                                    }
                                    new ImageSaver(activity).saveImage(url);
                                }
                            });
                            Window dialogWindow = longClickDialog.getWindow();
                            dialogWindow.setWindowAnimations(R.style.AnimBottom);
                            dialogWindow.setGravity(Gravity.BOTTOM);
                            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            longClickDialog.setCanceledOnTouchOutside(true);
                            longClickDialog.show();
                            break;
                        }
                        default:
                            break;
                    }
                    result = true;
                }
            }
            return result;
        }
    };

    private HomeKeyReceiver.HomeKeyListener homeKeyListener = new HomeKeyReceiver.HomeKeyListener() {
        @Override
        public void onHomePressed() {
            // Marks the home-key exit in the read session; the receiver is registered only between
            // onResumeTracking and stopTracking.
            readSession.markHomePressed();
        }
    };
}
