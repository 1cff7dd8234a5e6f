/*
 * Appends device-code and Android-ID parameters to a stored URL, logs it, and hands it with the
 * response handler to com.i.a.a.a.a_2.a.
 */
package com.cyralin.eastfirst.common.http.request;

import android.content.Context;
import android.text.TextUtils;

import com.cyralin.common.util.SystemUtils;
import com.cyralin.eastfirst.utils.StatLogger;
import com.cyralin.eastfirst.utils.UrlUtils;

public class UrlRequest{

    protected String url;
	protected Context context;

    public UrlRequest(Context context,String url) {
        this.url = url;
		this.context = context;
    }

    public void request(TextResponseHandler responseHandler) {

        StringBuilder urlSb = new StringBuilder();
        urlSb.append("appVer=");
        urlSb.append(UrlUtils.getDeviceCode(context));
        urlSb.append("&AndroidId=");
        urlSb.append(SystemUtils.getAndroidId(context));

        StringBuilder urlParams = new StringBuilder();
        if (!TextUtils.isEmpty(url) && url.contains("?")) {
            urlParams.append("&");
        } else {
            urlParams.append("?");
        }
        urlParams.append(urlSb);
        // Updates the field itself, so calling request twice appends the parameters a second time.
        this.url = this.url + urlParams.toString();

        StatLogger.logStat(this.url,  null);
        com.i.a.a.a.a_2.a(context, this.url, null, responseHandler);
    }
}
