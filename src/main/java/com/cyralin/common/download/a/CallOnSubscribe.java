package com.cyralin.common.download.a;

import h.i_2;
import h.j;

import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.Response;

final class CallOnSubscribe<T> implements h.c_2.a_2<Response<T>> {
    private final Call<T> call;

    CallOnSubscribe(Call<T> call) {
        this.call = call;
    }

    @Override public void call(i_2<? super Response<T>> subscriber) {
        // Clone the call for each new subscriber.
        Call<T> newCall = call.clone();
        CallArbiter<T> arbiter = new CallArbiter<>(newCall, subscriber);
        subscriber.add(arbiter);
        subscriber.setProducer(arbiter);
    }

    private static final class CallArbiter<T> extends AtomicBoolean
            implements h.e_2, j {
        private final Call<T> call;
        private final i_2<? super Response<T>> subscriber;

        CallArbiter(Call<T> call, i_2<? super Response<T>> subscriber) {
            this.call = call;
            this.subscriber = subscriber;
        }

        @Override public void unsubscribe() {
            call.cancel();
        }

        @Override public boolean isUnsubscribed() {
            return call.isCanceled();
        }

        @Override public void request(long n) {
            if (n == 0) return; // Nothing to do when requesting 0.
            if (!compareAndSet(false, true)) return; // Request was already triggered.

            // Once completion has been signalled, later errors go to the plugin error handler.
            boolean completed = false;
            try {
                Response<T> response = call.execute();
                if (!call.isCanceled()) {
                    subscriber.onNext(response);
                }
                if (!call.isCanceled()) {
                    completed = true;
                    subscriber.onCompleted();
                }
            } catch (Throwable t) {
                h.b.b_2.a(t);
                if (completed) {
                    h.f.f_2.a().b().a(t);
                } else if (!call.isCanceled()) {
                    try {
                        subscriber.onError(t);
                    } catch (Throwable inner) {
                        h.b.b_2.a(inner);
                        h.b.a_2 composite = new h.b.a_2(t, inner);
                        h.f.f_2.a().b().a(composite);
                    }
                }
            }
        }
    }
}
