/*
 * Singleton that starts WeChat login by sending a SendAuth request through the IWXAPI owned by
 * ThirdLoginDispatcher. It keeps the caller's listener for the rest of the flow. When
 * fetchUserInfo is called later, it reloads the stored platform-4 token and fetches the user's
 * profile for that listener. Errors are mapped through handleErrorCode. login sets state to 1, and
 * that value can be read back through getState.
 */
package com.cyralin.eastfirst.business.thirdplatform.login;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.cyralin.eastfirst.business.thirdplatform.callback.LoginListener;
import com.cyralin.eastfirst.business.thirdplatform.login2.WeChatUserInfoFetcher;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.thirdplatfom.OauthTokenHelper;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * <p/>
 * Function: 微信登陆的管理器
 */
public class WeChatLoginManager {

    private static WeChatLoginManager instance;
    private int state;
    private IWXAPI wxApi;
    /**
     * The application context is used here, so this singleton does not hold on to an activity.
     */
    private Context context = AppUtils.getContext();
    //缓存的token
    private Oauth2AccessToken token;
    private LoginListener listener;

    private WeChatLoginManager() {
        token = OauthTokenHelper.getToken(context, 4);
        // Getting the API from ThirdLoginDispatcher creates that singleton as well, if it does not
        // exist yet.
        wxApi = ThirdLoginDispatcher.getInstance().getWxApi();
    }

    public static WeChatLoginManager getInstance() {

        if (instance == null) {

            synchronized (WeChatLoginManager.class) {

                if (instance == null) {

                    instance = new WeChatLoginManager();
                }
            }
        }

        return instance;
    }

    public void login(LoginListener l) {
        listener = l;
        setState(1);

        //微信登录
        SendAuth.Req req = new SendAuth.Req();
        // The snsapi_userinfo scope asks WeChat for access to the user's profile. WeChat returns
        // the state string unchanged in its response.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_east";
        wxApi.sendReq(req);
    }

    public void fetchUserInfo() {
        // The token is re-read here instead of reusing the one loaded in the constructor, so a
        // token stored after construction is used.
        token = OauthTokenHelper.getToken(context, 4);
        WeChatUserInfoFetcher wcUserInfoFetcher = new WeChatUserInfoFetcher();
        wcUserInfoFetcher.fetchUserInfo(token, listener);
    }

    public void handleErrorCode(int errorCode) {
        // Code 1 becomes onError(4, -3) and code 2 becomes onError(4, -2). Other codes are
        // ignored, and nothing happens if login has not set a listener.
        switch (errorCode) {
            case 1://wechat授权失败
                if (listener != null) {
                    listener.onError(4, -3, "");
                }
                break;

            case 2://取消wechat登录授权

                if (listener != null) {
                    listener.onError(4, -2, "");
                }
                break;

            default:
                break;
        }
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
