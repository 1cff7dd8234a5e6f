/*
 * Unwraps Retrofit Response objects into their bodies for an Rx subscriber. call wraps the
 * downstream subscriber in BodySubscriber and hands it to the upstream OnSubscribe. Successful
 * responses pass their body on, and non-2xx responses become an HttpException delivered through
 * onError. The terminated flag ensures that, after such an error, the downstream sees no second
 * terminal event.
 */
package com.cyralin.common.download.a;

import retrofit2.Response;
import rx.Observable;
import rx.Subscriber;
import rx.exceptions.CompositeException;
import rx.exceptions.Exceptions;
import rx.plugins.RxJavaPlugins;

final class BodyOnSubscribe<T> implements Observable.OnSubscribe<T> {
    private final Observable.OnSubscribe<Response<T>> upstream;

    BodyOnSubscribe(Observable.OnSubscribe<Response<T>> upstream) {
        this.upstream = upstream;
    }

    @Override public void call(Subscriber<? super T> subscriber) {
        upstream.call(new BodySubscriber<>(subscriber));
    }

    private static class BodySubscriber<R> extends Subscriber<Response<R>> {
        private final Subscriber<? super R> child;
        // Set once an HTTP error has been delivered, so later errors go to the plugin error handler.
        private boolean terminated;

        BodySubscriber(Subscriber<? super R> child) {
            // Passing child to the Subscriber constructor shares its subscription list and request
            // handling, so unsubscribing the child reaches the upstream CallArbiter.
            super(child);
            this.child = child;
        }

        @Override public void onNext(Response<R> response) {
            // isSuccessful means a 2xx status; a 404, for example, takes the else branch and is
            // delivered as an error, not as data.
            if (response.isSuccessful()) {
                child.onNext(response.body());
            } else {
                terminated = true;
                Throwable t = new HttpException(response);
                try {
                    // If the child throws from onError, the HttpException and the new failure are
                    // combined and sent to the global RxJavaPlugins handler rather than dropped.
                    child.onError(t);
                } catch (Throwable inner) {
                    Exceptions.throwIfFatal(inner);
                    CompositeException composite = new CompositeException(t, inner);
                    RxJavaPlugins.getInstance().getErrorHandler().handleError(composite);
                }
            }
        }

        @Override public void onError(Throwable throwable) {
            // After an HTTP error has been delivered, a later error is reported globally instead
            // of being sent downstream a second time.
            if (!terminated) {
                child.onError(throwable);
            } else {
                // This should never happen! onNext handles and forwards errors automatically.
                Throwable broken = new AssertionError(
                        "This should never happen! Report as a Retrofit bug with the full stacktrace.");
                broken.initCause(throwable);
                RxJavaPlugins.getInstance().getErrorHandler().handleError(broken);
            }
        }

        @Override public void onCompleted() {
            // The upstream CallArbiter calls onCompleted right after onNext. After an HTTP error
            // the child has already received its terminal onError, so completion is suppressed.
            if (!terminated) {
                child.onCompleted();
            }
        }
    }
}
