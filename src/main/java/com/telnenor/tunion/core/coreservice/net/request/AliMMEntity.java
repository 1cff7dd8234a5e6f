/*
 * Holds trade show params and an optional string map describing the page. toJson writes only that
 * map, as a nested object under "webSiteItem". With no map set, the result is an empty object.
 */
package com.telnenor.tunion.core.coreservice.net.request;

import com.telnenor.tunion.sdk.TUnionTradeShowParams;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * The trade part of a convert request: the show params and the page ("web site item") whose url
 * is to be converted.
 */
public class AliMMEntity {
    private final TUnionTradeShowParams tradeShowParams;
    private Map<String, String> webSiteItem;

    public AliMMEntity(TUnionTradeShowParams tradeShowParams) {
        this.tradeShowParams = tradeShowParams;
    }

    /**
     * The reference is kept and read only when toJson runs, so changes made to the map in between
     * appear in the JSON.
     */
    public void setWebSiteItem(Map<String, String> webSiteItem) {
        this.webSiteItem = webSiteItem;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        if (webSiteItem != null) {
            json.put("webSiteItem", new JSONObject(webSiteItem));
        }
        return json;
    }
}
