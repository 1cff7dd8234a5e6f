/*
 * Shows the web page named by the "url" extra in a CurlWebView, with a progress bar, a retry panel
 * for failed loads and a title bar with back and close buttons. Load errors swap the page for an
 * empty document and show the retry panel, which reloads only when a network is active. The back
 * key, the back button and the close button all go through tryFinish. It closes at once unless the
 * last close time stored in NewsPreferences is under 3 seconds old; in that case it shows a
 * waiting dialog and finishes 2 seconds later through the handler. Closing via the close button
 * sets result code 3.
 */
package com.cyralin.eastfirst.common.view.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.ali.auth.third.core.context.KernelContext;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.common.view.widget.WProgressDialog;
import com.cyralin.eastfirst.common.view.widget.webview.CurlWebView;
import com.toutiao.yangtse.R;

public class FeedbackCommonProblemActivity extends BaseActivity {
    private TitleBar titleBar;// 标题栏
    private CurlWebView webView;// 用来显示网页的 WebView
    private ProgressBar progressBar;//进度条
    private WProgressDialog progressDialog;
    private String url;//接受网页的地址
    /**
     * finishing blocks further tryFinish calls while a delayed finish is pending. closeClicked
     * records that the close button was used, so finishActivity sets result 3.
     */
    private boolean finishing, closeClicked;//finishing为true 表示Activity正在finish显示等待提示
    private LinearLayout failLoadingLayout;

    /**
     * Message 1 is the delayed finish posted by tryFinish.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    finishActivity();
                    break;
            }
        }
    };

    /**
     * 各个控件的点击事件
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Retry clears the back history, which holds the blank error page, then reloads
                // url and hides the panel. Without a network the panel stays and a short
                // no-network toast appears.
                case R.id.ll_fail_laoding:
                    if (isNetworkAvailable(FeedbackCommonProblemActivity.this)) {
                        webView.clearHistory();
                        webView.loadUrl(url);
                        failLoadingLayout.setVisibility(View.GONE);
                    } else {
                        MToast.makeText(FeedbackCommonProblemActivity.this, getString(R.string.feedback_webview_no_network), 1000).show();
                    }
                    break;
            }
        }
    };

    /**
     * WebViewClient主要帮助WebView处理各种通知、请求事件
     */
    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onReceivedError(final WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Replaces the failed content with an empty HTML document and shows the retry panel
            // over it.
            webView.loadData("<html><body></body></html>", "text/html", "UTF-8");
            failLoadingLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error cancels the load, so such pages do not display.
            handler.cancel();
        }
    };

    /**
     * WebChromeClient主要协助WebView处理JavaScript的对话框
     */
    private WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            // The bar shows while progress is below 100. At 100 it hides and resets to 0, so the
            // next load starts from an empty bar.
            if (newProgress < 100) {
                progressBar.setVisibility(View.VISIBLE);
                //设置当前进度值
                progressBar.setProgress(newProgress);
            } else {
                progressBar.setVisibility(View.GONE);
                progressBar.setProgress(0);
            }
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message,
                                  String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);

        }

    };

    public boolean isNetworkAvailable(Context context) {

        // Returns false for a null context or when there is no active network; otherwise it
        // returns the active network's isAvailable.
        if (context != null) {
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkinfo = manager.getActiveNetworkInfo();
            if (networkinfo != null) {
                return networkinfo.isAvailable();
            }
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppState.nightMode) {
            this.setTheme(R.style.webViewActivity_night);
        } else {
            this.setTheme(R.style.webViewActivity_day);
        }
        setContentView(R.layout.activity_feedback_webview);
        readIntent();
        initViews();
        // loadUrl has already been called in initViews; without a network the retry panel is shown
        // over it right away.
        if (!isNetworkAvailable(this)) {// 没有网络
            failLoadingLayout.setVisibility(View.VISIBLE);
        }
        // In night mode an extra overlay view is made visible.
        if (AppState.nightMode) {
            findViewById(R.id.view_night).setVisibility(View.VISIBLE);
        }
    }

    private void readIntent() {

        final Intent intent = getIntent();
        url = intent.getStringExtra("url");

    }

    private void initViews() {
        initTitleBar();
        /**
         * 加载网络失败
         */
        failLoadingLayout = (LinearLayout) findViewById(R.id.ll_fail_laoding);
        failLoadingLayout.setOnClickListener(clickListener);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        webView = (CurlWebView) findViewById(R.id.curlWebView);
        // Pages are always fetched fresh (LOAD_NO_CACHE), while file access, app cache, DOM
        // storage and databases stay enabled. Both clients are set before loadUrl, so progress and
        // errors of the first load are caught.
        webView.defaultSettings();
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webViewClient);
        webView.loadUrl(url);
    }

    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.showBottomDivider(true);
        titleBar.setTitelText(getString(R.string.common_problem));
        titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {
            @Override
            public void onClick() {
                tryFinish();
            }
        });
        titleBar.showLeftSecondBtn(true);
        titleBar.setLeftSecondBtnText(getString(R.string.feedback_webview_close));
        // closeClicked is set before tryFinish so that a delayed finish still reports result 3.
        titleBar.setLeftSecondBtnOnClickListener(new TitleBar.LeftSecondBtnOnClickListener() {
            @Override
            public void onClick() {
                closeClicked = true;
                tryFinish();
            }
        });
    }

    /**
     * 尝试结束当前Activity
     */
    private void tryFinish() {
        // Example: a last close 1500 ms ago gives 1500 < 3000, so a non-cancelable dialog shows
        // and the finish happens 2000 ms later. A last close 5000 ms ago finishes at once. The
        // stored default of 0 means the first close always finishes at once.
        if (!finishing) {
            long lastFinishTime = NewsPreferences.getLong(KernelContext.context, "last_ad_webview_finish_time", 0);
            long nowTime = System.currentTimeMillis();
            if (nowTime - lastFinishTime < 3000) {//如果上一次Activity关闭的时间与现在相差小于3秒钟
                progressDialog = WProgressDialog.createDialog(this);
                progressDialog.setCancelable(false);
                progressDialog.setMessage(getString(R.string.finishing_activity));
                progressDialog.show();
                finishing = true;
                handler.sendEmptyMessageDelayed(1, 2000);
            } else {
                finishActivity();
            }
        }
    }

    /**
     * 结束当前Activity
     */
    private void finishActivity() {
        // The time is stored on every finish, delayed or not, under the same key tryFinish reads.
        long currentTimeMillis = System.currentTimeMillis();
        //将当前时间存入本地缓存
        NewsPreferences.putLong(activityContext, "last_ad_webview_finish_time", currentTimeMillis);
        if (closeClicked) {
            setResult(3);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a pending waiting dialog so it does not outlive the activity.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result;
        switch (keyCode) {
            // The back key is consumed and routed to tryFinish instead of the default handling.
            // All other keys go to the default handling.
            case KeyEvent.KEYCODE_BACK:
                tryFinish();
                result = true;
                break;
            default:
                result = super.onKeyUp(keyCode, event);
                break;
        }
        return result;
    }
}
