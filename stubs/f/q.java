// Stand-in for OkHttp 3's okhttp3.FormBody under its obfuscated name.
package f;

import okhttp3.FormBody;

public final class q extends ab {
    q(FormBody body) {
        super(body);
    }

    /** FormBody.Builder */
    public static final class a_2 {
        private final FormBody.Builder builder = new FormBody.Builder();

        /** add */
        public a_2 a(String name, String value) {
            builder.add(name, value);
            return this;
        }

        /** build */
        public q a() {
            return new q(builder.build());
        }
    }
}
