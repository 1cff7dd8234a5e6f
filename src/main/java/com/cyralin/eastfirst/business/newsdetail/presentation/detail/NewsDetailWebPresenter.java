/*
 * Drives a news detail screen built around a WebView: it reads the launch intent, derives the
 * article, stats and share URLs, and then loads one of three things: a locally built HTML template
 * for preloaded news, a cached offline file, or the live page URL. Progress from the WebView
 * clients reaches markContentLoaded, which posts message 5 to the handler. That handler finishes
 * the page by injecting JavaScript, and the page answers through the NewsDetail bridge, whose
 * view-touching methods post back to the same handler. Once content shows, related news, comments
 * and ads are requested and rendered through the View2 interface, while ReadSession tracks reading
 * time and scroll depth. initWebView must run before the load, lifecycle and comment methods,
 * because it creates the collaborators they use; destroy drops the handler so late callbacks are
 * skipped.
 */
package com.cyralin.eastfirst.business.newsdetail.presentation.detail;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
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
import com.cyralin.common.storage.DayPreferences;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.common.text.StringUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.ad.AdManager;
import com.cyralin.eastfirst.business.ad.storage.AdCacheManager;
import com.cyralin.eastfirst.business.ad.NewsAdHelper;
import com.cyralin.eastfirst.business.ad.bean.AdLocationInfo;
import com.cyralin.eastfirst.business.ad.bean.DspAdTag;
import com.cyralin.eastfirst.business.ad.bean.GLAdTag;
import com.cyralin.eastfirst.business.ad.helper.AdParamsV2;
import com.cyralin.eastfirst.business.ad.helper.TaobaoAdManager;
import com.cyralin.eastfirst.business.commentary.bean.CommentAtInfo;
import com.cyralin.eastfirst.business.commentary.bean.CommentInfo;
import com.cyralin.eastfirst.business.commentary.bean.ReviewInfo;
import com.cyralin.eastfirst.business.commentary.presenter.CommentPresenter;
import com.cyralin.eastfirst.business.commentary.view.CommentView;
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
import com.cyralin.eastfirst.business.newsdetail.report.ad.DetailAdReporter;
import com.cyralin.eastfirst.business.newsdetail.view.activity.NewsDetailHardwareActivity;
import com.cyralin.eastfirst.business.newsdetail.view.activity.NewsDetailImageGalleryActivity;
import com.cyralin.eastfirst.business.newsdetail.view.callback.NewsEntityCallback;
import com.cyralin.eastfirst.business.newsstream.data.model.NewsDetailListInfo;
import com.cyralin.eastfirst.business.share.view.dialog.ShareDialog3;
import com.cyralin.eastfirst.common.domain.interactor.background.ApkDownloadManager;
import com.cyralin.eastfirst.common.domain.interactor.helper.LogReporter;
import com.cyralin.eastfirst.common.domain.interactor.helper.ReportHelper;
import com.cyralin.eastfirst.common.domain.model.HistorysItem;
import com.cyralin.eastfirst.common.domain.model.Image;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.presentation.bonus2.CommentInputController;
import com.cyralin.eastfirst.common.cache.db.HistoryStore;
import com.cyralin.eastfirst.common.view.activity.FeedBackErrorActivity;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.cyralin.eastfirst.common.view.fragemnt.ShareDialogView;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.common.view.widget.webview.CurlWebView;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.receiver.HomeKeyReceiver;
import com.cyralin.eastfirst.utils.ActivityStack;
import com.cyralin.eastfirst.utils.JumpUtils;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.ClickUtils;
import com.cyralin.eastfirst.utils.ContextPermission;
import com.cyralin.eastfirst.utils.HtmlResourceExtractor;
import com.cyralin.eastfirst.utils.NavigationHelper;
import com.cyralin.eastfirst.utils.NewsNavigator;
import com.cyralin.eastfirst.utils.SystemInfoUtils;
import com.cyralin.eastfirst.utils.UrlUtils;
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

/**
 * Implements the detail contract for the screen and takes ad readiness callbacks from
 * DetailAdLoader. The mutable fields below are shared by WebView callbacks, the JavaScript bridge
 * thread, two background threads and the handler.
 */
public class NewsDetailWebPresenter implements NewsDetailContract.Presenter, DetailAdLoader.AdCallback {

    private Activity activity;
    private CurlWebView webView;
    private WebSettings webSettings;
    private NewsDetailContract.View2 detailView;
    /**
     * Highest load progress seen below 100. The retry watchdog in loadContent takes 0 to mean the
     * page never started loading.
     */
    private int progress = 0;
    private JavaScriptHelper jsHelper;
    private JsBridge jsBridge;
    private String topic;
    /**
     * Themed HTML built from the preload template. loadContent fills it only while it is empty,
     * and PreloadSubscriber overwrites it on every template response.
     */
    private String htmlContent;
    private CommentPresenter commentPresenter;
    private CommentView commentaryView;
    private NewsEntityCallback relatedView;
    private DetailAdLoader relatedNewsPresenter;
    /**
     * Set by NewsListSubscriber. Null or empty means related news have not arrived yet, which
     * gates ad reporting and the -7 notification.
     */
    private List<NewsEntity> relatedNews;
    /**
     * Article images in page order. The position in this list equals the id the injected click
     * script gives each img element, so a tap in the page maps straight to an entry here.
     */
    private List<Image> images = new ArrayList<>();
    private boolean initialized = false;
    /**
     * True from onPageStarted until refreshAfterLoad or onReceivedError clears it. While it is
     * set, loadContentByStatus returns at once, so a second load cannot start over a running one.
     */
    private boolean pageLoading = false;
    /**
     * Set when ads become ready before related news could take them; handleNewsList then reports
     * ad detail against the freshly loaded list.
     */
    private boolean adLoadPending;
    private int isTuji;
    private String picNum;
    private String pageText;
    private String pageId;
    /**
     * Makes saveHistory run once per screen: in initWebView when the intent already carries a
     * topic, otherwise on the first real page title.
     */
    private boolean titleRecorded = false;
    private boolean favorited = false;
    private ShareRewardPresenter shareHelper;
    private boolean extraFlag = false;
    /**
     * Becomes true once setShareInfo accepts the share data; from then on share only dispatches
     * and skips rebuilding the data.
     */
    private boolean shareRequested = false;
    private boolean needShowShareTip = false;
    private boolean shareTipExpired = false;
    private TopNewsInfo newsInfo;
    private String type;
    private String index;
    private String supTop;
    private int pageNum;
    private String searchWords;
    private String quality;
    private String from;
    private DetailStatsReporter detailDataHelper;
    private NewsTemplateCache cacheManager;
    /**
     * Whether the article is shown from a local template rather than the live URL. It is set in
     * resolveUrls and cleared by load failures, so it can differ from what isPreloaded computes
     * fresh from newsInfo.
     */
    private boolean preloaded = false;
    /**
     * Also used as the ad slot id, the comment and read-count key, and the value compared in the
     * image notification.
     */
    private String newsUrl;// cache key
    /**
     * Raw template response. While it is empty, resolvePreloadState returns 1 and the template
     * must be fetched.
     */
    private String preloadKey;
    private String articleUrl;
    /**
     * articleUrl plus stats parameters for news-site pages; this is the URL the live load uses.
     */
    private String finalUrl;
    private String shareUrl;
    private NewsDetailLoader preloadHelper;
    private String coverImage;
    private boolean spareFlag = false;
    /**
     * Guards markContentLoaded so the content-shown work runs once; it also answers isAdViewReady.
     */
    private boolean contentLoaded = false;
    private Dialog longPressDialog;
    private View dialogView;
    /**
     * Floored at 200 in the constructor; the layout listener compares the WebView height against
     * it.
     */
    private int screenHeight;
    private String currentUrl;
    private ReadSession listAdapterHelper;
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the presenter. The bridge and the loader thread post here before touching views.
     * Codes: 0 image tap, 1 theme reported by the page, 2 share tip timeout, 5 content shown, 6
     * choose how to load.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (images == null
                            || images.size() == 0) {
                        return;
                    }

                    int index = msg.arg1;
                    // The index comes from the page, so it is range-checked against the current
                    // list before any use.
                    if (index < 0 || index >= images.size()) {
                        return;
                    }
                    boolean imageMode = NewsPreferences.getBoolean(
                            AppUtils.getContext(),
                            "image_mode", false);
                    // Network type 1 is the only value counted as Wi-Fi here; any other value
                    // keeps image saving mode in force.
                    int type = NetworkUtils.getNetworkType(AppUtils
                            .getContext());
                    boolean isWiflyCon = (type == 1);

                    // without wifi in image saving mode the first tap only loads the original picture
                    if (imageMode && !isWiflyCon) {
                        // isShowNoImage marks that the original is already swapped in. The first
                        // tap sets it, copies original_src into src and calls the page's replace
                        // function; a later tap on the same image opens the gallery.
                        if (images.get(index).isShowNoImage()) {
                            openImageGallery(index);
                        } else {
                            images.get(index).setShowNoImage(true);
                            images.get(index).setSrc(images.get(index)
                                    .getOriginal_src());
                            webView.loadUrl("javascript:replace('" + index
                                    + "')");
                        }
                    } else {
                        openImageGallery(index);
                    }

