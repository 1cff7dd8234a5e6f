/*
 * Keeps objects in one process-wide map behind soft references, so the garbage collector may
 * reclaim them under memory pressure. Callers decide when an entry is out of date. A lazily
 * created singleton owns the map, and put, get and remove act on it by string key.
 */
package com.cyralin.eastfirst.common.domain.interactor.helper;

import android.content.Context;
import android.text.TextUtils;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 内存缓存，由gc自动释放内存,自己决定内容的过期
 */

public class SoftCache {
    private Context context;
    private static SoftCache instance;

    /**
     * Cleared references stay in the map until remove is called or a put with the same key
     * replaces them.
     */
    private Map<String, SoftReference<Object>> cache;

    public static SoftCache getInstance(Context context){
        if (instance == null) {
            synchronized (SoftCache.class) {
                if (instance == null) {
                    // Keeps the application context, so the singleton does not hold on to whatever
                    // shorter-lived context it was first called with.
                    instance = new SoftCache(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private SoftCache(Context context) {
        this.context = context;
        cache = new HashMap<>();
    }

    public void put(String key, Object value) {
        // Empty keys and null values are ignored, so a stored entry is never null.
        if (TextUtils.isEmpty(key) || value == null) {
            return;
        }
        SoftReference<Object> softRef = new SoftReference<>(value);
        cache.put(key, softRef);
    }

    /**
     * Returns null for a missing key, an empty key, or a value the collector has reclaimed.
     * Callers must be ready to rebuild the value.
     */
    public Object get(String key) {
        Object value = null;
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        SoftReference<Object> softRef = cache.get(key);
        if(softRef != null){
            value = softRef.get();
        }
        return value;
    }

    public void remove(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        cache.remove(key);
    }
}
