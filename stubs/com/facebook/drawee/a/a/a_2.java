// Stand-in for Fresco's com.facebook.drawee.backends.pipeline.Fresco under its obfuscated name; hands on to it.
package com.facebook.drawee.a.a;

import com.facebook.drawee.backends.pipeline.Fresco;

public final class a_2 {
    private a_2() {
    }

    /** newDraweeControllerBuilder */
    public static c_2 a() {
        return new c_2(Fresco.newDraweeControllerBuilder());
    }
}
