/*
 * Shows a web page in a WebView, built from article data passed in an Intent bundle plus device,
 * network and account values gathered at creation. onCreate runs parseIntent, which fills the
 * fields and builds newsUrl, then initViews, which configures the WebView, and then loads newsUrl.
 * The ViewClient keeps gallery links in this screen, closes the screen on home links and hands
 * every other link to the news detail screen. Load errors reveal a retry overlay, and tapping it
 * reloads newsUrl. The ChromeClient reveals the hidden WebView late in loading and stores a
 * history record each time a title arrives.
 */
package com.cyralin.eastfirst.common.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyralin.common.util.ExecutorHolder;
import com.cyralin.common.device.DeviceUtils;
import com.cyralin.common.device.NetworkUtils;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.share.platform.action.ShareDispatcher;
import com.cyralin.eastfirst.common.cache.db.HistoryStore;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.HistorysItem;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.TabState;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.ClickUtils;
import com.cyralin.eastfirst.utils.NewsNavigator;
import com.toutiao.yangtse.R;

import java.net.URLEncoder;
import java.util.Map;

/**
 * 专门展示美女频道新闻的Activity
 */
public class BeautyWebActivity extends BaseActivity {

    /**
     * The fields below are filled once in parseIntent and read by buildUrl; url also feeds
     * onResume and the history record.
     */
    private String app_ver;
    private String gn_cookie;
    private String iemi;//设备唯一识别码
    private String url;
    private String topic;
    private String ts;
    private String from;
    private String recommendtype;
    private String imageUrl;
    private String app_qid;//cid，渠道号
    private String package_name;
    private String conn;
    private String device_type;
    private String aid;//设备唯一标识
    private String mac;
    private float density;
    private String isp_type;
    private String aaid;
    /**
     * Stays null when nobody is logged in, and string concatenation in buildUrl then writes the
     * text null for ttloginid.
     */
    private String accountId = null;

    private WebView webView;

    private View backView, noNetworkView;

    private String newsUrl;

    private int retryCount = 0;

