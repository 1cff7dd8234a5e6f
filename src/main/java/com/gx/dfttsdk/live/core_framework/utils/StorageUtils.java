/*
 * Reports whether external storage is mounted and where its root lies.
 */
package com.gx.dfttsdk.live.core_framework.utils;

import android.os.Environment;

/**
 * Where the SDK's files go on external storage.
 */
public class StorageUtils {

    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getExternalStoragePath() {
        // The path is returned whatever the mount state; isExternalStorageAvailable tells whether
        // it can be used.
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
