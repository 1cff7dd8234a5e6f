/*
 * Closes a Closeable, skipping null and swallowing any exception from close, so cleanup never
 * throws into the caller.
 */
package com.cyralin.common.util.io;

import java.io.Closeable;

/**
 * Closes streams without failing.
 */
public class IoUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
