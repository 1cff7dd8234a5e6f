/*
 * Embeds a TUnionWebview in a LinearLayout. When the PullRefreshLayout supplies a view, the web
 * view is wrapped in it so that pulling down reloads the page. init builds the web view and
 * attaches a TUnionWebViewClient, which shares the login service and this view, plus a
 * WebChromeClientAdapter. It then applies the settings and extends the user agent. A scroll
 * callback allows pulling only at the top of the page and passes scroll events on to the caller's
 * ScrollCallback. Loading, navigation and login results go to the web view or the login service,
 * and each of these methods does nothing when init never ran.
 */
package com.telnenor.tunion.sdk.container;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.telnenor.tunion.sdk.TUnionSDK;
import com.telnenor.tunion.sdk.container.widget.PullRefreshLayout;
import com.telnenor.tunion.sdk.container.widget.TUnionContainerViewClient;
import com.telnenor.tunion.sdk.container.widget.TUnionWebview;
import com.telnenor.tunion.sdk.container.widget.WebChromeClientAdapter;
import com.telnenor.tunion.sdk.container.widget.TUnionWebViewClient;
import com.telnenor.tunion.sdk.service.ITUnionLoginService;
import com.telnenor.tunion.trade.base.ITUnionWebView;

/**
 * Tunion Webview 嵌入式容器, 可直接嵌入到任意项目布局中，同时支持自身的下拉刷新
 * <pre>
 * TUnionContainerView view = new TUnionContainerView(this);
 * view.loadUrl("https://h5.m.taobao.com/awp/core/detail.htm?id=xxxxxxx");
 * </pre>
 * 如果需要监听滚动，可通过 {@link #setOnScrollChangedCallback(ScrollCallback)} 设置回调
 */
public class TUnionContainerView extends LinearLayout implements ITUnionWebView{

    /**
     * Created only in init. It stays null when the two-argument constructor gets a non-Activity
     * context, which is why every public method checks it first.
     */
    private TUnionWebview webView;

    /**
     * Obtained from the SDK's service lookup, shared with the web view client and used again for
     * onActivityResult forwarding.
     */
    private ITUnionLoginService loginService;

    private PullRefreshLayout refreshLayout;

    private WebChromeClientAdapter chromeClient;

    private TUnionWebViewClient webViewClient;

    /**
     * Set by the caller and may be null. It is read on every scroll event, so it can be set or
     * replaced at any time after construction.
     */
    private ScrollCallback scrollCallback;

    public TUnionContainerView(Activity context) {
        super(context);
        init(context);
    }

