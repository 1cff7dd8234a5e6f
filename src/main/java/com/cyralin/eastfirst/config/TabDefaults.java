package com.cyralin.eastfirst.config;

/**
 * All four fields are null until resetDefaults runs.
 */
public class TabDefaults {

    public static String homeTab;

    public static String homeSubTab;

    public static String secondaryTab;

    public static String secondarySubTab;

    /**
     * Copies the current AppConfig values. Call this again after those values change.
     */
    public static void resetDefaults() {
        homeTab = AppConfig.softName;
        homeSubTab = AppConfig.softId;
        secondaryTab = AppConfig.softName;
        secondarySubTab = AppConfig.softId;
    }

}
