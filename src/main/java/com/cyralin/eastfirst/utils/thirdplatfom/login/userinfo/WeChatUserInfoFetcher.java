/*
 * Passes the token to login2's WeChatUserInfoFetcher and reports through QqUserInfoFetcher.relay,
 * so the callback is handled exactly as in QqUserInfoFetcher, a null callback included.
 */
package com.cyralin.eastfirst.utils.thirdplatfom.login.userinfo;

import android.content.Context;

import com.cyralin.eastfirst.common.net.http.ActionListener;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Fetches the WeChat profile of a signed-in token (login2's WeChatUserInfoFetcher) and hands the
 * LoginInfo to the callback, or code 2 when it fails.
 */
public class WeChatUserInfoFetcher {

    public void fetch(Context context, Oauth2AccessToken token, final ActionListener callback) {
        // Fully qualified because this class has the same simple name.
        new com.cyralin.eastfirst.business.thirdplatform.login2.WeChatUserInfoFetcher()
                .fetchUserInfo(token, QqUserInfoFetcher.relay(callback));
    }
}
