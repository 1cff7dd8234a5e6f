/*
 * Single-method callback used to deliver a request result.
 */
package com.cyralin.eastfirst.common.data.remote;

/**
 * 请求结果回调；失败时结果为 null
 */
public interface ResultCallback<T> {

    void onResult(T obj);
}
