/*
 * Hosts a page in a JsBridge web view that talks to the app through WebBridgeHandler. onCreate
 * builds the title bar, then creates the web view in code, loads the URL with common parameters
 * and the source tag, and registers the bridge handlers. Login and bind results come back through
 * onActivityResult and are reported to the page via the bridge, and onResume reports share success
 * for activity pages. onDestroy clears cookies, cache and pending handler tasks.
 */
package com.cyralin.eastfirst.common.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.utils.NavigationHelper;
import com.cyralin.eastfirst.utils.WebBridgeHandler;
import com.cyralin.eastfirst.utils.helper.NotifyHub;
import com.toutiao.yangtse.R;

public class YangziActivity extends BaseActivity {
    /**
     * Request codes matched in onActivityResult; a result reaches the bridge only when it comes
     * back RESULT_OK.
     */
    public static int REQUEST_CODE_LOGIN = 10;
    public static int REQUEST_CODE_BIND = 11;

    private ProgressBar progressBar;
    private String url;
    private TitleBar titleBar;
    private BridgeWebView webView;
    private String from;
    /**
     * Carries the delayed main-screen navigation posted by onNotifyMessage; onDestroy drops
     * anything still queued.
     */
    private Handler handler = new Handler();
    private LinearLayout webContainer;
    private WebBridgeHandler webBridge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppState.isNightMode) {
            setTheme(R.style.webViewActivity_night);
        } else {
            setTheme(R.style.webViewActivity_day);
        }

        setContentView(R.layout.activity_dfhuodong);

        initViews();
        initWebView();
    }

    private void initViews() {
        webContainer = (LinearLayout) findViewById(R.id.webContainer);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.showBottomDivider(true);
        titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {
            @Override
            public void onClick() {

                // The first left button walks back through page history before finishing, while
                // the second left button always finishes.
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        titleBar.setLeftSecondBtnOnClickListener(new TitleBar.LeftSecondBtnOnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }

    /**
     * 读取IntentData并初始化WebView
     */
    private void initWebView() {
        Intent intent = getIntent();
        from = intent.getStringExtra("from");
        // The URL gets common parameters and then the source tag; a missing from extra is appended
        // as the text null by string concatenation. The load call below applies addCommonParams
        // again, while the bridge receives the URL from this step.
        url = WebBridgeHandler.addCommonParams(intent.getStringExtra("url"));
        url = url + "&from=" + from;

        // The web view is created here rather than in the layout, and it joins webContainer only
        // after loading has started.
        webView = new BridgeWebView(this);
        WebSettings settings = webView.getSettings();
        //设置支持JS
        settings.setJavaScriptEnabled(true);
        //设置缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(false);
        settings.setAppCacheEnabled(false);
        webView.setWebViewClient(new YangziWebViewClient(webView));
        webView.setWebChromeClient(chromeClient);
        webView.loadUrl(WebBridgeHandler.addCommonParams(url));
        webContainer.addView(webView);

        webBridge = new WebBridgeHandler(url);
        webBridge.registerHandlers(this, webView);
    }

    private WebChromeClient chromeClient = new WebChromeClient() {
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress < 100) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            } else {
                progressBar.setVisibility(View.GONE);
                progressBar.setProgress(0);
            }
        }

    };

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean ret = true;
        // Back goes to page history when there is any; otherwise the base class handles the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
        } else {
            ret = super.onKeyUp(keyCode, event);
        }
        return ret;
    }

    private class YangziWebViewClient extends BridgeWebViewClient {

        public YangziWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The second left button, which closes the screen, shows only when the page has
            // history, and it is refreshed at both page start and page finish.
            if (view.canGoBack()) {
                titleBar.showLeftSecondBtn(true);
            } else {
                titleBar.showLeftSecondBtn(false);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (view.canGoBack()) {
                titleBar.showLeftSecondBtn(true);
            } else {
                titleBar.showLeftSecondBtn(false);
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, and any result arriving before the bridge exists, stop here.
        if (resultCode != RESULT_OK || webBridge == null) {
            return;
        }

        if (requestCode == REQUEST_CODE_LOGIN) {
            webBridge.sendLoginInfo();
        } else if (requestCode == REQUEST_CODE_BIND) {
            webBridge.showBindSuccess();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so for a URL containing the portal activity
        // path the bridge reports share success on first display as well as on every return to
        // this screen.
        if (url.contains("m.portal.example/activity/") && webBridge != null) {
            webBridge.sendShareSuccess();
        }
    }

    @Override
    protected void onDestroy() {

        // remove所有cookie
        CookieSyncManager.createInstance(this);
        // CookieManager is process-wide, so this clears cookies for every web view in the app, not
        // only this page's.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();

        if (webView != null) {
            // Clients are detached and JavaScript is turned off before the cache, including disk
            // files, is cleared.
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.getSettings().setJavaScriptEnabled(false);
            //清除缓存
            webView.clearCache(true);
        }
        if (handler != null) {
            // This cancels a main-screen navigation from onNotifyMessage that has not run yet.
            handler.removeCallbacksAndMessages(null);
        }
        NotifyHub.enabled = false;
        super.onDestroy();
    }

    @Override
    protected void onNotifyMessage(NotifyMsgEntity entity) {
        super.onNotifyMessage(entity);
        // For entity code 173, the main activity is opened 50 ms later through the handler.
        if (entity.getCode() == 173) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    NavigationHelper.startMainActivity((Context) YangziActivity.this);
                }
            }, 50);

        }
    }

}
