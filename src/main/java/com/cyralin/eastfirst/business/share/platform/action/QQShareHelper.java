/*
 * Keeps two parameter bundles, one for QQ friends and one for Qzone, and gives each to the QQ SDK
 * together with a listener supplied at share time. setBundle must be called before shareToQq, and
 * useBundle before shareToQzone, because each share method reads whichever bundle was stored last.
 */
package com.cyralin.eastfirst.business.share.platform.action;

import android.app.Activity;
import android.os.Bundle;

import com.cyralin.eastfirst.utils.thirdplatfom.login.QQLoginActivity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

/**
 * Hands a QQ or Qzone share, described by the extras that ShareDispatcher put in the intent, to
 * the QQ SDK.
 */
public class QQShareHelper {
    private Activity activity;
    private Bundle qqParams;
    private Bundle qzoneParams;

    public QQShareHelper(Activity activity) {
        this.activity = activity;
    }

    public void setBundle(Bundle extras) {
        qqParams = extras;
    }

    public void useBundle(Bundle extras) {
        qzoneParams = extras;
    }

    public void shareToQq(IUiListener listener) {
        // The SDK instance is fetched through QQLoginActivity.getTencent on every share rather
        // than kept in a field.
        Tencent tencent = QQLoginActivity.getTencent(activity);
        tencent.shareToQQ(activity, qqParams, listener);
    }

    public void shareToQzone(IUiListener listener) {
        Tencent tencent = QQLoginActivity.getTencent(activity);
        tencent.shareToQzone(activity, qzoneParams, listener);
    }
}
