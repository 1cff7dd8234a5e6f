// Stand-in for OkHttp 3's okhttp3.Request under its obfuscated name; wraps the real request.
package f;

import okhttp3.Request;

public final class aa {
    final Request request;

    aa(Request request) {
        this.request = request;
    }

    /** url */
    public t a() {
        return new t(request.url());
    }

    /** method */
    public String b() {
        return request.method();
    }

    /** headers */
    public s c() {
        return new s(request.headers());
    }

    /** body */
    public ab d() {
        return request.body() == null ? null : new ab(request.body());
    }

    /** newBuilder */
    public a_2 e() {
        return new a_2(request.newBuilder());
    }

    @Override
    public String toString() {
        return request.toString();
    }

    /** Request.Builder */
    public static final class a_2 {
        private final Request.Builder builder;

        a_2(Request.Builder builder) {
            this.builder = builder;
        }

        public a_2 headers(s headers) {
            builder.headers(headers.headers);
            return this;
        }

        public a_2 header(String name, String value) {
            builder.header(name, value);
            return this;
        }

        public a_2 url(t url) {
            builder.url(url.url);
            return this;
        }

        public a_2 post(ab body) {
            builder.post(body.body);
            return this;
        }

        public a_2 cacheControl(d_2 cacheControl) {
            builder.cacheControl(cacheControl.cacheControl);
            return this;
        }

        public aa build() {
            return new aa(builder.build());
        }
    }
}
