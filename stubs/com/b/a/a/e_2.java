// Stand-in for an unidentified third-party SDK started from the application under an obfuscated name: it is not rebuilt and starts nothing.
package com.b.a.a;

import android.app.Application;

public final class e_2 {
    public e_2(Application application) {
    }

    /** start */
    public void a() {
    }
}
