/*
 * Adapts the login page for SMS login. It asks SmsLoginPresenter, created with this object as its
 * callback, to send a code or to log in. It then passes the results back to the page as
 * countdowns, captcha visibility, messages and login completion.
 */
package com.cyralin.eastfirst.business.login.presenter;

import com.cyralin.eastfirst.business.login.LoginExtensions;

/**
 * 登录页的手机号快捷登录：把短信登录的结果交给登录页
 */
public class QuickLoginView implements com.cyralin.eastfirst.business.login.view.QuickLoginView {

    private static final int SMS_INTERVAL_SECONDS = 60;

    private LoginExtensions.LoginViewExtension view;
    private SmsLoginPresenter presenter;

    public QuickLoginView(LoginExtensions.LoginViewExtension view) {
        this.view = view;
        presenter = new SmsLoginPresenter(this);
    }

    public void requestSmsCode(String phoneNumber) {
        presenter.sendVerifyCode(phoneNumber);
    }

    public void login(String phoneNumber, String code) {
        view.setLoading(false);
        presenter.loginWithSms(phoneNumber, code);
    }

    @Override
    public void onSmsCodeSent() {
        // After a successful send the page counts down a fixed 60 seconds, whereas startCountdown
        // uses the seconds that the presenter supplies.
        view.startCountDown(SMS_INTERVAL_SECONDS);
    }

    /**
     * A failed send changes nothing on the page.
     */
    @Override
    public void onSmsCodeFailed() {
    }

    @Override
    public void startCountdown(int seconds) {
        view.startCountDown(seconds);
    }

    @Override
    public void onLevelTwoCheck(boolean needCheck) {
        view.showCaptcha(needCheck);
    }

    @Override
    public void onLoginSuccess() {
        view.hideLoading();
        view.onLoginSuccess();
    }

    @Override
    public void onLoginFailed() {
        // A failed login only hides the loading state and shows no message from here.
        view.hideLoading();
    }

    @Override
    public void showToast(String msg) {
        view.showMessage(msg);
    }
}
