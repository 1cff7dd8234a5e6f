/*
 * Callback receiving each GXIMManager request's JSON reply or locally built error.
 */
package com.gx.dfttsdk.sdk.live.api;

import org.json.JSONObject;

/**
 * 请求回调
 * 
 */
public interface GXIMRequestCallback {
	void responseData(JSONObject pomeloEvent);
}
