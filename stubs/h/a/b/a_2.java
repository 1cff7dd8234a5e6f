// Stand-in for RxAndroid 1's rx.android.schedulers.AndroidSchedulers under its obfuscated name.
package h.a.b;

import h.f_2;
import rx.android.schedulers.AndroidSchedulers;

public final class a_2 {
    private a_2() {
    }

    /** mainThread */
    public static f_2 a() {
        return new f_2(AndroidSchedulers.mainThread());
    }
}
