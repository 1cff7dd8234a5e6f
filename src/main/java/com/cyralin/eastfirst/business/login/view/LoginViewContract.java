/*
 * Callbacks a login screen implements to hide loading, show error or success text, and complete
 * login.
 */
package com.cyralin.eastfirst.business.login.view;

/**
 * 密码登录结果回调
 */
public interface LoginViewContract {

    void hideLoading();

    void showError(String errorMsg);

    void showSuccess(String msg);

    void onLoginSuccess();
}
