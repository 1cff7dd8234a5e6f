/*
 * Computes how many degrees to rotate a camera's image, given the display's current rotation, and
 * caches the result for getOrientation.
 */
package com.pridelix.StreamPusher.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;
import android.view.WindowManager;

import com.pridelix.StreamPusher.utils.ALog;

public class CameraRotation {
    /**
     * Default until updateOrientation first runs.
     */
    private static int orientation = 90;

    public static int getOrientation() {
        return orientation;
    }

    public static void updateOrientation(Context context, int cameraId) {
        orientation = computeOrientation(context, cameraId);
    }

    public static int computeOrientation(Context context, int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        try {
            // 获取相机的Camera Info
            Camera.getCameraInfo(cameraId, info);
        } catch (Exception e) {
            ALog.e("CameraEngine", "getCameraInfo() failed on index " + cameraId, e);
            // When the info cannot be read, the id itself is used as the facing value, with a
            // sensor orientation of 270 for the front id and 90 otherwise.
            info.facing = cameraId;
            info.orientation = (cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) ? 270 : 90;
        }

        // Example: a back camera mounted at 90 with the display at ROTATION_90 gives (90 - 90 +
        // 360) % 360 = 0; a front camera at 270 gives (270 + 90) % 360 = 0.
        int degrees = 0;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        // front camera image is a mirror effect
        return (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
                ? (info.orientation + degrees) % 360
                : (info.orientation - degrees + 360) % 360;
    }
}