                    break;
                case 1:
                    if (detailView != null) {
                        detailView.updateTheme(msg.arg1);
                    }
                    break;
                // Posted 5000 ms after the share tip appears, by startShareTipTimer.
                case 2:
                    shareTipExpired = true;
                    break;
                case 5:
                    // Runs at most once per presenter, because markContentLoaded posts code 5 only
                    // while contentLoaded is false.
                    refreshAfterLoad();
                    injectTextScript();
                    injectImageScripts();
                    applyNightTheme();
                    // The shopping-card scripts run only when the stored taobao_news_content_adv
                    // switch is on.
                    if (NewsPreferences.getBoolean(
                            AppUtils.getContext(),
                            "taobao_news_content_adv",
                            false)) {
                        injectTaobaoInfo();
                        bindTaobaoClick();
                    }
                    if (detailView != null) {
                        detailView.onContentReady();
                    }
                    break;
                case 6:
                    // Posted by the loader thread in loadContent once the template HTML is ready,
                    // so the load decision and the WebView calls happen on the handler's thread.
                    loadContentByStatus();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Remaining template refetches after a failure. With 3, there are up to four attempts in total
     * before error 5.
     */
    private int preloadRetries = 3;
    /**
     * Screen open time; reportReadProgress counts a read only after 3000 ms have passed since
     * this.
     */
    private long openTime;
    private int readProgress;
    /**
     * Starts true in the constructor and is cleared after the read is posted to the server, so
     * that post happens at most once.
     */
    private boolean readRecorded;
    /**
     * Watchdog settings for loadContent: the check runs after 5000 ms, and with retryCount 1 there
     * is one reload before error 5.
     */
    private int retryDelay = 5000;
    private int retryCount = 1;

    /**
     * Set by markContentLoaded. The watchdog reads it to know that content is already showing, so
     * it neither retries nor shows an error.
     */
    private boolean pageTimedOut = false;

    private HomeKeyReceiver homeKeyReceiver;
    private TaobaoAdManager adStatHelper;
    /**
     * Stays true until a related news response arrives whose style is not "0"; it gates every ad
     * report in this class.
     */
    private boolean adLoadable;
    /**
     * When enabled, ads come through its own request instead of DetailAdLoader's delayed load, and
     * refreshAfterLoad and the -7 notification skip the related-news ad load.
     */
    private NewsAdStats cachedPageChecker;
    /**
     * Counts related news reloads after an error; NewsListSubscriber allows two.
     */
    private int errorRetries = 0;
    private DetailAdReporter detailAdReporter;
    /**
     * Long-press handler for the WebView, using its hit-test result to offer saving an image.
     */
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            boolean handled = false;
            WebView.HitTestResult result = ((WebView) v).getHitTestResult();
            if (result != null) {
                int hitType = result.getType();
                // Any recognised hit type consumes the long press by returning true, which
                // suppresses the WebView's own handling; only image hits open the save dialog.
                if (hitType != WebView.HitTestResult.UNKNOWN_TYPE) {
                    switch (hitType) {
                        case WebView.HitTestResult.IMAGE_TYPE:
                        case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
                            final String imageUrl = result.getExtra();
                            // A new dialog is built on every image long press and kept in the
                            // field, so the button handlers can dismiss whichever one is showing.
                            longPressDialog = new Dialog(activity, R.style.WeslyDialog);
                            dialogView = LayoutInflater.from(activity).inflate(R.layout.pupwindow_pictrue_longclick_save, null);
                            longPressDialog.setContentView(dialogView);
                            final LinearLayout layout = (LinearLayout) dialogView.findViewById(R.id.ll_bg);
                            TextView cancleTextView = (TextView) dialogView.findViewById(R.id.tv_cancle);
                            TextView saveImgTextView = (TextView) dialogView.findViewById(R.id.tv_pictrue_save);
                            View v_Line = dialogView.findViewById(R.id.view_line);
                            // Colours follow the global night flag at the moment the dialog opens;
                            // it does not restyle if the theme changes while it is open.
                            if (AppState.nightMode) {
                                layout.setBackgroundResource(R.color.news_detail_titlebar_night);
                                v_Line.setBackgroundResource(R.color.common_line_night);
                                cancleTextView.setTextColor(AppUtils.getColor2(R.color.common_text_black_night));
                                saveImgTextView.setTextColor(AppUtils.getColor2(R.color.common_text_black_night));
                            } else {
                                layout.setBackgroundResource(R.color.tab_text_color_selected_day);
                                v_Line.setBackgroundResource(R.color.channel_btn_bg_bound);
                                cancleTextView.setTextColor(AppUtils.getColor2(R.color.font_list_item_title_day));
                                saveImgTextView.setTextColor(AppUtils.getColor2(R.color.font_list_item_title_day));
                            }
                            cancleTextView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ClickLogger.reportClick("130", "");
                                    if (longPressDialog != null) {
                                        longPressDialog.dismiss();
                                    }
                                }
                            });

