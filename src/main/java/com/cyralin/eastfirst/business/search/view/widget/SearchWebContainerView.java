/*
 * Holds the single WebView of the composite search page inside an inflated container. setWebView
 * swaps in a new WebView, and release empties the container and drops it, so setWebView cannot be
 * used after release.
 */
package com.cyralin.eastfirst.business.search.view.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.toutiao.yangtse.R;

public class SearchWebContainerView extends LinearLayout {

    private LinearLayout webContainer;

    public SearchWebContainerView(Context context) {
        super(context);
        init(context);
    }

    public void init(Context context) {
        inflate(context, R.layout.view_search_composite_webview, this);
        webContainer = (LinearLayout) findViewById(R.id.nativeWebcontent);
    }

    /**
     * 释放容器
     */
    public void release() {
        // After release the container is null, so a second call throws inside the try, and the
        // catch prints the stack trace.
        try {
            webContainer.removeAllViews();
            webContainer = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 用传入的WebView替换容器内容
     */
    public void setWebView(WebView webView) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .WRAP_CONTENT);
        // Clearing first keeps at most one WebView in the container. It is added at full width
        // with its height following its content.
        webContainer.removeAllViews();
        webContainer.addView(webView, layoutParams);
    }
}
