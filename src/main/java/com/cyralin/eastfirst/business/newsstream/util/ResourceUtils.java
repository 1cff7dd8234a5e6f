package com.cyralin.eastfirst.business.newsstream.util;

/**
 * 按资源id缓存的颜色和Drawable，即ResourceCache
 */
public class ResourceUtils extends ResourceCache {
}
