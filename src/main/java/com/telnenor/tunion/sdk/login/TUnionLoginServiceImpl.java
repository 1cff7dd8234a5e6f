/*
 * Classifies urls by host and path so that a web view can tell login pages from logout pages. Both
 * checks rest on isLoginHost, so a url on any host other than the two listed never counts as
 * either.
 */
package com.telnenor.tunion.sdk.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.telnenor.tunion.sdk.service.ITUnionLoginService;
import com.telnenor.tunion.trade.base.ITUnionWebView;

/**
 * Stand-in for the Taobao sign-in behind the trade SDK (a sign-in service, not rebuilt): it knows
 * the login and logout pages, never signs anyone in, and a sign-out always succeeds.
 */
public class TUnionLoginServiceImpl implements ITUnionLoginService {
    public static final int ERROR_NOT_SIGNED_IN = 1;

    @Override
    public boolean isLoginUrl(String url) {
        // A url on a login host is either a login url or a logout url, never both:
        // login.m.taobao.com/logout is a logout url, and login.m.taobao.com/member is a login url.
        return isLoginHost(url) && !isLogoutUrl(url);
    }

    @Override
    public boolean isLogoutUrl(String url) {
        // The path is parsed a second time for the contains test, and a url without a path is
        // never a logout url.
        return isLoginHost(url) && Uri.parse(url).getPath() != null
                && Uri.parse(url).getPath().contains("logout");
    }

    private boolean isLoginHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        // The host must equal one of these strings exactly, so a host such as m.login.taobao.com
        // does not match.
        return "login.m.taobao.com".equals(host) || "login.taobao.com".equals(host);
    }

    @Override
    public void showLogin(Activity activity, TUnionLoginAuthCallback callback) {
        if (callback != null) {
            callback.onFailure(ERROR_NOT_SIGNED_IN, "not signed in");
        }
    }

    @Override
    public void logout(Activity activity, TUnionLoginCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(Activity activity, ITUnionWebView webView, String url) {
        // Returning false here, and in onActivityResult, leaves every url and every activity
        // result to the caller.
        return false;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
