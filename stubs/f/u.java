// Stand-in for OkHttp 3's okhttp3.Interceptor under its obfuscated name; an implementation is also a real interceptor.
package f;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public interface u extends Interceptor {

    ac intercept(a_2 chain) throws IOException;

    @Override
    default Response intercept(Interceptor.Chain chain) throws IOException {
        return intercept(new a_2(chain)).response;
    }

    /** Interceptor.Chain */
    final class a_2 {
        private final Interceptor.Chain chain;

        a_2(Interceptor.Chain chain) {
            this.chain = chain;
        }

        /** request */
        public aa a() {
            return new aa(chain.request());
        }

        /** proceed */
        public ac a(aa request) throws IOException {
            return new ac(chain.proceed(request.request));
        }
    }
}
