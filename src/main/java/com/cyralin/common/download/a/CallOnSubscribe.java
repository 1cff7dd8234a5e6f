/*
 * Runs a Retrofit Call synchronously, once per subscriber, when that subscriber first requests
 * data. call clones the Call so each subscription gets its own HTTP exchange. It installs a
 * CallArbiter as both producer and subscription, so unsubscribing cancels the HTTP call. The
 * arbiter emits either one Response followed by completion, or one error.
 */
package com.cyralin.common.download.a;

import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.Response;
import rx.Observable;
import rx.Producer;
import rx.Subscriber;
import rx.Subscription;
import rx.exceptions.CompositeException;
import rx.exceptions.Exceptions;
import rx.plugins.RxJavaPlugins;

final class CallOnSubscribe<T> implements Observable.OnSubscribe<Response<T>> {
    private final Call<T> call;

    CallOnSubscribe(Call<T> call) {
        this.call = call;
    }

    @Override public void call(Subscriber<? super Response<T>> subscriber) {
        // Clone the call for each new subscriber.
        Call<T> newCall = call.clone();
        // add comes before setProducer because setProducer may call request immediately, and
        // execute then blocks. Registering first lets an unsubscribe during that blocking execute
        // cancel the call.
        CallArbiter<T> arbiter = new CallArbiter<>(newCall, subscriber);
        subscriber.add(arbiter);
        subscriber.setProducer(arbiter);
    }

    /**
     * Extending AtomicBoolean gives a once-only flag: the first nonzero request flips it and runs
     * the call, and every later request returns at once.
     */
    private static final class CallArbiter<T> extends AtomicBoolean
            implements Producer, Subscription {
        private final Call<T> call;
        private final Subscriber<? super Response<T>> subscriber;

        CallArbiter(Call<T> call, Subscriber<? super Response<T>> subscriber) {
            this.call = call;
            this.subscriber = subscriber;
        }

        @Override public void unsubscribe() {
            // Cancelling makes a blocking execute throw; the isCanceled checks in request then
            // keep that error from reaching the subscriber.
            call.cancel();
        }

        @Override public boolean isUnsubscribed() {
            return call.isCanceled();
        }

        @Override public void request(long n) {
            // Any positive count, whether 1 or Long.MAX_VALUE, triggers the single response; the
            // amount itself is not otherwise used.
            if (n == 0) return; // Nothing to do when requesting 0.
            if (!compareAndSet(false, true)) return; // Request was already triggered.

            // Once completion has been signalled, later errors go to the plugin error handler.
            boolean completed = false;
            try {
                // execute blocks the requesting thread until Retrofit has a Response.
                Response<T> response = call.execute();
                if (!call.isCanceled()) {
                    subscriber.onNext(response);
                }
                // Cancellation is checked again because the subscriber may have unsubscribed
                // inside onNext.
                if (!call.isCanceled()) {
                    completed = true;
                    subscriber.onCompleted();
                }
            } catch (Throwable t) {
                Exceptions.throwIfFatal(t);
                // An exception thrown from onCompleted must not produce a second terminal event,
                // so it goes to the global handler.
                if (completed) {
                    RxJavaPlugins.getInstance().getErrorHandler().handleError(t);
                } else if (!call.isCanceled()) {
                    try {
                        subscriber.onError(t);
                    } catch (Throwable inner) {
                        Exceptions.throwIfFatal(inner);
                        CompositeException composite = new CompositeException(t, inner);
                        RxJavaPlugins.getInstance().getErrorHandler().handleError(composite);
                    }
                }
            }
        }
    }
}
