/*
 * Picks a directory for cached files, preferring the caller's path.
 */
package com.gx.dfttsdk.live.core_framework.utils;

import android.content.Context;

import java.io.File;

/**
 * File helpers.
 */
public class FileUtils {

    /**
     * The given directory, made if missing; the app's own cache directory when it can't be made.
     */
    public static File getCacheDirectory(Context context, String dirPath) {
        if (dirPath != null && dirPath.length() > 0) {
            File dir = new File(dirPath);
            // An existing directory is returned without calling mkdirs; a path already taken by a
            // plain file, or one mkdirs can't create, falls through to the cache directory.
            if (dir.isDirectory() || dir.mkdirs()) {
                return dir;
            }
        }
        return context.getCacheDir();
    }
}
