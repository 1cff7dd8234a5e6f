// Stand-in for xUtils' HTTP client (not served): does real HTTP with OkHttp and calls back on the main thread.
package com.lidroid.xutils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private int connectTimeout = 15000;
    private int soTimeout = 15000;

    public void configTimeout(int timeout) {
        connectTimeout = timeout;
    }

    public void configSoTimeout(int timeout) {
        soTimeout = timeout;
    }

    /**
     * Ignored here; xUtils sizes its request thread pool from it.
     */
    public void configRequestThreadPoolSize(int size) {
    }

    private OkHttpClient client() {
        return new OkHttpClient.Builder()
                .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(soTimeout, TimeUnit.MILLISECONDS)
                .build();
    }

    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params,
                                   final RequestCallBack<T> callBack) {
        Request.Builder builder = new Request.Builder();
        try {
            // Every method but GET is sent as POST, and for GET the body parameters go into the
            // query string, whereas xUtils sends body parameters only in a request body.
            if (method == HttpRequest.HttpMethod.GET) {
                HttpUrl.Builder u = HttpUrl.get(url).newBuilder();
                if (params != null) {
                    for (Map.Entry<String, String> e : params.stringParams.entrySet()) u.addQueryParameter(e.getKey(), e.getValue());
                }
                builder.url(u.build());
            } else {
                builder.url(url).post(body(params));
            }
        } catch (IllegalArgumentException e) {
            fail(callBack, new HttpException(e), e.getMessage());
            return null;
        }
        callBack.onStart();
        Call call = client().newCall(builder.build());
        call.enqueue(new Reply(callBack) {
            @Override
            @SuppressWarnings("unchecked")
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                String text = body == null ? "" : body.string();
                if (!response.isSuccessful()) {
                    fail(callBack, new HttpException(response.code(), response.message()), text);
                } else {
                    succeed(callBack, new ResponseInfo<T>(response.code(), (T) text));
                }
            }
        });
        return new HttpHandler<T>(call);
    }

    private static RequestBody body(RequestParams params) {
        if (params == null) return new FormBody.Builder().build();
        if (params.fileParams.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.stringParams.entrySet()) form.add(e.getKey(), e.getValue());
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : params.stringParams.entrySet()) multipart.addFormDataPart(e.getKey(), e.getValue());
        for (Map.Entry<String, File> e : params.fileParams.entrySet()) {
            multipart.addFormDataPart(e.getKey(), e.getValue().getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), e.getValue()));
        }
        return multipart.build();
    }

    public HttpHandler<File> download(String url, String target, RequestCallBack<File> callBack) {
        return download(url, target, false, false, callBack);
    }

    public HttpHandler<File> download(String url, String target, boolean autoResume, RequestCallBack<File> callBack) {
        return download(url, target, autoResume, false, callBack);
    }

    /**
     * autoRename is ignored here; xUtils renames the file from the response's Content-Disposition
     * header.
     */
    public HttpHandler<File> download(String url, final String target, boolean autoResume, boolean autoRename,
                                      final RequestCallBack<File> callBack) {
        final File file = new File(target);
        final long existing = autoResume && file.exists() ? file.length() : 0;
        Request.Builder builder = new Request.Builder();
        try {
            builder.url(url);
        } catch (IllegalArgumentException e) {
            fail(callBack, new HttpException(e), e.getMessage());
            return null;
        }
        if (existing > 0) builder.header("Range", "bytes=" + existing + "-");
        callBack.onStart();
        Call call = client().newCall(builder.build());
        call.enqueue(new Reply(callBack) {
            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    fail(callBack, new HttpException(response.code(), response.message()), response.message());
                    response.close();
                    return;
                }
                boolean append = response.code() == 206;
                long done = append ? existing : 0;
                ResponseBody body = response.body();
                long total = body.contentLength() < 0 ? -1 : body.contentLength() + done;
                File parent = file.getParentFile();
                if (parent != null && !parent.exists()) parent.mkdirs();
                InputStream in = body.byteStream();
                OutputStream out = null;
                try {
                    out = new FileOutputStream(file, append);
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        // Progress is posted for every chunk read (up to 8 KB each), whereas
                        // xUtils throttles onLoading to its callback rate, one second by default.
                        loading(callBack, total, done);
                    }
                    out.close();
                    out = null;
                    succeed(callBack, new ResponseInfo<File>(response.code(), file));
                } catch (IOException e) {
                    onFailure(call, e);
                } finally {
                    try {
                        if (out != null) out.close();
                    } catch (IOException ignored) {
                    }
                    response.close();
                }
            }
        });
        return new HttpHandler<File>(call);
    }

    /** Fails the request, or reports it cancelled when the call was cancelled. */
    private abstract static class Reply implements Callback {
        private final RequestCallBack<?> target;

        Reply(RequestCallBack<?> target) {
            this.target = target;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            if (call.isCanceled()) cancelled(target);
            else fail(target, new HttpException(e), e.getMessage());
        }
    }

    private static <T> void succeed(final RequestCallBack<T> callBack, final ResponseInfo<T> info) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(info);
            }
        });
    }

    private static void fail(final RequestCallBack<?> callBack, final HttpException error, final String msg) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, msg);
            }
        });
    }

    private static void cancelled(final RequestCallBack<?> callBack) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callBack.onCancelled();
            }
        });
    }

    private static void loading(final RequestCallBack<?> callBack, final long total, final long current) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callBack.onLoading(total, current, false);
            }
        });
    }
}
