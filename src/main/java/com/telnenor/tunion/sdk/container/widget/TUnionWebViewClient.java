/*
 * WebViewClient for the trade container that decides, url by url, whether the web view loads the
 * page. A url starting with the back url finishes the activity. A login url opens the login
 * service and reloads the page once login succeeds. Any other url is offered to the login
 * service's own routing. Page start, finish and error events go to an optional
 * TUnionContainerViewClient after the default handling.
 */
package com.telnenor.tunion.sdk.container.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telnenor.tunion.sdk.login.TUnionLoginAuthCallback;
import com.telnenor.tunion.sdk.service.ITUnionLoginService;
import com.telnenor.tunion.trade.base.ITUnionWebView;

/**
 * Loads the container's pages: the back url closes the page, login pages go to the login service,
 * and page events reach the container's client.
 */
public class TUnionWebViewClient extends WebViewClient {
    private final Activity activity;
    private final ITUnionLoginService loginService;
    private final ITUnionWebView webView;
    /**
     * Optional; while it is null, page events are not passed on.
     */
    private TUnionContainerViewClient containerViewClient;
    private String adzoneId;
    /**
     * Matched as a prefix, not as an equal string, so a url that adds a query after the back url
     * still closes the page.
     */
    private String backUrl;

    public TUnionWebViewClient(Activity activity, ITUnionLoginService loginService, ITUnionWebView webView) {
        this.activity = activity;
        this.loginService = loginService;
        this.webView = webView;
    }

    public void setContainerViewClient(TUnionContainerViewClient containerViewClient) {
        this.containerViewClient = containerViewClient;
    }

    /**
     * The ad zone that the page's sales are credited to.
     */
    public void setAdzoneId(String adzoneId) {
        this.adzoneId = adzoneId;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Checked first, so the back url closes the page even when it is also a login url or when
        // there is no login service.
        if (!TextUtils.isEmpty(backUrl) && url != null && url.startsWith(backUrl)) {
            activity.finish();
            return true;
        }
        // Returning false lets the web view load every url itself.
        if (loginService == null) {
            return false;
        }
        if (loginService.isLoginUrl(url)) {
            // On success, the page is reloaded through the ITUnionWebView wrapper so that it
            // reflects the new login. A failure leaves the page as it is.
            loginService.showLogin(activity, new TUnionLoginAuthCallback() {
                @Override
                public void onSuccess(String userId) {
                    webView.reload();
                }

                @Override
                public void onFailure(int code, String msg) {
                }
            });
            // Returning true keeps the web view from loading the login url itself.
            return true;
        }
        // Asked last, and its answer is returned as is: true means the service handled the url.
        return loginService.shouldOverrideUrlLoading(activity, webView, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (containerViewClient != null) {
            containerViewClient.onPageStarted();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (containerViewClient != null) {
            containerViewClient.onPageFinished();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (containerViewClient != null) {
            containerViewClient.onReceivedError(errorCode, description);
        }
    }
}
