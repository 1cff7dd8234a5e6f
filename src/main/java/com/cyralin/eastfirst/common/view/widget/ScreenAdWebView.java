/*
 * Shows a locally stored ad page in a transparent WebView with JavaScript on, and hands any link
 * the page opens to an outside app. The client reports each link as a click, tracks whether the
 * main frame failed to load, and reports success or failure when the page finishes. showAD resets
 * the failure flag before each load, so every load is judged alone.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;

/**
 * 切回前台时的屏幕广告：显示已下载到本地的广告页(screenad.html)，点击其中链接用浏览器打开
 */
public class ScreenAdWebView extends WebView {
    /**
     * Receives the click and page-finished events; may be null, and then both are skipped.
     */
    private ScreenAdWebViewDispose dispose;
    /**
     * Set only by a main-frame error and cleared only by showAD.
     */
    private boolean loadFailed;

    public ScreenAdWebView(Context context) {
        super(context);
        init();
    }

    public ScreenAdWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        // A zero color is fully transparent, so whatever lies behind the WebView shows through
        // where the page draws nothing.
        setBackgroundColor(0);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation the page starts counts as an ad click, and is reported before
                // the activity is launched, even when no app can open it.
                if (dispose != null) {
                    dispose.onAdClicked();
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // NEW_TASK lets the intent start from a context that may not be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // 没有可处理该链接的应用，忽略
                }
                // Returning true stops the WebView from loading the link itself, so the ad page
                // stays shown.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Errors for subresources such as images are ignored, so only a failure of the
                // page itself marks the load as failed.
                if (request.isForMainFrame()) {
                    loadFailed = true;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (dispose != null) {
                    // success is true unless a main-frame error arrived during this load.
                    dispose.onPageFinished(view, url, !loadFailed);
                }
            }
        });
    }

    public void setOnPageFinishedDispose(ScreenAdWebViewDispose dispose) {
        this.dispose = dispose;
    }

    public void showAD() {
        loadFailed = false;
        // The page is read from the app's private files directory, so it must have been saved
        // there before this is called.
        File page = new File(getContext().getFilesDir(), "screenad.html");
        loadUrl(Uri.fromFile(page).toString());
    }

    public interface ScreenAdWebViewDispose {
        void onPageFinished(WebView view, String url, boolean success);

        void onAdClicked();
    }
}
