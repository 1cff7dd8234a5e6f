// Stand-in for Glide 3's com.bumptech.glide.request.RequestListener under its obfuscated name.
package com.bumptech.glide.f;

import com.bumptech.glide.f.b.k;

public interface d_2<T, R> {
    boolean onException(Exception e, T model, k<R> target, boolean isFirstResource);

    boolean onResourceReady(R resource, T model, k<R> target, boolean isFromMemoryCache, boolean isFirstResource);
}
