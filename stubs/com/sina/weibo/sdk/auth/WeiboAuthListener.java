// Stand-in for the Weibo sign-in SDK (not served): sign-in is not rebuilt, so every sign-in ends in an error and nothing is signed in.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {
    void onComplete(Bundle values);

    void onWeiboException(WeiboException e);

    void onCancel();
}