                            saveImgTextView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ClickLogger.reportClick("129", "");
                                    if (longPressDialog != null) {
                                        longPressDialog.dismiss();
                                    }
                                    // Saves the URL captured from the hit test when the dialog
                                    // opened, not whatever is under the finger now.
                                    ImageSaver saver = new ImageSaver(activity);
                                    saver.saveImage(imageUrl);
                                }
                            });

                            // Shown as a full-width bottom sheet with a slide animation; a touch
                            // outside cancels it.
                            Window window = longPressDialog.getWindow();
                            window.setWindowAnimations(R.style.AnimBottom);
                            window.setGravity(Gravity.BOTTOM);
                            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                            longPressDialog.setCanceledOnTouchOutside(true);
                            longPressDialog.show();
                            break;
                        default:
                            break;
                    }
                    handled = true;
                }
            }
            return handled;
        }
    };
    /**
     * Posted by cacheNewsIds 2000 ms after opening; destroy asks ThreadUtils to remove it.
     */
    Runnable recordReadRunnable = new Runnable() {
        @Override
        public void run() {
            cacheReadUrl();
        }
    };

    /**
     * Builds only the helpers that need no intent data; extras and URLs are read later in
     * initWebView.
     */
    public NewsDetailWebPresenter(Activity activity, NewsDetailContract.View2 detailView, ShareDialogView shareView, CommentView commentaryView, NewsEntityCallback relatedView) {
        this.activity = activity;
        this.detailView = detailView;
        this.relatedView = relatedView;
        this.commentaryView = commentaryView;
        shareHelper = new ShareRewardPresenter(activity.getApplicationContext(), shareView);
        detailDataHelper = new DetailStatsReporter(activity.getApplicationContext());
        cacheManager = NewsTemplateCache.getInstance(activity.getApplicationContext());
        preloadHelper = new NewsDetailLoader();
        screenHeight = SystemUtils.getScreenHeight(this.activity);
        // Keeps a zero or tiny reported screen height from making the layout check in initWebView
        // pass at once.
        if (screenHeight < 200) {
            screenHeight = 200;
        }
        listAdapterHelper = new ReadSession(3);
        homeKeyReceiver = new HomeKeyReceiver();
        adStatHelper = new TaobaoAdManager(this.activity);
        homeKeyReceiver.setListener(homeKeyListener);
        // Starts the 3000 ms reading clock used by reportReadProgress.
        openTime = System.currentTimeMillis();
        readRecorded = true;
        adLoadable = true;
        cachedPageChecker = new NewsAdStatsImpl(this.activity.getApplicationContext());
    }

    /**
     * Registered in onResume and unregistered in onPause, so only Home presses while the screen is
     * visible are recorded on ReadSession.
     */
    private HomeKeyReceiver.HomeKeyListener homeKeyListener = new HomeKeyReceiver.HomeKeyListener() {
        @Override
        public void onHomePressed() {
            listAdapterHelper.markHomePressed();
        }
    };

    /**
     * Copies the launch extras into fields. The position and search fields come from TopNewsInfo
     * and keep their defaults when it is absent.
     */
    private void loadIntentExtras() {
        Intent intent = activity.getIntent();
        if (intent != null) {
            Bundle param = intent.getExtras();
            newsInfo = (TopNewsInfo) param.getSerializable("topNewsInfo");
            type = param.getString("type");
            from = param.getString("from");
            index = param.getString("index");
            if (newsInfo != null) {
                supTop = newsInfo.getSuptop();
                pageNum = newsInfo.getPgnum();
                searchWords = newsInfo.getSearchwords();
                quality = newsInfo.getQuality();
            }
        }
    }

    /**
     * Must run once, before loadContent and the lifecycle methods. It resolves the URLs, wires the
     * WebView clients and the JavaScript bridge, and creates the ad loader and comment presenter.
     * With a null webView it returns right after reading the extras, leaving those collaborators
     * null.
     */
    public void initWebView(CurlWebView webView) {
        loadIntentExtras();
        if (webView == null) {
            return;
        }
        favorited = FavoritesManager.getInstance().isFavorite(newsInfo);
        // Runs before the view mode is chosen, because resolveUrls also sets preloaded.
        resolveUrls();
        if (preloaded) {
            if (detailView != null) {
                detailView.showPreloadMode();
            }
        } else {
            if (detailView != null) {
                detailView.showWebMode();
            }
        }
        cacheNewsIds();
        if (newsInfo != null) {
            topic = newsInfo.getTopic();
        }
        // A topic from the intent lets history be saved right away; otherwise onReceivedTitle
        // saves it once the page title arrives.
        if (!TextUtils.isEmpty(topic)) {
            saveHistory();
            titleRecorded = true;
        }
        this.webView = webView;
        // once the page is taller than the screen the content counts as shown
        this.webView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // For example, with screenHeight 1920 a measured height of 2000 calls
                // markContentLoaded, and the listener then removes itself so the check stops.
                if (NewsDetailWebPresenter.this.webView.getMeasuredHeight() > screenHeight) {
                    markContentLoaded();

                    ViewTreeObserver vto = NewsDetailWebPresenter.this.webView.getViewTreeObserver();
                    // API levels below 16 only have the older removeGlobalOnLayoutListener name.
                    if (Build.VERSION.SDK_INT < 16) {
                        vto.removeGlobalOnLayoutListener(this);
                    } else {
                        vto.removeOnGlobalLayoutListener(this);
                    }
                }
            }

        });
        // The settings that follow are applied after these CurlWebView presets.
        webView.defaultSettings();
        webView.suitLowDevice();
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);
        webView.setDownloadListener(new DownloadHandler());
        webView.setOnLongClickListener(longClickListener);
        webSettings = this.webView.getSettings();
        // Wide viewport together with overview mode lays pages out at their declared width and
        // opens them zoomed out to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        applyTextSize();
        jsBridge = new JsBridge();
        // The bridge is exposed under the name NewsDetail, the same name every injected script
        // calls as window.NewsDetail, so the two must change together.
        jsHelper = new JavaScriptHelper(jsBridge, "NewsDetail");
        jsHelper.addJavascriptInterface(this.webView);
        ActivityStack.pushAndFinishOthers(activity, true);
        // Theme code 0 is night and 1 is day; these are the same codes the injected theme script
        // sends back through updateTheme.
        if (AppState.nightMode) {
            if (detailView != null) {
                detailView.updateTheme(0);
            }
        } else {
            if (detailView != null) {
                detailView.updateTheme(1);
            }
        }
        if (detailView != null) {
            detailView.refreshTitleBar();
        }
        if (favorited && detailView != null) {
            detailView.showFavorited();
        }
        // Defaults to true, so the tip shows on first use until startShareTipTimer stores false.
        needShowShareTip = NewsPreferences.getBoolean(activity.getApplicationContext(), "needShowSharTip", true);
        // resolvePreloadState returns -1 until this is set.
        initialized = true;
        // Created after resolveUrls because it takes newsUrl and type; the -7 notification and
        // refreshAfterLoad use it later.
        relatedNewsPresenter = new DetailAdLoader(activity.getApplicationContext(), relatedView, this, newsUrl, type);
        // Only one ad path starts: the checker's own request when it is enabled, otherwise the ad
        // loader's delayed load for this page number.
        if (cachedPageChecker.isEnabled()) {
            cachedPageChecker.request();
        } else {
            relatedNewsPresenter.loadAdAfterDelay(newsUrl, pageNum + "");
        }
        // Created last; loadComments and the comment methods rely on it, so they need initWebView
        // to have finished.
        commentPresenter = new CommentPresenter(activity, commentaryView, newsInfo, index, type);
        detailAdReporter = DetailAdReporter.getInstance();
    }

    /**
     * The order is fixed: newsUrl needs articleUrl, shareUrl needs both newsUrl and finalUrl, and
     * preloaded must be known before initWebView picks the view mode.
     */
    private void resolveUrls() {
        articleUrl = readArticleUrl();
        // Drops the query, giving the key used for read counts, ads, comments and history.
        newsUrl = StringUtils.stripQuery(articleUrl);
        finalUrl = buildFinalUrl();
        shareUrl = buildShareUrl();
        coverImage = getCoverImageUrl();
        preloaded = isPreloaded();
        saveReadRecord();
    }

    private String readArticleUrl() {
        return newsInfo != null ? newsInfo.getUrl() : "";
    }

    /**
     * Only news-site article or video URLs get stats parameters; other hosts load unchanged, and
     * an empty URL yields an empty string.
     */
    private String buildFinalUrl() {
        if (TextUtils.isEmpty(articleUrl)) {
            return "";
        }
        if (!isNewsSiteUrl(articleUrl)) {
            return articleUrl;
        }
        // The flag passed as clickedFromList is simply whether the URL lacks the substring "ime".
        boolean clickedFromList = !articleUrl.contains("ime");
        // Replaces the instance made in the constructor; loadCachedHtml and onResume later use
        // this one.
        detailDataHelper = new DetailStatsReporter(activity.getApplicationContext());
        String logData = detailDataHelper.buildDetailParams(index, type, newsInfo, clickedFromList);
        return StringUtils.appendQuery(articleUrl, logData);
    }

    /**
     * Whitelisted users share finalUrl with its stats. Everyone else shares the article URL with
     * login parameters, passed through UrlUtils' main-site conversion. A URL already holding ?id=1
     * gets the parameters joined with &, and a URL without a query gets ? first.
     */
    private String buildShareUrl() {
        if (ContextPermission.isWhiteListUser(activity, newsUrl)) {
            return finalUrl;
        }
        DetailStatsReporter dataHelper = new DetailStatsReporter(activity.getApplicationContext());
        String logData = dataHelper.buildLoginParams(type);
        String url = articleUrl;
        if (!TextUtils.isEmpty(url)) {
            url = url.contains("?") ? (url + "&" + logData) : (url + "?" + logData);
        }
        return UrlUtils.toMainSiteUrl(url);
    }

    /**
     * First mini image of the list entry, or an empty string; share and parseImageInfo fill the
     * gap later from the article images.
     */
    private String getCoverImageUrl() {
        String icon = "";
        if (newsInfo != null) {
            List<Image> miniImgs = newsInfo.getMiniimg();
            if (miniImgs != null && miniImgs.size() > 0) {
                icon = newsInfo.getMiniimg().get(0).getSrc();
            }
        }
        return icon;
    }

    /**
     * Offline opens always count as preloaded. Otherwise preload types 1 and 2 mean a local
     * template, and 0 or any other value means a live page. It is computed fresh from newsInfo on
     * each call.
     */
    private boolean isPreloaded() {
        if (newsInfo == null) return false;
        if (from.equals("offLine")) {
            return true;
        }
        int preloadType = newsInfo.getPreload();
        if (preloadType == 0) {
            return false;
        } else if (preloadType == 1) {
            return true;
        } else if (preloadType == 2) {
            return true;
        }

        return false;
    }

    /**
     * Source tags are set only for a non-empty URL, together with whether it is a news-site page.
     */
    private void saveReadRecord() {
        DetailStatsReporter dataHelper = new DetailStatsReporter(activity.getApplicationContext());
        if (!TextUtils.isEmpty(articleUrl)) {
            boolean isMiniDayUrl = isNewsSiteUrl(articleUrl);
            dataHelper.setSourceTags(newsUrl, type, isMiniDayUrl);
        }
    }

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The classifyUrl codes decide the routing below; see its comment for what each one
            // means.
            int type = classifyUrl(url);
            switch (type) {
                case 2:
                    // Screens opened from a push dialog, with pushs "-1", or with type notify let
                    // the WebView follow news-site links itself by returning false, instead of
                    // opening a new detail screen.
                    if ("from_push_dialog".equals(NewsDetailHardwareActivity.pushs)
                            || "-1".equals(NewsDetailHardwareActivity.pushs)
                            || "notify".equals(NewsDetailHardwareActivity.type)) {
                        return false;
                    }
                    openExternalUrl(url);
                    break;
                // Empty and non-http(s) URLs fall through to return true, so the WebView does not
                // load them.
                case -1:
                    break;
                case 0:
                    // A link to the page that is currently loading is reloaded through
                    // UrlUtils.toHttpsUrl; any other ordinary page is left to the default
                    // handling.
                    if (!TextUtils.isEmpty(currentUrl)
                            && currentUrl.equals(url)) {
                        loadInternalUrl(url);
                        break;
                    } else {
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                case 1:
                    break;
                case 5:
                    // Direct image links stop the current load and are consumed.
                    view.stopLoading();
                    break;
                default:
                    break;
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, final String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Remembered for the same-page check in shouldOverrideUrlLoading.
            currentUrl = url;

            // Preloaded pages already show their content, so only live loads get a progress bar.
            if (!preloaded && detailView != null) {
                detailView.showProgressBar();
            }
            pageLoading = true;
        }

        @Override
        public void onPageFinished(WebView view, final String url) {
        }

        @Override
        public void onReceivedError(WebView view,
                                    int errorCode, String description, String failingUrl) {
            // this prevents from error view display when the webview is already
            // preloaded
            pageLoading = false;
            // pageLoading is cleared before either branch, so loadContentByStatus can start
            // another load afterwards.
            if (preloaded) {
                if (detailView != null) {
                    detailView.hideLoading();
                    detailView.showContent();
                }
            } else {
                detailView.showError(3);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // Cancelling refuses the resource whose certificate failed to verify; the user is not
            // asked.
            handler.cancel();
        }

    };

    private WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            // Only values below 100 that do not go backwards are stored, so the field only grows
            // and never holds 100.
            if (newProgress != 100 && newProgress >= progress) {
                progress = newProgress;
                int tmpProgress = (int) (progress * 1.2);
                if (tmpProgress >= 100 && progress >= 100) {
                    tmpProgress = tmpProgress - 5;
                }
                if (detailView != null) {
                    detailView.updateProgress(newProgress);
                }
            }
            // A live page counts as shown at 70 percent. A preloaded page waits for 100 and then
            // 500 ms more. Offline opens match neither branch and rely on the layout listener in
            // initWebView.
            if (newProgress >= 70 && !preloaded && !from.equals("offLine")) {
                markContentLoaded();

            } else if (newProgress >= 100 && preloaded && !from.equals("offLine")
                    && handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        markContentLoaded();
                    }

                }, 500);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // A not-found title blanks the page and shows error 4 instead of recording history.
            if (isNotFoundTitle(title)) {
                clearWebBody(view);
                if (detailView != null) {
                    detailView.refreshTitleBar();
                    detailView.showError(4);
                }
            } else {
                // Pages opened without a topic take the page title, which share and saveHistory
                // then use.
                if (TextUtils.isEmpty(topic)) {
                    topic = title;
                }
                // needShowShareTip comes from preferences, so the tip and its timer start only
                // while the stored flag is still true.
                if (needShowShareTip) {
                    startShareTipTimer();
                }

                if (!titleRecorded) {
                    saveHistory();
                    titleRecorded = true;
                }
            }
        }
    };

    /**
     * Replaces the body of the loaded page with nothing via JavaScript, leaving a blank page
     * behind error 4.
     */
    private void clearWebBody(WebView view) {
        String url = "javascript:document.body.innerHTML=''";
        view.loadUrl(url);
    }

    /**
     * Matches either the app's own not-found string exactly or the English WebView error title
     * ignoring case.
     */
    private boolean isNotFoundTitle(String title) {
        return activity.getResources().getString(R.string.can_not_find_webview).equals(title)
                || "Webpage not available".equalsIgnoreCase(title);
    }

    // -1 empty, 1 not http(s), 2 news site page, 5 image, 0 other page
    private int classifyUrl(String url) {
        if (TextUtils.isEmpty(url)) return -1;
        if (!url.startsWith("http://") && !url.startsWith("https://")) return 1;
        if (isNewsSiteUrl(url)) return 2;
        // Only lowercase jpeg, jpg, png and gif endings count; a query after the extension means
        // the URL is classed as an ordinary page.
        if (url.endsWith(".jpeg") || url.endsWith(".jpg")
                || url.endsWith(".png") || url.endsWith(".gif")) {
            return 5;
        }
        return 0;
    }

    /**
     * Prefix test on http and https with the configured host and a /mobile or /video path; an
     * empty string gives false.
     */
    private boolean isNewsSiteUrl(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("http://" + AppConfig.newsSiteHost + "/mobile")
                || url.startsWith("http://" + AppConfig.newsSiteHost + "/video")
                || url.startsWith("https://" + AppConfig.newsSiteHost + "/mobile")
                || url.startsWith("https://" + AppConfig.newsSiteHost + "/video"));
    }

    /**
     * Passes the whole images list and newsUrl to the gallery; the tap is dropped when
     * ClickUtils.isClickAllowed refuses it.
     */
    private void openImageGallery(int index) {
        if (ClickUtils.isClickAllowed()) {
            Intent detailIntent = new Intent(activity,
                    NewsDetailImageGalleryActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("index", index);
            bundle.putSerializable("imagelist", (Serializable) images);
            bundle.putString("url", newsUrl);
            detailIntent.putExtras(bundle);
            activity.startActivity(detailIntent);
        }
    }

    /**
     * Builds the share data once, while shareRequested is false, and dispatches on every call.
     */
    public void share() {
        if (!shareRequested) {
            String shareType = type;
            if (!TextUtils.isEmpty(shareType)) {
                // A type containing a dot is dropped to null before it reaches the share data.
                if (shareType.contains(".")) {
                    shareType = null;
                }
            }
            // Without a cover from the list entry, the first article image is used when one has
            // been parsed.
            if (TextUtils.isEmpty(coverImage)) {
                if (images != null) {
                    if (images.size() > 0) {
                        coverImage = images.get(0).getSrc();
                    }
                }
            }
            String title = activity.getResources().getString(R.string.app_name);
            String desc = topic;
            String cacheTitle = topic;
            String imageUrl = coverImage;
            String jumpUrl = shareUrl;
            String qId = newsUrl;

            // With page text, the topic replaces the app name as title, and the first 40
            // characters of the text, line breaks removed, become cacheTitle; a 120-character body
            // is cut to 40.
            if (!TextUtils.isEmpty(pageText)) {
                pageText = StringUtils.removeLineBreaks(pageText);
                if (pageText.length() > 40) {
                    pageText = pageText.substring(0, 40);
                }
                title = topic;
                desc = topic;
                if (!TextUtils.isEmpty(pageText)) {
                    cacheTitle = pageText;
                }
            }
            shareRequested = shareHelper.setShareInfo(title, desc,
                    cacheTitle, imageUrl, jumpUrl, shareType, qId);
        }
        shareHelper.dispatchShare();
    }

    /**
     * Preloaded news gets its own menu. Live pages pass true to showMenu only when the WebView's
     * current URL is not a news-site page.
     */
    public void onMenuClick() {

        if (detailView != null) {
            if (isPreloaded()) {
                detailView.showPreloadMenu();
            } else {
                if (isNewsSiteUrl(webView.getUrl())) {
                    detailView.showMenu(false);
                } else {
                    detailView.showMenu(true);
                }
            }
        }
    }

    /**
     * Shows the tip, stores false so later screens skip it, and schedules message 2 after 5000 ms.
     */
    private void startShareTipTimer() {
        if (detailView != null) {
            detailView.showShareTip(newsInfo.getPreload());
        }
        NewsPreferences.putBoolean2(activity, "needShowSharTip", false);

        if (handler != null) {
            handler.sendEmptyMessageDelayed(2, 5000);
        }
    }

    /**
     * Flips the local flag and ShareDialog3.collected before the store answers; FavoriteSubscriber
     * types 0 and 1 then update the view and show a toast. The topic is copied in first, so an
     * entry opened without one is stored with the page title.
     */
    public void toggleFavorite() {
        if (!DeviceUtils.isNetworkAvailable(AppUtils.getContext())) {
            AppUtils.showToast(AppUtils.getString4(R.string.net_not_connect));
        } else {
            if (TextUtils.isEmpty(newsInfo.getTopic())) {
                newsInfo.setTopic(topic);
            }

            if (!favorited) {
                favorited = true;
                ShareDialog3.collected = true;
                FavoritesManager.getInstance().saveFavorite(newsInfo, new FavoriteSubscriber(0));
                ClickLogger.reportClick("3", null);
            } else {
                favorited = false;
                ShareDialog3.collected = false;
                FavoritesManager.getInstance().removeFavorite(newsInfo, new FavoriteSubscriber(1));
                ClickLogger.reportClick("4", null);
            }
        }
    }


    /**
     * Saves with subscriber type 2, which marks the view without a toast; unlike toggleFavorite it
     * neither checks the network nor changes the favorited flag.
     */
    public void collectNews() {
        if (TextUtils.isEmpty(newsInfo.getTopic())) {
            newsInfo.setTopic(topic);
        }
        FavoritesManager.getInstance().saveFavorite(newsInfo, new FavoriteSubscriber(2));
    }

    /**
     * Reads the stored size into AppUtils.textSize and maps it to a zoom percent: small 90, normal
     * 100, large 115, extra large 120, anything else 100, each times getTextScale. Large with
     * scale 1.2 gives 138; the value truncates to an int.
     */
    public void applyTextSize() {
        AppUtils.textSize = NewsPreferences.getInt(AppUtils.getContext(),
                "text_size", AppUtils.textSize);

        int textSize = AppUtils.textSize == AppUtils.sizeSmall ? (int) (90 * AppUtils
                .getTextScale()) : (AppUtils.textSize == AppUtils.sizeNormal ? (int) (100 * AppUtils
                .getTextScale()) : (AppUtils.textSize == AppUtils.sizeLarge ? (int) (115 * AppUtils
                .getTextScale()) : (AppUtils.textSize == AppUtils.sizeXLarge ? (int) (120 * AppUtils
                .getTextScale()) : (int) (100 * AppUtils.getTextScale()))));
        if (webView != null) {
            webView.setTextZoom(textSize);
        }
        if (detailView != null) {
            detailView.onTextSizeChanged();
        }
    }

    /**
     * Live pages step back through WebView history first. Preloaded pages, or a live page with no
     * history, record a back press and leave. Leaving goes to MainActivity when it is not open or
     * when the screen came from the splash ad; otherwise the activity finishes with a slide.
     */
    public void onBackPressed() {
        if (!isPreloaded() && webView != null && webView.canGoBack()) {
            webView.goBack();
            if (detailView != null) {
                detailView.onGoBack();
            }
        } else {
            listAdapterHelper.markBackPressed();
            if (!NavigationHelper.isMainActivityOpen()) {
                backToMain();
            } else {
                if ("from_splash_ad".equals(from)) {
                    backToMain();
                } else {
                    activity.finish();
                    activity.overridePendingTransition(
                            R.anim.slide_in_left, R.anim.slide_out_right);
                }
            }
        }

    }

    /**
     * Starts two things: a watchdog on the main handler and a loader thread that builds the
     * template HTML and then posts message 6.
     */
    public void loadContent() {
        // Trace with retryCount 1: at 5 s, with no progress and no content, it reloads and the
        // count drops to 0; at 10 s it shows error 5 and drops to -1, after which later calls
        // schedule no watchdog.
        if (retryCount >= 0) {
            ThreadUtils.getMainHandler().postDelayed(new Runnable() {

                @Override
                public void run() {

                    if (!pageTimedOut && progress <= 0) {
                        if (retryCount > 0) {
                            loadContent();
                        } else {
                            if (detailView != null) {
                                detailView.showError(5);
                            }
                        }
                        retryCount--;
                    }
                }

            }, retryDelay);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Theme index 0 is night and 1 is day, the same as in the injected scripts.
                int selected = AppState.nightMode ? 0 : 1;

                // The template is built only once per presenter and the themed HTML only while
                // empty, so repeated calls reuse earlier results.
                if (TextUtils.isEmpty(preloadKey)) {
                    preloadKey = cacheManager.buildNewsHtml(newsInfo);
                }


                if (!TextUtils.isEmpty(preloadKey)
                        && TextUtils.isEmpty(htmlContent)) {
                    htmlContent = cacheManager.replaceResources(selected,
                            preloadKey);
                }
                // The handler is null after destroy, and then the result is dropped.
                if (handler != null) {
                    handler.sendEmptyMessage(6);
                }
            }
        }).start();
    }

    /**
     * Called on the handler thread through message 6; it maps resolvePreloadState to the load
     * action.
     */
    private void loadContentByStatus() {
        if (pageLoading) {
            return;
        }

        // Whitelisted users see the preload type as a toast, a visible debugging aid for that
        // state.
        if (ContextPermission.isWhiteListUser(activity.getApplicationContext(), "")) {
            MToast.makeText(activity.getApplicationContext(), newsInfo.getPreload() + "", Toast.LENGTH_LONG).show();
        }

        int type = resolvePreloadState();
        switch (type) {
            case -1:
                if (detailView != null) {
                    detailView.showError(2);
                }
                preloaded = false;
                break;
            case 0:
                loadCachedHtml();
                break;
            case 1:
                requestPreload();
                break;
            case 2:
                try {
                    // State 2 loads finalUrl after UrlUtils.toHttpsUrl. Any exception shows error
                    // 1, and preloaded is cleared in either case, so later callbacks take the
                    // live-page branches.
                    if (webView != null) {
                        String url = UrlUtils.toHttpsUrl(finalUrl);
                        webView.loadUrl(url);
                    }
                } catch (Exception e) {
                    if (detailView != null) {
                        detailView.showError(1);
                    }
                }
                preloaded = false;
                break;
            case 3:
                loadOfflineContent();
                break;
            case 8:
                showLoading();
                break;
            default:
                break;
        }
    }

    private void showLoading() {
        if (detailView != null) {
            detailView.showLoadingView();
        }
    }

    /**
     * The cached file path comes from the news type and a short hash of articleUrl under the
     * offline folder. An empty result shows error 7.
     */
    private void loadOfflineContent() {
        String shortHash = SystemUtils.getShortHash(articleUrl);
        String diskCachePath = FileUtils.getCacheFilePath(type, shortHash,
                activity, "offline");
        File htmlFile = new File(diskCachePath);
        int selected = AppState.nightMode ? 0 : 1;
        String html = cacheManager.replaceResourcesFromFile(activity
                .getApplicationContext(), selected, htmlFile);
        if (TextUtils.isEmpty(html)) {
            if (detailView != null) {
                detailView.showError(7);
            }
        } else {
            if (webView != null) {
                // With a network the view is told the HTML is loaded. Without one, a news_check
                // block is stripped from the HTML before it is shown.
                if (DeviceUtils.isNetworkAvailable(activity)) {
                    if (detailView != null) {
                        detailView.onHtmlLoaded();

                    }
                } else if (html.contains("<div id=\"news_check\">")) {
                    html = HtmlResourceExtractor.stripNewsCheck(html);
                }
                // The base URL is the fixed string newsDetail, and the history URL is empty.
                webView.loadDataWithBaseURL("newsDetail", html,
                        "text/html", "utf-8", "");

            }
        }

    }

    /**
     * Loads the themed HTML from memory, reports the list stats and tells the view. Any exception
     * clears preloaded and restarts loadContent, which then resolves to state 2 and loads the live
     * URL.
     */
    private void loadCachedHtml() {
        try {
            if (webView != null) {
                webView.loadDataWithBaseURL("newsDetail", htmlContent,
                        "text/html", "utf-8", "");
            }
            String f = detailDataHelper.extractPushFlag(articleUrl);
            detailDataHelper.reportNewsList(activity.getApplicationContext(), null, from, newsUrl, newsInfo.getType(), index, newsInfo.getHotnews() + "", newsInfo.getRecommendtype(), f, supTop, pageNum, searchWords, newsInfo.getQuality());
            if (detailView != null) {
                detailView.onHtmlLoaded();
            }
        } catch (Exception e) {
            preloaded = false;
            loadContent();
        }
    }

    /**
     * Asks the template cache to build the page; PreloadSubscriber handles the answer, including
     * retries.
     */
    public void requestPreload() {

        if (detailView != null) {
            detailView.showLoadingView();
        }
        cacheManager.buildNewsPage(activity.getApplicationContext(),
                newsInfo, new PreloadSubscriber());

    }

    /**
     * Related news come from NewsDetailLoader only for preloaded articles.
     */
    public void requestTopNews() {
        if (preloaded) {
            preloadHelper.load(activity.getApplicationContext(), newsInfo, type, new NewsListSubscriber());
        }
    }

    /**
     * Pairs with onResume: the reading record, the detail ad reporter for preloaded pages, and the
     * Home key receiver are all stopped here.
     */
    public void onPause() {
        listAdapterHelper.endRecord();

        if (preloaded) {
            detailAdReporter.stop();
        }
        HomeKeyReceiver.unregister(activity, homeKeyReceiver);
    }

    /**
     * Reads newsInfo without a null check, so it expects initWebView to have run with a list
     * entry.
     */
    public void onResume() {
        String dotId = detailDataHelper.extractPushFlag(articleUrl);
        listAdapterHelper.startRecord(newsUrl, from, newsInfo.getHotnews() + "", newsInfo.getRecommendtype(), supTop, dotId, newsInfo.getQuality());

        if (preloaded) {
            // Uses pageId, so setPageId should come before the first resume for the reporter to
            // get it.
            detailAdReporter.start(newsUrl, newsInfo.getType(), getPageId());
        }
        HomeKeyReceiver.register(activity, homeKeyReceiver);
    }

    public void loadComments() {
        if (preloaded) {
            commentPresenter.loadComments();
        }
    }

    public void loadRelatedNews() {
        if (preloaded) {
            relatedNewsPresenter.loadRefreshAd(null);
        }
    }

    // -1 not ready, 0 cached html, 1 fetch template, 2 load url, 3 offline, 8 picture set
    private int resolvePreloadState() {
        // The checks run in priority order: the offline source, then ads (isadv "1") which always
        // load the URL, then picture sets (istuji 1), which only show the loading view.
        if (initialized && !TextUtils.isEmpty(articleUrl)) {
            if (from.equals("offLine")) {
                return 3;
            }
            if ("1".equals(newsInfo.getIsadv())) {
                return 2;
            }
            if (1 == newsInfo.getIstuji()) {
                return 8;
            }
            // For preloaded news, no template means fetch (1), a template that produced no HTML
            // falls back to the live URL (2), and ready HTML loads from memory (0).
            if (preloaded) {
                if (TextUtils.isEmpty(preloadKey)) {
                    return 1;
                }
                if (TextUtils.isEmpty(htmlContent)) {
                    return 2;
                }
                return 0;
            } else {
                return 2;
            }
        }
        return -1;
    }

    /**
     * The comment methods delegate unchanged to the CommentPresenter made in initWebView.
     */
    public void handleComment(CommentInfo info, String label) {
        commentPresenter.submitReply(info, label);
    }

    public void sendComment(String text, String replyId, CommentInputController.SendCallback callback) {
        commentPresenter.submitReview(text, replyId, callback);
    }

    public void sendReply(CommentInfo info, String text, String replyId, String type, boolean anonymity, List<CommentAtInfo> ats, CommentAtInfo replyInfo, CommentInputController.SendCallback callback) {
        commentPresenter.submitCommentWithAt(info, text, replyId, type, anonymity, ats, replyInfo, callback);
    }

    /**
     * Removes the read-count runnable and nulls the handler after clearing its queue, so bridge
     * calls and loader threads arriving later post nothing. The shared ad cache is cleared as
     * well.
     */
    public void destroy() {
        ThreadUtils.removeCallbacks2(recordReadRunnable);
        detailView.release();
        webView = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (detailView != null) {
            detailView = null;
        }
        if (shareHelper != null) {
            shareHelper.release();
        }
        if (commentPresenter != null) {
            commentPresenter.detachView();
        }
        AdCacheManager.getInstance(AppUtils.getContext()).clear();
    }

    /**
     * Starts the target and finishes the current activity with a slide transition.
     */
    private void startActivityWithTransition(Activity activity, Class cls) {
        if (activity != null) {
            Intent intent = new Intent(activity, cls);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            activity.finish();
        }
    }

    /**
     * Does nothing while AppState.allowBackToMain is false.
     */
    public void backToMain() {
        if (AppState.allowBackToMain) {
            Class cls = MainActivity.class;
            startActivityWithTransition(activity, cls);
        }
    }

    /**
     * Stops the current load and opens the tapped news-site link in a new detail screen, passing
     * this article's newsUrl along with it.
     */
    private void openExternalUrl(String url) {
        if (ClickUtils.isClickAllowed()) {
            String newsUrl = this.newsUrl;
            if (webView != null) {
                webView.stopLoading();
            }
            NewsNavigator.startNewsDetailByUrl(activity, newsUrl, url, "newsDetailNews");
        }
    }

    /**
     * Reload path for a link to the current page; the URL is converted with UrlUtils.toHttpsUrl
     * first.
     */
    private void loadInternalUrl(String url) {
        if (webView != null) {
            String formattedUrl = UrlUtils.toHttpsUrl(url);
            webView.loadUrl(formattedUrl);
        }
    }

    /**
     * Reads the text of the #content element and hands it to getWebContent, which stores pageText
     * for share.
     */
    private void injectTextScript() {
        if (webView != null) {
            String injectTextScript = "javascript:(function(){"
                    + "var jcontent = "
                    + "document.getElementById('content').innerText ;"
                    + "window.NewsDetail.getWebContent(jcontent);"
                    + " })()";

            jsHelper.excuteJavaScript(webView, injectTextScript);
        }

    }

    /**
     * Preloaded pages parse images from the in-memory HTML; live pages ask the DOM to report them
     * in the parseImageInfo format. In both cases click handlers are then attached.
     */
    private void injectImageScripts() {

        if (preloaded) {
            images = HtmlResourceExtractor.parseImages(htmlContent);

            // use the first article image as thumbnail when the news has none
            List<Image> mminImgs = newsInfo.getMiniimg();
            if (mminImgs == null || mminImgs.size() == 0) {
                List<Image> temp = new ArrayList<Image>();
                if (images != null) {
                    if (images.size() > 0) {
                        temp.add(images.get(0));
                        newsInfo.setMiniimg(temp);
                    }
                }
            }


        } else {
            if (webView != null) {
                // Collects each figure inside #content as caption#_#src#_#width#_#height followed
                // by @_@, then hands the whole string to getImageInfo.
                String jsCodeCaption = "javascript:(function getElements(){  var sb = '' ; var figureTag=document.getElementById('content').getElementsByTagName('figure'); for(var i = 0;i<figureTag.length;i++){\tvar imgAlts =  figureTag[i].getElementsByClassName('noclick') ; \tvar imgAlt =' ' ; if(imgAlts.length>=1){imgAltTag = imgAlts[0].getElementsByTagName('p') ; imgAlt = imgAltTag[0].innerHTML ;};\t  var imgTag = figureTag[i].getElementsByTagName('img') ;\t  var imgSrc = imgTag[0].src ;var imgwidth = imgTag[0].width ;var imgheight = imgTag[0].height ;var msg = imgAlt+'#_#'+imgSrc+'#_#'+imgwidth+'#_#'+imgheight+'@_@' ;sb = sb+msg ;}window.NewsDetail.getImageInfo(sb); })()";
                jsHelper.excuteJavaScript(webView, jsCodeCaption);
            }
        }

        if (webView != null) {
            // Sets each img id to its position so a tap sends that index to showImageGallery. An
            // image that has not finished loading gets a random query appended to its src to force
            // a fresh fetch.
            String jsCodeClick = "javascript:(function assignImageClickAction(){"
                    + "var imgs=document.getElementById('content').getElementsByTagName('img');"
                    + "var length=imgs.length;"
                    + "for(var i=0;i<length;i++){  var img=imgs[i];  img.id = i;  img.onclick=function(){  var image = new Image();  image.src = this.src;  if(!image.complete){  this.src = this.src + '?'+Math.random() ;}var clickId = this.id ;\twindow.NewsDetail.showImageGallery(clickId);return false;\t} }})()";

            jsHelper.excuteJavaScript(webView, jsCodeClick);

            // These scripts drop the first pswp element and the class of the first
            // my-simple-gallery element from the page.
            String jsPSWP = "javascript:(function removePSWP(){var pswps=document.getElementsByClassName('pswp') ;var pswp = pswps[0] ;pswp.parentNode.removeChild(pswp);})()";
            jsHelper.excuteJavaScript(webView, jsPSWP);

            String removeLink = "javascript:(function stopA(){var gallery = document.getElementsByClassName('my-simple-gallery') ;gallery[0].className=' ' ;})()";
            jsHelper.excuteJavaScript(webView, removeLink);
        }
    }

    /**
     * Recolours only preloaded pages. The script reports the theme code back, and it reaches
     * detailView.updateTheme through message 1.
     */
    public void applyNightTheme() {
        if (isPreloaded()) {
            if (AppState.nightMode) {
                if (webView != null) {

                    String jsCodeNightMode = "javascript:(function(){"
                            + "document.getElementsByTagName('body')[0].style.background='#151515';"
                            + "document.getElementsByTagName('body')[0].style.color= '#777777';"
                            + "var imgs = document.getElementsByClassName('img-wrap') ;for(i = 0; i < imgs.length; i++){"
                            + "\t\timgs[i].style.background='#292929';}"
                            + "window.NewsDetail.updateTheme('0'); })()";
                    jsHelper.excuteJavaScript(webView, jsCodeNightMode);
                }
            } else {
                if (webView != null) {
                    String jsCodeMorningMode = "javascript:(function(){"
                            + "document.getElementsByTagName('body')[0].style.background='#f8f8f8';"
                            + "document.getElementsByTagName('body')[0].style.color= '#000000';"
                            + "var imgs = document.getElementsByClassName('img-wrap') ;for(i = 0; i < imgs.length; i++){"
                            + "\t\timgs[i].style.background='#E9E9E9';}"
                            + "window.NewsDetail.updateTheme('1'); })()";
                    jsHelper.excuteJavaScript(webView, jsCodeMorningMode);
                }
            }
        }
    }

    private void injectTaobaoInfo() {
        if (webView != null) {
            // Gathers the item attributes and the current viewport top offset of each J-tbk-wrap
            // block and passes them as one JSON array to fetchTaobaoInfos.
            String taobaoInfoGetScript = "javascript:(function(){var divs = document.getElementsByClassName('J-tbk-wrap');   var infos = new Array();   for (var i = 0; i < divs.length; i++) {   var div = divs[i];  var offset = div.getBoundingClientRect().top;  var child = div.children[0];  var info = new Object();  info.itemid = child.getAttribute('biz-itemid');  info.isconvert = child.getAttribute('isconvert');  info.url = child.getAttribute('href');  info.title = child.getAttribute('data-title');  info.plat =child.getAttribute('data-plat');  info.money=child.getAttribute('data-money');  info.offset=offset;  infos.push(info);   }   window.NewsDetail.fetchTaobaoInfos(JSON.stringify(infos));})()";
            jsHelper.excuteJavaScript(webView, taobaoInfoGetScript);
        }

    }

    private void bindTaobaoClick() {
        if (webView != null) {
            // Blocks the default navigation of J-tb-link anchors and passes their attributes as
            // JSON to onTaobaoAdClick.
            String clickBindScript = "javascript:(function(){var taobaoLinks  = document.getElementsByClassName('J-tb-link');    for (var i = 0;i<taobaoLinks.length;i++) {       var taobaoLink = taobaoLinks[i];      taobaoLink.onclick=function(e){           e.preventDefault();                             var param = new Object();          param.url=this.getAttribute('href');          param.itemid= this.getAttribute('biz-itemid');           param.title= this.getAttribute('data-title');           param.money= this.getAttribute('data-money');           param.plat= this.getAttribute('data-plat');           window.NewsDetail.onTaobaoAdClick(JSON.stringify(param));       }     }})()";
            jsHelper.excuteJavaScript(webView, clickBindScript);
        }

    }

    /**
     * The reading position is keyed by the full articleUrl, query included, not by newsUrl.
     */
    public void saveReadingPosition(String imgSrc, int offset) {
        new ReadingHistoryManager().saveReadingPosition(activity,
                articleUrl, imgSrc, offset);
    }

    public InfoArrangeItem getReadingPosition() {
        return (new ReadingHistoryManager())
                .getReadingPosition(activity, articleUrl);
    }

    /**
     * Updates the read count for newsUrl with the open source.
     */
    private void cacheReadUrl() {
        ReadCountHelper.updateReadCount(activity, from, newsUrl);
    }

    /**
     * Code 17 is a theme change, 11 a text size change, -11 and -12 a new review or reply, 155 an
     * image reload for one article, and -7 a request for related news.
     */
    public void onNotify(NotifyMsgEntity entity) {
        int code = entity.getCode();
        if (code == 17) {
            applyNightTheme();
            boolean imageMode = NewsPreferences.getBoolean(
                    AppUtils.getContext(),
                    "image_mode", false);
            int netState = NetworkUtils.getNetworkType(AppUtils.getContext());
            boolean isWiflyCon = (netState == 1);

            // In image saving mode without Wi-Fi, images whose originals were not loaded get the
            // night or day placeholder asset through the page's updateNightView.
            if (imageMode && !isWiflyCon) {
                for (int i = 0; i < images.size(); i++) {
                    if (!images.get(i).isShowNoImage()) {
                        String url = AppState.nightMode ? "file:///android_asset/webview_load_more_night.png"
                                : "file:///android_asset/webview_load_more_day.png";
                        webView.loadUrl("javascript:updateNightView('" + i + "','" + url + "')");
                    }
                }
            }
            return;
        }

        if (code == 11) {
            applyTextSize();
            return;
        }

        if (code == -11) {
            ReviewInfo reviewInfo = (ReviewInfo) entity.getData();
            // Only reviews that belong to this article reach the comment view.
            if (commentPresenter.isCurrentArticleComment(reviewInfo)) {
                if (commentaryView != null) {
                    commentaryView.onReviewSuccess(reviewInfo);
                }
            }
            return;
        } else if (code == -12) {
            ReviewInfo reviewInfo = (ReviewInfo) entity.getData();
            if (commentPresenter.isCurrentArticleComment(reviewInfo)) {
                if (commentaryView != null) {
                    commentaryView.onReplySuccess(reviewInfo, "", false);
                }
            }
            return;
        } else if (code == 155) {
            // The notification carries the image index as data and the article URL as content; it
            // is ignored unless the URL matches newsUrl and the index is within the list.
            int index = (Integer) entity.getData();
            String url = (String) entity.getContent();

            if (TextUtils.isEmpty(url) || !url.equals(newsUrl)) {
                return;
            }
            if (images == null || index >= images.size()) {
                return;
            }

            boolean imageMode = NewsPreferences.getBoolean(
                    AppUtils.getContext(),
                    "image_mode", false);
            int type = NetworkUtils.getNetworkType(AppUtils.getContext());
            boolean isWiflyCon = (type == 1);

            // In saving mode without Wi-Fi, the first request swaps in the original, as a first
            // tap does. Otherwise the page reloads the image; index 3 gives
            // checkAndReloadImg('3').
            if (imageMode && !isWiflyCon && !images.get(index).isShowNoImage()) {
                images.get(index).setShowNoImage(true);
                webView.loadUrl("javascript:replace('" + index + "')");
            } else {
                String netChange = String.format("javascript:checkAndReloadImg('%d')", index);
                webView.loadUrl(netChange);
            }
        } else if (code == -7) {
            // Runs only while no related news are held; ads load through DetailAdLoader unless the
            // checker path is enabled.
            if (relatedNews == null || relatedNews.size() == 0) {
                requestTopNews();
                if (!cachedPageChecker.isEnabled()) {
                    relatedNewsPresenter.loadAdAfterDelay(newsUrl, pageNum + "");
                }

            }
        }
    }

    /**
     * Runs on its own thread and acts only for news-site URLs.
     */
    private void cacheNewsIds() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                if (!TextUtils.isEmpty(newsUrl)) {
                    if (isNewsSiteUrl(newsUrl)) {
                        // Counts the read only if the screen is still around 2000 ms later.
                        ThreadUtils.postDelayed2(recordReadRunnable, 2000);


                        // The stored value is one comma-joined string of URLs.
                        String cacheNewsIds = DayPreferences.getString(
                                AppUtils.getContext(),
                                "news_ids_cache",
                                "2015");
                        String url = newsUrl;
                        if (TextUtils.isEmpty(cacheNewsIds)) {
                            DayPreferences.putString3(
                                    AppUtils.getContext(),
                                    "news_ids_cache", url);
                        } else {

                            // A URL is appended only when the joined string does not already
                            // contain it as a substring, so repeat opens do not grow the list.
                            if (!TextUtils.isEmpty(url)
                                    && !TextUtils.isEmpty(cacheNewsIds)
                                    && !cacheNewsIds.contains(url)) {
                                cacheNewsIds = cacheNewsIds + "," + url;
                                DayPreferences
                                        .putString3(
                                                AppUtils.getContext(),
                                                "news_ids_cache",
                                                cacheNewsIds);
                            }

                        }

                    }
                }
            }
        }).start();


    }

    /**
     * Writes on the shared executor and only for news-site URLs; the history row takes the topic,
     * type, preload and quality current when the task runs.
     */
    private void saveHistory() {
        if (isNewsSiteUrl(newsUrl)) {
            ExecutorHolder.getPoolManager().execute(new Runnable() {

                @Override
                public void run() {
                    HistorysItem historysBean = new HistorysItem();
                    historysBean.setReadTime(System.currentTimeMillis());
                    historysBean.setTopic(topic);
                    historysBean.setUrl(newsUrl);
                    historysBean.setIstuji(isTuji);
                    historysBean.setPicnums(picNum);
                    historysBean.setType(type);
                    historysBean.setPreload(newsInfo.getPreload());
                    historysBean.setQuality(quality);
                    HistoryStore.getInstance(AppUtils.getContext())
                            .save(historysBean);
                }
            });
        }
    }

    /**
     * Bridge methods are called on the WebView's JavaScript thread, not the UI thread, so the ones
     * that touch views post to the handler. getImageInfo and getWebContent write fields directly.
     */
    class JsBridge implements JavaScriptCallback {

        @JavascriptInterface
        public void getImageInfo(String imagesStr) {
            parseImageInfo(imagesStr);
        }

        @JavascriptInterface
        public void updateTheme(String moring) {
            Message msg = Message.obtain();
            msg.what = 1;
            // The page sends "0" for night and "1" for day.
            msg.arg1 = Integer.parseInt(moring);
            if (handler != null) {
                handler.sendMessage(msg);
            }
        }

        @JavascriptInterface
        public void showImageGallery(String indexStr) {
            Message msg = Message.obtain();
            msg.what = 0;
            // The index is the id the click script assigned to the img element.
            msg.arg1 = Integer.parseInt(indexStr);
            if (handler != null) {
                handler.sendMessage(msg);
            }
        }

        @JavascriptInterface
        public void resize(float height) {
            Message msg = Message.obtain();
            msg.what = 4;
            msg.arg1 = (int) height;
            if (handler != null) {
                handler.sendMessage(msg);
            }
        }

        @JavascriptInterface
        public void openNews(String url, String id) {
            // Opens the linked news as a preloaded detail screen, with the page's id parsed as an
            // int and this article's newsUrl passed along.
            NewsNavigator.startNewsDetailByUrlPreload(activity, url,
                    Integer.parseInt(id), newsUrl, "newsDetailNews");
        }

        @JavascriptInterface
        public void getWebContent(String text) {
            pageText = text;
        }

        @JavascriptInterface
        public void fetchTaobaoInfos(String infosStr) {
            adStatHelper.parseTaobaoAds(infosStr);
        }

        @JavascriptInterface
        public void onTaobaoAdClick(String paramStr) {
            adStatHelper.onTaobaoAdClicked(paramStr);
        }
    }

    // input format: name#_#src#_#width#_#height@_@...
    private void parseImageInfo(String images) {
        // For "cap#_#a.jpg#_#300#_#200@_@" one image results, with caption cap, size 300 by 200,
        // and a.jpg as cover. An empty input leaves the list untouched, while a string without @_@
        // empties it.
        if (TextUtils.isEmpty(images)) {
            return;
        }
        this.images.clear();
        if (!images.contains("@_@")) {
            return;
        }
        String[] imgArr = images.split("@_@");
        for (int i = 0; i < imgArr.length; i++) {
            String imgInfo = imgArr[i];
            if (!imgInfo.contains("#_#")) {
                continue;
            }
            try {
                String[] infos = imgInfo.split("#_#");
                String name = infos[0];
                String src = infos[1];
                // The cover is taken from the first entry before its numbers are parsed, so it is
                // set even when that entry's width fails to parse.
                if (i == 0) {
                    coverImage = src;
                }
                int width = Integer.parseInt(infos[2]);
                int height = Integer.parseInt(infos[3]);
                Image imageBean = new Image();
                imageBean.setImgname(name);
                imageBean.setSrc(src);
                imageBean.setImgheight(height);
                imageBean.setImgwidth(width);
                this.images.add(imageBean);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * The content-shown work from message 5. Live pages only notify the view. Preloaded pages
     * reveal the content, restore the reading position, and request related news, comments and
     * ads.
     */
    private void refreshAfterLoad() {
        pageLoading = false;
        if (relatedNews != null && !relatedNews.isEmpty() && adLoadable) {
            relatedNewsPresenter.reportAdStatistics();
        }
        if (!preloaded) {
            if (detailView != null) {
                detailView.onWebPageReady();
            }
        } else {
            int state = resolvePreloadState();
            if (detailView != null) {
                detailView.onPreloadPageReady();
            }
            // Offline content viewed without a network stops here, so nothing that needs the
            // server is requested.
            if (state == 3 && !DeviceUtils.isNetworkAvailable(activity.getApplicationContext())) {
                return;
            }
            if (state == 8 && detailView != null) {
                detailView.hideLoading();
            }
            if (detailView != null) {
                detailView.hideLoading();
                detailView.showContent();
            }
            // The restored position and the current heights are given to ReadSession, so scroll
            // progress starts from the right offset.
            InfoArrangeItem position = getReadingPosition();
            detailView.restoreReadingPosition(position);
            listAdapterHelper.recordOffset(webView.getMeasuredHeight(), detailView.getTopHeight(), detailView.getContentHeight(), position);
            requestTopNews();
            loadComments();
            // Ads for related news come from DetailAdLoader only when the checker path is off and
            // the page is not offline.
            if (!from.equals("offLine") && !cachedPageChecker.isEnabled()) {
                loadRelatedNews();
            }
        }
        adStatHelper.setSourceInfo(type, newsUrl);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    public void onRelatedNewsEmpty() {
    }

    /**
     * Ads may be placed only after content is shown, once markContentLoaded has run.
     */
    @Override
    public boolean isAdViewReady() {
        return contentLoaded;
    }

    /**
     * With related news present, holding no ad yet, and ads allowed, it reports the ad detail and
     * re-sends the list as type 4 items; otherwise it leaves adLoadPending set for handleNewsList.
     */
    @Override
    public void onAdsReady() {
        if (relatedNews != null && relatedNews.size() > 0 && !NewsAdHelper.containsAd(relatedNews) && adLoadable) {
            relatedNews.get(0).getNewsstyle();
            AdParamsV2 params = new AdParamsV2();
            params.setSlotId(newsUrl);
            params.setInfo(type, articleUrl);
            params.setDetails(newsUrl, type, type, pageNum);
            AdManager.getInstance(activity.getApplicationContext()).reportDetail(relatedNews, params);
            List<NewsDetailListInfo> dataInfos = new ArrayList<>();
            for (NewsEntity entity : relatedNews) {
                NewsDetailListInfo info = new NewsDetailListInfo();
                info.setExtraObj(entity);
                info.setType(4);
                dataInfos.add(info);
            }
            listAdapterHelper.updateArrangement(relatedNews);
            if (detailView != null) {
                detailView.showRelatedNews(dataInfos);
            }
        } else {
            adLoadPending = true;
        }
    }

    /**
     * Triggers DetailAdLoader's statistics only when related news are present and ads are allowed.
     */
    @Override
    public void insertAds() {
        if (relatedNews != null && !relatedNews.isEmpty() && adLoadable) {
            relatedNewsPresenter.reportAdStatistics();
        }
    }

    /**
     * Runs its body once: it stops the watchdog through pageTimedOut and posts message 5, which
     * reaches refreshAfterLoad.
     */
    private void markContentLoaded() {
        if (!contentLoaded) {
            pageTimedOut = true;
            Message message = Message.obtain();
            message.what = 5;
            if (handler != null) {
                handler.sendMessage(message);
            }
            contentLoaded = true;
        }
    }

    /**
     * With the checker enabled, only statistics are reported. Otherwise style "1" with the
     * profit_ori_rd switch on reports statistics and, when ads came early, the ad detail for these
     * entities.
     */
    private void handleNewsList(String newsStyle, List<NewsEntity> entities) {
        if (cachedPageChecker.isEnabled()) {
            relatedNewsPresenter.reportAdStatistics();
        } else {
            boolean originalAdEnabled = NewsPreferences.getBoolean(AppUtils.getContext(), "profit_ori_rd", false);
            if ("1".equals(newsStyle) && originalAdEnabled) {
                if (adLoadPending) {
                    AdParamsV2 params = new AdParamsV2();
                    params.setSlotId(newsUrl);
                    params.setInfo(type, articleUrl);
                    params.setDetails(newsUrl, type, type, pageNum);
                    AdManager.getInstance(AppUtils.getContext()).reportDetail(entities, params);
                }
                relatedNewsPresenter.reportAdStatistics();
            }
        }
    }

    /**
     * Ad tags get the click first. Ads without a tag try the GL tag, or report DSP event 2, before
     * falling to download, the mall screen, or the ad page. Ordinary items open as a new detail
     * screen with from_ad.
     */
    public void onRelatedItemClick(NewsEntity entity, View view, AdLocationInfo locationInfo) {
        if (ClickUtils.isClickAllowed()) {
            AdTag adTag = entity.getAdTag();
            if (adTag == null || !adTag.handleClick(view)) {
                String newsType = entity.getType();
                // Builds the list entry from the related item, with fixed zeros and "-1" for the
                // fields the item does not provide.
                TopNewsInfo info = new TopNewsInfo(entity.getDate(), 0, entity.getLbimg(), entity.getMiniimg(),
                        entity.getMiniimg().size(), "", entity.getSource(), "", entity.getTopic(), entity.getType(),
                        entity.getUrl(), 0, 0, 0, 0, "-1", "", entity.getPreload());
                if ("1".equals(entity.getIsadv()) && adTag == null) {
                    if (!"1".equals(entity.getIsdsp())) {
                        GLAdTag glAdTag = entity.getGlAdTag();
                        if (glAdTag != null && glAdTag.handleClick(view, info, newsType, locationInfo)) {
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
                        // Items from this one fixed source open in MallAndHuodongActivity with
                        // from set to activity.
                        Intent intent = new Intent(activity, MallAndHuodongActivity.class);
                        intent.putExtra("url", entity.getUrl());
                        intent.putExtra("from", "activity");
                        activity.startActivity(intent);
                    } else {
                        JumpUtils.openAdPage(activity, entity.getUrl(), info, newsUrl, "from_dsp");
                    }
                } else {
                    NewsNavigator.startNewsDetailAuto(activity, info, "-1", newsUrl, "from_ad");
                }
            }
        }
    }

    public CommentPresenter getCommentPresenter() {
        return commentPresenter;
    }

    public String getPageId() {
        return pageId;
    }

    /**
     * detailAdReporter is created in initWebView, so this must not be called before it.
     */
    public void setPageId(String pageId) {
        detailAdReporter.setSource(pageId);
        this.pageId = pageId;
    }

    /**
     * Hands the current list entry, type and index to the error feedback screen.
     */
    public void openFeedback() {
        Intent intent = new Intent(activity, FeedBackErrorActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("newsInfo", newsInfo);
        bundle.putString("type", type);
        bundle.putString("index", index);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Scroll progress and the shopping-ad check run only after content is shown; the read report
     * runs on every scroll.
     */
    public void onScrollChanged(int startY, int endY) {
        if (isAdViewReady()) {
            listAdapterHelper.updateScrollProgress(webView.getMeasuredHeight(), detailView.getContentHeight(), detailView.getScrollOffset(), endY);
            // Visible shopping ads are reported when the scroll passes y = 2 from the top, using
            // the WebView's screen top and current scale.
            if (startY <= 2 && endY >= 2 && adStatHelper.hasTaobaoAds()) {
                int contentTop[] = new int[2];
                webView.getLocationOnScreen(contentTop);
                adStatHelper.reportVisibleAds(contentTop[1], webView.getScale());
            }
        }
        readProgress = listAdapterHelper.getAccountedPercent();
        reportReadProgress(readProgress);
    }

    public void onItemExposed(int position, NewsEntity entity) {
        listAdapterHelper.addEntry(position, entity);
    }

    public void resumeListTiming() {
        listAdapterHelper.resetState();

    }

    public void onListScroll(int startY, int endY) {
        listAdapterHelper.updateHeadTail(startY, endY);
    }

    public void pauseListTiming() {
        listAdapterHelper.markPaused();
    }

    public void finishReading() {
        listAdapterHelper.markBackPressed();
    }

    /**
     * Receives related news from NewsDetailLoader for preloaded articles.
     */
    class NewsListSubscriber extends BaseSubscriber {
        public NewsListSubscriber() {
        }

        @Override
        public boolean onResult(Object o) {
            NewsDetailResult response = (NewsDetailResult) o;
            return checkResult(response);
        }

        public boolean checkResult(NewsDetailResult response) {
            return true;
        }

        @Override
        public void onNext(Object o) {
            NewsDetailResult response = (NewsDetailResult) o;
            showResult(response);
        }

        public void showResult(NewsDetailResult response) {
            if (response != null) {

                updateVoteCounts(response);

                List<NewsEntity> entities = response.getNewsList();
                if (entities == null || entities.size() == 0) {
                    return;
                }
                for (int i = 0; i < entities.size(); i++) {
                    NewsEntity entity = entities.get(i);
                    // Each entity gets its list position as index before it is wrapped.
                    entity.setIndex(i);
                }

                List<NewsDetailListInfo> dataInfos = new ArrayList<NewsDetailListInfo>();

                String beanStyle = entities.get(0).getNewsstyle();
                // Response style "0" allows ads; any other value turns them off for the rest of
                // the screen.
                adLoadable = "0".equals(response.getNewsStyle());
                if (adLoadable) {
                    handleNewsList(beanStyle, entities);
                }

                relatedNews = entities;

                for (int i = 0; i < entities.size(); i++) {
                    NewsEntity entity = entities.get(i);
                    NewsDetailListInfo info = new NewsDetailListInfo();
                    info.setExtraObj(entity);
                    info.setType(4);
                    dataInfos.add(info);
                }
                listAdapterHelper.updateArrangement(relatedNews);
                if (detailView != null) {
                    detailView.showRelatedNews(dataInfos);
                }
            }
        }

        @Override
        public void onCompleted() {
        }

        /**
         * While the network is up and the view is attached, it retries up to two times through
         * requestTopNews; each failure is logged with the throwable text.
         */
        @Override
        public void onError(Throwable e) {
            if (NetworkUtils.isNetworkConnected(AppUtils.getContext())) {
                if (detailView != null && errorRetries < 2) {
                    errorRetries++;
                    requestTopNews();
                }
            }

            if (null == e) {
                LogReporter.reportEvent("GET_TOPNEWS", "fail",
                        "Throwable is null");
            } else {
                LogReporter.reportEvent("GET_TOPNEWS", "fail", e.toString());
            }
        }
    }

    /**
     * When both the no-upvote and no-downvote values are non-zero, nothing is copied. Otherwise
     * the counts go into newsInfo together with from, index and clkpos "detail", and the view is
     * updated.
     */
    private void updateVoteCounts(NewsDetailResult response) {
        NewsVoteInfo voteInfo = response.getInfo();
        if (voteInfo == null)
            return;
        if (newsInfo != null) {
            if (voteInfo.getNoUpvote() != 0 && voteInfo.getNoDownvote() != 0) {
                return;
            }

            newsInfo.setPraisecnt(voteInfo.getPraiseCount());
            newsInfo.setTramplecnt(voteInfo.getTrampleCount());
            newsInfo.setNoupvote(voteInfo.getNoUpvote());
            newsInfo.setNodownvote(voteInfo.getNoDownvote());
            newsInfo.setFrom(from);
            newsInfo.setIndex(StringUtils.safeParseInt(index));
            newsInfo.setClkpos("detail");
            detailView.updateVoteInfo(newsInfo);


        }
    }

    /**
     * Receives the template for requestPreload; onResult stores it, and onCompleted either loads
     * it or treats empty HTML as an error.
     */
    class PreloadSubscriber extends BaseSubscriber {
        @Override
        public boolean onResult(Object o) {
            String response = (String) o;
            return saveHtml(response);
        }

        public boolean saveHtml(String response) {
            int selected = AppState.nightMode ? 0 : 1;
            preloadKey = response;
            htmlContent = cacheManager.replaceResources(selected, response);
            return true;
        }

        @Override
        public void onCompleted() {

            if (detailView != null) {
                detailView.hideLoading();
            }

            // Empty HTML takes the same retry path as a failed request.
            if (TextUtils.isEmpty(htmlContent)) {
                onError(null);
            } else {
                loadContent();
            }
        }

        @Override
        public void onError(Throwable e) {
            // Trace with preloadRetries 3: failures one to three each refetch and lower the count,
            // and the fourth shows error 5 and logs the throwable.
            if (preloadRetries > 0) {
                requestPreload();
                preloadRetries--;
            } else {

                if (detailView != null) {
                    detailView.showError(5);
                }
                if (null == e) {
                    LogReporter.reportEvent("GET_NEWS_PRELOAD", "fail",
                            "Throwable is null");
                } else {
                    LogReporter.reportEvent("GET_NEWS_PRELOAD", "fail",
                            e.toString());
                }
            }
        }
    }

    // reports a finished read once per news when the user read at least 90% for 3 seconds
    private void reportReadProgress(int readProgress) {
        // The read counts only for logged-in users opening from a source other than notify, after
        // at least 90 percent is read and 3000 ms have passed. checkAndMarkRead keeps it to one
        // report per newsUrl, and the server post also needs a non-empty quality other than "0".
        if (SystemInfoUtils.isUserLoggedIn()) {
            if (TextUtils.isEmpty(from) || !"notify".equals(from)) {
                if (readRecorded && readProgress >= 90) {
                    long now = System.currentTimeMillis();
                    boolean flat = now - openTime >= 3000;
                    if (flat) {
                        boolean notExists = !ReadCountHelper.checkAndMarkRead("read_cache_url", newsUrl);
                        if (notExists) {
                            ReportHelper.reportTraffic();
                            if (!TextUtils.isEmpty(quality)
                                    && !"0".equals(quality)) {
                                ThreadUtils.post2(new Runnable() {
                                    @Override
                                    public void run() {
                                        String fileName = StringUtils.extractHtmlName(articleUrl);
                                        ReportHelper.postForUrl(ApiUrls.readNewsUrl, fileName);
                                        readRecorded = false;
                                    }
                                });
                            }
                        }
                    }
                }
            }
        }
    }

    class FavoriteSubscriber extends BaseSubscriber {

        // 0 add, 1 remove, 2 add without toast
        public int favoriteType = 0;

        /**
         * The type set in the constructor decides what onCompleted shows once the store finishes.
         */
        @Override
        public boolean onResult(Object o) {
            Boolean successed = (Boolean) o;
            return applyFavoriteResult(successed);
        }

        public FavoriteSubscriber(int favoriteType) {
            this.favoriteType = favoriteType;
        }


        public boolean applyFavoriteResult(Boolean successed) {
            onResult(successed.booleanValue());
            return true;
        }

        @Override
        public void onCompleted() {
            // Type 0 marks the view and shows the added toast, type 2 marks it silently, and any
            // other type unmarks it and shows the removed toast; all three post notification -10.
            if (favoriteType == 0) {
                String toast = activity.getResources().getString(
                        R.string.favorites_success);
                if (detailView != null) {
                    detailView.showFavorited();
                }
                MToast.showToast(AppUtils.getContext(), toast,
                        0);
            } else if (favoriteType == 2) {
                if (detailView != null) {
                    detailView.showFavorited();
                }
            } else {
                String toast = activity.getResources().getString(
                        R.string.favorites_cancel_success);
                if (detailView != null) {
                    detailView.showUnfavorited();
                }
                MToast.showToast(AppUtils.getContext(), toast,
                        0);
            }
            NotifyHub.getInstance().postCode(-10);
        }

        @Override
        public void onError(Throwable e) {
        }

    }

    /**
     * Every download the page starts is handed to ApkDownloadManager with the presenter's
     * activity.
     */
    private class DownloadHandler implements DownloadListener {
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            ApkDownloadManager.download(activity, url, null);
        }
    }


}
