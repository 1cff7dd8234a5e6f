/*
 * Adapts the login page for password login. login hands the form to a LoginResultHandler created
 * with this object as its callback, and that handler's result callbacks are forwarded to the
 * page's LoginViewExtension.
 */
package com.cyralin.eastfirst.business.login.presenter;

import com.cyralin.eastfirst.business.login.LoginExtensions;

/**
 * 登录页的密码登录：把密码登录的结果交给登录页
 */
public class LoginViewContract implements com.cyralin.eastfirst.business.login.view.LoginViewContract {

    private LoginExtensions.LoginViewExtension view;
    private LoginResultHandler handler;

    public LoginViewContract(LoginExtensions.LoginViewExtension view) {
        this.view = view;
        handler = new LoginResultHandler(this);
    }

    public void login(String phone, String password, boolean rememberPassword) {
        // The page receives setLoading(false) before the handler starts the request, and the last
        // boolean passed to the handler is always false here.
        view.setLoading(false);
        handler.login(phone, password, rememberPassword, false);
    }

    @Override
    public void hideLoading() {
        view.hideLoading();
    }

    @Override
    public void showError(String errorMsg) {
        view.showError(errorMsg);
    }

    @Override
    public void showSuccess(String msg) {
        view.showMessage(msg);
    }

    @Override
    public void onLoginSuccess() {
        view.hideLoading();
        view.onLoginSuccess();
    }
}
