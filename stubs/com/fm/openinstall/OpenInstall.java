// Stand-in for the OpenInstall install-attribution SDK (not served): there is no attribution service, so each lookup answers with an error.
package com.fm.openinstall;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.fm.openinstall.g.a_2;
import com.fm.openinstall.g.c_2;
import com.fm.openinstall.h.b_2;

public final class OpenInstall {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private OpenInstall() {
    }

    /**
     * Does nothing in this stub, while OpenInstall's init starts the SDK.
     */
    public static void init(Application application) {
    }

    public static void getInstall(final a_2 listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.a(null, new b_2("install attribution is not available"));
            }
        });
    }

    public static void getWakeUp(Intent intent, final c_2 listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.a(null, new b_2("wake-up attribution is not available"));
            }
        });
    }
}
