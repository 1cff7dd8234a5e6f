// Stand-in for Glide 3's com.bumptech.glide.load.engine.cache.DiskLruCacheFactory under its obfuscated name.
package com.bumptech.glide.load.b.b;

import android.content.Context;

import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;

public class f_2 extends DiskLruCacheFactory {
    public f_2(Context context, String diskCacheFolder, int diskCacheSize) {
        super(diskCacheFolder, diskCacheSize);
    }
}
