/*
 * Serves as the base full-screen WebView activity. It reads url, html, title and display flags
 * from the intent, builds the title bar, then creates the web view with a progress client and a
 * navigation client that offers each URL first to the subclass interceptor and then to
 * NativeWebViewClient's action routing. Subclasses customise it through getUrlInterceptor,
 * initShareButton, shouldLoadOnCreate and retryLoad. A load starts only with network available;
 * otherwise, and on any load error, an error layout appears and tapping it retries. Night mode,
 * the title and back-key behaviour follow page state, and the web view is torn down in onDestroy.
 */
package com.cyralin.eastfirst.business.nativeh5.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.nativeh5.bridge.WebViewBridge;
import com.cyralin.eastfirst.business.nativeh5.interceptor.UrlInterceptor;
import com.cyralin.eastfirst.business.nativeh5.view.widget.NativeWebView;
import com.cyralin.eastfirst.business.nativeh5.view.widget.NativeWebViewClient;
import com.cyralin.eastfirst.business.newsdetail.report.DetailStatsReporter;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.utils.ActivityStack2;
import com.cyralin.common.device.NetworkUtils;
import com.cyralin.eastfirst.utils.UrlUtils;
import com.toutiao.yangtse.R;

public class CommonH5Activity extends BaseActivity {

    protected NativeWebView webView;
    protected RelativeLayout errorLayout;
    protected TitleBar titleBar;
    protected WebViewBridge jsBridge;
    /**
     * Share payload slots: 0 image, 1 title, 2 content, 3 link, 4 content again; the array is
     * passed as-is to jsBridge.shareWithParams.
     */
    protected String[] shareData = new String[5];
    protected String url;
    protected String from;
    /**
     * Set to wall-clock milliseconds each time progress reaches 100.
     */
    protected long lastLoadTime;

