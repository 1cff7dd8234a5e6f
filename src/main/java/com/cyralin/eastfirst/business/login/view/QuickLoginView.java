/*
 * Callbacks for an SMS-code login: code sent or failed, countdown start, whether a further check
 * is needed, login result and toast text.
 */
package com.cyralin.eastfirst.business.login.view;

/**
 * 快捷登录（短信验证码）结果回调
 */
public interface QuickLoginView {

    void onSmsCodeSent();

    void onSmsCodeFailed();

    void startCountdown(int seconds);

    void onLevelTwoCheck(boolean needCheck);

    void onLoginSuccess();

    void onLoginFailed();

    void showToast(String msg);
}
