/*
 * Builds a convert request body: the identity body from ABTestBodyBuilder, plus the trade entity's
 * JSON under "aliMM" when an entity is given.
 */
package com.telnenor.tunion.core.convert;

import com.telnenor.tunion.core.abtest.ABTestBodyBuilder;
import com.telnenor.tunion.core.coreservice.net.request.AliMMEntity;
import com.telnenor.tunion.core.utils.RequestConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class PostBodyBuilder {

    /**
     * The media's identity and, when given, the trade entity under "aliMM".
     */
    public static JSONObject build(RequestConfig rc, AliMMEntity aliMM) {
        JSONObject body = ABTestBodyBuilder.build(rc);
        if (aliMM != null) {
            try {
                body.put("aliMM", aliMM.toJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return body;
    }
}
