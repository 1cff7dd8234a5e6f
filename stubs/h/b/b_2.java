// Stand-in for RxJava 1's rx.exceptions.Exceptions under its obfuscated name.
package h.b;

import rx.exceptions.Exceptions;

public final class b_2 {
    private b_2() {
    }

    /** throwIfFatal */
    public static void a(Throwable t) {
        Exceptions.throwIfFatal(t);
    }
}
