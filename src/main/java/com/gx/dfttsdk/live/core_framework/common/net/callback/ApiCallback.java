/*
 * Gives SDK API calls default callbacks that narrow to two endpoints, onResponse for success and
 * onError for every failure. A subclass overriding only onError thus receives response errors and
 * request failures alike, while overriding an earlier form stops the hand-on there.
 */
package com.gx.dfttsdk.live.core_framework.common.net.callback;

import com.google.gson.Gson;

import okhttp3.Response;

/**
 * What an SDK API method reports to its caller: S is the server's bean, N the app's bean made
 * from it. Each outcome comes in several forms, and each form hands on to the next unless
 * overridden: onSuccess(N, S, Response) to onResponse(Response, body as text);
 * onResponseError and onFailure(response, msg) to onFailure(code, msg, Response, e) to
 * onError(code, msg, Response, e); onRequestFailure to onError(code, msg, Response, e).
 */
public abstract class ApiCallback<S, N> {

    /**
     * One Gson for all callbacks, used only to turn a non-text bean back into text.
     */
    private static final Gson gson = new Gson();

    public void onStart(Response request, String msg) {
    }

    public void onBefore(N n, S s, Response response) {
    }

    public void onSuccess(N n, S s, Response response) {
        // A String bean passes as is and null stays null; any other bean is serialized, e.g. a
        // bean with name "a" becomes {"name":"a"}.
        onResponse(response, s == null || s instanceof String ? (String) s : gson.toJson(s));
    }

    /**
     * The answer's body as text.
     */
    public void onResponse(Response response, String result) {
    }

    public void onResponseError(Response response, String error) {
        onFailure(response, error);
    }

    public void onFailure(Response response, String error) {
        // A response error has no code or exception, so both go on as null.
        onFailure(null, error, response, null);
    }

    public void onFailure(String code, String msg, Response response, Exception e) {
        onError(code, msg, response, e);
    }

    public void onRequestFailure(String code, String msg, Response response, Exception e) {
        onError(code, msg, response, e);
    }

    public void onError(String code, String msg, Response response, Exception e) {
    }
}
