package com.cyralin.eastfirst.common.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.cyralin.common.utils.net.NetworkState;
import com.cyralin.common.utils.text.StringUtil;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.ad.tunion.TUnionJumpHelper;
import com.cyralin.eastfirst.business.eastlive.view.widge.LiveLogger;
import com.cyralin.eastfirst.business.share.view.dialog.ShareDialog;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.common.view.widget.webview.CurlWebView;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.utils.ActivityStackManager;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.common.device.NetworkUtils;
import com.cyralin.eastfirst.utils.UrlUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.cyralin.eastfirst.utils.helper.WebJsBridge;
import com.toutiao.yangtse.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 活动页面 (h5)
 */
public class HuoDongActivity extends BaseActivity implements TitleBar.RightBtnOnClickListener {
    private static String shareWebdataAction = "shareWithWebdata";
    private static String shareWebdataUrl = "js-m-action://shareWithWebdata";
    private static String loginAction = "goToViewLogin";
    private static String loginUrl = "js-m-action://goToViewLogin";
    private static String shareWxAction = "shareWithWebdataToWXHY";
    private static String shareWxUrl = "js-m-action://shareWithWebdataToWXHY";
    private static String shareWxMomentsAction = "shareWithWebdataToWXPYQ";
    private static String shareWxMomentsUrl = "js-m-action://shareWithWebdataToWXPYQ";
    private static String shareQqAction = "shareWithWebdataToQQ";
    private static String shareQqUrl = "";
    private static String shareQqZoneAction = "shareWithWebdataToQQKJ";
    private static String shareQqZoneUrl = "js-m-action://shareWithWebdataToQQKJ";
    private static String shareWeiboAction = "shareWithWebdataToSINAWB";
    private static String shareWeiboUrl = "js-m-action://shareWithWebdataToSINAWB";
    private static String setUserInfoAction = "setUserInfo";
    private static String setUserInfoUrl = "js-m-action://setUserInfo";
    private static String homeAction = "goToViewHome";
    private static String homeUrl = "js-m-action://goToViewHome";
    private static String walletAction = "goToViewWallet";
    private static String walletUrl = "js-m-action://goToViewWallet";
    private static String mallAction = "goToViewmall";
    private static String mallUrl = "js-m-action://goToViewmall";
    private static String missionAction = "goToViewmission";
    private static String missionUrl = "js-m-action://goToViewmission";
    private static String invitationAction = "goToViewInvitation";
    private static String setClientInfoAction = "setClientInfo";
    private static String setClientInfoUrl = "js-m-action://setClientInfo";
    private static String invitationUrl = "js-m-action://goToViewInvitation";
    private static String feedbackUrl = "js-m-action://goToViewFeedBack";
    private static String bindMobileUrl = "js-m-action://goToViewBindMobile";
    private static String wakeupApprenticeUrl = "js-m-action://goToViewWakeupApprentice";

    /**
     * Read from the launching intent's extras in readIntent.
     */
    private String goWhere;
    private String needLogin;
    /**
     * When true, the title bar follows the page's own title and onPageFinished updates pageUrl and
     * the share button; when false, activityName is the title.
     */
    private boolean defaultTitle;

