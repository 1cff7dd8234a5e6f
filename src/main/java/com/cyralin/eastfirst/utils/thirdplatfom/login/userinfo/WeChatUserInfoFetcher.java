package com.cyralin.eastfirst.utils.thirdplatfom.login.userinfo;

import android.content.Context;

import com.cyralin.eastfirst.business.thirdplatform.callback.LoginListener;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.net.http.ActionListener;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Fetches the WeChat profile of a signed-in token (login2's WeChatUserInfoFetcher) and hands the
 * LoginInfo to the callback, or code 2 when it fails.
 */
public class WeChatUserInfoFetcher {

    public void fetch(Context context, Oauth2AccessToken token, final ActionListener callback) {
        new com.cyralin.eastfirst.business.thirdplatform.login2.WeChatUserInfoFetcher()
                .fetchUserInfo(token, new LoginListener() {
                    @Override
                    public void onSuccess(LoginInfo userInfo) {
                        if (callback != null) {
                            callback.onObject(userInfo);
                        }
                    }

                    @Override
                    public void onError(int platform, int type, String message) {
                        if (callback != null) {
                            callback.onCode(2);
                        }
                    }
                });
    }
}
