/*
 * ITUnionLoginService.shouldOverrideUrlLoading receives one of these, so a service can read and
 * steer the page through these five calls.
 */
package com.telnenor.tunion.trade.base;

/**
 * The web view the trade SDK drives: the page it shows, reloading it, and its user agent.
 */
public interface ITUnionWebView {
    String getUrl();

    void loadUrl(String url);

    void reload();

    String getUserAgent();

    void setUserAgent(String userAgent);
}
