/*
 * Base for callbacks that get an HTTP answer as a String: subclasses must handle the text, may
 * override the no-op before, after, error and raw-Response hooks, and can parse JSON with Gson.
 */
package com.gx.dfttsdk.sdk.live.api.net.callback;

import com.google.gson.Gson;

import okhttp3.Response;

public abstract class StringCallback {
    public abstract void onResponse(String response);

    public void onBefore() {}

    public void onAfter() {}

    public void onError(Response response, Exception e) {}

    public void onResponse(Response response, String string) {}

    /**
     * The answer read into type, or null where it can't be read.
     */
    protected static <T> T fromJson(String response, Class<T> type) {
        try {
            return new Gson().fromJson(response, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
