/*
 * The constructor fixes the bridge object and its window name. addJavascriptInterface turns on
 * JavaScript and installs the bridge on a web view, and excuteJavaScript runs a script there. Both
 * ignore a null web view.
 */
package com.cyralin.eastfirst.utils.javascript;

import android.annotation.SuppressLint;
import android.webkit.WebView;

/**
 * Connects a JavaScriptCallback to a web view under a name, and runs scripts in the page.
 */
public class JavaScriptHelper {

    private final JavaScriptCallback callback;
    private final String name;

    public JavaScriptHelper(JavaScriptCallback callback, String name) {
        this.callback = callback;
        this.name = name;
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface", "SetJavaScriptEnabled"})
    public void addJavascriptInterface(WebView webView) {
        if (webView != null) {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.addJavascriptInterface(callback, name);
        }
    }

    public void excuteJavaScript(WebView webView, String script) {
        if (webView != null && script != null) {
            // loadUrl runs the script only when it is a "javascript:" address, such as
            // JavaScriptEntity's; any other string is loaded as a page.
            webView.loadUrl(script);
        }
    }
}
