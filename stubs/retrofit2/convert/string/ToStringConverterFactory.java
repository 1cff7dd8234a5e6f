// Stand-in for a plain-text Retrofit converter (ToStringConverterFactory, not a served class): strings go as text/plain and come back as the raw body; hands on to converter-scalars.
package retrofit2.convert.string;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ToStringConverterFactory extends Converter.Factory {
    private final ScalarsConverterFactory scalars = ScalarsConverterFactory.create();

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return type == String.class ? scalars.responseBodyConverter(type, annotations, retrofit) : null;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return type == String.class
                ? scalars.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit) : null;
    }
}
