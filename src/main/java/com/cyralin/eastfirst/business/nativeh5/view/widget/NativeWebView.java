/*
 * WebView created in code to fill a LinearLayout parent. It turns on JavaScript, windows opened by
 * script, DOM and database storage, and a wide viewport loaded zoomed out to fit. On Android 5.0
 * and later it also uses the compatibility mixed-content mode.
 */
package com.cyralin.eastfirst.business.nativeh5.view.widget;

import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

/**
 * 原生 H5 页面使用的 WebView（开启 JS、DOM 存储）
 */
public class NativeWebView extends WebView {

    public NativeWebView(Context context) {
        super(context);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // setMixedContentMode exists only from API level 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }
}
