/*
 * Lazily creates and caches one instance per requested class in a static map guarded by its own
 * lock, so concurrent first calls for a class still yield a single object. getInstance is the same
 * lookup under another name.
 */
package com.gx.dfttsdk.live.core_framework.model.base;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the SDK's models and API facades: one shared instance per class, made on first use
 * through the class's no-argument constructor.
 */
public abstract class BaseModel {

    private static final Map<Class<?>, Object> singletons = new HashMap<Class<?>, Object>();

    @SuppressWarnings("unchecked")
    public static <T> T getSingleton(Class<T> clazz) {
        synchronized (singletons) {
            Object instance = singletons.get(clazz);
            if (instance == null) {
                try {
                    // setAccessible lets a private no-argument constructor be used; a class
                    // without one fails here as IllegalStateException, and nothing is cached, so
                    // the next call tries again.
                    java.lang.reflect.Constructor<T> constructor = clazz.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    instance = constructor.newInstance();
                } catch (Exception e) {
                    throw new IllegalStateException("can't create " + clazz.getName(), e);
                }
                singletons.put(clazz, instance);
            }
            return (T) instance;
        }
    }

    public static <T> T getInstance(Class<T> clazz) {
        return getSingleton(clazz);
    }
}
