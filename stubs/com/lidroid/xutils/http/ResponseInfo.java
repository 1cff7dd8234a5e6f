// Stand-in for xUtils' HTTP client (not served): does real HTTP with OkHttp and calls back on the main thread.
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {
    public final int statusCode;
    public final T result;

    public ResponseInfo(int statusCode, T result) {
        this.statusCode = statusCode;
        this.result = result;
    }
}