    /**
     * Constructor used when the view is inflated from layout XML; init runs only if the context is
     * an Activity.
     */
    public TUnionContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if(context != null && context instanceof Activity){
            init((Activity)context);
        }
    }

    private void init(Activity context){
        // Fetched before the web view client is built because that client takes it in its
        // constructor.
        loginService = TUnionSDK.getInstance().getService(ITUnionLoginService.class);

        refreshLayout = new PullRefreshLayout(context);

        webView = new TUnionWebview(context);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webViewClient = new TUnionWebViewClient(context, loginService, this);
        webView.setWebViewClient(webViewClient);
        chromeClient = new WebChromeClientAdapter();
        webView.setWebChromeClient(chromeClient);
        applyWebSettings(webView);
        setUserAgent(webView);

        webView.setOnScrollChangedCallback(new TUnionWebview.ScrollChangedCallback() {

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // 仅在页面顶部时允许下拉
                if (webView.getScrollY() == 0) {
                    refreshLayout.setPullEnabled(true);
                }else{
                    refreshLayout.setPullEnabled(false);
                }

                if (scrollCallback != null) {
                    scrollCallback.onScrollChanged(l,t,oldl,oldt);
                }
            }
        });

        // When the refresh layout exposes no view, the web view is added directly and there is no
        // pull-to-refresh; refresh() and reload() still work.
        if(refreshLayout != null && refreshLayout.getView() != null) {
            refreshLayout.setRefreshListener(new PullRefreshLayout.RefreshListener() {
                @Override
                public void onRefresh() {
                    // Reloads the current URL. The refreshing indicator is cleared only by the
                    // wrapper installed in setContainerViewClient, on the next progress update.
                    if (webView != null) {
                        webView.reload();
                    }
                }
            });
            (refreshLayout.getView()).addView(webView, new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // The refresh view, now holding the web view, fills this container.
            addView(refreshLayout.getView(), new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }else{
            addView(webView, new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Turns off zoom and turns on DOM storage, JavaScript, file access and an app cache of
     * 8*1024*1024 = 8388608 bytes in the app-private "cache" directory. It uses LOAD_DEFAULT
     * caching and turns off password saving.
     */
    private void applyWebSettings(WebView webView){
        if(webView != null && webView.getSettings() != null){
            WebSettings settings = webView.getSettings();
            settings.setBuiltInZoomControls(false);
            settings.setSupportZoom(false);
            settings.setDomStorageEnabled(true);
            settings.setAppCacheMaxSize(8*1024*1024);
            settings.setAppCachePath(webView.getContext().getDir("cache", Context.MODE_PRIVATE).getPath());
            settings.setAllowFileAccess(true);
            settings.setAppCacheEnabled(true);
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            settings.setSavePassword(false);
            settings.setUseWideViewPort(false);

            webView.getSettings().setJavaScriptEnabled(true);

        }
    }

    /**
     * Appends the SDK UA to the web view's default: a default "D" becomes "D " plus the SDK UA,
     * and an empty default becomes the SDK UA alone. A string that already contains the SDK UA is
     * kept unchanged, so repeated calls never duplicate it.
     */
    private void setUserAgent(WebView webView){
        if(webView != null && webView.getSettings() != null){
            WebSettings settings = webView.getSettings();
            String ua = settings.getUserAgentString();
            if(TextUtils.isEmpty(ua)){
                ua = TUnionSDK.getInstance().getUA();
            }else if(!ua.contains(TUnionSDK.getInstance().getUA())){
                ua = ua +" "+TUnionSDK.getInstance().getUA();
            }
            settings.setUserAgentString(ua);
        }
    }

    /**
     * 加载一个Url
     * @param url
     */
    @Override
    public void loadUrl(String url) {
        // Before init, or when init was skipped, the URL is silently dropped.
        if(webView != null){
            webView.loadUrl(url);
        }
    }

	@Override
	public String getUrl() {
		return webView != null ? webView.getUrl() : null;
	}

	@Override
	public void reload() {
		if(webView != null) webView.reload();
	}

    /**
     * 返回上一页
     */
    public void goBack() {
        if (webView != null) {
            if (webView.canGoBack()) {
                webView.goBack();
            }
        }
    }

    /**
     * 进入下一页
     */
    public void forward() {
        if (webView != null) {
            if (webView.canGoForward()) {
                webView.goForward();
            }
        }
    }

    /**
     * Behaves like reload(); the activity's refresh button and error view call this method.
     */
    public void refresh() {
        if (webView != null) {
            webView.reload();
        }
    }

    /**
     * 判定该WebView是否可以返回上一页
     * @return 如果这个 WebView 已经创建并且存在 back history，则 返回 true；否则 返回 false
     */
    public boolean canGoBack() {
        if (webView != null) {
            return webView.canGoBack();
        }
        return false;
    }

    /**
     * 判定是否可以进入下一页
     */
    public boolean canGoForward() {
        if (webView != null) {
            return webView.canGoForward();
        }
        return false;
    }

    /**
     * 登录回调方法, 如果使用了login组件，需要调用这个方法
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Has an effect only when the SDK provided a login service. The host Activity must call
        // this from its own onActivityResult.
        if(loginService != null){
            loginService.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 获取一个网页加载进度，一般用来展示 一个 ProgressBar
     * @param containerViewClient
     */
    public void setContainerViewClient(final TUnionContainerViewClient containerViewClient) {
        // The chrome client gets a wrapper that also drives the refresh layout, while the web view
        // client gets the caller's client unchanged. A null argument still installs the wrapper,
        // so refresh handling works without a listener.
        if(chromeClient != null){
            chromeClient.setContainerViewClient(new TUnionContainerViewClient() {
                @Override
                public void onReceivedTitle(String titile) {
                    if (refreshLayout != null) {
                        // Receiving a title turns pulling off until the next scroll event at the
                        // top turns it back on.
                        refreshLayout.setPullEnabled(false);
                    }
                    if(containerViewClient != null){
                        containerViewClient.onReceivedTitle(titile);
                    }
                }

                @Override
                public void onProgressChanged(int newProgress) {
                    if(containerViewClient != null){
                        containerViewClient.onProgressChanged(newProgress);
                    }

                    // Any non-negative progress, including 0, ends the refreshing indicator, so it
                    // clears at the first progress report after a reload.
                    if(newProgress >= 0 )
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                }

                @Override
                public void onPageFinished() {
                    if(containerViewClient != null){
                        containerViewClient.onPageFinished();
                    }
                }
            });
        }

        if(webViewClient != null){
            webViewClient.setContainerViewClient(containerViewClient);
        }
    }

    /**
     * Replaces any earlier callback; passing null stops forwarding.
     */
    public void setOnScrollChangedCallback(ScrollCallback scrollCallback){
        this.scrollCallback = scrollCallback;
    }

    /**
     * Passed straight to the web view client and ignored when init did not run.
     */
    public void setAdzoneId(String adzoneId){
        if(webViewClient != null){
            webViewClient.setAdzoneId(adzoneId);
        }
    }

    public void setBackUrl(String backUrl){
        if(webViewClient != null){
            webViewClient.setBackUrl(backUrl);
        }
    }

    /**
     * Receives the same left, top, old-left and old-top values that the web view reports.
     */
    public static interface ScrollCallback{
        public void onScrollChanged(int l, int t, int oldl, int oldt);
    }

	@Override
	public void setUserAgent(String userAgent) {

	}

	@Override
	public String getUserAgent() {
		return null;
	}

}
