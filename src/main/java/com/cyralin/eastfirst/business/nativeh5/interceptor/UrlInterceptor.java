/*
 * Lets an H5 screen claim a WebView navigation; returning true stops the default routing.
 */
package com.cyralin.eastfirst.business.nativeh5.interceptor;

import android.webkit.WebView;

public interface UrlInterceptor {

    boolean handleUrl(WebView view, String url);
}
