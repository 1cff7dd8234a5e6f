/*
 * Two public static night-mode flags with no logic of their own; both start false.
 */
package com.cyralin.eastfirst;

/**
 * The night-mode flag as some screens read it; AppState.setNightMode keeps it in step.
 */
public class AppConfig {

    public static boolean isNightMode;
    public static boolean nightMode;
}
