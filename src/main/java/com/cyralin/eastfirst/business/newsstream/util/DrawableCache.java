package com.cyralin.eastfirst.business.newsstream.util;

/**
 * 按资源id缓存的Drawable，即ResourceCache
 */
public class DrawableCache extends ResourceCache {
}
