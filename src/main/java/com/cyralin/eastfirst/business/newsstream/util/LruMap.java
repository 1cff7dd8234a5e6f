/*
 * Map with a size cap: after each put, LinkedHashMap calls removeEldestEntry, which drops the
 * earliest-inserted entry once the count exceeds maxSize.
 */
package com.cyralin.eastfirst.business.newsstream.util;

import java.util.LinkedHashMap;
import java.util.Map;

public class LruMap<K, V> extends LinkedHashMap<K, V> {
    private static final long serialVersionUID = -9113547136844065755L;

    private final int maxSize;

    public LruMap(int initialCapacity, int maxSize) {
        super(initialCapacity);
        if (maxSize <= 0) {
            // A limit of zero or below falls back to 100 entries.
            maxSize = 100;
        }
        this.maxSize = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > maxSize;
    }

}
