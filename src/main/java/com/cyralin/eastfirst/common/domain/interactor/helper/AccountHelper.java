/*
 * Interface for account queries and for saving login data. Its static getInstance returns the
 * AccountManager singleton, so that class is the implementation callers receive.
 */
package com.cyralin.eastfirst.common.domain.interactor.helper;

import android.content.Context;

import com.cyralin.eastfirst.common.domain.model.LoginInfo;

/**
 * 登录账号的查询与保存，由 AccountManager 实现
 */
public interface AccountHelper {

    static AccountHelper getInstance(Context context) {
        // Returning AccountManager as AccountHelper means AccountManager must implement this
        // interface.
        return AccountManager.getInstance(context);
    }

    boolean isOnLine();

    String getAccid();

    String getAccid2();

    LoginInfo getLastLoginInfo(Context context);

    boolean isTrustLogin();

    int getLoginPlatform();

    void saveLoginInfo(Context context, LoginInfo loginInfo, int notice);

    boolean needVerifyWithdraw();

    boolean needVerifyBalance();
}
