// Stand-in for Fresco's com.facebook.common.executors.CallerThreadExecutor under its obfuscated name.
package com.facebook.common.b;

import java.util.concurrent.Executor;

import com.facebook.common.executors.CallerThreadExecutor;

public final class a_2 {
    private a_2() {
    }

    /** getInstance */
    public static Executor a() {
        return CallerThreadExecutor.getInstance();
    }
}
