package com.cyralin.common.download.a;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.CallAdapter;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Lets Retrofit services return h.c_2 (the app's Observable): c_2&lt;Foo&gt; emits the body,
 * c_2&lt;Response&lt;Foo&gt;&gt; the response, c_2&lt;HardwareConfig&lt;Foo&gt;&gt; the response or
 * the error as a value.
 */
public final class RxCallAdapterFactory extends CallAdapter.Factory {

    private final h.f_2 scheduler;

    private RxCallAdapterFactory(h.f_2 scheduler) {
        this.scheduler = scheduler;
    }

    public static RxCallAdapterFactory create() {
        return new RxCallAdapterFactory(null);
    }

    @Override
    public CallAdapter<?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        if (getRawType(returnType) != h.c_2.class) {
            return null;
        }
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalStateException("Observable return type must be parameterized as c_2<Foo>");
        }
        Type observableType = getParameterUpperBound(0, (ParameterizedType) returnType);
        Class<?> rawObservableType = getRawType(observableType);
        Type responseType;
        boolean isResult = false;
        boolean isBody = false;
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
