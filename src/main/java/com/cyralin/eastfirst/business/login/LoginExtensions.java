package com.cyralin.eastfirst.business.login;

/**
 * Extends the login view with progress display, a countdown given in seconds, plain messages and a
 * captcha toggle.
 */
public interface LoginExtensions {

    interface LoginViewExtension extends LoginContract.LoginView {

        void showProgress();

        void hideProgress();

        void startCountDown(int second);

        void showMessage(String msg);

        void showCaptcha(boolean needCaptcha);

    }

}
