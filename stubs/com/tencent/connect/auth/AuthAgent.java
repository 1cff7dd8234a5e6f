// Stand-in for the QQ (Tencent) sign-in and share SDK (not served): sign-in is not rebuilt, so QQ's sign-in is offered and its user cancels it, and nothing is signed in or shared.
package com.tencent.connect.auth;

import android.os.Bundle;

public class AuthAgent {
    private final QQToken token;

    public AuthAgent(QQToken token) {
        this.token = token;
    }

    protected Bundle composeCGIParams() {
        Bundle bundle = new Bundle();
        bundle.putString("appid", token.getAppId());
        return bundle;
    }
}
