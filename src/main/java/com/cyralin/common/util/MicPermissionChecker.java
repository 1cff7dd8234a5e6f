/*
 * Checks the runtime RECORD_AUDIO grant through ContextCompat; it only reports the state and never
 * asks the user for it.
 */
package com.cyralin.common.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Whether the app may record audio.
 */
public class MicPermissionChecker {

    public static boolean hasMicPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
    }
}
