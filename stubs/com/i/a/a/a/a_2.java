// Stand-in for the app's android-async-http client holder under its obfuscated name; does real HTTP with OkHttp.
package com.i.a.a.a;

import java.io.IOException;
import java.util.Map;

import android.content.Context;

import com.i.a.a.c_2;
import com.i.a.a.r;

import c.a.a.a.e_2;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class a_2 {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private a_2() {
    }

    /** get */
    public static void a(Context context, String url, r params, c_2 handler) {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            fail(handler, 0, null, new IOException("bad url: " + url));
            return;
        }
        HttpUrl.Builder builder = parsed.newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.params.entrySet()) builder.addQueryParameter(e.getKey(), e.getValue());
        }
        send(new Request.Builder().url(builder.build()).build(), handler);
    }

    /** post */
    public static void b(Context context, String url, r params, c_2 handler) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.params.entrySet()) form.add(e.getKey(), e.getValue());
        }
        Request request;
        try {
            request = new Request.Builder().url(url).post(form.build()).build();
        } catch (IllegalArgumentException e) {
            fail(handler, 0, null, e);
            return;
        }
        send(request, handler);
    }

    private static void send(Request request, final c_2 handler) {
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(handler, 0, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                final byte[] body = response.body() == null ? new byte[0] : response.body().bytes();
                final e_2[] headers = new e_2[response.headers().size()];
                for (int i = 0; i < headers.length; i++) {
                    headers[i] = new e_2(response.headers().name(i), response.headers().value(i));
                }
                if (response.isSuccessful()) {
                    handler.sendSuccess(code, headers, body);
                } else {
                    fail(handler, code, body, new IOException("HTTP " + code));
                }
            }
        });
    }

    private static void fail(c_2 handler, int code, byte[] body, Throwable error) {
        handler.sendFailure(code, null, body, error);
    }
}
