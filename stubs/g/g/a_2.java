// Stand-in for RxJava 1's rx.schedulers.Schedulers under a second obfuscated name (package g); hands on to h.g.a_2.
package g.g;

import h.f_2;

public final class a_2 {
    private a_2() {
    }

    /** io */
    public static f_2 c() {
        return h.g.a_2.c();
    }
}
