/*
 * Base of a fluent request builder whose setters return the concrete subclass type R, so chains
 * like post(url).params(...).tag(...) keep the subclass. buildRequest merges OkHttpUtils' common
 * parameters with the request's own and turns them into a GET query, or into a form body for any
 * other method. execute then chooses between a cache hit, read and converted on OkHttp's executor,
 * and a network call through enqueue; either way the result or failure is posted to the main
 * thread. Cached answers are files in OkHttpUtils.getCacheDir named by the hex MD5 of the cache
 * key, and their age is the file's modification time.
 */
package com.gx.dfttsdk.live.core_framework.net.okhttputils.request;

import com.gx.dfttsdk.live.core_framework.net.okhttputils.OkHttpUtils;
import com.gx.dfttsdk.live.core_framework.net.okhttputils.cache.CacheMode;
import com.gx.dfttsdk.live.core_framework.net.okhttputils.callback.AbsCallback;
import com.gx.dfttsdk.live.core_framework.net.okhttputils.model.HttpParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One request of the SDK: its URL, parameters (the common ones of OkHttpUtils first, then its
 * own), tag and cache settings. execute() sends it on OkHttp's threads and hands the outcome to
 * the callback on the main thread. With IF_NONE_CACHE_REQUEST a stored answer younger than the
 * cache time (any age when it is -1) answers without asking the server, and each answer from the
 * server is stored under the cache key (the URL when none is set).
 */
public abstract class BaseRequest<R extends BaseRequest<R>> {

    protected final String url;
    protected final String method;
    /**
     * The request's own parameters; in buildRequest they replace common parameters that have the
     * same key.
     */
    protected final HttpParams params = new HttpParams();
    /**
     * One value per header name, so a second headers call with the same name replaces the first.
     */
    protected final Map<String, String> headers = new LinkedHashMap<String, String>();
    protected Object tag;
    protected CacheMode cacheMode = CacheMode.NO_CACHE;
    protected String cacheKey;
    /**
     * Milliseconds; -1 (the default) or any negative value means a stored answer never expires.
     */
    protected long cacheTime = -1;

    protected BaseRequest(String method, String url) {
        this.method = method;
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return self();
    }

    /**
     * Copies params in, replacing values this request already had for the same keys.
     */
    public R params(HttpParams params) {
        this.params.put(params);
        return self();
    }

