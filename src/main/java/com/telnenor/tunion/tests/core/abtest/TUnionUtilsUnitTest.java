package com.telnenor.tunion.tests.core.abtest;

import com.telnenor.tunion.core.utils.MemoryCache;

/**
 * Groups test wrappers by utility; the nested class forwards to the MemoryCache singleton.
 */
public class TUnionUtilsUnitTest {
    public static class TUnionMemoryCacheUnitTest {
        /**
         * 添加内存缓存项
         *
         * @param key Cache key
         * @param value Cache value
         */
        public static void put(String key, String value) {
            // Every wrapper here acts on the one shared cache instance, so values put by one test
            // remain visible to the next until removed or evicted.
            MemoryCache.getInstance().put(key, value);
        }

        /**
         * 获取缓存
         *
         * @param key Cache key
         *
         * @return 缓存值
         */
        public static String get(String key) {
            return MemoryCache.getInstance().get(key);
        }

        /**
         * 删除指定的缓存
         *
         * @param key Cache key
         */
        public static void remove(String key) {
            MemoryCache.getInstance().remove(key);
        }

        /**
         * 删除所有缓存值
         */
        public static void evictAll() {
            MemoryCache.getInstance().evictAll();
        }
    }
}
