/*
 * Keeps a process-wide OkHttpUtils that owns an OkHttpClient.Builder and a lazily built client.
 * Every setter changes the builder and drops the built client, so the next getOkHttpClient call
 * rebuilds it with all settings so far. Requests made by post and get read the common parameters,
 * the main-thread Handler and the cache directory from this shared instance. init should run with
 * the Application first; without it getContext returns null and getCacheDir falls back to the JVM
 * temporary directory. Configuration should come before requests, since a Call already created
 * keeps the client it was made with.
 */
package com.gx.dfttsdk.live.core_framework.net.okhttputils;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.gx.dfttsdk.live.core_framework.net.okhttputils.model.HttpParams;
import com.gx.dfttsdk.live.core_framework.net.okhttputils.request.GetRequest;
import com.gx.dfttsdk.live.core_framework.net.okhttputils.request.PostRequest;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The SDK's HTTP client: one OkHttpClient with the timeouts, certificates and logging set here,
 * the common parameters added to every request, the main-thread handler that callbacks run on,
 * and the factory of requests (post, get).
 */
public class OkHttpUtils {

    /**
     * Created on the first getInstance call, which is synchronized so concurrent first calls share
     * one object.
     */
    private static OkHttpUtils instance;
    /**
     * Set only by init; other code reads it through getContext.
     */
    private static Application context;

    /**
     * Collects every setting and is never replaced, so repeated setLogging calls add further
     * interceptors to it.
     */
    private final OkHttpClient.Builder builder = new OkHttpClient.Builder();
    /**
     * Built from builder on demand and set back to null by each setter so the next use rebuilds
     * it.
     */
    private OkHttpClient client;
    /**
     * Bound to the main looper, so every Runnable posted to it runs on the UI thread; BaseRequest
     * and FileCallback deliver through it.
     */
    private final Handler delivery = new Handler(Looper.getMainLooper());
    /**
     * Merged into every request by BaseRequest.buildRequest, before the request's own parameters.
     */
    private final HttpParams commonParams = new HttpParams();

    protected OkHttpUtils() {
    }

    public static synchronized OkHttpUtils getInstance() {
        if (instance == null) {
            instance = new OkHttpUtils();
        }
        return instance;
    }

    public static void init(Application app) {
        context = app;
        getInstance();
    }

    public static Application getContext() {
        return context;
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public Handler getDelivery() {
        return delivery;
    }

    public Handler getHandler() {
        return delivery;
    }

    /**
     * synchronized so two threads asking at once get one client, not two built from the same
     * builder.
     */
    public synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = builder.build();
        }
        return client;
    }

    /**
     * Where answers kept for IF_NONE_CACHE_REQUEST are stored.
     */
    public File getCacheDir() {
        File base = context != null ? context.getCacheDir() : new File(System.getProperty("java.io.tmpdir"));
        // A subfolder of the app cache or temp directory, created by the first cache write and not
        // here.
        return new File(base, "okhttputils");
    }

    /**
     * Trusts the given certificates for HTTPS instead of the system's; none keeps the system's.
     */
    public OkHttpUtils setCertificates(InputStream... certificates) {
        if (certificates == null || certificates.length == 0) {
            return this;
        }
        try {
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null) starts an empty key store, so only the given certificates end up trusted.
            keyStore.load(null);
            int index = 0;
            for (InputStream in : certificates) {
                Certificate certificate = factory.generateCertificate(in);
                // Entries are keyed "0", "1", "2" and so on in the order given, and each stream is
                // closed after reading; a stream that fails to parse aborts with
                // IllegalArgumentException before the builder is changed.
                keyStore.setCertificateEntry(Integer.toString(index++), certificate);
                in.close();
            }
            TrustManagerFactory trustFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustFactory.init(keyStore);
            TrustManager[] trustManagers = trustFactory.getTrustManagers();
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagers, null);
            // Passing the trust manager together with the socket factory lets OkHttp check server
            // chains against the same certificates.
            builder.sslSocketFactory(sslContext.getSocketFactory(), (X509TrustManager) trustManagers[0]);
            client = null;
        } catch (Exception e) {
            throw new IllegalArgumentException("bad certificate", e);
        }
        return this;
    }

    /**
     * With enabled on, each request and the status of its answer are logged under tag at level.
     */
    public OkHttpUtils setLogging(String tag, final Level level, boolean enabled) {
        if (enabled) {
            // A java.util.logging logger named by tag, not the SDK's own Logger class.
            final Logger logger = Logger.getLogger(tag);
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    logger.log(level, "--> " + request.method() + " " + request.url());
                    // The outgoing line is logged before proceeding and the status after, so a
                    // call failing with IOException logs only the first line.
                    Response response = chain.proceed(request);
                    logger.log(level, "<-- " + response.code() + " " + request.url());
                    return response;
                }
            });
            client = null;
        }
        return this;
    }

    public OkHttpUtils setConnectTimeout(long millis) {
        // Milliseconds, e.g. 15000 for fifteen seconds.
        builder.connectTimeout(millis, TimeUnit.MILLISECONDS);
        client = null;
        return this;
    }

    public OkHttpUtils setReadTimeout(long millis) {
        builder.readTimeout(millis, TimeUnit.MILLISECONDS);
        client = null;
        return this;
    }

    public OkHttpUtils setWriteTimeout(long millis) {
        builder.writeTimeout(millis, TimeUnit.MILLISECONDS);
        client = null;
        return this;
    }

    /**
     * Parameters sent with every request (a request's own parameter of the same name wins).
     */
    public OkHttpUtils addCommonParams(HttpParams params) {
        // Copies each key of params in, replacing earlier common values for that key; later
        // changes to the given object have no effect here.
        commonParams.put(params);
        return this;
    }

    public HttpParams getCommonParams() {
        return commonParams;
    }
}
