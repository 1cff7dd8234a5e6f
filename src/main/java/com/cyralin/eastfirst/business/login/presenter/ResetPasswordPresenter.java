/*
 * Drives the SMS password reset for a phone number. requestSmsCode asks the server to text a code
 * and passes the code field of the JSON reply to the view. resetPassword submits phone, code and
 * new password and tells the view whether the server answered with code 0. Both run the request on
 * an IO thread and deliver results on the main thread.
 */
package com.cyralin.eastfirst.business.login.presenter;

import com.cyralin.eastfirst.business.login.bean.ResetPwdInfo;
import com.cyralin.eastfirst.business.login.view.ResetPasswordView;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

import okhttp3.ResponseBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import org.json.JSONObject;

/**
 * @类描述: 短信重设密码
 */
public class ResetPasswordPresenter {

    /**
     * May be null; resetPassword checks it before each callback.
     */
    private ResetPasswordView view;

    public ResetPasswordPresenter(ResetPasswordView view) {
        this.view = view;
    }

    public void resetPassword(String phoneNumBer, String code, String password) {
        RetrofitFactory.createApi(ApiService.class)
                .updatePassword(ApiUrls.changePwdUpdateUrl,phoneNumBer,code,password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network or HTTP failure reaches the view as onFailure with an empty
                        // message.
                        if (view != null) {
                            view.onFailure("");
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResetResponse((ResetPwdInfo) o);
                    }

                    private void handleResetResponse(ResetPwdInfo info) {
                        if (view != null) {
                            // Only code 0 counts as success; every other code, including 1 and 2,
                            // calls onFailure with an empty message.
                            if (info.getCode() == 0) {
                                view.onResetSuccess();
                            } else if (info.getCode() == 1 || info.getCode() == 2) {
                                view.onFailure("");
                            } else {
                                view.onFailure("");
                            }
                        }
                    }
                });
    }

    public void requestSmsCode(String phoneNumber) {
        RetrofitFactory.createApi(ApiService.class)
                .getResetPasswordSms(ApiUrls.changePwdSmsUrl,phoneNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    // Filled by onNext and read in onCompleted, so the view gets the code only
                    // when the stream finishes; if parsing fails it stays null and onSmsCodeResult
                    // receives null.
                    String smsCode;
                    @Override
                    public void onCompleted() {
                        view.onSmsCodeResult(smsCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error reports the localized fetch-failure string; onCompleted then
                        // does not run, so onSmsCodeResult is not called.
                        view.onFailure(AppUtils.getString(R.string.get_sms_code_fail));
                    }

                    @Override
                    public void onNext(Object o) {
                            parseSmsCode((ResponseBody) o);
                    }

                    private void parseSmsCode(ResponseBody responseBody) {
                        try {
                            // The raw body is read as text and parsed as JSON; optString gives an
                            // empty string when the code key is absent, and an unreadable or
                            // non-JSON body is caught, leaving smsCode unchanged.
                            JSONObject jsonObject = new JSONObject(responseBody.string());
                            smsCode = jsonObject.optString("code");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
    }
}
