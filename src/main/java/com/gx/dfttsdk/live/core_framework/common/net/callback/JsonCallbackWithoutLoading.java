/*
 * Overrides AbsCallback's stages: onBefore records the URL and adds parameters, and
 * convertResponse turns the body into T or throws ResponseError for a refused answer.
 * handleSuccess, handleCacheSuccess and handleError then report the outcome, first to
 * OkHttpHelper's common callback unless silent or none is set, then into the hook chains.
 * handleError treats a ResponseError as a response error and any other exception as a request
 * failure. The setters return this cast to the caller's chosen subclass type, so chains keep that
 * type.
 */
package com.gx.dfttsdk.live.core_framework.common.net.callback;

import android.content.Context;

import com.google.gson.Gson;
import com.gx.dfttsdk.live.core_framework.net.okhttputils.callback.AbsCallback;
import com.gx.dfttsdk.live.core_framework.net.okhttputils.help.OkHttpHelper;
import com.gx.dfttsdk.live.core_framework.net.okhttputils.help.ResponseCommonCallback;
import com.gx.dfttsdk.live.core_framework.net.okhttputils.model.HttpParams;
import com.gx.dfttsdk.live.core_framework.net.okhttputils.request.BaseRequest;

import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A request callback that reads the JSON answer into T (T = String gets the body as it is) and
 * shows no loading dialog. Settings: parseData (default on) reads the body into T; checkStat
 * (default off) lets only an answer whose "stat" is 0 succeed, any other is a response error with
 * the answer's "msg"; checkData (default on) makes an empty answer a response error; cache hands
 * a cached answer to onCacheSuccess instead of onSuccess; silent keeps the request from the
 * app-wide listener (OkHttpHelper).
 * <p>
 * Each outcome comes in several forms, each handing on to the next unless overridden: success
 * onSuccess(T, Call, Response) to onSuccessResult(T, Call, Response); a response error
 * onResponseError to onFailure(Response, msg) to
 * onError(null, msg, Call, Response, null); a failed request onRequestFailure to
 * onError(code, msg, Call, Response, e) to onErrorResult(code, msg, Call, Response, e).
 */
public abstract class JsonCallbackWithoutLoading<T> extends AbsCallback<T> {

    private static final Gson gson = new Gson();

    protected Context context;
    /**
     * Only stored and returned by isShowLoading; nothing here shows a dialog.
     */
    private boolean showLoading;
    private boolean parseData = true;
    private boolean checkStat;
    private boolean checkData = true;
    private boolean cache;
    private boolean silent;
    /**
     * Kept from onBefore so the common callback can name the request; null if onBefore never ran.
     */
    private String url;

    public JsonCallbackWithoutLoading() {
    }

    public JsonCallbackWithoutLoading(Context context) {
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    private <C extends JsonCallbackWithoutLoading<T>> C self() {
        return (C) this;
    }

    public <C extends JsonCallbackWithoutLoading<T>> C setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
        return self();
    }

    public <C extends JsonCallbackWithoutLoading<T>> C setParseData(boolean parseData) {
        this.parseData = parseData;
        return self();
    }

    public <C extends JsonCallbackWithoutLoading<T>> C setCheckStat(boolean checkStat) {
        this.checkStat = checkStat;
        return self();
    }

    public <C extends JsonCallbackWithoutLoading<T>> C setCheckData(boolean checkData) {
        this.checkData = checkData;
        return self();
    }

    public <C extends JsonCallbackWithoutLoading<T>> C setCache(boolean cache) {
        this.cache = cache;
        return self();
    }

    public <C extends JsonCallbackWithoutLoading<T>> C setSilent(boolean silent) {
        this.silent = silent;
        return self();
    }

    public boolean isShowLoading() {
        return showLoading;
    }

    /**
     * Adds parameters of its own to every request made with this callback.
     */
    protected void addParams(HttpParams httpParams) {
    }

    /**
     * Sees every answer's body before it is read into T.
     */
    public void handleResponse(Response response, String data) {
    }

    @Override
    public void onBefore(BaseRequest<?> request) {
        url = request.getUrl();
        // Runs for every request, so a subclass's addParams adds its parameters each time.
        addParams(request.getParams());
    }

