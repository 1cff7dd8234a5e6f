/*
 * Shows one web page whose url and title come from the intent, with a progress bar, an offline
 * panel that retries on tap, and back handling that steps through web history before leaving.
 * onCreate picks the day or night theme, then reads the intent before building the views, because
 * the title bar and the first load need both values. The back key and the title bar's left button
 * both go through goBack. The page callbacks refresh the second left button through
 * updateLeftSecondBtn. Both methods read the web view's history.
 */
package com.cyralin.eastfirst.business.newsstream.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.common.view.widget.webview.CurlWebView;
import com.cyralin.eastfirst.utils.ActivityStackManager;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.common.device.NetworkUtils;
import com.toutiao.yangtse.R;

public class WebViewForLocalServiceActivity extends BaseActivity {

    private CurlWebView webView;
    private LinearLayout noNetworkLayout;
    private ProgressBar progressBar;

    private String url;
    private String title;

    private TitleBar titleBar;

    /**
     * The bar is visible while progress is below 100; at 100 it is hidden and reset to 0, so the
     * next load starts empty.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView webView, int progress) {
            if (progress < 100) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(progress);
            } else {
                progressBar.setVisibility(View.GONE);
                progressBar.setProgress(0);
            }
        }
    };

    /**
     * Both page start and page finish refresh the second left button, since the history can change
     * at either point.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);

            updateLeftSecondBtn();
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);

            updateLeftSecondBtn();
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
            // Any SSL error cancels the load instead of proceeding.
            handler.cancel();
        }
    };

    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // The back key is consumed here and routed to goBack, so it walks the web history
            // first.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                goBack();
                return true;
            } else {
                return false;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is set before setContentView so the inflated layout uses it.
        if (AppState.isNightMode) {
            setTheme(R.style.webViewActivity_night);
        } else {
            setTheme(R.style.webViewActivity_day);
        }

        setContentView(R.layout.activity_local_service_detail_h5);

        AppUtils.setupStatusBar(this);

        // Must run before initViews: initTitleBar shows title and loadPage loads url.
        parseIntent();

        initViews();
    }

    private void parseIntent() {
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
    }

    private void initViews() {
        initTitleBar();

        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        webView = (CurlWebView) findViewById(R.id.curlWebView);
        noNetworkLayout = (LinearLayout) findViewById(R.id.ll_nonetwoik);

        webView.defaultSettings();
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);
        webView.setOnKeyListener(keyListener);

        noNetworkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPage();
            }
        });

        loadPage();
    }

    /**
     * Loads only when a network is connected; otherwise the offline panel stays visible, and
     * tapping it calls this again.
     */
    private void loadPage() {
        if (NetworkUtils.isNetworkConnected(this)) {
            noNetworkLayout.setVisibility(View.GONE);
            webView.loadUrl(url);
        } else {
            noNetworkLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.showLeftImgBtnText(true);
        titleBar.showBottomDivider(false);
        titleBar.showLeftSecondBtn(false);
        titleBar.showRightBtn(false);
        titleBar.showRightImgBtn(false);
        titleBar.showTitelText(true);

        titleBar.setTitelText(title);

        titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {
            @Override
            public void onClick() {
                goBack();
            }
        });
    }

    /**
     * Steps back in the web history when possible, otherwise falls back to the activity's normal
     * back press.
     */
    private void goBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            onBackPressed();
        }
    }

    private void updateLeftSecondBtn() {
        int count = ActivityStackManager.getInstance().getActivityCount();
        // && binds before ||, so the button shows when the page can go back or when more than two
        // activities are on the stack; for example, a first page with three activities open still
        // shows it.
        if (webView != null && webView.canGoBack() || count > 2) {
            titleBar.showLeftSecondBtn(true);
        } else {
            titleBar.showLeftSecondBtn(false);
        }
    }
}
