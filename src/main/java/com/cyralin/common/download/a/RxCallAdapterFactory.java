/*
 * Retrofit call-adapter factory that reads a service method's return type to decide what an
 * Observable should emit. It passes that choice to CallAdapterImpl as flags. create() passes no
 * scheduler.
 */
package com.cyralin.common.download.a;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.CallAdapter;
import retrofit2.Response;
import retrofit2.Retrofit;
import rx.Observable;
import rx.Scheduler;

/**
 * Lets Retrofit services return Observable: Observable&lt;Foo&gt; emits the body,
 * Observable&lt;Response&lt;Foo&gt;&gt; the response, Observable&lt;HardwareConfig&lt;Foo&gt;&gt; the response or
 * the error as a value.
 */
public final class RxCallAdapterFactory extends CallAdapter.Factory {

    private final Scheduler scheduler;

    private RxCallAdapterFactory(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    public static RxCallAdapterFactory create() {
        return new RxCallAdapterFactory(null);
    }

    @Override
    public CallAdapter<?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        if (getRawType(returnType) != Observable.class) {
            // Returning null tells Retrofit this factory does not handle the type, so another
            // factory is tried.
            return null;
        }
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalStateException("Observable return type must be parameterized as Observable<Foo>");
        }
        // The upper bound resolves wildcards, so Observable<? extends Foo> reads as Foo.
        Type observableType = getParameterUpperBound(0, (ParameterizedType) returnType);
        Class<?> rawObservableType = getRawType(observableType);
        Type responseType;
        boolean isResult = false;
        boolean isBody = false;
        // Observable<Response<User>> gives responseType User with both flags false, and
        // Observable<HardwareConfig<User>> gives the same with isResult true. Observable<User>
        // gives User with isBody true.
        if (rawObservableType == Response.class || rawObservableType == HardwareConfig.class) {
            if (!(observableType instanceof ParameterizedType)) {
                throw new IllegalStateException("Response must be parameterized as Response<Foo>");
            }
            responseType = getParameterUpperBound(0, (ParameterizedType) observableType);
            isResult = rawObservableType == HardwareConfig.class;
        } else {
            responseType = observableType;
            isBody = true;
        }
        // CallAdapterImpl's flags, in order: wrap in a result, emit the body, as completable, as single.
        return new CallAdapterImpl(responseType, scheduler, isResult, isBody, false, false);
    }
}
