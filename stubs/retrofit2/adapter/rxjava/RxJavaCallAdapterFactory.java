// Stand-in for Retrofit's RxJava 1 call adapter: service methods return the app's obfuscated Observable (h.c_2), which the served adapter cannot make; each subscription executes the call.
package retrofit2.adapter.rxjava;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import h.c_2;
import h.i_2;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Response;
import retrofit2.Retrofit;
import rx.Observable;

public final class RxJavaCallAdapterFactory extends CallAdapter.Factory {

    public static RxJavaCallAdapterFactory create() {
        return new RxJavaCallAdapterFactory();
    }

    @Override
    public CallAdapter<?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        Class<?> raw = getRawType(returnType);
        if (raw != Observable.class && raw != c_2.class) return null;
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalStateException("Observable return type must be parameterized as Observable<Foo>");
        }
        Type inner = getParameterUpperBound(0, (ParameterizedType) returnType);
        if (getRawType(inner) == Response.class) {
            if (!(inner instanceof ParameterizedType)) {
                throw new IllegalStateException("Response must be parameterized as Response<Foo>");
            }
            return new Adapter(getParameterUpperBound(0, (ParameterizedType) inner), false);
        }
        return new Adapter(inner, true);
    }

    private static final class Adapter implements CallAdapter<c_2<?>> {
        private final Type responseType;
        private final boolean bodyOnly;

        Adapter(Type responseType, boolean bodyOnly) {
            this.responseType = responseType;
            this.bodyOnly = bodyOnly;
        }

        @Override
        public Type responseType() {
            return responseType;
        }

        @Override
        public <R> c_2<?> adapt(final Call<R> call) {
            return c_2.a(new c_2.a_2<Object>() {
                @Override
                public void call(i_2<? super Object> subscriber) {
                    Call<R> newCall = call.clone();
                    try {
                        Response<R> response = newCall.execute();
                        if (subscriber.isUnsubscribed()) return;
                        if (!bodyOnly) {
                            subscriber.onNext(response);
                        } else if (response.isSuccessful()) {
                            subscriber.onNext(response.body());
                        } else {
                            subscriber.onError(new HttpException(response));
                            return;
                        }
                        subscriber.onCompleted();
                    } catch (Throwable t) {
                        rx.exceptions.Exceptions.throwIfFatal(t);
                        if (!subscriber.isUnsubscribed()) subscriber.onError(t);
                    }
                }
            });
        }
    }
}
