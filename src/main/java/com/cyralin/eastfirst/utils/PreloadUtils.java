/*
 * Both methods are best-effort. The Application form runs at most once per process, creating and
 * destroying a throwaway WebView; the other form only changes an existing web view's settings to
 * suit the network state.
 */
package com.cyralin.eastfirst.utils;

import android.app.Application;
import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cyralin.common.device.NetworkUtils;

/**
 * Web page preloading: preload(Application) starts the WebView engine once at launch, so the
 * first page opens faster; preload(context, webView, url) lets a page use what is cached.
 */
public class PreloadUtils {

    /**
     * Set before the attempt, so a warm-up that throws is not retried on later calls.
     */
    private static boolean engineStarted;

    public static void preload(Application application) {
        if (engineStarted) {
            return;
        }
        engineStarted = true;
        try {
            new WebView(application).destroy();
        } catch (Throwable e) {
            // no WebView on this device: pages load without the warm-up
        }
    }

    public static void preload(Context context, WebView webView, String url) {
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        // Online, pages load normally; offline, cached copies are used even when stale, and the
        // network is tried only on a cache miss.
        settings.setCacheMode(NetworkUtils.isNetworkAvailable(context)
                ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_CACHE_ELSE_NETWORK);
    }
}
