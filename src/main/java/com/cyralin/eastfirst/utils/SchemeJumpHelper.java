/*
 * Meant for a web view's URL handling: handleUrl separates addresses the web view should load
 * itself from ones that are sent to another app. Those go out as an ACTION_VIEW intent started
 * from the held activity.
 */
package com.cyralin.eastfirst.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

/**
 * Hands a web page's app links (alipays://, weixin://, tel: ... anything not http) to the app
 * that opens them, as the mall and payment pages need.
 */
public class SchemeJumpHelper {

    protected final Activity activity;

    public SchemeJumpHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * True when url was an app link and was handed on (or no app takes it); false for web pages,
     * which the web view loads itself.
     */
    public boolean handleUrl(WebView view, String url, String payType) {
        if (TextUtils.isEmpty(url) || url.startsWith("http://") || url.startsWith("https://")
                || url.startsWith("file://") || url.startsWith("javascript:")) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no app for the link: the page stays
        }
        // True is returned even when no app takes the link, so the web view never tries to load a
        // scheme it cannot show.
        return true;
    }
}
