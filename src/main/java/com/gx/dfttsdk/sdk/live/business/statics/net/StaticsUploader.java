/*
 * Sends one statistics value as form field "data" in a POST to `BaseNetConfig.STATICS_URL`, and
 * relays the response to the caller's `ApiCallback`. A single `HttpParams` object is reused and
 * cleared at the start of each call.
 */
package com.gx.dfttsdk.sdk.live.business.statics.net;

import com.gx.dfttsdk.live.core_framework.common.base.api.BaseApi;
import com.gx.dfttsdk.live.core_framework.common.net.callback.ApiCallback;
import com.gx.dfttsdk.live.core_framework.net.okhttputils.OkHttpUtils;
import com.gx.dfttsdk.live.core_framework.net.okhttputils.model.HttpParams;
import com.gx.dfttsdk.live.core_framework.net.okhttputils.request.PostRequest;
import com.gx.dfttsdk.live.core_framework.utils.lang.StringHelper;
import com.gx.dfttsdk.sdk.live.api.net.BaseNetConfig;
import com.gx.dfttsdk.sdk.live.business.serverbean.Server;
import com.gx.dfttsdk.sdk.live.common.net.callback.JsonCallbackCtx;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 数据统计上报 web API 请求
 * 
 */
public class StaticsUploader extends BaseApi{
	private HttpParams params = null;
	
	public StaticsUploader(){
		params = new HttpParams();
	}
	
	public static StaticsUploader getInstance(){
		return getInstance(StaticsUploader.class);
	}
	
	/**
	 * 上报数据统计
	 * @param quotes 统计码
	 * @param data 计数
	 * @param callback 回调
	 */
	public void uploadStatics(String quotes, long data, final ApiCallback<Server, Server> callback){
		// Clearing first keeps keys from an earlier upload out of this request.
		params.clear();
		
		if(StringHelper.isEmpty(quotes)){
			// An empty code ends here with `onError` and all-null arguments; no request is made.
			callback.onError(null, null, null, null);
		}else{
			// Negative counts are clamped, so a count of -4 is sent as 0.
			data = Math.max(0, data);
			
			// The posted value is the code joined to the count, for example
			// "48800:" followed by the count.
			params.put("data", quotes + ":" + data
					);
			
			((PostRequest)OkHttpUtils.post(BaseNetConfig.STATICS_URL).params(params)).execute(new JsonCallbackCtx<Server>(){
				@Override
				public void onSuccess(Server data, Call call, Response response) {
					// The parsed body goes in the callback's second argument; the first is passed
					// as null.
					callback.onSuccess(null, data, response);
				}
				@Override
				public void onFailure(Response response, String errorMsg) {
					callback.onFailure(response, errorMsg);
				}
				@Override
				public void onError(String errorCode, String errorMsg, Call call,
							       Response response, Exception exception) {
					callback.onError(errorCode, errorMsg, response, exception);
				}
			}.setSilent(true));
		}
	}
}
