// Stand-in for the QQ (Tencent) sign-in and share SDK (not served): sign-in is not rebuilt, so QQ's sign-in is offered and its user cancels it, and nothing is signed in or shared.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {
    public UserInfo(Context context, QQToken token) {
    }

    /**
     * Always calls onError; Tencent's SDK requests the profile.
     */
    public void getUserInfo(IUiListener listener) {
        listener.onError(new UiError(-1, "QQ user info is not available", null));
    }
}
