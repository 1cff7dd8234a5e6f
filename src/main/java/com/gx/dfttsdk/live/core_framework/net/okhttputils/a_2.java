package com.gx.dfttsdk.live.core_framework.net.okhttputils;

import com.gx.dfttsdk.live.core_framework.net.okhttputils.j.c_2;
import com.gx.dfttsdk.live.core_framework.net.okhttputils.j.d_2;

/**
 * Request factory as the gift and upload code call it: a(url) makes a GET request, b(url) a POST
 * request (see OkHttpUtils).
 */
public class a_2 {

    public c_2 a(String url) {
        return new c_2("GET", url);
    }

    public static d_2 b(String url) {
        return new d_2(url);
    }
}
