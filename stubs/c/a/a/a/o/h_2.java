// Stand-in for cz.msebera's httpclient TextUtils under its obfuscated name; hands on to Apache's.
package c.a.a.a.o;

import org.apache.http.util.TextUtils;

public final class h_2 {
    private h_2() {
    }

    /** isBlank */
    public static boolean a(CharSequence s) {
        return TextUtils.isBlank(s);
    }
}
