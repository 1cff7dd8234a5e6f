/*
 * Sends a third-party login request carrying the current bonus token, then hands accepted accounts
 * to LoginResultHandler. login posts the profile, token, accid and device details on an IO thread
 * and checks the stat field on the main thread. Stat 0 continues to LoginResultHandler. Stat 101
 * refreshes the token and calls login again, at most once per instance. Any other stat goes to the
 * listener with the server message.
 */
package com.cyralin.eastfirst.business.thirdplatform.login2;

import android.content.Context;

import com.cyralin.common.base.SimpleSubscriber;
import com.cyralin.eastfirst.business.login.bean.NormalLoginInfo;
import com.cyralin.eastfirst.business.thirdplatform.callback.LoginListener;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.common.domain.interactor.background.BonusInteractor;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.config.TabDefaults;
import com.cyralin.eastfirst.config.UrlConfig;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.SystemInfoUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 第三方登录
 */
public class ThirdPartyLogin {
    private Context context;
    /**
     * Counts token-refresh retries for this instance; it is never reset, so a later login call on
     * the same object gets no retry.
     */
    private int retryCount = 0;

    public ThirdPartyLogin(){
        context = AppUtils.getContext();
    }

    public void login(final int platform, final String thirdLoginName, final LoginInfo info, final LoginListener listener){
        RetrofitFactory.create(ApiService.class)
                .loginNormal(UrlConfig.thirdPartyLoginUrl,thirdLoginName,info.getThirdLoginName(),
                        platform + "",info.getNickname(),info.getFigureurl(),info.getSex()+"",info.getUnionid(),
                        BonusInteractor.getInstance().getToken(), SystemInfoUtils.getAccid(), SystemInfoUtils.getAppVersion(), SystemInfoUtils.getChannel(),
                        SystemInfoUtils.getOsVersion(), TabDefaults.clientType, TabDefaults.clientName,
                        SystemInfoUtils.getDeviceId(), SystemInfoUtils.getImei(), SystemInfoUtils.getMac(), SystemInfoUtils.getAndroidId())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {

            @Override
            public void onNext(Object o) {
                handleInfo((NormalLoginInfo) o);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (listener != null) {
                    listener.onError(platform, -1, "");
                }
            }

            public void handleInfo(final NormalLoginInfo response){
                // 状态为 101 时先刷新，再重新登录，最多重试一次
                if (response.getStat() == 101 && retryCount < 1) {
                    // Keeps the outer subscriber so that a refresh failure is reported through its
                    // onError, as code -1.
                    final Subscriber subscriber=this;
                    BonusInteractor.getInstance().refreshToken(new SimpleSubscriber<String>() {
                        @Override
                        public void onCompleted() {
                            // The retry resends the whole request, reading the token again from
                            // BonusInteractor.
                            login(platform, thirdLoginName, info, listener);
                        }

                        @Override
                        public void onError(Throwable e) {
                            subscriber.onError(e);
                        }
                    });
                    retryCount++;
                } else if (response.getStat() == 0) {
                    loginWithInfo(info, listener);
                } else {
                    if (listener != null) {
                        listener.onError(platform, response.getStat(), response.getMsg());
                    }
                }
            }

        });
    }

    private void loginWithInfo(LoginInfo info, LoginListener callback) {
        LoginResultHandler handler = new LoginResultHandler();
        // This second login uses the platform and login name stored in info, not the platform and
        // thirdLoginName arguments of login.
        handler.login(info.getThirdLoginName(), info.getPlatform(), info.getNickname(),
                info.getFigureurl(), info.getSex(), info.getUnionid(), callback);
    }


}
