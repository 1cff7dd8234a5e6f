// Stand-in for RxJava 1's rx.plugins.RxJavaErrorHandler under an obfuscated name.
package h.f;

import rx.plugins.RxJavaErrorHandler;

public final class b_2 {
    private final RxJavaErrorHandler handler;

    b_2(RxJavaErrorHandler handler) {
        this.handler = handler;
    }

    /** handleError */
    @SuppressWarnings("deprecation")
    public void a(Throwable t) {
        handler.handleError(t);
    }
}
