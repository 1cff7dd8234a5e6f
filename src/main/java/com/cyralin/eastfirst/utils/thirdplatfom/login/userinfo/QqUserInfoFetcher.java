/*
 * Passes the token to SinaUserInfoFetcher and adapts its LoginListener to the ActionListener the
 * caller gave. relay does the adapting and is shared with WeChatUserInfoFetcher, so both fetchers
 * report success and failure the same way.
 */
package com.cyralin.eastfirst.utils.thirdplatfom.login.userinfo;

import android.content.Context;

import com.cyralin.eastfirst.business.thirdplatform.callback.LoginListener;
import com.cyralin.eastfirst.business.thirdplatform.login2.SinaUserInfoFetcher;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.net.http.ActionListener;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Fetches the Weibo profile of a signed-in token (SinaUserInfoFetcher) and hands the LoginInfo
 * to the callback, or code 2 when it fails.
 */
public class QqUserInfoFetcher {

    public void fetch(Context context, Oauth2AccessToken token, final ActionListener callback) {
        new SinaUserInfoFetcher().fetchUserInfo(token, relay(callback));
    }

    /** Hands the LoginInfo to callback, or code 2 when the fetch fails. */
    static LoginListener relay(final ActionListener callback) {
        // A null callback is allowed; both outcomes are then dropped.
        return new LoginListener() {
            @Override
            public void onSuccess(LoginInfo userInfo) {
                if (callback != null) {
                    callback.onObject(userInfo);
                }
            }

            @Override
            public void onError(int platform, int type, String message) {
                if (callback != null) {
                    // The platform, type and message are discarded; every failure reaches the
                    // callback as the same code.
                    callback.onCode(2);
                }
            }
        };
    }
}
