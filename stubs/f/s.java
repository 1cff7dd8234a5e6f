// Stand-in for OkHttp 3's okhttp3.Headers under its obfuscated name.
package f;

import okhttp3.Headers;

public final class s {
    final Headers headers;

    s(Headers headers) {
        this.headers = headers;
    }

    /** newBuilder */
    public a_2 c() {
        return new a_2(headers.newBuilder());
    }

    /** Headers.Builder */
    public static final class a_2 {
        private final Headers.Builder builder;

        a_2(Headers.Builder builder) {
            this.builder = builder;
        }

        /** add */
        public a_2 a(String name, String value) {
            builder.add(name, value);
            return this;
        }

        /** removeAll */
        public a_2 b(String name) {
            builder.removeAll(name);
            return this;
        }

        /** build */
        public s a() {
            return new s(builder.build());
        }
    }
}
