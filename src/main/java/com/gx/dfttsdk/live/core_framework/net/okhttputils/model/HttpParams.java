/*
 * Ordered multimap of text parameters backed by a LinkedHashMap of lists, so iteration follows the
 * first insertion of each key. BaseRequest relies on that order to emit form fields and query
 * parameters the same way each time. Every value is stored as text via String.valueOf.
 */
package com.gx.dfttsdk.live.core_framework.net.okhttputils.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The form or query parameters of a request, in the order they were put. A key may hold several
 * values; put replaces them unless told to add.
 */
public class HttpParams implements Serializable {

    /**
     * Public so that BaseRequest walks it directly; final fixes only the reference, and the map
     * itself can still be changed.
     */
    public final LinkedHashMap<String, List<String>> urlParamsMap = new LinkedHashMap<String, List<String>>();

    public HttpParams() {
    }

    public void put(String key, Object value) {
        put(key, value, true);
    }

    /**
     * A null value is sent as empty text.
     */
    public void put(String key, Object value, boolean isReplace) {
        // A null key is ignored without error.
        if (key == null) {
            return;
        }
        List<String> values = urlParamsMap.get(key);
        // With isReplace false, put("id", 1, false) then put("id", 2, false) keeps [1, 2], while
        // the default put keeps only the last; a replacing put keeps the key's original position,
        // since LinkedHashMap does not reorder on re-put.
        if (values == null || isReplace) {
            values = new ArrayList<String>();
            urlParamsMap.put(key, values);
        }
        values.add(value == null ? "" : String.valueOf(value));
    }

    /**
     * Takes over every key of the other params, replacing the values held here.
     */
    public void put(HttpParams params) {
        if (params == null) {
            return;
        }
        for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
            // Each list is copied, so later changes to either object don't reach the other.
            urlParamsMap.put(entry.getKey(), new ArrayList<String>(entry.getValue()));
        }
    }

    public String get(String key) {
        List<String> values = urlParamsMap.get(key);
        // Only the first value of a key; null both for an absent key and for an empty list.
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    public void remove(String key) {
        urlParamsMap.remove(key);
    }

    public void clear() {
        urlParamsMap.clear();
    }

    public boolean isEmpty() {
        return urlParamsMap.isEmpty();
    }

    @Override
    public String toString() {
        return urlParamsMap.toString();
    }
}
