// Stand-in for RxJava 1's rx.Observable under its obfuscated name; hands each operator on to rx.Observable.
package h;

import java.util.List;

import rx.Completable;
import rx.Observable;
import rx.Scheduler;
import rx.Single;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

public class c_2<T> extends Observable<T> {

    /** Observable.OnSubscribe. */
    public interface a_2<T> extends Action1<i_2<? super T>> {
    }

    protected c_2(final a_2<T> f) {
        super(new OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> s) {
                f.call(i_2.of(s));
            }
        });
    }

    /** Wraps a plain rx.Observable. */
    public static <T> c_2<T> of(final Observable<T> o) {
        if (o instanceof c_2) return (c_2<T>) o;
        return new c_2<T>(new a_2<T>() {
            @Override
            public void call(i_2<? super T> s) {
                o.unsafeSubscribe(s);
            }
        });
    }

    /** create */
    public static <T> c_2<T> a(a_2<T> f) {
        return new c_2<T>(f);
    }

    /** just */
    public static <T> c_2<T> a(T value) {
        return of(Observable.just(value));
    }

    /** from */
    public static <T> c_2<T> a(T[] array) {
        return of(Observable.from(array));
    }

    /** merge */
    public static <T> c_2<T> b(Iterable<? extends Observable<? extends T>> sequences) {
        return of(Observable.<T>merge(sequences));
    }

    /** subscribeOn */
    public final c_2<T> b(Scheduler scheduler) {
        return of(subscribeOn(scheduler));
    }

    /** observeOn */
    public final c_2<T> a(Scheduler scheduler) {
        return of(observeOn(scheduler));
    }

    /** unsubscribeOn */
    public final c_2<T> c(Scheduler scheduler) {
        return of(unsubscribeOn(scheduler));
    }

    /** map */
    public final <R> c_2<R> c(Func1<? super T, ? extends R> func) {
        return of(map(func));
    }

    /** filter */
    public final c_2<T> b(Func1<? super T, Boolean> predicate) {
        return of(filter(predicate));
    }

    /** doOnNext */
    public final c_2<T> a(Action1<? super T> onNext) {
        return of(doOnNext(onNext));
    }

    /** subscribe */
    public final j b(Subscriber<? super T> subscriber) {
        return j.of(subscribe(subscriber));
    }

    /** subscribe(onNext) */
    public final j b(Action1<? super T> onNext) {
        return j.of(subscribe(onNext));
    }

    /** unsafeSubscribe */
    public final j a(Subscriber<? super T> subscriber) {
        return j.of(unsafeSubscribe(subscriber));
    }

    /** subscribe(Observer) */
    public final j a(d_2<? super T> observer) {
        return j.of(subscribe(observer));
    }

    /** toCompletable */
    public final Completable a() {
        return toCompletable();
    }

    /** toSingle */
    public final Single<T> b() {
        return toSingle();
    }
}
