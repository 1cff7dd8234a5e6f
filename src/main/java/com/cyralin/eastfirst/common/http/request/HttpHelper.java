/*
 * Sends synchronous Apache HttpClient GET and POST requests tagged with the app version, logging
 * each one through StatLogger. Both paths meet in execute2, which builds a client for the URL's
 * scheme and retries failures through that client's retry handler. The response, client and
 * request are wrapped in HttpResult. There the body is read lazily once, and the connection is
 * released afterwards.
 */
package com.cyralin.eastfirst.common.http.request;

import com.cyralin.common.loadso.SoUtils;
import com.cyralin.common.logging.LogUtils;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.common.text.StringUtils;
import com.cyralin.common.util.io.IoUtils;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.StatLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.SyncBasicHttpContext;

public class HttpHelper {

    public static HttpResult get(String url) {
        String cpuType = SoUtils.getAbi();
        // The stored "cpu_type" preference, defaulting to the detected ABI, replaces it only when
        // the two differ.
        String fixed = NewsPreferences.getString(AppUtils.getContext(), "cpu_type", cpuType);
        if (!fixed.equals(cpuType)) {
            cpuType = NewsPreferences.getString(AppUtils.getContext(), "cpu_type", cpuType);
            LogUtils.error("fixed cpu type is: " + cpuType);
        }
        if (url.contains("?")) {
            url += "&appver=" + AppConfig.appVer + "&cpu=" + cpuType;
        } else {
            url += "?appver=" + AppConfig.appVer;
        }
        StatLogger.logStat(url, null);
        HttpGet method = new HttpGet(url);
        return execute2(url, method);
    }

    public static HttpResult post(String url, List<NameValuePair> postParamList) {
        HttpPost post = new HttpPost(url);
        try {
            // Adds appver to the caller's own list, so the list grows with each post. An encoding
            // exception is printed, and the request is still sent, without the entity.
            postParamList.add(new BasicNameValuePair("appver", AppConfig.appVer));
            StatLogger.logStat(url, postParamList);
            post.setEntity(new UrlEncodedFormEntity(postParamList, HTTP.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return execute2(url, post);
    }

    private static HttpResult execute2(String url, HttpRequestBase request) {

        // 是否是https请求
        boolean ishttps = url.startsWith("https://");
        DefaultHttpClient httpClient = HttpClientFactory.create(ishttps);
        SyncBasicHttpContext localContext = new SyncBasicHttpContext(new BasicHttpContext());
        HttpRequestRetryHandler requestRetryHandler = httpClient.getHttpRequestRetryHandler();

        int executionCount = 0;
        boolean retry = true;
        // Each caught exception is wrapped as an IOException and raises the attempt count passed
        // to the retry handler; the loop ends when the handler declines.
        while (retry) {

            try {
                HttpResponse response = httpClient.execute(request, localContext);
                if (response != null) {
                    return new HttpResult(response, httpClient, request);
                }

            } catch (Exception e) {
                IOException ioEx = new IOException(e.getMessage());
                executionCount++;
                retry = requestRetryHandler.retryRequest(ioEx, executionCount, localContext);
                LogUtils.printThrowable(e);
            }
        }

        // Reached only after the handler refuses a retry, so callers must check for null.
        return null;
    }

    /**
     * Result of request generated from Helper class
     */
    public static class HttpResult {

        private HttpClient client;
        private HttpRequestBase request;
        private InputStream stream;
        private String body;
        private HttpResponse response;


        public HttpResult(HttpResponse httpResponse,
                          HttpClient httpClient,
                          HttpRequestBase method) {

            this.response = httpResponse;
            this.client = httpClient;
            this.request = method;

        }

        /**
         * Reads the status line of the wrapped response; it does not touch the body.
         */
        public int getStatusCode2() {

            return this.response.getStatusLine().getStatusCode();

        }

        /**
         * @return the body
         */
        public String getBody() {
            // A cached non-empty body is returned. An empty result is not cached, so a later call
            // goes back to the stream.
            if (!StringUtils.isEmptyOrNull(body))
                return body;

            InputStream is = getStream();
            if (is != null) {
                ByteArrayOutputStream baos = null;
                try {

                    baos = new ByteArrayOutputStream();
                    // Copies the stream in 4 KB chunks, then decodes all bytes as UTF-8 at once so
                    // multi-byte characters are not split.
                    byte[] buf = new byte[4096];
                    int read;
                    while ((read = is.read(buf)) != -1) {
                        baos.write(buf, 0, read);
                    }
                    byte[] data = baos.toByteArray();
                    body = new String(data, "utf-8");
                } catch (Exception e) {
                    LogUtils.printThrowable(e);
                } finally {
                    IoUtils.closeQuietly(baos);
                    // Closing here means the stream is consumed once; later calls rely on the
                    // cached body.
                    close();
                }
            }

            return body;
        }

        /**
         * @return the stream
         */
        public InputStream getStream() {
            if (this.stream != null)
                return this.stream;

            // Only statuses below 300 expose the entity. Any other status leaves the stream null,
            // and getBody then returns null.
            if (getStatusCode2() < HttpStatus.SC_MULTIPLE_CHOICES) {
                HttpEntity entity = this.response.getEntity();
                try {
                    this.stream = entity.getContent();
                } catch (Exception e) {
                    LogUtils.printThrowable(e);
                }
            }
            return this.stream;
        }


        /**
         * Aborts the request, closes the stream and prunes expired pooled connections. It is
         * called by getBody after reading.
         */
        public void close() {
            if (this.request != null) {
                request.abort();
            }
            IoUtils.closeQuietly(stream);
            if (this.client != null) {
                this.client.getConnectionManager().closeExpiredConnections();
            }
        }
    }

}
