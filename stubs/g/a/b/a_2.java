// Stand-in for RxAndroid 1's AndroidSchedulers under a second obfuscated name (package g); hands on to h.a.b.a_2.
package g.a.b;

import h.f_2;

public final class a_2 {
    private a_2() {
    }

    /** mainThread */
    public static f_2 a() {
        return h.a.b.a_2.a();
    }
}
