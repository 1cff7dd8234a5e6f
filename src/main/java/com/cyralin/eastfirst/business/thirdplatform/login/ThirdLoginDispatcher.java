/*
 * Singleton entry point for third-party login. dispatch stores the caller's activity and listener,
 * then starts the QQ (3), WeChat (4) or Sina (5) manager and hands each one innerListener rather
 * than the caller's. innerListener passes errors straight through. On success it strips emoji from
 * the nickname, then either verifies the account (test mode) or calls LoginResultHandler with the
 * profile fields. The constructor creates the WeChat API (registered with the app id) and the
 * Tencent instance, which other code reads through the getters.
 */
package com.cyralin.eastfirst.business.thirdplatform.login;

import android.app.Activity;

import com.cyralin.eastfirst.business.thirdplatform.callback.LoginInfoCallback;
import com.cyralin.eastfirst.business.thirdplatform.callback.LoginListener;
import com.cyralin.eastfirst.business.thirdplatform.login2.AccountVerifier;
import com.cyralin.eastfirst.business.thirdplatform.login2.LoginResultHandler;
import com.cyralin.eastfirst.business.thirdplatform.login2.ThirdPartyLogin;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.config.ShareConfig;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.NameCodec;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

/**
 * <p/>
 * Function: 第三方登陆的调度者
 */
public class ThirdLoginDispatcher {

    private static ThirdLoginDispatcher instance;
    private LoginListener listener;
    private Activity activity;
    private IWXAPI wxApi;
    private Tencent tencent;


    /**
     * Both callbacks forward to the listener from the most recent dispatch call. onError uses it
     * without a null check, so dispatch must have run first.
     */
    private LoginListener innerListener = new LoginListener() {
        @Override
        public void onError(int platform, int type, String mes) {
            listener.onError(platform, type, mes);
        }

        @Override
        public void onSuccess(final LoginInfo info) {
            // The nickname is cleaned before either server path, so both receive the same
            // emoji-free name.
            info.setNickname(NameCodec.removeEmoji(info.getNickname()));
            if (ApiUrls.testMode) {
                AccountVerifier accountVerifier = new AccountVerifier();
                // In test mode, AccountVerifier gets both the caller's listener and the callback
                // below, which performs the third-party login step.
                accountVerifier.verifyAccount(info, listener, callback);
            } else {
                LoginResultHandler loginResultHandler = new LoginResultHandler();
                loginResultHandler.login(info.getThirdLoginName(), info.getPlatform(), info.getNickname(), info.getFigureurl(),
                        info.getSex(), info.getUnionid(), listener);
            }
        }
    };

    private LoginInfoCallback callback = new LoginInfoCallback() {
        @Override
        public void deliver(LoginInfo info, LoginListener listener) {
            // Uses the activity stored by the latest dispatch to read the account id. The listener
            // passed into deliver is used, not the field.
            String imei = AccountManager.getInstance(activity).getAccid2();
            ThirdPartyLogin thirdPartyLogin = new ThirdPartyLogin();
            thirdPartyLogin.login(info.getPlatform(), imei, info, listener);
        }
    };

    private ThirdLoginDispatcher() {
        // Runs once, on the first getInstance call. Constructing WeChatLoginManager calls
        // getInstance, so this also runs if that manager is used first.
        wxApi = WXAPIFactory.createWXAPI(AppUtils.getContext(), null);
        // 将该app注册到微信
        wxApi.registerApp(ShareConfig.wxAppId);
        tencent = Tencent.createInstance(ShareConfig.qqAppId, AppUtils.getContext());
    }

    public static ThirdLoginDispatcher getInstance() {

        if (instance == null) {

            synchronized (ThirdLoginDispatcher.class) {

                if (instance == null) {

                    instance = new ThirdLoginDispatcher();
                }
            }
        }

        return instance;
    }

    /**
     * 调用第三方登录
     *
     * @param activity 宿主Activity
     * @param from     从哪一方跳转过来3:qq；4:微信；5:新浪
     * @param l        监听器
     */
    public void dispatch(Activity activity, int from, boolean isForce, LoginListener l) {
        this.listener = l;
        this.activity = activity;

        // An unrecognised code starts nothing, and no listener callback is made.
        switch (from) {
            case 3://来自QQ
                QQLoginManager.getInstance().login(this.activity, innerListener);
                break;
            case 4://来自WinXin
                // WeChat login needs no activity, because its request goes through the shared
                // IWXAPI.
                WeChatLoginManager.getInstance().login(innerListener);

                break;
            case 5://来自XinLang
                SinaLoginManager.getInstance().login(this.activity, isForce, innerListener);
                break;

            default:
                break;
        }
    }

    public IWXAPI getWxApi() {
        return wxApi;
    }

    public Tencent getTencent() {
        return tencent;
    }

}