    /**
     * Only the value "goldExplain" matters: it adds a click log before the mission and invitation
     * jumps.
     */
    private String fromType;
    /**
     * Replaced on every page start. It is cancelled on finish, error, timeout or destroy, so at
     * most the latest page's timeout stays pending.
     */
    private Timer timer;
    //activity页面的链接
    private String activityUrl;
    //activity页面的名称
    private String activityName;
    //activity页面的描述
    private String activityDesc;
    private TitleBar titleBar;
    private ProgressBar progressBar;
    private LinearLayout networkErrorView;
    private CurlWebView webView;
    /**
     * Delay in milliseconds before a still-loading page is treated as a network failure.
     */
    private long timeoutMillis = 5000;
    private WebJsBridge jsHelper;
    private View nightView;
    private ShareDialog shareDialog;
    private String shareTitle;
    private String shareLink;
    /**
     * Needed together with a "makemoney/video.html" URL for updateShareButton to show the share
     * button.
     */
    private boolean videoPage = false;
    /**
     * URL of the last finished page, recorded only when defaultTitle is true; it becomes the share
     * link and share URL.
     */
    private String pageUrl;
    /**
     * Receives the timeout message posted from the Timer thread, so view changes happen on the
     * thread that created this handler rather than the timer's background thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The error view appears only if the page is still below 100% when the 5000 ms
                    // timeout fires. For example, at 80% the WebView is hidden; at 100% nothing
                    // changes.
                    if (webView != null && webView.getProgress() < 100) {
                        networkErrorView.setVisibility(View.VISIBLE);
                        webView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        if (timer != null) {
                            timer.cancel();
                            timer.purge();
                        }
                    }
                    break;
            }

        }
    };
    /**
     * Drives the progress bar and, when defaultTitle is set, the title text from WebView
     * callbacks.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar stays visible while progress is 0–99 and is hidden and reset to 0 at 100, so
            // the next load starts from an empty bar.
            if (newProgress < 100) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            } else {
                progressBar.setVisibility(View.GONE);
                progressBar.setProgress(0);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // An empty title keeps the previous text. The title passes through StringUtil.truncate
            // with a limit of 6 before display.
            if (defaultTitle && !TextUtils.isEmpty(title)) {
                titleBar.setTitelText(StringUtil.truncate(title, 6));
            }
        }
    };
    private WebViewClient webClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {// 重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
            if (url.startsWith("weixin://wap/pay?")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                return true;
            } else {
                // If the helper reports it handled the URL, no bridge action or external launch is
                // attempted.
                if (TUnionJumpHelper.handleUrlOverride(HuoDongActivity.this, view, url)) {
                    return true;
                }
                // This and the following share/login/wallet checks test whether the constant
                // contains the URL, so the URL must equal the constant or be part of it. The
                // mission, invitation, feedback, bind-mobile and wake-up branches below use exact
                // equality.
                if (shareWebdataUrl.contains(url)) {
                    jsHelper.share(view, shareWebdataAction, true);
                } else if (loginUrl.contains(url)) {
                    // The login screen is opened only for a user who is not already logged in;
                    // otherwise the link is silently consumed.
                    if (!AccountManager.getInstance(activityContext).isLogin()) {
                        jsHelper.goToLogin();
                    }
                } else if (setUserInfoUrl.contains(url)) {
                    jsHelper.setUserInfo(webView);
                } else if (shareWxUrl.contains(url)) {
                    jsHelper.share(view, shareWxAction, true);
                } else if (shareWxMomentsUrl.contains(url)) {
                    jsHelper.share(view, shareWxMomentsAction, true);
                } else if (shareQqUrl.contains(url)) {
                    jsHelper.share(view, shareQqAction, true);
                } else if (shareQqZoneUrl.contains(url)) {
                    jsHelper.share(view, shareQqZoneAction, true);
                } else if (shareWeiboUrl.contains(url)) {
                    jsHelper.share(view, shareWeiboAction, true);
                } else if (walletUrl.contains(url)) {
                    jsHelper.goToWallet();
                } else if (mallUrl.contains(url) || setClientInfoUrl.contains(url)) {
                    return true;
                } else if (missionUrl.equals(url)) {
                    if ("goldExplain".equals(fromType)) {
                        ClickLogger.log("", null);
                    }
                    jsHelper.goToMission();
                } else if (invitationUrl.equals(url)) {
                    if ("goldExplain".equals(fromType)) {
                        ClickLogger.log("", null);
                    }
                    jsHelper.goToInvitation();
                } else if (feedbackUrl.equals(url)) {
                    jsHelper.goToFeedback();
                } else if (bindMobileUrl.equals(url)) {
                    jsHelper.goToBindMobile();
                } else if (wakeupApprenticeUrl.equals(url)) {
                    jsHelper.goToWakeupApprentice();
                } else if (!TextUtils.isEmpty(url)
                        && !url.startsWith("https") && !url.startsWith("http")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                } else {
                    // http and https links fall back to the default WebViewClient behaviour.
                    return super.shouldOverrideUrlLoading(view, url);
                }
                // Every bridge branch that does not return earlier ends here, so those links are
                // never loaded as pages.
                return true;
            }
        }

        /**
         * 证书错误时取消加载
         * @param view
         * @param handler
         * @param error
         */
        @Override
        public void onReceivedSslError(WebView view,
                                       SslErrorHandler handler, SslError error) {
            // Cancelling the handler aborts the load instead of proceeding past the certificate
            // error.
            handler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            networkErrorView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            if (timer != null) {
                timer.cancel();
                timer.purge();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The task runs on the Timer's own thread, which is why it only posts a message
            // instead of touching the views.
            timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                    // Cancelling from inside the task ends the timer's thread once its single run
                    // is done.
                    if (timer != null) {
                        timer.cancel();
                        timer.purge();
                    }
                }
            };
            timer.schedule(task, timeoutMillis);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // A finished page cancels the timeout so the error view is not shown later.
            if (timer != null) {
                timer.cancel();
                timer.purge();
            }

