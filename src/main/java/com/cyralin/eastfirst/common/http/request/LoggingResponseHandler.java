/*
 * Writes every response text to the Android error log. It also records the URL and text through
 * MessageLogger when the URL contains one of three task-finish paths. A null or empty URL skips
 * that second step.
 */
package com.cyralin.eastfirst.common.http.request;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cyralin.eastfirst.utils.MessageLogger;

public class LoggingResponseHandler extends MessageDispatcher {

    private String url;

    public LoggingResponseHandler(Context context, String url) {
        super(context);
        this.url = url;
    }

    @Override
    public void sendText(String text) {
        Log.e("tag","xx123log====>"+text);
        if (!TextUtils.isEmpty(url)) {
            if (url.indexOf("taskfinish/firstshare") != -1|| url.indexOf("taskfinish/share") != -1|| url.indexOf("taskfinish/bind_the") != -1) {
                MessageLogger.logMessage("UnDisposeHttpResponseHandler---onResponse():" + MessageLogger.separator + url + MessageLogger.separator + text);
            }
        }
    }
}
