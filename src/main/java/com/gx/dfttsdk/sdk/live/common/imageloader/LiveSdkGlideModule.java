/*
 * Configures Glide's caches when Glide applies this module: a memory cache and a bitmap pool each
 * capped at FrameworkConfig.memoryCacheSize, and a disk cache under PathConfig.imageCacheDir. No
 * components are registered, so Glide keeps its default loaders.
 */
package com.gx.dfttsdk.sdk.live.common.imageloader;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.GlideModule;
import com.gx.dfttsdk.live.core_framework.config.FrameworkConfig;
import com.gx.dfttsdk.live.core_framework.config.PathConfig;

/**
 * Glide配置
 */

public class LiveSdkGlideModule implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        //这里使用自定义的
        builder.setMemoryCache(new LruResourceCache(FrameworkConfig.memoryCacheSize)); //自定义内存缓存
        // The bitmap pool reuses the memory-cache size, so the two together can hold twice that
        // amount in memory; the disk limit set next is 50 * 1024 * 1024 = 52,428,800 bytes.
        builder.setBitmapPool(new LruBitmapPool(FrameworkConfig.memoryCacheSize)); //自定义bitmap内存池
        //设置此缓存器后， glide会将加载的图片存储到本地
        builder.setDiskCache(new DiskLruCacheFactory(PathConfig.imageCacheDir, 50 * 1024 * 1024)); //自定义缓存磁盘

    }

    @Override
    public void registerComponents(Context context, Glide glide) {

    }
}
