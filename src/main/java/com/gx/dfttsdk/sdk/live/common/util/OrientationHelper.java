/*
 * Requests screen orientations for one activity, either on command or from the device's tilt. With
 * followSensor, an OrientationEventListener maps tilt bands to portrait, landscape or reverse
 * landscape until a lock method sets locked; after that, only the explicit switch calls change the
 * screen. Every path goes through apply, which skips a request equal to the current one. release
 * must be called to stop the sensor updates.
 */
package com.gx.dfttsdk.sdk.live.common.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

/**
 * Turns a screen between portrait and landscape. With followSensor the screen also turns with
 * the device, unless it was locked to one orientation.
 */
public class OrientationHelper {

    private final Activity activity;
    private OrientationEventListener listener;
    private boolean locked;

    public OrientationHelper(final Activity activity, boolean followSensor) {
        this.activity = activity;
        if (followSensor) {
            listener = new OrientationEventListener(activity) {
                @Override
                public void onOrientationChanged(int degrees) {
                    // Between the bands (for example at 45°, 200° or 315°) nothing changes, so
                    // small wobbles near a boundary keep the current orientation. Readings around
                    // upside down (120–240) never pick a new orientation.
                    if (locked || degrees == ORIENTATION_UNKNOWN) {
                        return;
                    }
                    if (degrees > 60 && degrees < 120) {
                        apply(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    } else if (degrees > 240 && degrees < 300) {
                        apply(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else if (degrees < 30 || degrees > 330) {
                        apply(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
            };
            if (listener.canDetectOrientation()) {
                listener.enable();
            }
        }
    }

    private void apply(int orientation) {
        // Skips the request when it is already in force, so the stream of sensor ticks inside one
        // band does not re-request the same orientation.
        if (activity.getRequestedOrientation() != orientation) {
            activity.setRequestedOrientation(orientation);
        }
    }

    public void switchToLandscape() {
        apply(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public void switchToPortrait() {
        apply(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void lockLandscape() {
        // Once set, locked stays true for the life of this helper, so sensor readings are ignored
        // from here on; the switch methods still work.
        locked = true;
        switchToLandscape();
    }

    public void lockPortrait() {
        locked = true;
        switchToPortrait();
    }

    public void release() {
        if (listener != null) {
            listener.disable();
            listener = null;
        }
    }
}