    private LinearLayout webContainer;
    private ProgressBar progressBar;
    private View nightShade;
    private UrlInterceptor urlInterceptor;
    private WebChromeClient chromeClient;
    private NativeWebViewClient webViewClient;
    private String html;
    private String title;
    private boolean hideTitle;
    private boolean showShareBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_native_h5);
        // Must run first: initTitleBar needs title and showShareBtn, and prepareShare needs url
        // and from. updateNightMode needs both the title bar and the night shade, so it follows
        // both init calls.
        readIntent();

        initTitleBar();
        initViews();
        updateNightMode();

        // Subclasses can return false to put off the first load.
        if (shouldLoadOnCreate()) {
            loadPage();
        }
    }

    private void initViews() {
        webContainer = findViewById(R.id.webViewContainer);
        progressBar = findViewById(R.id.progressBar);
        errorLayout = findViewById(R.id.error_layout);
        nightShade = findViewById(R.id.view_night_shade);

        webView = new NativeWebView(this);
        // Subclass field initializers have already run by onCreate, so an interceptor held in a
        // subclass field is non-null here. It is read only once.
        urlInterceptor = getUrlInterceptor();
        chromeClient = new ProgressChromeClient();
        webViewClient = new PageWebViewClient(this, webView);
        // The bridge is created and injected by the client's constructor; this activity reuses it
        // for touch handling, sharing and script calls.
        jsBridge = webViewClient.getActionHandler();

        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);

        View.OnTouchListener listener = jsBridge.createTouchListener(webView, false);
        webView.setOnTouchListener(listener);

        webContainer.addView(webView);

        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                retryLoad();
            }
        });
    }

    private void initTitleBar() {
        titleBar = findViewById(R.id.titleBar);
        titleBar.showLeftImgBtnText(true);
        titleBar.showBottomDivider(false);
        // More than two activities on the stack shows the second left button; updateLeftButton
        // later also takes web history into account.
        if (ActivityStack2.getInstance().getActivityCount() > 2) {
            titleBar.showLeftSecondBtn(true);
        } else {
            titleBar.showLeftSecondBtn(false);
        }
        titleBar.showRightBtn(false);
        titleBar.showRightImgBtn(false);
        titleBar.showTitelText(true);


        if (!TextUtils.isEmpty(title)) {
            titleBar.setTitelText(title);
        }

        titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });

        if (showShareBtn) {
            prepareShare();
            initShareButton();
        }
    }

    private void updateNightMode() {
        titleBar.updateNightView();
        if (AppState.isNightMode) {
            nightShade.setVisibility(View.VISIBLE);
        } else {
            nightShade.setVisibility(View.GONE);
        }
    }

    private void readIntent() {
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        // The https conversion happens before any use, including the share link built in
        // prepareShare.
        url = UrlUtils.toHttpsUrl(url);
        from = intent.getStringExtra("from");
        html = intent.getStringExtra("html");
        title = intent.getStringExtra("title");
        hideTitle = intent.getBooleanExtra("hideTitle", false);
        showShareBtn = intent.getBooleanExtra("showShareBtn", false);
    }

    private void loadPage() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            errorLayout.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(html)) {
                // Non-empty inline HTML takes precedence over url; it loads with base URL "af" and
                // an empty history URL.
                webView.loadDataWithBaseURL("af", html, "text/html", "utf-8", "");
            } else {
                webView.loadUrl(url);
            }
        } else {
            // Without network nothing loads; tapping the error layout calls retryLoad, which
            // repeats this check.
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    private void updateTitle(String title) {
        // A title from the intent always wins, and page titles apply only when none was given. An
        // empty page title, either of the two fixed literals or about:blank clears the text, and
        // hideTitle clears any other title as well.
        if (TextUtils.isEmpty(this.title)) {
            if (TextUtils.isEmpty(title)) {
                titleBar.setTitelText("");
            } else if (!"找不到网页".equals(title)
                    && !"网页无法打开".equals(title)
                    && !"about:blank".equals(title)) {
                if (hideTitle) {
                    titleBar.setTitelText("");
                } else {
                    titleBar.setTitelText(title);
                }
            } else {
                titleBar.setTitelText("");
            }
        }
    }

    private void prepareShare() {
        // 分享数据预先装载
        Intent intent = getIntent();
        String shareTitle = intent.getStringExtra("shareTitle");
        String shareContent = intent.getStringExtra("shareContent");
        String shareImg = intent.getStringExtra("shareImg");

        DetailStatsReporter statsReporter = new DetailStatsReporter(this);
        // The login parameters are appended with "&" when the URL already has a query and with "?"
        // otherwise; an empty URL is left untouched.
        String loginParams = statsReporter.buildLoginParams(from);

        String url = this.url;
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("?")) {
                url = url + "&" + loginParams;
            } else {
                url = url + "?" + loginParams;
            }
        }
        shareData[0] = shareImg; // 分享图片
        shareData[1] = shareTitle; // 分享标题
        shareData[2] = shareContent; // 分享内容
        shareData[3] = url; // 分享链接
        shareData[4] = shareContent;
    }

    private void updateLeftButton() {
        int count = ActivityStack2.getInstance().getActivityCount();
        // Called on every page start and finish, so the button appears as soon as the WebView has
        // history to go back to.
        if (webView.canGoBack() || count > 2) {
            //显示X
            titleBar.showLeftSecondBtn(true);
        } else {
            //隐藏X
            titleBar.showLeftSecondBtn(false);
        }
    }

    private void showError() {
        errorLayout.setVisibility(View.VISIBLE);
        titleBar.setTitelText("");
        // Loading about:blank clears the failed page behind the error layout; this navigation also
        // passes through the clients.
        webView.loadUrl("about:blank");
    }

    /**
     * Overridable hook called from the error layout's click; by default it repeats loadPage with
     * its network check.
     */
    protected void retryLoad() {
        loadPage();
    }

    protected void initShareButton() {
        titleBar.setRightImgBtn(R.drawable.dsp_share_botton_day);
        titleBar.setRightImgBtnVisibility(View.VISIBLE);
        titleBar.setRightBtnOnClickListener(new TitleBar.RightBtnOnClickListener() {
            @Override
            public void onClick() {
                jsBridge.shareWithParams(shareData);
            }
        });
    }

    protected void onPageReload() {
        loadPage();
    }

    /**
     * Returning true means the page loads at the end of onCreate.
     */
    protected boolean shouldLoadOnCreate() {
        return true;
    }

    protected UrlInterceptor getUrlInterceptor() {
        return null;
    }

    @Override
    protected void onNotifyMessage(NotifyMsgEntity messageEntity) {
        // Code 17 re-applies night-mode visuals; other codes are ignored.
        switch (messageEntity.getCode()) {
            case 17: // 夜间模式切换
                updateNightMode();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key walks the web history first, and the activity handles it only when no
        // history remains.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseWebView();
    }

    /**
     * Detaches the web view from its container, blanks it, then destroys it; any exception is
     * swallowed so teardown cannot crash onDestroy.
     */
    private void releaseWebView() {
        try {
            webContainer.removeAllViews();
            webView.loadUrl("about:blank");
            webView.removeAllViews();
            webView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Below 100 the bar shows progress. At 100 it hides and resets, records the load time,
            // applies the page title and asks the page script for its slide-forbidden area through
            // jsInterface.
            if (newProgress < 100) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            } else {
                progressBar.setVisibility(View.GONE);
                progressBar.setProgress(0);
                lastLoadTime = System.currentTimeMillis();
                updateTitle(view.getTitle());
                jsBridge.evaluateScript(
                        webView,
                        "javascript:(function(){" +
                                "window.jsInterface.obtainCarouselPosition(''+slideForbiddenArea()" +
                                ");" +
                                "})()");
            }
        }


    }

    private class PageWebViewClient extends NativeWebViewClient {

        PageWebViewClient(Activity activity, WebView webView) {
            super(activity, webView);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // The subclass interceptor sees each URL first; base routing runs only when there is
            // no interceptor or it returns false.
            boolean result = false;

            if (urlInterceptor != null) {
                result = urlInterceptor.handleUrl(view, url);
            }

            if (!result) {
                result = super.shouldOverrideUrlLoading(view, url);
            }

            return result;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            updateLeftButton();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            updateLeftButton();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Every reported load error swaps the page for the error layout and clears the title.
            showError();
        }
    }
}
