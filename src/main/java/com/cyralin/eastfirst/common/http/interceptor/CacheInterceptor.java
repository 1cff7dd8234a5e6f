package com.cyralin.eastfirst.common.http.interceptor;

import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.common.device.NetworkUtils;

import f.aa;
import f.ac;
import f.u;

import java.io.IOException;

public class CacheInterceptor implements u {

    private static final int CACHE_MAXAGE_ONLINE = 0;
    /**
     * 4*7*24*60*60 = 2,419,200 seconds, which is 28 days.
     */
    private static final int CACHE_MAXAGE_OFFLINE = 4 * 7 * 24 * 60 * 60;

    @Override
    public ac intercept(u.a_2 chain) throws IOException {

        aa request = chain.a();

        // While offline the request is forced from cache, so with no cached copy the call fails
        // instead of going to the network.
        if (!NetworkUtils.isConnected(AppUtils.getContext())) {
            // use cache when no network
            request = request.e().cacheControl(f.d_2.b).build();
        }

        ac response = chain.a(request);

        // Network state is checked again after the call, so a change during the request picks
        // which header gets rewritten.
        if(NetworkUtils.isConnected(AppUtils.getContext())){

            response = response.i().header("Cache-Control", "public, max-age=" + CACHE_MAXAGE_ONLINE).removeHeader("Pragma").build();
        }else{

            response = response.i().header("Cache-Control", "public, only-if-cached, max-stale=" + CACHE_MAXAGE_OFFLINE).removeHeader("Pragma").build();
        }

        return response;
    }

}
