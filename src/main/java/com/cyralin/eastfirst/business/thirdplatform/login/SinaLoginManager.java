/*
 * Singleton that runs Weibo (Sina) login. login loads the stored platform-5 token. When the caller
 * forces login or the token is not session-valid, login opens SinaLoginActivity; otherwise it
 * fetches user info with the stored token right away. The activity's outcome comes back through
 * handleToken, which fetches user info with the new token, or through handleErrorCode. Both paths
 * report to the listener saved by the latest login call.
 */
package com.cyralin.eastfirst.business.thirdplatform.login;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.cyralin.eastfirst.business.thirdplatform.callback.LoginListener;
import com.cyralin.eastfirst.business.thirdplatform.login2.SinaUserInfoFetcher;
import com.cyralin.eastfirst.business.thirdplatform.view.activity.SinaLoginActivity;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.thirdplatfom.OauthTokenHelper;

/**
 * <p/>
 * Function: 新浪登陆的管理器
 */
public class SinaLoginManager {

    private static SinaLoginManager instance;
    private Activity activity;
    private LoginListener listener;
    //缓存的token
    private Oauth2AccessToken token;
    //是否强制登录
    private boolean forceLogin;

    private SinaUserInfoFetcher authHandler;




    private SinaLoginManager() {
    }

    public static SinaLoginManager getInstance() {

        if (instance == null) {

            synchronized (SinaLoginManager.class) {

                if (instance == null) {

                    instance = new SinaLoginManager();
                }
            }
        }

        return instance;
    }

    public void login(Activity activity, boolean isForce, LoginListener l) {
        this.activity = activity;
        this.forceLogin = isForce;
        this.listener = l;

        //先为token赋值
        token = OauthTokenHelper.getToken(activity, 5);
        // A new fetcher is made on every login. handleToken uses it, so login must run before
        // handleToken.
        authHandler = new SinaUserInfoFetcher();

        //通过存储的token来判断，用户授权
        if (forceLogin || !token.isSessionValid()) {


            Intent intent = new Intent(this.activity, SinaLoginActivity.class);
            this.activity.startActivity(intent);
        } else {

            authHandler.fetchUserInfo(token, listener);
            // The toast is shown right after the user-info fetch is started.
            AppUtils.showToast("正在获取授权信息");
        }
    }



    public void handleErrorCode(int errorCode) {
        // Code 1 becomes onError(5, -3) and code 2 becomes onError(5, -2). Other codes produce no
        // callback.
        switch (errorCode) {
            case 1://sina授权失败

                if (listener != null) {
                    listener.onError(5, -3, "");
                }
                break;

            case 2:// 取消sina登录授权
                if (listener != null) {
                    listener.onError(5, -2, "");
                }
                break;
            default:
                break;
        }
    }

    public void handleToken(Oauth2AccessToken toke) {
        //获取到token后获取用户信息
        authHandler.fetchUserInfo(toke, listener);
    }


}
