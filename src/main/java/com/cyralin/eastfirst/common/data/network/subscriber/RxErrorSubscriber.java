/*
 * Subscriber that ignores both values and completion and only logs errors.
 */
package com.cyralin.eastfirst.common.data.network.subscriber;

import android.util.Log;

import rx.Subscriber;

/**
 * 只关心出错的订阅者：结果丢弃，错误写入日志
 */
public class RxErrorSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // The error is logged at warning level under a fixed tag and is not rethrown.
        Log.w("RxErrorSubscriber", e);
    }

    @Override
    public void onNext(T t) {
    }
}
