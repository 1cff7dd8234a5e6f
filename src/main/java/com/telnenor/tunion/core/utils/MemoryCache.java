/*
 * Process-wide singleton around an LruCache of up to 256 string pairs. Once it is full, adding an
 * entry evicts the least recently used one, so a stored ABTest answer can disappear and readers
 * fall back to their defaults.
 */
package com.telnenor.tunion.core.utils;

import android.util.LruCache;

/**
 * The SDK's process-wide string cache (ABTest results and the like), keeping the most recently
 * used entries.
 */
public class MemoryCache {
    private static final int MAX_ENTRIES = 256;
    private static final MemoryCache instance = new MemoryCache();

    private final LruCache<String, String> cache = new LruCache<>(MAX_ENTRIES);

    public static MemoryCache getInstance() {
        return instance;
    }

    public void put(String key, String value) {
        // Null keys and values are dropped instead of passed on, since LruCache rejects nulls. get
        // and remove likewise treat a null key as absent.
        if (key != null && value != null) {
            cache.put(key, value);
        }
    }

    public String get(String key) {
        return key == null ? null : cache.get(key);
    }

    public void remove(String key) {
        if (key != null) {
            cache.remove(key);
        }
    }

    public void evictAll() {
        cache.evictAll();
    }
}
