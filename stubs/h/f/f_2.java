// Stand-in for RxJava 1's rx.plugins.RxJavaPlugins under its obfuscated name.
package h.f;

import rx.plugins.RxJavaPlugins;

public final class f_2 {
    private static final f_2 INSTANCE = new f_2();

    /** getInstance */
    public static f_2 a() {
        return INSTANCE;
    }

    /** getErrorHandler */
    public b_2 b() {
        return new b_2(RxJavaPlugins.getInstance().getErrorHandler());
    }
}
