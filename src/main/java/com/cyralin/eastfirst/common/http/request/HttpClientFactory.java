/*
 * Builds a DefaultHttpClient with 15-second connect and read timeouts, plain and SSL schemes on
 * ports 80 and 443, a thread-safe connection manager and a retry handler.
 */
package com.cyralin.eastfirst.common.http.request;

import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * HttpHelper 用的 HttpClient：15 秒超时，出错时最多重试 3 次；http 与 https 都用默认的连接方式
 */
public class HttpClientFactory {

    /**
     * In milliseconds; applied both to connecting and to waiting for data on an open socket.
     */
    private static final int TIMEOUT = 15000;

    private static final int RETRIES = 3;

    public static DefaultHttpClient create(boolean https) {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, TIMEOUT);
        // Android's own SSLSocketFactory (framework) is a plain LayeredSocketFactory, so the
        // schemes are registered through the SocketFactory form that both versions take.
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        // ThreadSafeClientConnManager lets one client serve requests from several threads at once.
        DefaultHttpClient client = new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
        // Allows up to 3 retries after an I/O error; true also permits retrying a request that was
        // already fully sent, so a request can reach the server more than once.
        client.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(RETRIES, true));
        return client;
    }
}
