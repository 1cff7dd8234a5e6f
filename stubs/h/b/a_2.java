// Stand-in for RxJava 1's rx.exceptions.CompositeException under its obfuscated name.
package h.b;

import java.util.Arrays;

import rx.exceptions.CompositeException;

public final class a_2 extends RuntimeException {
    public a_2(Throwable... errors) {
        super(new CompositeException(Arrays.asList(errors)).getMessage(), errors[0]);
        for (int i = 1; i < errors.length; i++) {
            addSuppressed(errors[i]);
        }
    }
}
