/*
 * Singleton WeChat login strategy. It loads the token stored under type 4, creates and registers
 * the static IWXAPI, and on login sends a SendAuth request with user-info scope. The static
 * currentCallback, a WeChatAuthDialogCallback, is the hook for the auth reply. Its onFinish2
 * reloads the stored token and fetches the profile into the caller's listener, and its onCode
 * forwards result codes to that listener.
 */
package com.cyralin.eastfirst.utils.thirdplatfom.login;

import android.app.Dialog;
import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.cyralin.eastfirst.business.thirdplatform.state.ThirdPlatformStateManager;
import com.cyralin.eastfirst.common.net.http.ActionListener;
import com.cyralin.eastfirst.common.http.request.NetErrorHandler;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.config.ShareConfig;
import com.cyralin.eastfirst.utils.thirdplatfom.OauthTokenHelper;
import com.cyralin.eastfirst.utils.thirdplatfom.login.userinfo.WeChatUserInfoFetcher;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatLoginManager implements LoginStrategy {
    Context context;

    public static IWXAPI wxApi;

    Oauth2AccessToken token;
    int loginType = 4;
    boolean forceLogin = false;
    ActionListener callback;

    public static WeChatLoginManager instance;

    /**
     * The first caller's context is kept for the life of the singleton, and contexts passed later
     * are ignored.
     */
    public static WeChatLoginManager getInstance(Context context) {

        if (instance == null)
            instance = new WeChatLoginManager(context);
        return instance;
    }

    private WeChatLoginManager(Context context) {
        this.context = context;
        refreshToken();

    }

    /**
     * Besides reloading the token, this recreates and re-registers wxApi, replacing the static API
     * object.
     */
    public void refreshToken() {
        token = OauthTokenHelper.loadToken(context, loginType);
        wxApi = WXAPIFactory.createWXAPI(context, null);
        wxApi.registerApp(ShareConfig.wxAppId);
    }

    public boolean isWeChatInstalled() {
        return wxApi.isWXAppInstalled();
    }

    public static ActionListener currentCallback;

    public void sendAuthRequest() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_east";
        wxApi.sendReq(req);
    }

    public void fetchUserInfo() {
        WeChatUserInfoFetcher fetcher = new WeChatUserInfoFetcher();
        fetcher.fetch(context, token, callback);
        MToast.showToast(context, "正在获取授权信息", 0);
    }

    public void login(boolean force, ActionListener callback) {
        ThirdPlatformStateManager.getInstance().setState(2);
        this.forceLogin = force;
        this.callback = callback;
        // Each login creates a fresh handler without a dialog and replaces the static
        // currentCallback. The reply therefore reaches only the most recent login's listener.
        WeChatAuthDialogCallback c = new WeChatAuthDialogCallback(context, null);
        currentCallback = c;
        sendAuthRequest();
    }

    class WeChatAuthDialogCallback extends NetErrorHandler {

        public WeChatAuthDialogCallback(Context context, Dialog d) {
            super(context, d);
        }

        @Override
        public boolean onFinish2() {
            // The token is reloaded first so that fetchUserInfo uses the token now stored under
            // type 4, not the one read at construction.
            token = OauthTokenHelper.loadToken(mContext, loginType);
            fetchUserInfo();
            return super.onFinish2();
        }

        @Override
        public boolean onCode(int code) {
            // The code reaches the caller's listener before the base handler processes it.
            callback.onCode(code);
            return super.onCode(code);
        }

    }
}
