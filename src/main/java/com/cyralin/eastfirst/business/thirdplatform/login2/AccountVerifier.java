/*
 * Asks the server whether a third-party account may be used and routes the answer. verifyAccount
 * sends the platform, the third-party login name and the stored accid2 to the verify endpoint on
 * an IO thread, and handles the reply on the main thread. If the status is positive, or no accid2
 * is stored, the account goes to LoginResultHandler for the real login. Otherwise the
 * LoginInfoCallback receives the account and the listener to deliver it. Network failures reach
 * the listener as error code -1, and the subscriber is registered with SubscriptionManager.
 */
package com.cyralin.eastfirst.business.thirdplatform.login2;

import android.text.TextUtils;

import com.cyralin.eastfirst.business.login.subscription.SubscriptionManager;
import com.cyralin.eastfirst.business.thirdplatform.bean.VerifyThirdAccountInfo;
import com.cyralin.eastfirst.business.thirdplatform.callback.LoginInfoCallback;
import com.cyralin.eastfirst.business.thirdplatform.callback.LoginListener;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.config.UrlConfig;
import com.cyralin.eastfirst.utils.AppUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 验证第三方登录账号
 */
public class AccountVerifier {

    /**
     * Holds the listener of the latest verifyAccount call; the subscriber reads this field when
     * the reply arrives, not the parameter.
     */
    private LoginListener callback;

    public void verifyAccount(final LoginInfo info, final LoginListener listener, final LoginInfoCallback callback){
        this.callback = listener;

        Subscriber subscriber = new Subscriber() {
            @Override
            public void onNext(Object o) {
                handleVerify((VerifyThirdAccountInfo) o);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (AccountVerifier.this.callback != null){
                    // The error is always reported with code -1 and an empty message, whatever
                    // exception was thrown.
                    AccountVerifier.this.callback.onError(info.getPlatform(), -1,"");
                }
            }

            public void handleVerify(VerifyThirdAccountInfo verifyInfo){
                if (verifyInfo.isStatus()) {
                    new LoginResultHandler().login(info.getThirdLoginName(), info.getPlatform(), info.getNickname(),
                            info.getFigureurl(), info.getSex(), info.getUnionid(),AccountVerifier.this.callback);
                } else {
                    String accid2 = AccountManager.getInstance(AppUtils.getContext()).getAccid2();
                    if (TextUtils.isEmpty(accid2)) {
                        new LoginResultHandler().login(info.getThirdLoginName(), info.getPlatform(), info.getNickname(),
                                info.getFigureurl(), info.getSex(), info.getUnionid(),AccountVerifier.this.callback);
                    } else {
                        // Here callback is the LoginInfoCallback parameter, which shadows the
                        // field, while the listener passed along is the field.
                        callback.deliver(info,AccountVerifier.this.callback);
                    }
                }
            }

        };
        RetrofitFactory.create(ApiService.class)
                .verifyThirdAccount(UrlConfig.verifyThirdAccountUrl, info.getPlatform() + "", info.getThirdLoginName(),
                        AccountManager.getInstance(AppUtils.getContext()).getAccid2())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        SubscriptionManager.getInstance().add(subscriber);
    }

}
