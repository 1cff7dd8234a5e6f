package com.cyralin.eastfirst.utils.javascript;

/**
 * An object a page's JavaScript may call (through JavaScriptHelper); its @JavascriptInterface
 * methods are what the page sees.
 */
public interface JavaScriptCallback {
}
