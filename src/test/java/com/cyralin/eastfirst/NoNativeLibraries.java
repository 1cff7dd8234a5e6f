package com.cyralin.eastfirst;

import com.facebook.soloader.SoLoader;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * The host's part before Robolectric creates the application, where a device's runtime differs
 * from a JVM: there is no native library folder (ApplicationInfo.nativeLibraryDir stays null), so
 * SoLoader, which Fresco.initialize starts in BaseApplicationLike.onCreate, runs in its own test
 * mode; and, as Android's runtime does, a default handler reports uncaught exceptions (Tinker's
 * handler, installed in attachBaseContext, hands on to it).
 */
public class NoNativeLibraries implements TestEnvironmentLifecyclePlugin {

    private static final Thread.UncaughtExceptionHandler REPORT = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread thread, Throwable e) {
            System.err.print("Exception in thread \"" + thread.getName() + "\" ");
            e.printStackTrace();
        }
    };

    @Override
    public void onSetupApplicationState() {
        SoLoader.setInTestMode();
        Thread.setDefaultUncaughtExceptionHandler(REPORT);
    }
}
