/*
 * Sina login strategy that reuses a stored Weibo token when allowed and otherwise launches
 * SinaLoginActivity. The caller's listener is kept both on the instance and in a static field that
 * the activity reads when it starts.
 */
package com.cyralin.eastfirst.utils.thirdplatfom.login;

import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.cyralin.eastfirst.common.net.http.ActionListener;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.utils.thirdplatfom.OauthTokenHelper;
import com.cyralin.eastfirst.utils.thirdplatfom.login.userinfo.QqUserInfoFetcher;

public class SinaLoginManager implements LoginStrategy {
    private Context context;
    private Oauth2AccessToken token;
    boolean forceLogin = true;
    int loginType = 5;
    static ActionListener currentCallback;
    ActionListener callback;

    public SinaLoginManager(Context context,boolean forceLogin) {
        this.context = context;
        this.forceLogin = forceLogin;
        refreshToken();
    }

    public void refreshToken() {
        token = OauthTokenHelper.loadToken(context, loginType);
    }

    public boolean hasValidSession() {
        return token.isSessionValid();
    }

    /**
     * When forceLogin is false and the saved token is valid, the profile is fetched straight away
     * and no activity is shown. Otherwise SinaLoginActivity runs. For example, a dispatcher call
     * with forceLogin=true always opens the activity.
     */
    public void login() {
        if (!forceLogin && hasValidSession()) {
            loginWithToken();
        } else {
            Intent intent = new Intent();
            intent.setClass(context, SinaLoginActivity.class);
            context.startActivity(intent);
        }
    }

    public void loginWithToken() {
        QqUserInfoFetcher fetcher = new QqUserInfoFetcher();
        fetcher.fetch(context, token, callback);
        MToast.showToast(context,"正在获取授权信息",0);
    }

    @Override
    public void login(boolean force, ActionListener callback) {
        this.callback = callback;
        // This must be set before login() starts the activity, because startAuth copies it from
        // here.
        currentCallback = callback;
        login();
    }
}
