/*
 * Callback base with empty defaults, so a subclass overrides only the page events it needs.
 * TUnionWebViewClient forwards the started, finished and error events to it.
 */
package com.telnenor.tunion.sdk.container.widget;

/**
 * Events of the page shown in a TUnionContainerView; override the ones you need.
 */
public class TUnionContainerViewClient {

    public void onPageStarted() {
    }

    public void onPageFinished() {
    }

    public void onReceivedError(int errorCode, String description) {
    }

    public void onReceivedTitle(String title) {
    }

    public void onReceivedIconId(int resid) {
    }

    public void onProgressChanged(int newProgress) {
    }
}
