/*
 * Reports whether voice input may record by delegating to MicPermissionChecker.hasMicPermission.
 */
package com.cyralin.common.util;

import android.content.Context;

/**
 * Whether voice input may record (the microphone permission).
 */
public class VoicePermissionChecker {

    public static boolean checkVoicePermission(Context context) {
        return MicPermissionChecker.hasMicPermission(context);
    }
}
