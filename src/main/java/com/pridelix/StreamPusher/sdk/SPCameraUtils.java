/*
 * Camera helpers: a flash-support lookup in the ws_config preferences, plus private wrappers that
 * open and release an android.hardware.Camera.
 */
package com.pridelix.StreamPusher.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.Build;

import com.pridelix.StreamPusher.utils.ALog;

public class SPCameraUtils {
    /**
     * The camera id is appended to this prefix to form the preference key; for example, id 1 reads
     * support_flash_1.
     */
    public static String PRF_SUPPORT_FLASH_KEY = "support_flash_";
    public static final String TAG = "SPCameraUtils";
    private static void closeCamera(Camera camera) {
        if (camera != null)
            camera.release();
    }

    public static boolean isSupportFlashMode(Context context, int id)
    {
        boolean supportFlash = false;


        if(context != null)
        {
            SharedPreferences msettings = context.getSharedPreferences("ws_config", Context.MODE_PRIVATE);
            if(msettings != null)
            {
                int checkId = msettings.getInt(PRF_SUPPORT_FLASH_KEY+id, -1);
                // Only a stored 1 means supported; a missing key (default -1), any other value or
                // a null context gives false.
                if(checkId == 1)
                    supportFlash  = true;
            }
        }

        return supportFlash;
    }

    private static Camera openCamera(int id)
    {
        Camera mCamera = null;
        try {
            // Camera.open(int) exists only from API 9, so older devices open the default camera
            // and ignore id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                mCamera = Camera.open(id);

            } else {
                mCamera = Camera.open();
            }

            if (mCamera == null) {
                ALog.e("", "Open Camera failed");
            }
        } catch (Exception ex) {
            // Failures such as a camera already in use arrive as exceptions, and the caller gets
            // null just as when open returns nothing.
            ALog.e("AndroidCamera", "Open camera failed, please reboot the device");
            mCamera = null;
        }
        return mCamera;
    }

}
