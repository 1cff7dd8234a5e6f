// Stand-in for OkHttp 3's okhttp3.Response under its obfuscated name; wraps the real response.
package f;

import okhttp3.Response;

public final class ac {
    final Response response;

    public ac(Response response) {
        this.response = response;
    }

    /** newBuilder */
    public a_2 i() {
        return new a_2(response.newBuilder());
    }

    /** Response.Builder */
    public static final class a_2 {
        private final Response.Builder builder;

        a_2(Response.Builder builder) {
            this.builder = builder;
        }

        public a_2 header(String name, String value) {
            builder.header(name, value);
            return this;
        }

        public a_2 removeHeader(String name) {
            builder.removeHeader(name);
            return this;
        }

        public ac build() {
            return new ac(builder.build());
        }
    }
}
