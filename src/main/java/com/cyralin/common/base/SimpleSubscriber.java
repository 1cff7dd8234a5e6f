/*
 * Subscriber whose onNext, onCompleted and onError do nothing, so values, completion and errors
 * are dropped unless overridden.
 */
package com.cyralin.common.base;

import rx.Subscriber;

/**
 * A subscriber that ignores what it is not told to handle: subclasses override only the
 * callbacks they need.
 */
public class SimpleSubscriber<T> extends Subscriber<T> {

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }
}
