/*
 * Loads a Weibo user's profile with an OAuth2 token and turns it into a LoginInfo for platform 5.
 * fetchUserInfo calls the users/show endpoint with the token and uid on an IO thread, and the
 * reply is handled on the main thread. There, emoji are stripped from the screen name and the
 * gender letter becomes a number. The listener gets the LoginInfo on success, or error code -2 on
 * failure.
 */
package com.cyralin.eastfirst.business.thirdplatform.login2;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.cyralin.eastfirst.business.thirdplatform.bean.SinaUserInfo;
import com.cyralin.eastfirst.business.thirdplatform.callback.LoginListener;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.utils.NameCodec;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 获取新浪登录的个人信息
 */
public class SinaUserInfoFetcher {

    public void fetchUserInfo(final Oauth2AccessToken token, final LoginListener listener){
        RetrofitFactory.create(ApiService.class)
                .fetchSinaUser("https://api.weibo.com/2/users/show.json",token.getToken(),token.getUid())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {

            @Override
            public void onNext(Object o) {
                handleInfo((SinaUserInfo) o);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (listener != null) {
                    // Failures use platform 5 and code -2, distinct from the -1 used by the
                    // server-login classes.
                    listener.onError(5, -2, "");
                }
            }

            public void handleInfo(SinaUserInfo info){
                String nickname = NameCodec.removeEmoji(info.getScreen_name());
                String figureurl = info.getProfile_image_url();
                String sex = info.getGender();
                int sexId = 0;
                // Gender maps "m" to 1, "w" to 2 and anything else to 0.
                if(sex.equals("m")){
                    sexId = 1;
                }else if(sex.equals("w")){
                    sexId = 2;
                }
                LoginInfo loginInfo = new LoginInfo(5,token,sexId,nickname,"",figureurl,"");
                if (listener != null) {
                    listener.onSuccess(loginInfo);
                }
            }

        });

    }

}
