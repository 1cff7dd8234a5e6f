// Stand-in for Fresco's com.facebook.common.references.CloseableReference under its obfuscated name (a type argument only).
package com.facebook.common.h;

public final class a_2<T> {
    private a_2() {
    }
}
