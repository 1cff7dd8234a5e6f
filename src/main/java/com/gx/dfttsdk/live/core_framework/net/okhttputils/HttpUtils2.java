/*
 * Subclass of OkHttpUtils with a private constructor; it declares no new members.
 */
package com.gx.dfttsdk.live.core_framework.net.okhttputils;

/**
 * The SDK's HTTP client under another name (see OkHttpUtils).
 */
public class HttpUtils2 extends OkHttpUtils {

    private HttpUtils2() {
    }
}
