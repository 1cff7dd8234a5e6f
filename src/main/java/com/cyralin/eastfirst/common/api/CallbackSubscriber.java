/*
 * Subscriber that accepts every item and sends both completion and error to one onFinished hook,
 * empty here, for subclasses to override.
 */
package com.cyralin.eastfirst.common.api;

import com.cyralin.common.base.BaseSubscriber;

public class CallbackSubscriber<T> extends BaseSubscriber<T> {

    @Override
    public boolean accept(T newsInfo) {
        return true;
    }

    @Override
    public void onCompleted() {
        onFinished();
    }

    @Override
    public void onError(Throwable e) {
        onFinished();
    }

    protected void onFinished() {

    }
}
