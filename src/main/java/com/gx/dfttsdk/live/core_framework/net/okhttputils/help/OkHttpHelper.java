/*
 * A single eagerly created holder of one ResponseCommonCallback.CallbackBuilder, which is null
 * until the first setCommonCallback and replaced by each later one; readers get whatever was set
 * last.
 */
package com.gx.dfttsdk.live.core_framework.net.okhttputils.help;

/**
 * Holds the app-wide listener of the SDK's requests (see ResponseCommonCallback).
 */
public class OkHttpHelper {

    private static final OkHttpHelper instance = new OkHttpHelper();
    private ResponseCommonCallback.CallbackBuilder commonCallback;

    private OkHttpHelper() {
    }

    public static OkHttpHelper getInstance() {
        return instance;
    }

    public void setCommonCallback(ResponseCommonCallback.CallbackBuilder commonCallback) {
        this.commonCallback = commonCallback;
    }

    public ResponseCommonCallback.CallbackBuilder getCommonCallback() {
        return commonCallback;
    }
}
