/*
 * A one-method callback that PomeloClient runs on the main thread with an answer's body, or with
 * an empty object once init's connection opens.
 */
package com.netease.pomelo;

import org.json.JSONObject;

/**
 * Gets the server's answer to one request (or the connection's readiness, for init).
 */
public interface DataCallBack {
    void responseData(JSONObject jsonObject);
}
