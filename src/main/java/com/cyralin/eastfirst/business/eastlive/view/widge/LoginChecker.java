package com.cyralin.eastfirst.business.eastlive.view.widge;

import android.content.Context;

import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;

public class LoginChecker {

    public static boolean isLoggedIn(Context context) {
        return AccountManager.getInstance(context).isOnLine();
    }
}
