/*
 * Extends the platform WebView so that one listener, set through setOnScrollChangedCallback, hears
 * every change of scroll position.
 */
package com.telnenor.tunion.sdk.container.widget;

import android.content.Context;
import android.webkit.WebView;

/**
 * A WebView that reports its scrolling.
 */
public class TUnionWebview extends WebView {
    private ScrollChangedCallback scrollChangedCallback;

    public TUnionWebview(Context context) {
        super(context);
    }

    public void setOnScrollChangedCallback(ScrollChangedCallback callback) {
        this.scrollChangedCallback = callback;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass handles the change first, and only then does the listener hear of it.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangedCallback != null) {
            scrollChangedCallback.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public interface ScrollChangedCallback {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
