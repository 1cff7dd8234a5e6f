package com.cyralin.eastfirst;

/**
 * The id of the last push notification shown, so that a new one replaces it (-1: none yet).
 */
public class AppGlobals {

    public static int lastNotifyId = -1;
}
