// Stand-in for OkHttp 3's okhttp3.HttpUrl under its obfuscated name.
package f;

import okhttp3.HttpUrl;

public final class t {
    final HttpUrl url;

    t(HttpUrl url) {
        this.url = url;
    }

    /** newBuilder */
    public a_2 o() {
        return new a_2(url.newBuilder());
    }

    @Override
    public String toString() {
        return url.toString();
    }

    /** HttpUrl.Builder */
    public static final class a_2 {
        private final HttpUrl.Builder builder;

        a_2(HttpUrl.Builder builder) {
            this.builder = builder;
        }

        /** addQueryParameter */
        public a_2 a(String name, String value) {
            builder.addQueryParameter(name, value);
            return this;
        }

        /** build */
        public t c() {
            return new t(builder.build());
        }
    }
}
