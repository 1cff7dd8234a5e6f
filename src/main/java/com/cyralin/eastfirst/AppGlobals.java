/*
 * Mutable process-wide statics; lastNotifyId starts at -1 and isNightMode starts false.
 */
package com.cyralin.eastfirst;

/**
 * The id of the last push notification shown, so that a new one replaces it (-1: none yet), and
 * the night-mode flag under the name comment lists read (written by AppState.setNightMode).
 */
public class AppGlobals {

    public static int lastNotifyId = -1;

    public static boolean isNightMode;
}
