package com.gx.dfttsdk.live.core_framework.net.okhttputils.j;

import com.gx.dfttsdk.live.core_framework.net.okhttputils.callback.AbsCallback;
import com.gx.dfttsdk.live.core_framework.net.okhttputils.request.BaseRequest;

/**
 * A POST request as the uploader builds it: a(Object) sets its tag, a(key, value) adds a
 * parameter, a(callback) sends it.
 */
public class d_2 extends BaseRequest<d_2> {

    public d_2(String url) {
        super("POST", url);
    }

    public d_2 a(Object tag) {
        return tag(tag);
    }

    public d_2 a(String key, String value) {
        return params(key, value);
    }

    public <T> void a(AbsCallback<T> callback) {
        execute(callback);
    }
}
