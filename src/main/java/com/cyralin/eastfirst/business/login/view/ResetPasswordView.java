/*
 * Callbacks reporting an SMS code request result and a password reset outcome.
 */
package com.cyralin.eastfirst.business.login.view;

/**
 * 短信重设密码结果回调
 */
public interface ResetPasswordView {

    void onSmsCodeResult(String smsCode);

    void onResetSuccess();

    void onFailure(String msg);
}
