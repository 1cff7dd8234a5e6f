// Stand-in for Facebook's Stetho debug bridge (not served): debugging tools are not rebuilt, so starting it opens nothing.
package com.facebook.stetho;

import android.content.Context;

public final class Stetho {
    private Stetho() {
    }

    /**
     * Does nothing here, whereas Stetho's initializeWithDefaults turns on the DevTools inspector
     * and dumpapp.
     */
    public static void initializeWithDefaults(Context context) {
    }
}
