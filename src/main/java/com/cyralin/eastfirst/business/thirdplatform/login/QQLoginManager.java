/*
 * Singleton that starts QQ login by opening QQLoginActivity and keeps the caller's listener.
 * Results reported later through handleErrorCode or handleSuccess are forwarded to that listener.
 * Only one listener is held, so a new login call replaces the previous one.
 */
package com.cyralin.eastfirst.business.thirdplatform.login;

import android.app.Activity;
import android.content.Intent;

import com.cyralin.eastfirst.business.thirdplatform.callback.LoginListener;
import com.cyralin.eastfirst.business.thirdplatform.view.activity.QQLoginActivity;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;

/**
 * <p/>
 * Function: QQ登陆的管理器
 */
public class QQLoginManager {

    private static QQLoginManager instance;
    private LoginListener listener;

    private QQLoginManager() {
    }

    public static QQLoginManager getInstance() {

        if (instance == null) {

            synchronized (QQLoginManager.class) {

                if (instance == null) {

                    instance = new QQLoginManager();
                }
            }
        }

        return instance;
    }

    public void login(Activity activity, LoginListener l) {
        // The listener is stored before the activity starts, so results reported back from
        // QQLoginActivity find it.
        listener = l;
        activity.startActivity(new Intent(activity, QQLoginActivity.class));
    }

    public void handleErrorCode(int errorCode) {

        // Code 1 becomes onError(3, -3) for an authorization failure, and code 2 becomes
        // onError(3, -2) for a cancel. Other codes are ignored.
        switch (errorCode) {
            case 1://QQ授权失败(QQ返回错误)

                if (listener != null) {
                    listener.onError(3, -3, "");
                }
                break;

            case 2://取消QQ登录授权
                if (listener != null) {
                    listener.onError(3, -2, "");
                }
                break;

            default:
                break;
        }
    }

    public void handleSuccess(LoginInfo info) {
        if (listener != null) {
            listener.onSuccess(info);
        }
    }
}
