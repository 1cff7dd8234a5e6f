/*
 * Builds a Retrofit DownloadService on its own OkHttp client, whose network interceptor wraps
 * every response body in a ProgressBody. When the caller reads the body, ProgressBody lazily wraps
 * the network source in a counting ForwardingSource. When a read reaches end of stream, it calls
 * the listener with the content length, the bytes counted and done true. Nothing is reported while
 * bytes are still arriving, so the listener learns only of completion.
 */
package com.cyralin.common.net;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;
import retrofit2.Retrofit;

/**
 * Makes a DownloadService whose downloads report to the listener once their body has been read
 * to the end (onProgress with done true).
 */
public class DownloadServiceFactory {

    public static DownloadService create(final ProgressListener listener) {
        // Each create call builds its own client with these 15 s connect and 30 s read limits, so
        // services made by separate calls share no connections.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Response response = chain.proceed(chain.request());
                        return response.newBuilder()
                                .body(new ProgressBody(response.body(), listener))
                                .build();
                    }
                })
                .build();
        // Retrofit requires a base URL, but download passes its URL through @Url, so an absolute
        // URL replaces this one and only a relative one would resolve against it.
        return new Retrofit.Builder()
                .baseUrl("http://localhost/")
                .client(client)
                .build()
                .create(DownloadService.class);
    }

    private static class ProgressBody extends ResponseBody {

        private final ResponseBody body;
        private final ProgressListener listener;
        private BufferedSource source;

        ProgressBody(ResponseBody body, ProgressListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (source == null) {
                // Wrapping once and caching the buffered source keeps a single byte count for the
                // body; a fresh wrapper on every source() call would restart the total at zero.
                source = Okio.buffer(track(body.source()));
            }
            return source;
        }

        private Source track(Source in) {
            return new ForwardingSource(in) {
                // Bytes delivered so far through this body.
                long total;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long read = super.read(sink, byteCount);
                    // -1 means end of stream: for a 1000-byte body, a read returning 1000 makes
                    // total 1000, the next read returns -1 and reports (contentLength, 1000,
                    // true); contentLength is -1 when the server sent no length.
                    if (read == -1) {
                        if (listener != null) {
                            listener.onProgress(contentLength(), total, true);
                        }
                    } else {
                        total += read;
                    }
                    return read;
                }
            };
        }
    }
}
