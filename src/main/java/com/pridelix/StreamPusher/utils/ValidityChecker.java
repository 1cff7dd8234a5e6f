/*
 * Wraps the ValidSdk authorization library. The constructor builds the request parameters and a
 * listener, and validateAuthorization starts a check and reads its state. The listener turns
 * library error and completion codes into authErrorCode, which is 0 or a 2xxx code, and reports
 * failures to an optional ValidityCallback with a message from getAuthErrorMessage. authErrorCode
 * is shared: validateAuthorization resets it to 0 first and returns -1 if the listener has set it
 * by the end of polling. The callback is read when an event arrives, so setCallback must come
 * first for failures to be reported.
 */
package com.pridelix.StreamPusher.utils;

import android.content.Context;

import cnc.cad.validsdk.ValidListener;
import cnc.cad.validsdk.ValidParam;
import cnc.cad.validsdk.ValidSdk;

public class ValidityChecker {

    private Context context = null;
    private ValidParam validParam;
    private ValidListener validListener = null;
    private int authErrorCode = 0;//0 正常；2***,鉴权有异常
    private ValidityCallback callback = null;

    /**
     * 获取鉴权错误信息。错误码单鉴权无关的返回unknown authorization error。
     */
    public static String getAuthErrorMessage(int errorCode) {
        // Codes without a case map to the unknown message, including 2199, which the listener uses
        // as its catch-all.
        String errorInfo = "Unknown authorization error";
        switch (errorCode) {
            case 2001:
                errorInfo = "Authorizing..";
                break;
            case 2101:
                errorInfo = "Expired SDK";
                break;
            case 2102:
                errorInfo = "Version out of date";
                break;
            case 2103:
                errorInfo = "SDK unmatched";
                break;
            case 2104:
                errorInfo = "AppID unmatched";
                break;
            case 2105:
                errorInfo = "Authorization failed";
                break;
            case 2106:
                errorInfo = "authorization  network error";
                break;
            case 2151:
                errorInfo = "Response error";
                break;
            default:
                break;
        }
        return errorInfo;
    }

    /**
     * 鉴权初始化
     *
     * @param context 传入的 context
     */
    public ValidityChecker(Context context, String appId, String appKey) {

        // Keeps only the application Context; the context argument must not be null.
        this.context = context.getApplicationContext();
        validParam = new ValidParam("STREAMER_SDK", 1, appId, appKey);

        validListener = new ValidListener() {
            @Override
            public void onInfo(int code, String msg) {
            }

            @Override
            public void onError(int code, String msg) {
                ALog.d("ValidityChecker", " onError------ " + code + "," + msg);
                // The listed codes are stored as they are; any other code becomes 2199. The
                // callback, if set, then gets the stored code and its message.
                switch (code) {
                    case 2101:
                        authErrorCode = 2101;
                        break;
                    case 2102:
                        authErrorCode = 2102;
                        break;
                    case 2103:
                        authErrorCode = 2103;
                        break;
                    case 2104:
                        authErrorCode = 2104;
                        break;
                    case 2105:
                        authErrorCode = 2105;
                        break;
                    case 2106:
                        authErrorCode = 2106;
                        break;
                    case 2151:
                        authErrorCode = 2151;
                        break;
                    case 2199:
                        authErrorCode = 2199;
                        break;
                    default:
                        authErrorCode = 2199;
                        break;
                }
                if (callback != null) {
                    callback.onAuthResult(authErrorCode, getAuthErrorMessage(authErrorCode));
                }
            }

            @Override
            public void onComplete(int code, String message) {
                switch (code) {
                    // Success clears any recorded code and makes no callback.
                    case 1:// 等于1时,为验证成功
                        authErrorCode = 0;
                        break;
                    case -1:
                        // A -1 completion counts as failure only if no error is already recorded,
                        // so an earlier onError is neither overwritten nor reported twice.
                        if (authErrorCode == 0) {
                            authErrorCode = 2199;
                            if (callback != null) {
                                callback.onAuthResult(authErrorCode, getAuthErrorMessage(authErrorCode));
                            }
                        }
                        break;
                    // -2 maps to 2106 whatever was recorded before, and it is reported.
                    case -2:
                        authErrorCode = 2106;
                        if (callback != null) {
                            callback.onAuthResult(authErrorCode, getAuthErrorMessage(authErrorCode));
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * 发起鉴权并查询鉴权状态
     *
     * @param sync true 为同步方式，鉴权状态为0时每200ms重新查询，最多10次；
     *                          false 为异步方式，立即返回，结果通过回调获取
     * @return 鉴权出现异常时返回 -1，否则返回查询到的鉴权状态
     */
    public int validateAuthorization(boolean sync) {
        // Reset first so an error from a previous run cannot turn this result into -1.
        authErrorCode = 0;
        int authState;
        ValidSdk.valid(validParam, context, validListener, 1, false);
        authState = ValidSdk.checkValid(validParam, context, null);
        // Any nonzero state ends the polling early. An interrupt is only printed, so the loop
        // keeps counting and polling.
        if (authState == 0 && sync) {
            //同步方式,最多等待 2s
            int waitCount = 0;
            while (authState == 0 && waitCount < 10) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                waitCount = waitCount + 1;
                authState = ValidSdk.checkValid(validParam, context, null);
            }
        }
        // An error recorded by the listener outweighs the polled state. In async mode, errors
        // delivered after this returns reach only the callback.
        if (authErrorCode != 0) {
            return -1;
        } else {
            return authState;
        }
    }

    public void setCallback(ValidityCallback callback) {
        this.callback = callback;
    }

    public interface ValidityCallback {
        void onAuthResult(int code, String msg);
    }
}
