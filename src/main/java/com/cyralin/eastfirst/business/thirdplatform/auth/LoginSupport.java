/*
 * Probes which third-party login paths the device offers, and for QQ swaps an auth agent inside
 * the SDK for a subclass that adds one entry to its request parameters. The probes read the shared
 * clients held by ThirdLoginDispatcher. The patch does nothing when QQ SSO is available.
 */
package com.cyralin.eastfirst.business.thirdplatform.auth;

import android.app.Activity;
import android.os.Bundle;

import com.cyralin.eastfirst.business.thirdplatform.login.ThirdLoginDispatcher;
import com.tencent.connect.auth.AuthAgent;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.Tencent;

import java.lang.reflect.Field;

/**
 * 登录能力支持类，用于做一些能力探测
 */
public class LoginSupport {
    /**
     * 微信是否已安装
     */
    public static boolean isWxAppInstalled() {
        return ThirdLoginDispatcher.getInstance().getWxApi().isWXAppInstalled();
    }

    /**
     * QQ 是否支持 SSO 登录
     */
    public static boolean isQqSsoSupported(Activity act) {
        return ThirdLoginDispatcher.getInstance().getTencent().isSupportSSOLogin(act);
    }


    /**
     * 当 QQ 不支持 SSO 登录时，通过反射替换 Tencent 内部使用的 AuthAgent
     */
    public static boolean patchQqLoginAgent(Activity act, Tencent tencent) {
        // SSO being available counts as success, and nothing is replaced.
        if (isQqSsoSupported(act)) {
            return true;
        }
        if (tencent == null) {
            return false;
        }
        // Reflection walks two levels: it reads a field of the Tencent instance, then sets a field
        // on that object. Any failure, including a missing field or a null intermediate object,
        // lands in the catch and returns false.
        try {
            Field stf = tencent.getClass().getDeclaredField("");
            stf.setAccessible(true);
            Object stt = stf.get(tencent);

            Field taf = stt.getClass().getDeclaredField("");
            taf.setAccessible(true);
            taf.set(stt, new PatchedAuthAgent(tencent.getQQToken()));
            return true;
        } catch (Throwable t) {
            // ignore;
        }
        return false;
    }

    /**
     * 在 CGI 参数中额外写入一项空值参数
     */
    private static class PatchedAuthAgent extends AuthAgent {
        /**
         * Builds the parent's parameter bundle, then adds one extra string entry only when that
         * bundle is non-null, so a null result passes through unchanged.
         */
        PatchedAuthAgent(QQToken qq) {
            super(qq);
        }

        @Override
        protected Bundle composeCGIParams() {
            Bundle bundle = super.composeCGIParams();
            if (bundle != null) {
                bundle.putString("", "");
            }
            return bundle;
        }
    }
}
