/*
 * Helpers for the trade service. requestABTest sends the identity body plus a key and a type to
 * the "abtest" api. saveABTestResult stores each field of the answer in MemoryCache, where
 * ABTestSwitch reads it. isSClickUrl recognises converted links by their host.
 */
package com.telnenor.tunion.core.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.telnenor.tunion.core.abtest.ABTestBodyBuilder;
import com.telnenor.tunion.core.coreservice.net.CoreServiceClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class SdkUtils {

    /**
     * Keeps every key of an ABTest answer in the memory cache, as a string.
     */
    public static void saveABTestResult(JSONObject body) {
        if (body == null) {
            return;
        }
        Iterator<String> keys = body.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = body.opt(key);
            // JSON nulls are skipped, so a switch stays unset instead of being stored as "null".
            // Other values become strings: 1 is stored as "1" and true as "true", and ABTestSwitch
            // reads "true" as off.
            if (value != null && value != JSONObject.NULL) {
                MemoryCache.getInstance().put(key, String.valueOf(value));
            }
        }
    }

    /**
     * Asks the trade service for the ABTest value of key and keeps the answer.
     */
    public static void requestABTest(String key, int type) {
        JSONObject body = ABTestBodyBuilder.build(CoreServiceClient.getInstance().getRequestConfig());
        try {
            body.put("key", key);
            body.put("type", type);
        } catch (JSONException e) {
            // If a put fails, nothing is sent.
            return;
        }
        // Blocks on the network. A null answer stores nothing and leaves earlier values in place.
        saveABTestResult(CoreServiceClient.getInstance().request("abtest", body));
    }

    /**
     * A s.click url is one already converted into a tracked Taobao click.
     */
    public static boolean isSClickUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Exact host match: a subdomain does not count, and unlike UrlChecker the host is not
        // lower-cased.
        return "s.click.taobao.com".equals(Uri.parse(url).getHost());
    }
}