    @Override
    @SuppressWarnings("unchecked")
    public T convertResponse(Response response) throws Exception {
        ResponseBody body = response.body();
        // string() consumes the body, so it is read once here and every later step uses data.
        String data = body == null ? "" : body.string();
        // Both hooks see the raw text before any check, so they run even for answers refused
        // below.
        handleResponse(response, data);
        onResponse(response, data);
        // When checkData is on, whitespace alone counts as empty, so a body of spaces and newlines
        // is refused with "no data".
        if (checkData && data.trim().length() == 0) {
            throw new ResponseError(null, "no data");
        }
        if (checkStat) {
            Object json = new JSONTokener(data).nextValue();
            // A missing stat becomes null and fails; a numeric 0 passes since optString renders it
            // "0", e.g. {"stat":0} succeeds while {"stat":1,"msg":"x"} fails with message x.
            String stat = json instanceof JSONObject ? ((JSONObject) json).optString("stat", null) : null;
            if (!"0".equals(stat)) {
                // For JSON that is not an object, the whole body becomes the message.
                throw new ResponseError(stat, json instanceof JSONObject ? ((JSONObject) json).optString("msg") : data);
            }
        }
        Type type = dataType();
        // With parsing off, a String T or no T found, the text comes back as T unparsed.
        if (!parseData || type == String.class || type == null) {
            return (T) data;
        }
        T parsed = gson.fromJson(data, type);
        // Gson gives null for a body such as "null", which checkData then refuses.
        if (checkData && parsed == null) {
            throw new ResponseError(null, "no data");
        }
        return parsed;
    }

    /**
     * T as the subclass gives it, e.g. ServerRoom for new JsonCallbackCtx&lt;ServerRoom&gt;() {}.
     */
    private Type dataType() {
        Class<?> clazz = getClass();
        // Walks up from the concrete class, so a subclass of an anonymous new
        // JsonCallbackCtx<ServerRoom>() {} still finds ServerRoom; a type variable argument is
        // skipped and the search goes one class higher.
        while (clazz != null && clazz != JsonCallbackWithoutLoading.class) {
            Type superType = clazz.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) superType).getActualTypeArguments()[0];
                if (arg instanceof Class || arg instanceof ParameterizedType) {
                    return arg;
                }
            }
            clazz = clazz.getSuperclass();
        }
        // Null when no class up the chain gives a concrete first type argument; convertResponse
        // then returns the text.
        return null;
    }

    @Override
    public void handleSuccess(T data, Call call, Response response) {
        ResponseCommonCallback.CallbackBuilder common = OkHttpHelper.getInstance().getCommonCallback();
        if (common != null && !silent) {
            // The common listener gets the URL and the result as text: a String as is, any other
            // bean as Gson JSON.
            common.onResponse(url, data instanceof String ? (String) data : gson.toJson(data));
        }
        onSuccess(data, call, response);
    }

    @Override
    public void handleCacheSuccess(T data, Call call) {
        if (cache) {
            onCacheSuccess(data, call);
        } else {
            // With cache off, a cached answer goes down the normal success path but with a null
            // Response.
            handleSuccess(data, call, null);
        }
    }

    @Override
    public void handleError(String code, String msg, Call call, Response response, Exception e) {
        ResponseCommonCallback.CallbackBuilder common = OkHttpHelper.getInstance().getCommonCallback();
        if (e instanceof ResponseError) {
            ResponseError error = (ResponseError) e;
            if (common != null && !silent) {
                // The listener gets the refusal's stat, e.g. "1", or null when the answer had no
                // stat or was refused for missing data.
                common.onError(url, error.stat, error.getMessage());
            }
            // Call and exception are not passed on, so onFailure and onError see them as null.
            onResponseError(response, error.getMessage());
        } else {
            if (common != null && !silent) {
                common.onError(url, code, msg);
            }
            // Any other failure keeps the code, message, call and exception handleError received.
            onRequestFailure(code, msg, call, response, e);
        }
    }

    /**
     * Override onSuccess to replace the hand-on, or onSuccessResult just to receive the data.
     */
    public void onSuccess(T data, Call call, Response response) {
        onSuccessResult(data, call, response);
    }

    public void onSuccessResult(T data, Call call, Response response) {
    }

    public void onCacheSuccess(T data, Call call) {
    }

    /**
     * Sees every answer's body (as handleResponse does).
     */
    public void onResponse(Response response, String data) {
    }

    public void onResponseError(Response response, String error) {
        onFailure(response, error);
    }

    public void onFailure(Response response, String error) {
        onError(null, error, null, response, null);
    }

    public void onRequestFailure(String code, String msg, Call call, Response response, Exception e) {
        onError(code, msg, call, response, e);
    }

    public void onError(String code, String msg, Call call, Response response, Exception e) {
        onErrorResult(code, msg, call, response, e);
    }

    public void onErrorResult(String code, String msg, Call call, Response response, Exception e) {
    }

    /**
     * An answer the server gave but refused (a stat other than 0, or no data).
     */
    static class ResponseError extends Exception {
        /**
         * The answer's stat as text, or null when it had none or was refused for missing data.
         */
        final String stat;

        ResponseError(String stat, String msg) {
            super(msg);
            this.stat = stat;
        }
    }
}
