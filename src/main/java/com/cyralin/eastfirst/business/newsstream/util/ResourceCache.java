/*
 * Caches resource lookups made through the application context, holding strings and colors up to
 * 50 entries each and drawables up to 25 in static LruMap fields. Each getter checks its map, then
 * loads and stores the value on a miss. On any exception it logs the error and returns a fallback:
 * an empty string, color 0 or a null drawable. getColor and getDrawable only delegate.
 */
package com.cyralin.eastfirst.business.newsstream.util;

import android.graphics.drawable.Drawable;

import com.cyralin.eastfirst.AppState;

import java.util.Map;

public class ResourceCache {

    private static final Map<Integer, String> stringCache = new LruMap<>(10, 50);
    private static final Map<Integer, Integer> colorCache = new LruMap<>(10, 50);
    private static final Map<Integer, Drawable> drawableCache = new LruMap<>(10, 25);


    public static String getCachedString(int resId) {
        String str = "";
        try {
            if (stringCache.containsKey(resId)) {
                str = stringCache.get(resId);
            } else {
                str = AppState.getContext().getResources().getString(resId);
                stringCache.put(resId, str);
            }
        } catch (Exception e) {
            e.printStackTrace();
            str = "";
        }
        return str;
    }

    @SuppressWarnings("deprecation")
    public static int getCachedColor(int resId) {
        int color = 0;
        try {
            if (colorCache.containsKey(resId)) {
                color = colorCache.get(resId);
            } else {
                color = AppState.getContext().getResources().getColor(resId);
                colorCache.put(resId, color);
            }
        } catch (Exception e) {
            e.printStackTrace();
            color = 0;
        }

        return color;
    }

    /*
    缓存命中时，通过 ConstantState 创建新的 Drawable 实例返回
    */
    public static Drawable getCachedDrawable(int resId) {
        Drawable drawable = null;
        try {
            if (drawableCache.containsKey(resId)) {
                Drawable cachedDrawable = drawableCache.get(resId);
                // A hit hands out a new Drawable built from the cached one's ConstantState rather
                // than the cached instance; without a ConstantState, the resource is loaded again
                // and not stored.
                if(cachedDrawable.getConstantState() != null){
                    drawable = cachedDrawable.getConstantState().newDrawable();
                } else {
                    drawable = AppState.getContext().getResources().getDrawable(resId);
                }
            } else {
                drawable = AppState.getContext().getResources().getDrawable(resId);
                // On a miss, the instance that goes into the cache is also the one returned to
                // this first caller.
                drawableCache.put(resId, drawable);
            }
        } catch (Exception e) {
            e.printStackTrace();
            drawable = null;
        }
        return drawable;
    }

    public static int getColor(int resId) {
        return getCachedColor(resId);
    }

    public static Drawable getDrawable(int resId) {
        return getCachedDrawable(resId);
    }
}
