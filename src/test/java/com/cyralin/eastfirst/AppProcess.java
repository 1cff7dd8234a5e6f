package com.cyralin.eastfirst;

import butterknife.internal.DebouncingOnClickListener;

import com.bumptech.glide.request.target.ViewTarget;
import com.cyralin.eastfirst.business.video.presenter.VideoPlayManager;
import com.cyralin.eastfirst.common.domain.model.PageHolder;
import com.cyralin.eastfirst.config.TabState;
import com.cyralin.eastfirst.utils.ClickUtils;
import com.cyralin.eastfirst.utils.helper.NotifyHub;
import com.facebook.soloader.SoLoader;
import com.gx.dfttsdk.live.core_framework.FrameworkSwitches;
import com.gx.dfttsdk.live.core_framework.component.ComponentInitializer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.FieldVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part before Robolectric creates the application (BaseTinkerApplication) for a test,
 * where a device's process differs from this JVM:
 * - there is no native library folder (ApplicationInfo.nativeLibraryDir stays null), so SoLoader,
 *   which Fresco.initialize starts in BaseApplicationLike.onCreate, runs in its own test mode;
 * - as Android's runtime does, a default handler reports uncaught exceptions (Tinker's handler,
 *   installed in attachBaseContext, hands on to it);
 * - a start comes a moment after the earlier test's process ended: the timers of its singletons,
 *   and what its network threads posted to its main thread after it ended, are gone with it;
 * - each start is a new process, while the JVM keeps static state between tests: Glide's view tag
 *   id, which BaseApplicationLike sets once per process, starts unset; the pages that registered
 *   with NotifyHub in an earlier test are gone with their process, and so are the app's
 *   singletons made on first use (the account, the databases, the activity stack, the live SDK...),
 *   which would keep an earlier test's application and state, and the application that AppState
 *   hands to the app's code (an earlier test's network and timer threads, still answering after it
 *   ended, would otherwise make the new test's singletons, the account among them, from it); the
 *   tabs' switch, the news channel shown first, the time a video last played on mobile data and
 *   Butter Knife's switch that drops a second click until the main thread runs on are as a new
 *   process has them, and the live SDK's switches and screen watcher
 *   (ComponentInitializer) start anew with the new application;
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

    private static final Pattern APP_PACKAGES =
            Pattern.compile("(com/cyralin|com/gx|com/oa|com/pridelix|com/netease|com/telnenor|aym)/");

    /** The app's singletons made on first use, by class: static fields of the class's own type that its static initializer leaves unset. */
    private static Map<String, List<String>> singletons;

    /** The app's singletons' classes that earlier tests loaded, with their singleton fields. */
    private static Map<Class<?>, List<String>> loadedSingletons(ClassLoader loader) {
        if (singletons == null) {
            singletons = new HashMap<>();
            Path root = Paths.get("target/classes");
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : (Iterable<Path>) files::iterator) {
                    String name = root.relativize(file).toString().replace(File.separatorChar, '/');
                    if (name.endsWith(".class") && APP_PACKAGES.matcher(name).lookingAt()) {
                        findSingletons(Files.readAllBytes(file));
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        Map<Class<?>, List<String>> loaded = new HashMap<>();
        for (Map.Entry<String, List<String>> entry : singletons.entrySet()) {
            Class<?> type = ReflectionHelpers.callInstanceMethod(ClassLoader.class, loader, "findLoadedClass",
                    ReflectionHelpers.ClassParameter.from(String.class, entry.getKey()));
            if (type != null) {
                loaded.put(type, entry.getValue());
            }
        }
        return loaded;
    }

    /** Empties the singletons of the app's classes that earlier tests loaded, as a new process has none. */
    private static void resetSingletons(ClassLoader loader) {
        for (Map.Entry<Class<?>, List<String>> entry : loadedSingletons(loader).entrySet()) {
            for (String field : entry.getValue()) {
                ReflectionHelpers.setStaticField(entry.getKey(), field, null);
            }
        }
    }

    /** Cancels the timers that the earlier test's singletons run, as they end with its process. */
    private static void cancelTimers(ClassLoader loader) {
        for (Map.Entry<Class<?>, List<String>> entry : loadedSingletons(loader).entrySet()) {
            for (String field : entry.getValue()) {
                Object singleton = ReflectionHelpers.getStaticField(entry.getKey(), field);
                for (Field timer : singleton == null ? new Field[0] : singleton.getClass().getDeclaredFields()) {
                    Object running = timer.getType() == Timer.class ? ReflectionHelpers.getField(singleton, timer.getName()) : null;
                    if (running != null) {
                        ((Timer) running).cancel();
                    }
                }
            }
        }
    }

    private static void findSingletons(byte[] classFile) {
        final List<String> fields = new ArrayList<>();
        ClassReader reader = new ClassReader(classFile);
        final String type = "L" + reader.getClassName() + ";";
        reader.accept(new ClassVisitor(Opcodes.ASM9) {
            @Override
            public FieldVisitor visitField(int access, String name, String descriptor, String signature, Object value) {
                if ((access & Opcodes.ACC_STATIC) != 0 && (access & Opcodes.ACC_FINAL) == 0 && type.equals(descriptor)) {
                    fields.add(name);
                }
                return null;
            }

            @Override
            public MethodVisitor visitMethod(int access, String name, String descriptor, String signature, String[] exceptions) {
                return !"<clinit>".equals(name) ? null : new MethodVisitor(Opcodes.ASM9) {
                    @Override
                    public void visitFieldInsn(int opcode, String owner, String field, String descriptor) {
                        if (opcode == Opcodes.PUTSTATIC) {
                            fields.remove(field);
                        }
                    }
                };
            }
        }, ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
        if (!fields.isEmpty()) {
            singletons.put(reader.getClassName().replace('/', '.'), fields);
        }
    }

    @Override
    public void onSetupApplicationState() {
        cancelTimers(AppProcess.class.getClassLoader());
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        ShadowPausedLooper.resetLoopers();
        SoLoader.setInTestMode();
        Thread.setDefaultUncaughtExceptionHandler(REPORT);
        ReflectionHelpers.setStaticField(ViewTarget.class, "tagId", null);
        ReflectionHelpers.setStaticField(ViewTarget.class, "isTagUsedAtLeastOnce", false);
        NotifyHub.getInstance().deleteObservers();
        ReflectionHelpers.setStaticField(AppState.class, "context", null);
        resetSingletons(AppProcess.class.getClassLoader());
        ReflectionHelpers.setStaticField(TabState.class, "enabled", true);
        ReflectionHelpers.setStaticField(FrameworkSwitches.class, "config", null);
        ReflectionHelpers.setStaticField(ComponentInitializer.class, "bridge", null);
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastClickTime", 0L);
        ReflectionHelpers.setStaticField(VideoPlayManager.class, "lastPlayTime", 0L);
        ReflectionHelpers.setStaticField(PageHolder.class, "page", 0);
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        try {
            ClassLoader.getSystemClassLoader().loadClass("standin.StandInServer").getMethod("start").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e.getCause() != null ? e.getCause() : e);
        }
    }
}
