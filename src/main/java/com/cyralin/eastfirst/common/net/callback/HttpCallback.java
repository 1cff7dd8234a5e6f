/*
 * Generic result callback; onFailure defaults to a no-op, so implementers need only supply
 * onSuccess.
 */
package com.cyralin.eastfirst.common.net.callback;

/**
 * 请求结果回调：成功时带状态码与解析出的数据，失败时带状态码与说明
 */
public interface HttpCallback<T> {

    void onSuccess(int code, T data);

    default void onFailure(int code, String message) {
    }
}
