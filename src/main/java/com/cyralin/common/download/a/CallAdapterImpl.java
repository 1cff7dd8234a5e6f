/*
 * Turns a Retrofit Call into the RxJava type a service method declares. adapt picks the
 * OnSubscribe chain from the flags and wraps it in an Observable. It then optionally moves
 * subscription onto the given scheduler. Finally it converts the result to a Completable or Single
 * when isBody or isSingle is set; otherwise it returns the Observable itself.
 */
package com.cyralin.common.download.a;

import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import rx.Observable;
import rx.Scheduler;

final class CallAdapterImpl implements CallAdapter<Object> {
    /**
     * The body type Retrofit converts the HTTP response into, reported through responseType.
     */
    private final Type type;
    private final Scheduler scheduler;
    private final boolean isAsync;
    private final boolean isResult;
    private final boolean isBody;
    private final boolean isSingle;

    CallAdapterImpl(Type type, Scheduler scheduler, boolean isAsync, boolean isResult,
                boolean isBody, boolean isSingle) {
        this.type = type;
        this.scheduler = scheduler;
        this.isAsync = isAsync;
        this.isResult = isResult;
        this.isBody = isBody;
        this.isSingle = isSingle;
    }

    @Override public Type responseType() {
        return type;
    }

    @Override public <R> Object adapt(Call<R> call) {
        // isAsync takes precedence over isResult. With isAsync, ResultOnSubscribe wraps every
        // response or error in a HardwareConfig item. With only isResult, BodyOnSubscribe unwraps
        // bodies and turns non-2xx statuses into errors. With neither, raw Response objects are
        // emitted.
        Observable.OnSubscribe<?> onSubscribe = isAsync
                ? new ResultOnSubscribe<>(new CallOnSubscribe<>(call)) :
                isResult
                ? new BodyOnSubscribe<>(new CallOnSubscribe<>(call))
                : new CallOnSubscribe<>(call);
        Observable<?> observable = Observable.create(onSubscribe);

        // With a null scheduler the call runs synchronously on whichever thread subscribes.
        if (scheduler != null) {
            observable = observable.subscribeOn(scheduler);
        }

        // isBody is checked before isSingle, so when both are set the result is a Completable.
        if (isBody){
            return BodyAdapter.toBody(observable);
        }

        if (isSingle){
            return SingleAdapter.toSingle(observable);
        }
        return observable;
    }

    private static final class BodyAdapter{

        static Object toBody(Observable<?> observable){
            return observable.toCompletable();
        }
    }

    private static final class SingleAdapter{

        static Object toSingle(Observable<?> observable){
            return observable.toSingle();
        }
    }
}
