// Stand-in for a renamed live-streaming HTTP SDK client (not served): its service cannot be had, so every call fails.
package com.live.http.api;

import java.io.IOException;

import android.os.Handler;
import android.os.Looper;

import com.i.a.x;
import com.m.a.a.b.b_2;

public final class ApiClient {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ApiClient() {
    }

    public static void login(String username, String phone, String nickname, String headPic, int sex, int age,
                             String email, String sign, b_2 callback) {
        fail("login", callback);
    }

    public static void getRoomList(String accid, b_2 callback) {
        fail("roomlist", callback);
    }

    private static void fail(final String call, final b_2 callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.a(new x(call), new IOException("the live service is not available"));
            }
        });
    }
}
