// Stand-in for RxJava 1's rx.schedulers.Schedulers under its obfuscated name.
package h.g;

import h.f_2;
import rx.schedulers.Schedulers;

public final class a_2 {
    private static final f_2 COMPUTATION = new f_2(Schedulers.computation());
    private static final f_2 NEW_THREAD = new f_2(Schedulers.newThread());
    private static final f_2 IO = new f_2(Schedulers.io());

    private a_2() {
    }

    /** computation */
    public static f_2 a() {
        return COMPUTATION;
    }

    /** newThread */
    public static f_2 b() {
        return NEW_THREAD;
    }

    /** io */
    public static f_2 c() {
        return IO;
    }
}
