/*
 * Checks the runtime CAMERA grant through ContextCompat; it only reports the state and never asks
 * the user for it.
 */
package com.cyralin.common.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Whether the app may use the camera.
 */
public class CameraPermissionChecker {

    public static boolean hasCameraPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }
}
