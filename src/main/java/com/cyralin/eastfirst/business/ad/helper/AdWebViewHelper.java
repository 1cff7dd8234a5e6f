/*
 * Sets up a WebView for ad landing pages and applies night mode to the hosting activity.
 * setupAdWebView shows the night overlay and wires a retry view that reloads the page when a
 * network is available. It also turns off the HTTP cache, enables storage and installs clients.
 * These clients drive the progress bar, hand pay-scheme links to an external app, show the retry
 * view on load errors and pass downloads to ApkDownloadManager.
 */
package com.cyralin.eastfirst.business.ad.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.common.domain.interactor.background.ApkDownloadManager;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.common.view.widget.webview.CurlWebView;
import com.toutiao.yangtse.R;

public class AdWebViewHelper {
    
    /**
     * Only makes the view_night overlay visible; nothing here hides it again.
     */
    public static void showNightMask(Activity activity) {
        if (activity != null && AppState.isNightMode) {
            View findViewById = activity.findViewById(R.id.view_night);
            if (findViewById != null) {
                findViewById.setVisibility(0);
            }
        }
    }

    /**
     * Same as showNightMask, but only when from equals "from_dsp".
     */
    public static void showNightMaskForDsp(Activity activity, String from) {
        if (activity != null && "from_dsp".equals(from) && AppState.isNightMode) {
            View findViewById = activity.findViewById(R.id.view_night);
            if (findViewById != null) {
                findViewById.setVisibility(0);
            }
        }
    }

    /**
     * Does nothing at all when activity is null, including not loading the URL; otherwise view,
     * webView and progressBar must be non-null.
     */
    public static void setupAdWebView(CurlWebView webView, ProgressBar progressBar, View view, Activity activity, String str) {
        if (activity != null) {
            showNightMask(activity);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isNetworkAvailable(activity)) {
                        webView.clearHistory();
                        webView.loadUrl(str);
                        // The retry view is hidden a second after the reload starts, not when the
                        // page finishes.
                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                view.setVisibility(View.GONE);
                            }
                        }, 1000);
                        return;
                    }
                    // With no network the page is left as it is and only a toast is shown.
                    MToast.makeText(activity, activity.getString(R.string.feedback_webview_no_network), 1000).show();
                }
            });
            webView.defaultSettings();
            // Mode 2 is WebSettings.LOAD_NO_CACHE, so pages are always fetched from the network.
            webView.getSettings().setCacheMode(2);
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setAppCacheEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setDatabaseEnabled(true);
            webView.setWebChromeClient(new WebChromeClient() {
                // finished is never reset, so once any load reaches 100 the bar stays hidden for
                // every later load in this WebView, retries included.
                boolean finished = false;

                @Override
                public void onProgressChanged(WebView webView, int progress) {
                    if (progress < 100) {
                        if (!finished) {
                            progressBar.setVisibility(View.VISIBLE);
                            progressBar.setProgress(progress);
                        }
                        return;
                    }
                    finished = true;
                    progressBar.setVisibility(View.GONE);
                    progressBar.setProgress(0);
                }
            });
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                    // URLs with this pay prefix are opened by an external activity through
                    // ACTION_VIEW instead of loading here; every other URL gets the default
                    // handling.
                    if (url.startsWith("weixin://wap/pay?")) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        activity.startActivity(intent);
                        return true;
                    }
                    return super.shouldOverrideUrlLoading(webView, url);
                }

                @Override
                public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(webView, errorCode, description, failingUrl);
                    // Any load error makes the retry view visible again.
                    view.setVisibility(View.VISIBLE);
                }

                @Override
                public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                    // Cancelling aborts the load whenever a certificate error is reported.
                    sslErrorHandler.cancel();
                }
            });
            webView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                            long contentLength) {
                    // Every download, whatever its type, is passed to ApkDownloadManager with the
                    // activity.
                    ApkDownloadManager.download(activity, url, null);
                }
            });
            if (str != null) {
                webView.loadUrl(str);
            }
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context != null) {
            // Returns false for a null context or when there is no active network.
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                return activeNetworkInfo.isAvailable();
            }
        }
        return false;
    }
}
