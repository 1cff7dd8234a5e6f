package com.cyralin.eastfirst.common.http.request;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * HttpHelper 用的 HttpClient：15 秒超时，出错时最多重试 3 次；http 与 https 都用默认的连接方式
 */
public class HttpClientFactory {

    private static final int TIMEOUT = 15000;

    private static final int RETRIES = 3;

    public static DefaultHttpClient create(boolean https) {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, TIMEOUT);
        DefaultHttpClient client = new DefaultHttpClient(params);
        client.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(RETRIES, true));
        return client;
    }
}
