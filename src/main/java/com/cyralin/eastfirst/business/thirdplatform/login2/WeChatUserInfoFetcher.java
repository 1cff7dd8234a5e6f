/*
 * Loads a WeChat user's profile with an OAuth2 token and turns it into a LoginInfo for platform 4.
 * fetchUserInfo stores the token and listener in fields and calls the sns/userinfo endpoint with
 * the token and uid on an IO thread. The main-thread handler strips emoji from the nickname,
 * copies the sex value as given, sets the unionid and passes the result to the listener. Failures
 * report code -2.
 */
package com.cyralin.eastfirst.business.thirdplatform.login2;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.cyralin.eastfirst.business.thirdplatform.bean.WeChatInfo;
import com.cyralin.eastfirst.business.thirdplatform.callback.LoginListener;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.utils.NameCodec;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 获取微信登录的个人信息
 */

public class WeChatUserInfoFetcher {

    /**
     * Read by the response handler when the reply arrives, so both fields reflect the most recent
     * fetchUserInfo call on this instance.
     */
    private Oauth2AccessToken token;
    private LoginListener callback;

    public void fetchUserInfo(final Oauth2AccessToken token, final LoginListener listener){
        this.token = token;
        this.callback = listener;

        RetrofitFactory.create(ApiService.class)
                .fetchWeChatUser("https://api.weixin.qq.com/sns/userinfo",this.token.getToken(),this.token.getUid())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
            @Override
            public void onNext(Object o) {
                handleInfo((WeChatInfo) o);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (WeChatUserInfoFetcher.this.callback != null) {
                    WeChatUserInfoFetcher.this.callback.onError(4, -2, "");
                }
            }

            public void handleInfo(WeChatInfo o){
                String nickname = NameCodec.removeEmoji(o.getNickname());
                String figureurl = o.getHeadimgurl();
                String unionid = o.getUnionid();
                int sex = o.getSex();
                LoginInfo loginInfo = new LoginInfo(4, WeChatUserInfoFetcher.this.token, sex, nickname, "", figureurl, "");
                // Unlike the Weibo path, unionid is filled in here, and LoginResultHandler later
                // sends it to the login endpoint.
                loginInfo.setUnionid(unionid);
                if (WeChatUserInfoFetcher.this.callback != null) {
                    WeChatUserInfoFetcher.this.callback.onSuccess(loginInfo);
                }
            }

        });
    }

}
