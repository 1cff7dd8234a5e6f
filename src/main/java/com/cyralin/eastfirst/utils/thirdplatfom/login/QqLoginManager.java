/*
 * Starts QQ login by handing the caller's listener to QQLoginActivity through a static field and
 * then launching that activity.
 */
package com.cyralin.eastfirst.utils.thirdplatfom.login;

import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.cyralin.eastfirst.common.net.http.ActionListener;
import com.cyralin.eastfirst.utils.thirdplatfom.OauthTokenHelper;

public class QqLoginManager implements LoginStrategy {
    int loginType = 3;
    private Context context;
    private Oauth2AccessToken token;
    boolean forceLogin = false;
    ActionListener callback;
    /**
     * QQLoginActivity reads this field in startLogin, so it must be set before launchQqLogin. A
     * later login overwrites it for any activity that has not started yet.
     */
    static ActionListener currentCallback;

    /**
     * The saved QQ token is loaded under type 3 at construction.
     */
    public QqLoginManager(Context context) {
        this.context = context;
        refreshToken();
    }

    public void refreshToken() {
        token = OauthTokenHelper.loadToken(context, loginType);
    }

    public void launchQqLogin() {
        Intent intent = new Intent();
        intent.setClass(context, QQLoginActivity.class);
        context.startActivity(intent);
    }

    public void login(boolean force, ActionListener callback) {
        this.forceLogin = force;
        this.callback = callback;
        QqLoginManager.currentCallback = callback;
        launchQqLogin();
    }
}
