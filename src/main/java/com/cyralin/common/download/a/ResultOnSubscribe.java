/*
 * Delivers both responses and upstream errors as ordinary items. Each Response and each error is
 * wrapped by HardwareConfig.response or HardwareConfig.error, and the item is followed by
 * completion. onError reaches the child only when delivering the wrapped error itself throws.
 */
package com.cyralin.common.download.a;

import retrofit2.Response;
import rx.Observable;
import rx.Subscriber;
import rx.exceptions.CompositeException;
import rx.exceptions.Exceptions;
import rx.plugins.RxJavaPlugins;

final class ResultOnSubscribe<T> implements Observable.OnSubscribe<HardwareConfig<T>> {
    private final Observable.OnSubscribe<Response<T>> upstream;

    ResultOnSubscribe(Observable.OnSubscribe<Response<T>> upstream) {
        this.upstream = upstream;
    }

    @Override public void call(Subscriber<? super HardwareConfig<T>> subscriber) {
        upstream.call(new ResultSubscriber<>(subscriber));
    }

    private static class ResultSubscriber<R> extends Subscriber<Response<R>> {
        private final Subscriber<? super HardwareConfig<R>> child;

        ResultSubscriber(Subscriber<? super HardwareConfig<R>> child) {
            super(child);
            this.child = child;
        }

        @Override public void onNext(Response<R> response) {
            child.onNext(HardwareConfig.response(response));
        }

        @Override public void onError(Throwable throwable) {
            try {
                // The error becomes a normal item, so the subscriber sees onNext and then
                // onCompleted instead of onError.
                child.onNext(HardwareConfig.error(throwable));
            } catch (Throwable t) {
                try {
                    // If delivering the wrapped error throws, that throwable goes to onError. The
                    // return then skips onCompleted, so only one terminal event is sent.
                    child.onError(t);
                } catch (Throwable inner) {
                    Exceptions.throwIfFatal(inner);
                    CompositeException composite = new CompositeException(t, inner);
                    RxJavaPlugins.getInstance().getErrorHandler().handleError(composite);
                }
                return;
            }
            child.onCompleted();
        }

        @Override public void onCompleted() {
            child.onCompleted();
        }
    }
}
