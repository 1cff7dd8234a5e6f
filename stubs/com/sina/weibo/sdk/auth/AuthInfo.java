// Stand-in for the Weibo sign-in SDK (not served): sign-in is not rebuilt, so every sign-in ends in an error and nothing is signed in.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    /**
     * Every argument is dropped here; the SDK keeps them.
     */
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
