// Part of the OkHttp 3 stand-ins under obfuscated names: lets Retrofit read and send their body types.
package f;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;

public final class RetrofitBodies {
    private RetrofitBodies() {
    }

    /** A converter to f.ad (or e.ac) for that type, else null. */
    public static Converter<ResponseBody, ?> responseBodyConverter(Type type) {
        if (!(type instanceof Class) || !ad.class.isAssignableFrom((Class<?>) type)) return null;
        final Class<?> cls = (Class<?>) type;
        return new Converter<ResponseBody, ad>() {
            @Override
            public ad convert(ResponseBody value) throws IOException {
                ResponseBody buffered = ResponseBody.create(value.contentType(), value.bytes());
                if (cls == e.ac.class) return new e.ac(buffered);
                return new ad(buffered);
            }
        };
    }

    /** A converter from f.ab (or its other names) for that type, else null. */
    public static Converter<?, RequestBody> requestBodyConverter(Type type) {
        if (!(type instanceof Class) || !ab.class.isAssignableFrom((Class<?>) type)) return null;
        return new Converter<ab, RequestBody>() {
            @Override
            public RequestBody convert(ab value) {
                return value.body;
            }
        };
    }
}
