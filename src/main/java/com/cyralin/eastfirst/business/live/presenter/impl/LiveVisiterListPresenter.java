/*
 * Sends form POSTs with OkHttp, parses the JSON reply with Gson into the requested class and
 * delivers the result to an HttpCallback on the main thread. requestVisiters uses this for the
 * room's audience list, and subclasses reuse post for other endpoints.
 */
package com.cyralin.eastfirst.business.live.presenter.impl;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.cyralin.eastfirst.business.live.data.model.LiveVisiterInfo;
import com.cyralin.eastfirst.common.net.callback.HttpCallback;
import com.cyralin.eastfirst.config.ApiUrls;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 直播间当前观众列表
 */
public class LiveVisiterListPresenter {

    /**
     * One client is shared by every instance and subclass, so connections are pooled across all
     * requests.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * OkHttp calls back on a background thread, and this main-looper handler moves every callback
     * onto the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void requestVisiters(String roomId, final HttpCallback<LiveVisiterInfo> callback) {
        // A null roomId is sent as an empty roomid field rather than left out.
        post(ApiUrls.liveAudienceInfoUrl, new FormBody.Builder().add("roomid", roomId == null ? "" : roomId).build(),
                LiveVisiterInfo.class, callback);
    }

    /**
     * Posts the form and hands the answer, read as {@code type}, to the callback on the main thread.
     */
    protected <T> void post(String url, FormBody form, final Class<T> type, final HttpCallback<T> callback) {
        Request request = new Request.Builder().url(url).post(form).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(-1, e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                // The whole body is read here on the network thread, and a missing body is treated
                // as empty text.
                String body = response.body() == null ? "" : response.body().string();
                T parsed = null;
                try {
                    // Any HTTP status reaches this point and the code is passed through. A 500
                    // with an HTML page fails to parse and reports onFailure(500, ""), while a 404
                    // whose body is valid JSON still reports onSuccess(404, ...). An empty body
                    // makes Gson return null, which also ends in onFailure.
                    parsed = new Gson().fromJson(body, type);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final T info = parsed;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (info == null) {
                            callback.onFailure(code, "");
                        } else {
                            callback.onSuccess(code, info);
                        }
                    }
                });
            }
        });
    }
}
