/*
 * Holds a URL, a context and a private copy of name-value pairs, and send passes them on together
 * with a TextResponseHandler.
 */
package com.cyralin.eastfirst.common.http.request;

import android.content.Context;

import com.i.a.a.r;
import com.cyralin.eastfirst.utils.StatLogger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class BaseRequest {
    protected String url;
    private static String TAG = "wpost";
    protected Context context;
    protected List<NameValuePair> params;

    public BaseRequest(Context context, String url, List<NameValuePair> params) {
        this.url = url;
        this.context = context;
        // Copying into a new list lets subclasses add pairs without changing the caller's list; a
        // null list starts empty.
        this.params = new ArrayList<NameValuePair>();
        if (params != null)
            this.params.addAll(params);
    }


    public void send(TextResponseHandler handler) {
        r rp = new r();
        // Pairs are copied in list order, and a null value is sent as an empty string.
        for (int i = 0; i < params.size(); i++) {
            NameValuePair nvp = params.get(i);
            rp.a(nvp.getName(), nvp.getValue() == null ? "" : nvp.getValue());
        }
        // StatLogger receives the pairs before the request is handed off.
        StatLogger.logStat(url, params);
        com.i.a.a.a.a_2.b(context, url, rp, handler);
    }
}
