// Stand-in for Glide 3's com.bumptech.glide.Glide (and its request builders) under obfuscated names; hands on to Glide 3.7.
package com.bumptech.glide;

import java.io.File;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.f.a.c_2;
import com.bumptech.glide.f.b.h_2;
import com.bumptech.glide.f.b.k;
import com.bumptech.glide.f.d_2;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.bitmap.j;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class i_2 {
    private final Glide glide;

    private i_2(Glide glide) {
        this.glide = glide;
    }

    /** get */
    public static i_2 a(Context context) {
        return new i_2(Glide.get(context));
    }

    /** clearDiskCache */
    public void i() {
        glide.clearDiskCache();
    }

    /** with */
    public static Requests b(Context context) {
        return new Requests(Glide.with(context));
    }

    /** RequestManager */
    public static final class Requests {
        private final RequestManager manager;

        Requests(RequestManager manager) {
            this.manager = manager;
        }

        /** load */
        public Builder a(String url) {
            return new Builder(manager.load(url));
        }

        /** load */
        public Builder a(Integer resourceId) {
            return new Builder(manager.load(resourceId));
        }

        /** load */
        public Builder a(File file) {
            return new Builder(manager.load(file));
        }

        /** load */
        public Builder a(Uri uri) {
            return new Builder(manager.load(uri));
        }
    }

    /** GenericRequestBuilder and its drawable and bitmap kinds */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static final class Builder {
        private final GenericRequestBuilder builder;

        Builder(GenericRequestBuilder builder) {
            this.builder = builder;
        }

        /** asBitmap */
        public Builder j() {
            return new Builder(((DrawableTypeRequest) builder).asBitmap());
        }

        /** fitCenter */
        public Builder a() {
            if (builder instanceof DrawableRequestBuilder) ((DrawableRequestBuilder) builder).fitCenter();
            else if (builder instanceof BitmapRequestBuilder) ((BitmapRequestBuilder) builder).fitCenter();
            return this;
        }

        /** centerCrop */
        public Builder b() {
            if (builder instanceof DrawableRequestBuilder) ((DrawableRequestBuilder) builder).centerCrop();
            else if (builder instanceof BitmapRequestBuilder) ((BitmapRequestBuilder) builder).centerCrop();
            return this;
        }

        /** dontAnimate */
        public Builder d() {
            builder.dontAnimate();
            return this;
        }

        /** skipMemoryCache */
        public Builder k() {
            builder.skipMemoryCache(true);
            return this;
        }

        /** diskCacheStrategy */
        public Builder a(com.bumptech.glide.load.b.b_2 strategy) {
            builder.diskCacheStrategy(strategy.strategy);
            return this;
        }

        /** placeholder */
        public Builder a(int resourceId) {
            builder.placeholder(resourceId);
            return this;
        }

        /** error */
        public Builder b(int resourceId) {
            builder.error(resourceId);
            return this;
        }

        /** placeholder */
        public Builder a(Drawable drawable) {
            builder.placeholder(drawable);
            return this;
        }

        /** error */
        public Builder b(Drawable drawable) {
            builder.error(drawable);
            return this;
        }

        /** listener */
        public Builder a(final d_2 listener) {
            builder.listener(new RequestListener() {
                @Override
                public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                    return listener.onException(e, model, new k.Of(target), isFirstResource);
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target,
                                               boolean isFromMemoryCache, boolean isFirstResource) {
                    Object r = resource;
                    if (resource instanceof GlideBitmapDrawable) r = new j((GlideBitmapDrawable) resource);
                    else if (resource instanceof GlideDrawable) r = new com.bumptech.glide.load.resource.a.b_2((GlideDrawable) resource);
                    return listener.onResourceReady(r, model, new k.Of(target), isFromMemoryCache, isFirstResource);
                }
            });
            return this;
        }

        /** into */
        public void a(ImageView view) {
            builder.into(view);
        }

        /** into */
        public void a(h_2 target) {
            // Each call builds a fresh SimpleTarget around the h_2. Glide clears a request that is
            // already bound to the target passed to into. Here that target is always new, so an
            // earlier load into the same h_2 is not cleared and keeps running, unlike Glide.
            builder.into(target.target());
        }
    }
}
