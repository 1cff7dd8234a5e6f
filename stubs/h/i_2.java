// Stand-in for RxJava 1's rx.Subscriber under its obfuscated name.
package h;

import rx.Subscriber;

public abstract class i_2<T> extends Subscriber<T> implements j {

    protected i_2() {
    }

    protected i_2(Subscriber<?> subscriber) {
        super(subscriber);
    }

    static <T> i_2<T> of(final Subscriber<T> s) {
        if (s instanceof i_2) return (i_2<T>) s;
        return new i_2<T>(s) {
            @Override
            public void onCompleted() {
                s.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                s.onError(e);
            }

            @Override
            public void onNext(T t) {
                s.onNext(t);
            }
        };
    }
}
