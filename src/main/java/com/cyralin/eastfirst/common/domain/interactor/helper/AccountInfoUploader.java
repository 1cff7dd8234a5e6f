/*
 * Gathers device and app identifiers from SystemInfoUtils, pairs them with an account id and posts
 * them in one BaseRequest, logging the request first. The reply goes only to a
 * LoggingResponseHandler, so callers get no result back.
 */
package com.cyralin.eastfirst.common.domain.interactor.helper;

import android.content.Context;

import com.cyralin.eastfirst.common.http.request.BaseRequest;
import com.cyralin.eastfirst.common.http.request.LoggingResponseHandler;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.utils.LogUtils;
import com.cyralin.eastfirst.utils.SystemInfoUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AccountInfoUploader {
    public void uploadAccountInfo(Context context, String accid) {
        List<NameValuePair> params = new ArrayList<>();
        String uid = SystemInfoUtils.getDeviceId();
        String client = SystemInfoUtils.getAppChannelCode();

        String qid = SystemInfoUtils.getSavedQid();
        String plantform = SystemInfoUtils.getPlatformCode();
        String machine = SystemInfoUtils.getNetworkOperator();
        // The "version" parameter is filled from getDeviceToken and "machine" from
        // getNetworkOperator. The wire names, including "plantform", are what the server receives,
        // so keep them as they are.
        String version = SystemInfoUtils.getDeviceToken();
        params.add(new BasicNameValuePair("accid", accid));
        params.add(new BasicNameValuePair("imei", uid));
        params.add(new BasicNameValuePair("oem", client));
        params.add(new BasicNameValuePair("qid", qid));
        params.add(new BasicNameValuePair("version", version));
        params.add(new BasicNameValuePair("machine", machine));
        params.add(new BasicNameValuePair("plantform", plantform));

        String url = ApiUrls.bindWeixinUrl;
        BaseRequest baseRequest = new BaseRequest(context, url, params);
        LogUtils.logRequest(url, params);
        // The handler is given the application context, so it keeps no reference to an Activity
        // passed in as context.
        baseRequest.send(new LoggingResponseHandler(context.getApplicationContext(), url));
    }
}
