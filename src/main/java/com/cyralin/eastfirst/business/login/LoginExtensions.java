package com.cyralin.eastfirst.business.login;

public interface LoginExtensions {

    interface LoginViewExtension extends LoginContract.LoginView {

    }

}
