/*
 * Forwards two chrome events from the WebView to the TUnionContainerViewClient set on it: a
 * received page title and a new load progress value. Each is passed on after the platform's
 * default handling. Events that arrive before a client is set, or while it is null, are dropped.
 */
package com.telnenor.tunion.sdk.container.widget;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Hands the page's title and load progress on to the container's client.
 */
public class WebChromeClientAdapter extends WebChromeClient {
    private TUnionContainerViewClient containerViewClient;

    public void setContainerViewClient(TUnionContainerViewClient containerViewClient) {
        this.containerViewClient = containerViewClient;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (containerViewClient != null) {
            containerViewClient.onReceivedTitle(title);
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (containerViewClient != null) {
            containerViewClient.onProgressChanged(newProgress);
        }
    }
}
