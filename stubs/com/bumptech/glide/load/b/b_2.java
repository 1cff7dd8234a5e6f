// Stand-in for Glide 3's com.bumptech.glide.load.engine.DiskCacheStrategy under its obfuscated name.
package com.bumptech.glide.load.b;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public enum b_2 {
    ALL(DiskCacheStrategy.ALL),
    NONE(DiskCacheStrategy.NONE),
    SOURCE(DiskCacheStrategy.SOURCE),
    RESULT(DiskCacheStrategy.RESULT);

    public final DiskCacheStrategy strategy;

    b_2(DiskCacheStrategy strategy) {
        this.strategy = strategy;
    }
}
