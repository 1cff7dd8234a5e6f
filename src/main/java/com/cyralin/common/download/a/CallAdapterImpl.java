package com.cyralin.common.download.a;

import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;

final class CallAdapterImpl implements CallAdapter<Object> {
    private final Type type;
    private final h.f_2 scheduler;
    private final boolean isAsync;
    private final boolean isResult;
    private final boolean isBody;
    private final boolean isSingle;

    CallAdapterImpl(Type type, h.f_2 scheduler, boolean isAsync, boolean isResult,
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
        h.c_2.a_2<?> onSubscribe = isAsync
                ? new ResultOnSubscribe<>(new CallOnSubscribe<>(call)) :
                isResult
                ? new BodyOnSubscribe<>(new CallOnSubscribe<>(call))
                : new CallOnSubscribe<>(call);
        h.c_2<?> observable = h.c_2.a(onSubscribe);

        if (scheduler != null) {
            observable = observable.b(scheduler);
        }

        if (isBody){
            return BodyAdapter.toBody(observable);
        }

        if (isSingle){
            return SingleAdapter.toSingle(observable);
        }
        return observable;
    }

    private static final class BodyAdapter{

        static Object toBody(h.c_2<?> observable){
            return observable.a();
        }
    }

    private static final class SingleAdapter{

        static Object toSingle(h.c_2<?> observable){
            return observable.b();
        }
    }
}
