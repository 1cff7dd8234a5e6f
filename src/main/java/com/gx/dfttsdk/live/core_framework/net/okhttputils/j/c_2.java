package com.gx.dfttsdk.live.core_framework.net.okhttputils.j;

import com.gx.dfttsdk.live.core_framework.net.okhttputils.request.BaseRequest;

/**
 * A request as the gift loaders build it: a(String) sets its cache key, a(long) its cache time.
 */
public class c_2 extends BaseRequest<c_2> {

    public c_2(String method, String url) {
        super(method, url);
    }

    public c_2 a(String cacheKey) {
        return cacheKey(cacheKey);
    }

    public c_2 a(long cacheTime) {
        return cacheTime(cacheTime);
    }
}
