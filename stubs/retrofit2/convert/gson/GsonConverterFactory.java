// Stand-in for Retrofit's Gson converter under the package name the code uses (retrofit2.convert.gson); hands on to retrofit2.converter.gson and reads the obfuscated OkHttp body types.
package retrofit2.convert.gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

public final class GsonConverterFactory extends Converter.Factory {
    private final retrofit2.converter.gson.GsonConverterFactory gson = retrofit2.converter.gson.GsonConverterFactory.create();

    public static GsonConverterFactory create() {
        return new GsonConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        Converter<ResponseBody, ?> body = f.RetrofitBodies.responseBodyConverter(type);
        return body != null ? body : gson.responseBodyConverter(type, annotations, retrofit);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        Converter<?, RequestBody> body = f.RetrofitBodies.requestBodyConverter(type);
        return body != null ? body : gson.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
