/*
 * Starts the JSON body of every trade-service request. It always holds the os, plus the four
 * identity fields when the RequestConfig is not null. Callers such as SdkUtils.requestABTest and
 * PostBodyBuilder add their own keys to the returned object.
 */
package com.telnenor.tunion.core.abtest;

import com.telnenor.tunion.core.utils.RequestConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class ABTestBodyBuilder {

    /**
     * The media's identity from the request config, to which a request adds what it asks for.
     */
    public static JSONObject build(RequestConfig rc) {
        JSONObject body = new JSONObject();
        try {
            body.put("os", "android");
            // A null config gives a body with "os" alone. An identity field that is still null is
            // left out, because JSONObject.put with a null value removes the key.
            if (rc != null) {
                body.put("appKey", rc.getAppKey());
                body.put("adzoneId", rc.getAdzoneId());
                body.put("sdkVersion", rc.getSdkVersion());
                body.put("packageName", rc.getPackageName());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }
}
