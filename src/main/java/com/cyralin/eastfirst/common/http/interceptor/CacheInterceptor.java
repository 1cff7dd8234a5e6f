/*
 * Adapts HTTP caching to connectivity for an OkHttp chain. When offline it forces the request to
 * be served from cache. After the call it rewrites the response Cache-Control header so cached
 * copies expire at once when online but may be served stale for weeks when offline.
 */
package com.cyralin.eastfirst.common.http.interceptor;

import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.common.device.NetworkUtils;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public class CacheInterceptor implements Interceptor {

    /**
     * Zero seconds, so a response cached while online counts as stale immediately.
     */
    private static final int CACHE_MAXAGE_ONLINE = 0;
    /**
     * 4 × 7 × 24 × 60 × 60 = 2,419,200 seconds, which is four weeks of allowed staleness.
     */
    private static final int CACHE_MAXAGE_OFFLINE = 4 * 7 * 24 * 60 * 60;

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        Request request = chain.request();

        if (!NetworkUtils.isConnected(AppUtils.getContext())) {
            // use cache when no network
            request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
        }

        Response response = chain.proceed(request);

        // Connectivity is checked again here rather than reused from the first check, so a change
        // during the call picks the header branch by the state after the response.
        if(NetworkUtils.isConnected(AppUtils.getContext())){

            response = response.newBuilder().header("Cache-Control", "public, max-age=" + CACHE_MAXAGE_ONLINE).removeHeader("Pragma").build();
        }else{

            response = response.newBuilder().header("Cache-Control", "public, only-if-cached, max-stale=" + CACHE_MAXAGE_OFFLINE).removeHeader("Pragma").build();
        }

        return response;
    }

}
