/*
 * Chosen per request through BaseRequest.cacheMode, where NO_CACHE is the default.
 */
package com.gx.dfttsdk.live.core_framework.net.okhttputils.cache;

/**
 * How a request uses its cached answer: NO_CACHE always asks the server; IF_NONE_CACHE_REQUEST
 * answers from a cache entry that has not expired and asks the server only without one.
 */
public enum CacheMode {
    NO_CACHE,
    IF_NONE_CACHE_REQUEST
}
