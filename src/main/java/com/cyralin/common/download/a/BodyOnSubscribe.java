package com.cyralin.common.download.a;

import h.i_2;

import retrofit2.Response;

final class BodyOnSubscribe<T> implements h.c_2.a_2<T> {
    private final h.c_2.a_2<Response<T>> upstream;

    BodyOnSubscribe(h.c_2.a_2<Response<T>> upstream) {
        this.upstream = upstream;
    }

    @Override public void call(i_2<? super T> subscriber) {
        upstream.call(new BodySubscriber<>(subscriber));
    }

    private static class BodySubscriber<R> extends i_2<Response<R>> {
        private final i_2<? super R> child;
        // Set once an HTTP error has been delivered, so later errors go to the plugin error handler.
        private boolean terminated;

        BodySubscriber(i_2<? super R> child) {
            super(child);
            this.child = child;
        }

        @Override public void onNext(Response<R> response) {
            if (response.isSuccessful()) {
                child.onNext(response.body());
            } else {
                terminated = true;
                Throwable t = new HttpException(response);
                try {
                    child.onError(t);
                } catch (Throwable inner) {
                    h.b.b_2.a(inner);
                    h.b.a_2 composite = new h.b.a_2(t, inner);
                    h.f.f_2.a().b().a(composite);
                }
            }
        }

        @Override public void onError(Throwable throwable) {
            if (!terminated) {
                child.onError(throwable);
            } else {
                // This should never happen! onNext handles and forwards errors automatically.
                Throwable broken = new AssertionError(
                        "This should never happen! Report as a Retrofit bug with the full stacktrace.");
                broken.initCause(throwable);
                h.f.f_2.a().b().a(broken);
            }
        }

        @Override public void onCompleted() {
            if (!terminated) {
                child.onCompleted();
            }
        }
    }
}