            if (defaultTitle) {
                String title = view.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    titleBar.setTitelText(StringUtil.truncate(title, 6));
                }
                // pageUrl must be set before updateShareButton, because setShareTitle copies it
                // into shareLink.
                pageUrl = url;
                updateShareButton(url, title);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the inflated layout picks up the day or
        // night attributes.
        if (AppState.isNightMode) {
            setTheme(R.style.webViewActivity_night);
        } else {
            setTheme(R.style.webViewActivity_day);
        }
        setContentView(R.layout.activity_huo_dong);
        // readIntent must run before initViews: it creates jsHelper, which initViews binds, and
        // reads defaultTitle and activityUrl, which the title bar and the first load use.
        readIntent();
        initViews();
        initPlaceholder();
        applyTheme();
    }

    /**
     * In night mode the overlay view is shown only when a network is available; the day branch
     * always hides it.
     */
    private void applyTheme() {
        titleBar.updateNightView();
        if (AppState.isNightMode) {
            titleBar.setRightImgBtn(R.drawable.news_detail_share_night);
            networkErrorView.setBackgroundColor(AppUtils.getColor(R.color.layout_partbg_night_color));
            if (NetworkUtils.isNetworkAvailable(this)) {
                nightView.setVisibility(View.VISIBLE);
            }
        } else {
            networkErrorView.setBackgroundColor(AppUtils.getColor(R.color.white));
            titleBar.setRightImgBtn(R.drawable.news_detail_share_day);
            nightView.setVisibility(View.GONE);
        }
    }

    private void initPlaceholder() {

    }

    private void readIntent() {
        // The bridge is created here rather than in initViews, so it exists before bindWebView is
        // called.
        jsHelper = new WebJsBridge(this);
        Intent intent = getIntent();
        activityName = intent.getStringExtra("activity_name");
        activityUrl = intent.getStringExtra("activity_url");
        // The URL is converted by UrlUtils.toHttpsUrl before it is stored, so every later load and
        // retry uses the converted form.
        activityUrl = UrlUtils.toHttpsUrl(activityUrl);
        activityDesc = intent.getStringExtra("activity_des");
        goWhere = intent.getStringExtra("activity_go_where");
        needLogin = intent.getStringExtra("activity_need_login");
        defaultTitle = intent.getBooleanExtra("default_title", false);
        if (intent.hasExtra("from")) {
            fromType = intent.getStringExtra("from_type");
        }
    }

    private void initViews() {
        initTitleBar();
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        networkErrorView = (LinearLayout) findViewById(R.id.ll_not_network);
        nightView = findViewById(R.id.view_night);
        webView = (CurlWebView) findViewById(R.id.curlWebView);

        // Both clients are attached before loadUrl, so the first load already gets the URL
        // interception, progress and timeout handling.
        webView.defaultSettings();
        jsHelper.bindWebView(webView);
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webClient);
        if (NetworkUtils.isNetworkAvailable(this)) {
            webView.loadUrl(activityUrl);
        } else {
            // Offline at start, nothing is loaded and only the error view is shown; tapping it
            // retries through showEmptyState.
            networkErrorView.setVisibility(View.VISIBLE);
        }

        networkErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEmptyState();
            }
        });
    }

    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.showBottomDivider(true);
        titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {
            @Override
            public void onClick() {
                // The title-bar back button steps back through the page's history first and leaves
                // the activity only when there is none.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    onBackPressed();
                }
            }
        });
        titleBar.setRightBtnOnClickListener(this);

        // The second left button is shown only when the stack manager counts more than two
        // activities.
        if (ActivityStackManager.getInstance().getActivityCount() > 2) {
            titleBar.showLeftSecondBtn(true);
        } else {
            titleBar.showLeftSecondBtn(false);
        }
        titleBar.setLeftSecondBtnOnClickListener(new TitleBar.LeftSecondBtnOnClickListener() {
            @Override
            public void onClick() {
                onBackPressed();
            }
        });

        // With defaultTitle false the intent's activity name is used, and the WebView title
        // callbacks leave the title alone.
        if (!defaultTitle) {
            titleBar.setTitelText(activityName);
        }
    }

    public void showEmptyState() {
        // A retry needs a connection, a non-empty URL and a live WebView. Otherwise the error view
        // stays visible and nothing loads.
        if (NetworkState.isConnected(HuoDongActivity.this) && !TextUtils.isEmpty(activityUrl) && webView != null) {
            networkErrorView.setVisibility(View.GONE);
            webView.loadUrl(activityUrl);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key also steps back in web history first; only with no history does
        // the default back behaviour run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 2, the page's JavaScript function webViewDidLoad is called so the page
        // can react to the returning screen.
        if (requestCode == 2) {
            webView.loadUrl("javascript:webViewDidLoad()");
        }
    }

    private void updateShareButton(String url, String title) {
        // For example, "…/makemoney/video.html?id=1" with videoPage true shows the button. Any
        // other URL, an empty one, or videoPage false hides it.
        boolean showButton = !TextUtils.isEmpty(url) && url.contains("makemoney/video.html") && videoPage;
        titleBar.showRightImgBtn(showButton);
        if (showButton) {
            titleBar.setRightImgBtn(R.drawable.font_title_day);
            setShareTitle(title);
        }
    }

    @Override
    public void onClick() {
        showShareDialog();
    }

    public void showShareDialog() {
        // The dialog is built and configured once. The title, text, link and URLs are set again on
        // every show, so the dialog always reflects the latest finished page.
        if (null == shareDialog) {
            shareDialog = new ShareDialog(this, "5");
            shareDialog.setShareAddress(ApiUrls.INFO_SHARE_ADDRESS);
            shareDialog.initDialog();
            shareDialog.setShareMode(0);
            shareDialog.setImageUrl(null);
        }
        shareDialog.setTitle(shareTitle);
        shareDialog.setShareText(shareTitle);
        shareDialog.setLink(shareLink);
        shareDialog.setUrl(pageUrl);
        shareDialog.setEncodedUrl(StringUtil.encodeUrl(pageUrl));

        shareDialog.setShareFrom("4");
        shareDialog.show();
    }

    private void setShareTitle(String title) {
        // The three titles matched here are wrapped in the make_money_share_title format; any
        // other title is shared as it is.
        if (AppUtils.getString(R.string.play_east_app).equals(title)
                || AppUtils.getString(R.string.share_apprentice).equals(title)
                || AppUtils.getString(R.string.registered_east_app).equals(title)) {
            shareTitle = String.format(AppUtils.getString(R.string.make_money_share_title), title);
        } else {
            shareTitle = title;
        }
        shareLink = pageUrl;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer here keeps a pending timeout from posting to the Handler after the
        // activity is gone.
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        if (shareDialog != null) {
            shareDialog = null;
        }
        destroyWebView();
    }

    private void destroyWebView() {
        try {
            // The WebView loads a blank page before it is destroyed. Setting it to null makes the
            // Handler's webView null check skip any late timeout message.
            webView.loadUrl("about:blank");
            webView.destroy();
            webView = null;

        } catch (Exception e) {
            // Any exception during teardown is logged and not rethrown, so destroy always
            // completes.
            LiveLogger.error("killWebView", e.getMessage());
        }
    }

    @Override
    protected String getLogExtras() {
        // Concatenating with an empty string returns a String even when activityUrl is null, in
        // which case it is the text "null".
        return activityUrl + "";
    }

}