    public R params(String key, String value) {
        this.params.put(key, value);
        return self();
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return self();
    }

    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return self();
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return self();
    }

    public R cacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
        return self();
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public HttpParams getParams() {
        return params;
    }

    public Object getTag() {
        return tag;
    }

    /**
     * The request as OkHttp sends it: POST with the parameters as a form, GET with them in the
     * query.
     */
    public Request buildRequest() {
        HttpParams all = new HttpParams();
        // Common first, then own: put(HttpParams) replaces per key, so a request's own value wins
        // while the key keeps its position from the common set.
        all.put(OkHttpUtils.getInstance().getCommonParams());
        all.put(params);
        Request.Builder builder = new Request.Builder().headers(Headers.of(headers));
        if (tag != null) {
            builder.tag(tag);
        }
        if ("GET".equals(method)) {
            // HttpUrl.get throws IllegalArgumentException for a URL it can't parse, on the
            // caller's thread and before any callback runs.
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, List<String>> entry : all.urlParamsMap.entrySet()) {
                for (String value : entry.getValue()) {
                    urlBuilder.addQueryParameter(entry.getKey(), value);
                }
            }
            // Example: common a=1 and own b=2 on a URL ending in /p give /p?a=1&b=2.
            return builder.url(urlBuilder.build()).get().build();
        }
        // Any method other than GET gets a form body, which is an empty form when there are no
        // parameters.
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, List<String>> entry : all.urlParamsMap.entrySet()) {
            for (String value : entry.getValue()) {
                form.add(entry.getKey(), value);
            }
        }
        return builder.url(url).method(method, form.build()).build();
    }

    public <T> void execute(final AbsCallback<T> callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        // Runs before buildRequest, so parameters it adds are sent.
        callback.onBefore(this);
        final Request request = buildRequest();
        // Created even for a cache hit, where it is never executed but is still passed to
        // handleCacheSuccess or handleError.
        final Call call = utils.getOkHttpClient().newCall(request);
        // The key defaults to the URL alone, so requests to one URL with different parameters
        // share one stored answer unless cacheKey is set.
        final File cacheFile = cacheMode == CacheMode.NO_CACHE ? null : cacheFile(cacheKey != null ? cacheKey : url);
        if (cacheFile != null && cacheFile.isFile()
                && (cacheTime < 0 || System.currentTimeMillis() - cacheFile.lastModified() <= cacheTime)) {
            // Runs on OkHttp's own executor, so the file read and convertResponse stay off the
            // caller's thread, as on the network path.
            utils.getOkHttpClient().dispatcher().executorService().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A synthetic 200 answer holding the stored bytes with no content type
                        // lets convertResponse treat cached and fresh answers alike.
                        Response cached = new Response.Builder().request(request).protocol(Protocol.HTTP_1_1)
                                .code(200).message("OK").body(ResponseBody.create(null, readFile(cacheFile))).build();
                        final T data = callback.convertResponse(cached);
                        post(new Runnable() {
                            @Override
                            public void run() {
                                callback.handleCacheSuccess(data, call);
                            }
                        });
                    } catch (final Exception e) {
                        // Both a failed read and a failed conversion are reported as ERROR_PARSE,
                        // with no Response.
                        postError(callback, AbsCallback.ERROR_PARSE, e.getMessage(), call, null, e);
                    }
                }
            });
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // No answer at all is reported as ERROR_NETWORK with the IOException.
                postError(callback, AbsCallback.ERROR_NETWORK, e.getMessage(), call, null, e);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                // A non-2xx status is an error whose code is the status as text, e.g. "404"; such
                // an answer is never converted or cached.
                if (!response.isSuccessful()) {
                    // Closed before the error is posted; handleError still gets the Response for
                    // its code and headers, but its body can no longer be read.
                    response.close();
                    postError(callback, String.valueOf(response.code()), response.message(), call, response, null);
                    return;
                }
                try {
                    if (cacheFile != null && response.body() != null) {
                        MediaType type = response.body().contentType();
                        // bytes() consumes the body, so the body is rebuilt below from the same
                        // bytes and content type; without that, convertResponse would find it
                        // already read.
                        byte[] bytes = response.body().bytes();
                        // The file is written before conversion, so an answer that fails to
                        // convert is still stored and fails the same way from the cache.
                        writeFile(cacheFile, bytes);
                        response = response.newBuilder().body(ResponseBody.create(type, bytes)).build();
                    }
                    final Response answer = response;
                    final T data = callback.convertResponse(answer);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.handleSuccess(data, call, answer);
                        }
                    });
                } catch (Exception e) {
                    // Covers a failed cache write as well as a failed conversion.
                    postError(callback, AbsCallback.ERROR_PARSE, e.getMessage(), call, response, e);
                }
            }
        });
    }

    /**
     * Every outcome goes through the main-thread Handler of OkHttpUtils.
     */
    private static void post(Runnable runnable) {
        OkHttpUtils.getInstance().getDelivery().post(runnable);
    }

    private static void postError(final AbsCallback<?> callback, final String code, final String msg, final Call call,
                                  final Response response, final Exception e) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.handleError(code, msg, call, response, e);
            }
        });
    }

    private static File cacheFile(String key) {
        try {
            // The 16 digest bytes, each written as two lowercase hex digits, give a 32-character
            // name usable for any key.
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                name.append(String.format("%02x", b & 0xff));
            }
            return new File(OkHttpUtils.getInstance().getCacheDir(), name.toString());
        } catch (Exception e) {
            // null here turns caching off for this request instead of failing it.
            return null;
        }
    }

    private static byte[] readFile(File file) throws IOException {
        RandomAccessFile in = new RandomAccessFile(file, "r");
        try {
            // The whole file is read at once, and the length is cast to int, so a stored answer
            // must fit in one array.
            byte[] bytes = new byte[(int) in.length()];
            in.readFully(bytes);
            return bytes;
        } finally {
            in.close();
        }
    }

    private static void writeFile(File file, byte[] bytes) throws IOException {
        // Creates the okhttputils cache folder on the first write.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
    }
}
