package com.telnenor.tunion.core.coreservice.net;

import com.telnenor.tunion.core.utils.RequestConfig;

import org.json.JSONObject;

/**
 * The SDK's client of the remote trade service. That service is not rebuilt here (stand-in): the
 * client keeps the request config, and a request gets no answer (null).
 */
public class CoreServiceClient {
    private static final CoreServiceClient instance = new CoreServiceClient();

    private final RequestConfig requestConfig = new RequestConfig();

    public static CoreServiceClient getInstance() {
        return instance;
    }

    public RequestConfig getRequestConfig() {
        return requestConfig;
    }

    public JSONObject request(String api, JSONObject body) {
        return null;
    }
}
