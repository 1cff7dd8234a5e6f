/*
 * OkHttp interceptor that logs each request line, the response code with elapsed time, and up to
 * 64 KiB of the response body when the level is BODY. At NONE it passes requests straight through
 * without logging.
 */
package com.cyralin.eastfirst.common.http.interceptor;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 调试设备上打印请求与应答；BODY 级别时连同应答内容一起打印
 */
public class HttpLoggingInterceptor implements Interceptor {

    private static final String TAG = "HttpLog";

    private static final long MAX_BODY = 64 * 1024;

    public enum LogLevel {
        NONE, BODY
    }

    private LogLevel level = LogLevel.NONE;

    public void setLevel(LogLevel level) {
        this.level = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (level == LogLevel.NONE) {
            return chain.proceed(request);
        }
        long start = System.nanoTime();
        Log.d(TAG, "--> " + request.method() + " " + request.url());
        Response response = chain.proceed(request);
        // Converts nanoseconds to milliseconds; for example, 250000000 ns gives 250 ms. The time
        // covers the rest of the chain, including the network call.
        long ms = (System.nanoTime() - start) / 1000000;
        Log.d(TAG, "<-- " + response.code() + " " + request.url() + " (" + ms + "ms)");
        // peekBody reads a copy, so the body is still readable by whoever consumes the returned
        // response.
        Log.d(TAG, response.peekBody(MAX_BODY).string());
        return response;
    }
}
