/*
 * Bridges DataListener2 to load and fail naming. Its two default methods forward each
 * DataListener2 event to the matching abstract method, so implementers write only onDataLoaded and
 * onLoadFailed.
 */
package com.cyralin.eastfirst.common.data.callback;

import com.cyralin.eastfirst.common.net.http.DataListener2;

/**
 * 数据加载结果回调；作为 DataListener2 交给请求方时，onData 即 onDataLoaded，showEmptyState 即 onLoadFailed
 */
public interface DataCallback<T> extends DataListener2<T> {

    void onDataLoaded(T data);

    void onLoadFailed();

    @Override
    default void onData(T t) {
        onDataLoaded(t);
    }

    @Override
    default void showEmptyState() {
        onLoadFailed();
    }
}
