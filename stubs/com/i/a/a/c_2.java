// Stand-in for android-async-http's com.loopj.android.http.AsyncHttpResponseHandler under its obfuscated name: results arrive on its looper.
package com.i.a.a;

import android.os.Handler;
import android.os.Looper;

import c.a.a.a.e_2;

public abstract class c_2 {
    private final Handler handler;

    public c_2() {
        this(Looper.getMainLooper());
    }

    public c_2(Looper looper) {
        handler = new Handler(looper);
    }

    /** onSuccess */
    public abstract void a(int statusCode, e_2[] headers, byte[] responseBody);

    /** onFailure */
    public abstract void a(int statusCode, e_2[] headers, byte[] responseBody, Throwable error);

    /** Called when a request is cancelled. */
    public void onCancel() {
    }

    /** Delivers a success on this handler's looper. */
    public void sendSuccess(final int statusCode, final e_2[] headers, final byte[] body) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                a(statusCode, headers, body);
            }
        });
    }

    /** Delivers a failure on this handler's looper. */
    public void sendFailure(final int statusCode, final e_2[] headers, final byte[] body, final Throwable error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                a(statusCode, headers, body, error);
            }
        });
    }
}
