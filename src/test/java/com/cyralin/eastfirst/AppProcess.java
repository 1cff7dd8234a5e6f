package com.cyralin.eastfirst;

import com.bumptech.glide.request.target.ViewTarget;
import com.cyralin.eastfirst.common.login.NewsIdCache;
import com.cyralin.eastfirst.utils.ActivityStack2;
import com.cyralin.eastfirst.utils.helper.NotifyHub;
import com.facebook.soloader.SoLoader;
import com.gx.dfttsdk.live.core_framework.FrameworkSwitches;
import com.gx.dfttsdk.live.core_framework.component.ComponentInitializer;
import com.gx.dfttsdk.sdk.live.global.DFTTSdkLive;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part before Robolectric creates the application (BaseTinkerApplication) for a test,
 * where a device's process differs from this JVM:
 * - there is no native library folder (ApplicationInfo.nativeLibraryDir stays null), so SoLoader,
 *   which Fresco.initialize starts in BaseApplicationLike.onCreate, runs in its own test mode;
 * - as Android's runtime does, a default handler reports uncaught exceptions (Tinker's handler,
 *   installed in attachBaseContext, hands on to it);
 * - each start is a new process, while the JVM keeps static state between tests: Glide's view tag
 *   id, which BaseApplicationLike sets once per process, starts unset, and the pages that
 *   registered with NotifyHub or stood in the app's activity stack (ActivityStack2) in an earlier
 *   test are gone with their process, and so are the singletons that keep the application they
 *   were made with (ContextHolder, NewsIdCache); the live SDK (DFTTSdkLive, FrameworkSwitches)
 *   starts anew with the new application, registering its screen watcher (ComponentInitializer)
 *   with it;
 * - the app's servers, which its host settings point at localhost:8080, stand in this machine: the
 *   stand-in server (stubs/server) starts once for the JVM, loaded by the JVM's own class loader so
 *   that one server serves every test.
 */
public class AppProcess implements TestEnvironmentLifecyclePlugin {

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
        ReflectionHelpers.setStaticField(ViewTarget.class, "tagId", null);
        ReflectionHelpers.setStaticField(ViewTarget.class, "isTagUsedAtLeastOnce", false);
        NotifyHub.getInstance().deleteObservers();
        ReflectionHelpers.setStaticField(ContextHolder.class, "instance", null);
        ReflectionHelpers.setStaticField(NewsIdCache.class, "instance", null);
        ReflectionHelpers.setStaticField(ActivityStack2.class, "instance", null);
        ReflectionHelpers.setStaticField(DFTTSdkLive.class, "instance", null);
        ReflectionHelpers.setStaticField(FrameworkSwitches.class, "config", null);
        ReflectionHelpers.setStaticField(ComponentInitializer.class, "bridge", null);
        try {
            ClassLoader.getSystemClassLoader().loadClass("standin.StandInServer").getMethod("start").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e.getCause() != null ? e.getCause() : e);
        }
    }
}
