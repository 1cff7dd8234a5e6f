// Stand-in for RxJava 1's rx.subjects.BehaviorSubject under its obfuscated name; hands on to it.
package h.h;

import h.c_2;
import h.i_2;
import rx.Observer;
import rx.subjects.BehaviorSubject;

public class a_2<T> extends c_2<T> implements Observer<T> {
    private final BehaviorSubject<T> subject;

    public a_2() {
        this(BehaviorSubject.<T>create());
    }

    private a_2(final BehaviorSubject<T> subject) {
        super(new c_2.a_2<T>() {
            @Override
            public void call(i_2<? super T> s) {
                subject.unsafeSubscribe(s);
            }
        });
        this.subject = subject;
    }

    @Override
    public void onCompleted() {
        subject.onCompleted();
    }

    @Override
    public void onError(Throwable e) {
        subject.onError(e);
    }

    @Override
    public void onNext(T t) {
        subject.onNext(t);
    }
}
