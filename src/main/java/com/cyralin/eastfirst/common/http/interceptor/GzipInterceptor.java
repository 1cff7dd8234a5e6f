/*
 * Adds a "Content-Encoding: gzip" header to each outgoing request; only the header is set, and the
 * body passes through unchanged.
 */
package com.cyralin.eastfirst.common.http.interceptor;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public class GzipInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request().newBuilder().header("Content-Encoding", "gzip").build();
        return chain.proceed(request);
    }
}
