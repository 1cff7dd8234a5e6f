// Stand-in for the Alibaba auth SDK's KernelContext (not served): holds the application context, taken from the running application.
package com.ali.auth.third.core.context;

import android.content.Context;

public final class KernelContext {
    public static Context context = currentApplication();

    private KernelContext() {
    }

    public static Context getApplicationContext() {
        if (context == null) context = currentApplication();
        return context;
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