    private boolean pageLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beautywebview);
        AppUtils.setupDarkStatusBar(this);
        // parseIntent must run first because it builds newsUrl, which the loadUrl below needs;
        // initViews must also run before loadUrl because it assigns webView.
        parseIntent();
        initViews();

        webView.loadUrl(newsUrl);
    }

    /**
     * 初始化控件
     */
    private void initViews() {

        backView = findViewById(R.id.img_back);

        webView = (WebView) findViewById(R.id.webview);
        // Hidden until ChromeClient reports progress above 90 or the retry overlay is tapped, so a
        // half-drawn page is not shown.
        webView.setVisibility(View.INVISIBLE);

        configWebView(webView);

        noNetworkView = findViewById(R.id.ll_not_network);
        noNetworkView.setOnClickListener(clickListener);
        backView.setOnClickListener(clickListener);
    }

    /**
     * 解析Intent对象
     */
    private void parseIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        // All article values come from the bundle under the key topnewsinfo; a missing intent or
        // bundle ends the activity without building a URL.
        Bundle bundle = intent.getBundleExtra("topnewsinfo");
        if (bundle == null) {
            finish();
            return;
        }

        app_ver = bundle.getString("ver");
        gn_cookie = bundle.getString("idx");
        iemi = bundle.getString("imei");
        url = bundle.getString("url");
        topic = bundle.getString("topic");
        ts = bundle.getString("date");
        from = bundle.getString("from");
        recommendtype = bundle.getString("recommendtype");
        imageUrl = bundle.getString("imageUrl");
        app_qid = NewsPreferences.getString(AppUtils.getContext(), "app_qid", (String) null);
        package_name = getPackageName();
        // Concatenating with an empty string turns the int network type into text for the conn
        // parameter.
        conn = "" + NetworkUtils.getNetworkType(AppUtils.getContext());
        device_type = DeviceUtils.getDeviceName();
        aid = DeviceUtils.getAndroidId(AppUtils.getContext());
        mac = DeviceUtils.getMac(AppUtils.getContext());
        density = AppState.density;
        isp_type = DeviceUtils.getOperator(this);

        AccountManager accountManager1 = AccountManager.getInstance(this);

        if (accountManager1.isLogin()) {
            LoginInfo bean = accountManager1.getLoginInfo(getApplicationContext());
            if (bean != null) {
                accountId = bean.getAccid();
            }
        }

        // buildUrl reads every field set above, and shareArticle reads newsUrl, so both calls must
        // stay after the assignments and in this order.
        buildUrl();


        shareArticle();
    }

    /**
     * 分享密语webview 上的文章
     */
    private void shareArticle() {
        // Acts only for a logged-in user. It refreshes accountId, then, when the saved account
        // under key 1 matches a fixed number, copies the share prefix, the topic in brackets and
        // newsUrl to the clipboard.
        AccountManager accountManager1 = AccountManager.getInstance(getApplicationContext());
        if (accountManager1.isLogin()) {
            LoginInfo loginInfo = accountManager1.getLoginInfo(getApplicationContext());
            accountId = loginInfo.getAccid();
            Map<Integer, LoginInfo> loginAccountMap = accountManager1.getLoginAccounts(this);
            if (loginAccountMap.containsKey(1) && loginAccountMap.get(1).getAccount().equals("13000000000")) {
                ShareDispatcher dispatcher = new ShareDispatcher(this, null);
                dispatcher.copyToClipboard(AppConfig.SHARE_TEXT_PREFIX + "【" + topic + "】" + "\n" + newsUrl);
            }
        }
    }

    /**
     * 拼接url
     */
    private void buildUrl() {
        if (url.contains("?")) {
            url = url.substring(0, url.indexOf("?"));
        }
        // Only the device name is URL-encoded, through the one-argument URLEncoder.encode with the
        // platform default charset, so Pixel 7 becomes Pixel+7; the other values go in as they
        // are. time is taken once here, so every reload of newsUrl sends the same value.
        newsUrl = url + "?idx=" + gn_cookie + "&fr=" + from + "&recommendtype=" + recommendtype + "&ime=" + iemi
                + "&ver=" + app_ver + "&time=" + System.currentTimeMillis() + "&appqid=" + app_qid
                + "&pkgname=" + package_name + "&wma=" + mac + "&aid=" + aid + "&aaid=" + aaid
                + "&device=" + URLEncoder.encode(device_type)
                + "&density=" + density
                + "&conn=" + conn + "&carrier=" + isp_type + "&ttloginid=" + accountId + "&apptypeid=" + AppConfig.APP_TYPE_ID
                + "&appver=" + AppConfig.APP_VERSION;
        Log.e("urltrace", "news_url=" + newsUrl);
    }

    /**
     * 设置WebView属性
     */
    private void configWebView(WebView webView) {
        WebSettings webSettings = webView.getSettings();

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        // ViewClient and ChromeClient are inner classes, so their callbacks read and change this
        // activity's fields.
        webView.setWebViewClient(new ViewClient());
        webView.setWebChromeClient(new ChromeClient());
        webView.setBackgroundColor(Color.TRANSPARENT);

        // Any exception thrown by a settings call is caught and discarded, and the calls after it
        // in this block are then skipped.
        try {
            webSettings.setJavaScriptEnabled(true);
            // 8 * 1024 * 1024 bytes sets an 8 MiB application cache limit; the cache lives in the
            // app-private directory set next.
            webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
            String appCacheDir = this.getDir("cache", Context.MODE_PRIVATE).getPath();
            webSettings.setAppCachePath(appCacheDir);
            webSettings.setAllowFileAccess(true);

            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);

            webSettings.setAppCachePath(appCacheDir);
            webSettings.setAppCacheEnabled(true);

            webSettings.setDatabasePath(webView.getContext().getDir("database", Context.MODE_PRIVATE).getPath());
        } catch (Exception e) {

        }
    }

    /**
     * webview加载失败的话，就显示没有网络的提示
     */
    private void showNoNetwork() {
        // Only reveals the overlay; hiding it and reloading happen in clickListener.
        noNetworkView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Publishes the page to TabState only when the query-stripped url is a gallery meinv link
        // on http or https; any other url, or a null one, resets both values to TabState.DEFAULT.
        if (url != null && (url.startsWith("http://gallery.portal.example/meinv") || url.startsWith("https://gallery.portal.example/meinv"))) {
            TabState.setCurrentUrl(url);
            TabState.setCurrentFrom(from);
        } else {
            TabState.setCurrentUrl(TabState.DEFAULT);
            TabState.setCurrentFrom(TabState.DEFAULT);
        }

    }

    /**
     * 自定义WebViewClient
     */
    private class ViewClient extends WebViewClient {

        @Override
        public void onLoadResource(WebView view, String url) {

            if (url.startsWith("http://cpro.baidu.com/") || url.startsWith("http://re.m.taobao.com/")) {

            } else if (url.startsWith("http://srd.simba.taobao.com/")) {

            }
            super.onLoadResource(view, url);
        }

        /**
         * 首页链接关闭当前页，美女频道链接正常加载，其他链接在新闻详情页打开
         **/
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            boolean b;
            // Home links close this screen and still leave the link to the default handling, while
            // gallery links load here; the url parameter shadows the activity's url field.
            if (url.startsWith("http://home.portal.example/") || url.startsWith("https://home.portal.example/")) {
                finish();
                b = super.shouldOverrideUrlLoading(view, url);
            } else if (url.startsWith("http://gallery.portal.example/meinv") || url.startsWith("https://gallery.portal.example/meinv")) {
                b = super.shouldOverrideUrlLoading(view, url);
            } else {
                // Any other link is stopped and opened in the news detail screen, and returning
                // true keeps the WebView from loading it itself. ClickUtils drops rapid repeats,
                // so one tap opens one screen.
                view.stopLoading();

                //防止多次点击的动作
                if (ClickUtils.isNotFastClick()) {
                    NewsNavigator.startNewsDetailByUrl(BeautyWebActivity.this, "beautyWebAd", url, "newsDetailAD");
                }

                b = true;
            }
            return b;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Stops and clears the failed page and shows the retry overlay; the WebView keeps its
            // current visibility until the overlay is tapped.
            view.stopLoading();
            view.clearView();
            showNoNetwork();
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            String title = view.getTitle();
            // Returns early for the about:blank page that this method loads itself below, so
            // loading it does not trigger another pass.
            if (TextUtils.isEmpty(url) || "about:blank".equals(url)) {
                view.stopLoading();
                return;
            }
            retryCount = 0;
            pageLoaded = true; // 页面加载完毕

            // A page whose title is a known error text, or is empty, is treated as failed:
            // pageLoaded is cleared and about:blank replaces the page.
            if ("找不到网页".equals(title) || "Webpage not available".equalsIgnoreCase(title)) {
                // 网页打不开时 title 的标题
                pageLoaded = false;
                webView.loadUrl("about:blank");
            }
            if (TextUtils.isEmpty(title)) {
                pageLoaded = false;
                webView.loadUrl("about:blank");
            }

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling aborts any load that fails certificate checks instead of continuing it.
            handler.cancel();
        }
    }

    /**
     * 自定义ChromeClient
     */
    private class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            //根据加载进度，当加载结束的时候，显示WebView
            if (newProgress > 90) {
                // webView here is the activity field; progress above 90 counts as loaded enough to
                // reveal it, so 91 shows it while 90 does not.
                webView.setVisibility(View.VISIBLE);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            // Each title event queues one save on a background executor, which keeps the database
            // write off the UI thread. The record uses the query-stripped url field, not newsUrl
            // or the loaded page's address.
            ExecutorHolder.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    HistorysItem historyBean = new HistorysItem();
                    historyBean.setReadTime(System.currentTimeMillis());
                    historyBean.setTopic(topic);
                    historyBean.setUrl(url);
                    historyBean.setType("meinv");
                    historyBean.setPreload(0);
                    HistoryStore.getInstance(AppUtils.getContext()).save(historyBean);
                }
            });
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_not_network:// 点击没有网络的提示
                    // Retry swaps the overlay for the WebView and reloads the same newsUrl built
                    // in onCreate.
                    webView.setVisibility(View.VISIBLE);
                    noNetworkView.setVisibility(View.INVISIBLE);
                    // 重新加载一下刷新
                    webView.loadUrl(newsUrl);
                    break;
                case R.id.img_back:
                    onBackPressed();
                    break;

            }
        }
    };

}
