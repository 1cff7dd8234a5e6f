/*
 * Callback receiving a loaded value, or a request to show an empty state.
 */
package com.cyralin.eastfirst.common.net.http;

/**
 * 数据获取回调监听
 */
public interface DataListener2<T> {
    void onData(T t);
    void showEmptyState();
}
