/*
 * A static holder that stays null until something assigns it.
 */
package com.pridelix.StreamPusher;

import android.content.Context;

/**
 * The application context the pusher works in (set by SPManager.init).
 */
public class PusherContext {
    public static Context appContext;
}
