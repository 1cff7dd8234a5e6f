/*
 * TUnionLoginServiceImpl implements this contract. It has two url checks for a web view's
 * navigation and sign-in and sign-out calls that report through their callbacks. The two hooks,
 * shouldOverrideUrlLoading and onActivityResult, both return false in that implementation.
 */
package com.telnenor.tunion.sdk.service;

import android.app.Activity;
import android.content.Intent;

import com.telnenor.tunion.sdk.login.TUnionLoginAuthCallback;
import com.telnenor.tunion.sdk.login.TUnionLoginCallback;
import com.telnenor.tunion.trade.base.ITUnionWebView;

/**
 * Taobao sign-in for the pages the SDK opens.
 */
public interface ITUnionLoginService {
    boolean isLoginUrl(String url);

    boolean isLogoutUrl(String url);

    void showLogin(Activity activity, TUnionLoginAuthCallback callback);

    void logout(Activity activity, TUnionLoginCallback callback);

    boolean shouldOverrideUrlLoading(Activity activity, ITUnionWebView webView, String url);

    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
