/*
 * Wraps CallbackBuilder, whose two hooks do nothing by default; an app overrides them and
 * registers the object through OkHttpHelper.setCommonCallback.
 */
package com.gx.dfttsdk.live.core_framework.net.okhttputils.help;

/**
 * The app-wide listener on the SDK's requests: told of each answer and each failure of a
 * request whose callback is not silent.
 */
public class ResponseCommonCallback {

    /**
     * Overridden by the app to watch the SDK's requests.
     */
    public static class CallbackBuilder {

        public void onResponse(String url, String body) {
        }

        public void onError(String url, String code, String msg) {
        }
    }
}
