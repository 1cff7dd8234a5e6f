/*
 * Static logging front whose many public entry points differ only in priority (verbose, debug,
 * info, warn, error) or in the tag used. All of them end in the private print, which filters,
 * prefixes and writes through android.util.Log.println. One shared Settings object, returned by
 * init(), holds the switches, so changing it at any time affects every later call.
 */
package com.gx.dfttsdk.live.core_framework.log;

import android.util.Log;

/**
 * The SDK's log: every call takes any object and writes its text under the tag set by init().
 * Without debug on, only warnings and errors are written.
 */
public class Logger {

    /**
     * The single Settings instance; init() returns it rather than a new one, so chained setters
     * edit global state.
     */
    private static final Settings settings = new Settings();

    public static Settings init() {
        return settings;
    }

    public static void d(Object msg) {
        print(Log.DEBUG, settings.tag, msg);
    }

    public static void debug(Object msg) {
        print(Log.DEBUG, settings.tag, msg);
    }

    public static void log(Object msg) {
        print(Log.DEBUG, settings.tag, msg);
    }

    public static void logMessage(Object msg) {
        print(Log.DEBUG, settings.tag, msg);
    }

    public static void logObject(Object msg) {
        print(Log.DEBUG, settings.tag, msg);
    }

    public static void logValue(Object msg) {
        print(Log.DEBUG, settings.tag, msg);
    }

    /**
     * The only entry that uses a caller-given tag instead of settings.tag; a null tag falls back
     * to "Logger" in print.
     */
    public static void logWithTag(String tag, Object msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void print(Object msg) {
        print(Log.DEBUG, settings.tag, msg);
    }

    public static void trace(Object msg) {
        print(Log.VERBOSE, settings.tag, msg);
    }

    public static void verbose(Object msg) {
        print(Log.VERBOSE, settings.tag, msg);
    }

    public static void info(Object msg) {
        print(Log.INFO, settings.tag, msg);
    }

    public static void warn(Object msg) {
        print(Log.WARN, settings.tag, msg);
    }

    public static void error(Object msg) {
        print(Log.ERROR, settings.tag, msg);
    }

    private static void print(int priority, String tag, Object msg) {
        // Log priorities rise VERBOSE < DEBUG < INFO < WARN < ERROR, so with debug off VERBOSE,
        // DEBUG and INFO are dropped while WARN and ERROR still go out.
        if (priority < Log.WARN && !settings.debug) {
            return;
        }
        StringBuilder text = new StringBuilder();
        if (settings.showThreadInfo) {
            text.append('[').append(Thread.currentThread().getName()).append("] ");
        }
        if (settings.showMethodInfo) {
            // A fresh Throwable captures the stack at this point, costing a stack walk on every
            // logged line while showMethodInfo is on.
            StackTraceElement[] trace = new Throwable().getStackTrace();
            // 0 is this method, 1 the public entry, 2 its caller
            for (int i = 2; i < trace.length && i < 2 + settings.methodCount; i++) {
                // With methodCount 1 only the caller frame is written, e.g. "a.B.c(42) ";
                // methodCount 3 adds the two frames above it, the trace.length bound stops at the
                // stack's end, and zero or less writes none.
                text.append(trace[i].getClassName()).append('.').append(trace[i].getMethodName())
                        .append('(').append(trace[i].getLineNumber()).append(") ");
            }
        }
        // String.valueOf turns a null message into the text "null" instead of throwing.
        text.append(String.valueOf(msg));
        Log.println(priority, tag == null ? "Logger" : tag, text.toString());
    }

    /**
     * What init() sets: the debug switch, the tag and the extra details written before a message.
     */
    public static class Settings {
        /**
         * Off by default, so only WARN and ERROR are written until setDebug(true).
         */
        private boolean debug;
        private String tag = "DFTTSdk";
        private boolean showThreadInfo;
        private boolean showMethodInfo;
        /**
         * Number of stack frames written when showMethodInfo is on.
         */
        private int methodCount = 1;

        public Settings setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Settings setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Settings setShowThreadInfo(boolean showThreadInfo) {
            this.showThreadInfo = showThreadInfo;
            return this;
        }

        public Settings setShowMethodInfo(boolean showMethodInfo) {
            this.showMethodInfo = showMethodInfo;
            return this;
        }

        public Settings setMethodCount(int methodCount) {
            this.methodCount = methodCount;
            return this;
        }
    }
}
