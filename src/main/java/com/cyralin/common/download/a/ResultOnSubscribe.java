package com.cyralin.common.download.a;

import h.i_2;

import retrofit2.Response;

final class ResultOnSubscribe<T> implements h.c_2.a_2<HardwareConfig<T>> {
    private final h.c_2.a_2<Response<T>> upstream;

    ResultOnSubscribe(h.c_2.a_2<Response<T>> upstream) {
        this.upstream = upstream;
    }

    @Override public void call(i_2<? super HardwareConfig<T>> subscriber) {
        upstream.call(new ResultSubscriber<>(subscriber));
    }

    private static class ResultSubscriber<R> extends i_2<Response<R>> {
        private final i_2<? super HardwareConfig<R>> child;

        ResultSubscriber(i_2<? super HardwareConfig<R>> child) {
            super(child);
            this.child = child;
        }

        @Override public void onNext(Response<R> response) {
            child.onNext(HardwareConfig.response(response));
        }

        @Override public void onError(Throwable throwable) {
            try {
                child.onNext(HardwareConfig.error(throwable));
            } catch (Throwable t) {
                try {
                    child.onError(t);
                } catch (Throwable inner) {
                    h.b.b_2.a(inner);
                    h.b.a_2 composite = new h.b.a_2(t, inner);
                    h.f.f_2.a().b().a(composite);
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
