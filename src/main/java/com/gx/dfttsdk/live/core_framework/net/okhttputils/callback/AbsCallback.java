/*
 * Contract between BaseRequest.execute and the code using a request. onBefore runs on the caller's
 * thread before the request is built, and convertResponse runs on OkHttp's worker thread. Exactly
 * one of handleSuccess, handleCacheSuccess or handleError follows through the main-thread handler.
 */
package com.gx.dfttsdk.live.core_framework.net.okhttputils.callback;

import com.gx.dfttsdk.live.core_framework.net.okhttputils.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

/**
 * What a request hands its outcome to. convertResponse runs off the main thread and turns the
 * answer into the callback's data; the handle* methods run on the main thread.
 */
public abstract class AbsCallback<T> {

    /** Error code of a request that got no answer (no network, refused, timed out). */
    public static final String ERROR_NETWORK = "-1";
    /** Error code of an answer that could not be turned into the callback's data. */
    public static final String ERROR_PARSE = "-2";

    /**
     * Called before the request is built; may add parameters to it.
     */
    public void onBefore(BaseRequest<?> request) {
    }

    /**
     * An exception thrown here reaches handleError as ERROR_PARSE with the exception's message.
     */
    public abstract T convertResponse(Response response) throws Exception;

    public abstract void handleSuccess(T data, Call call, Response response);

    /**
     * Gets only the Call, with no Response, because the data came from a stored file.
     */
    public abstract void handleCacheSuccess(T data, Call call);

    /**
     * code is the HTTP status as text for a non-2xx answer, or one of the two constants above.
     */
    public abstract void handleError(String code, String msg, Call call, Response response, Exception e);

    /**
     * Download progress of the answer's body, for callbacks that save it.
     */
    public void downloadProgress(long total, long current, float progress, long networkSpeed) {
    }
}
