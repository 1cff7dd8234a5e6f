package com.cyralin.eastfirst.business.login;

/**
 * Callbacks a login view implements for loading state, success, an error code, completion and an
 * error message.
 */
public interface LoginContract {

    interface LoginView {

        void setLoading(boolean pullToRefresh);

        void hideLoading();

        void onLoginSuccess();

        void onLoginError(int code);

        void onLoginFinish();

        void showError(String errorMsg);

    }

}
