/*
 * Tells whether a value is null or empty by testing its runtime type in turn: text, collection,
 * map, then array.
 */
package com.gx.dfttsdk.live.core_framework.utils;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * Null and emptiness checks for any object: null, empty text, an empty collection, map or array
 * count as empty.
 */
public class ObjectUtils {

    public static boolean isNull(Object object) {
        return object == null;
    }

    public static boolean isNotNull(Object object) {
        return object != null;
    }

    public static boolean isEmpty(Object object) {
        if (object == null) {
            return true;
        }
        if (object instanceof CharSequence) {
            return ((CharSequence) object).length() == 0;
        }
        if (object instanceof Collection) {
            return ((Collection<?>) object).isEmpty();
        }
        if (object instanceof Map) {
            return ((Map<?, ?>) object).isEmpty();
        }
        if (object.getClass().isArray()) {
            // Array.getLength covers primitive arrays too, so new int[0] counts as empty.
            return Array.getLength(object) == 0;
        }
        // Anything else is never empty, so a zero number or Boolean false gives false.
        return false;
    }

    public static boolean isNotEmpty(Object object) {
        return !isEmpty(object);
    }
}
