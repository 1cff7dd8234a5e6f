/*
 * Holds twenty-two static strings that resetDefaults fills in one step from AppConfig's soft name,
 * soft id and app type id. The values are copies made when reset runs, and any field can also be
 * assigned directly in between.
 */
package com.cyralin.eastfirst.config;

/**
 * All fields are null until resetDefaults runs.
 */
public class TabDefaults {

    public static String homeTab;

    public static String homeSubTab;

    public static String secondaryTab;

    public static String secondarySubTab;

    /**
     * The same soft type (AppConfig.softId) and soft name (AppConfig.softName) under the names
     * the requests read them by.
     */
    public static String softType;
    public static String softName;
    public static String typeId;
    public static String type;
    public static String subtype;
    public static String tabName;
    public static String subTabName;
    public static String tNid;
    public static String subTNid;
    public static String column;
    public static String segment;
    public static String keyword;
    public static String keywordSegment;
    public static String clientType;
    public static String clientName;
    public static String clientSource;
    public static String defaultType;
    public static String defaultFrom;

    /**
     * Copies values at call time, so a later change to AppConfig.softName or softId shows here
     * only after another call. Eleven fields take softName, ten take softId and only typeId takes
     * appTypeId; tNid gets softId while subTNid gets softName. Calling again overwrites every
     * field, including any direct assignment made in between.
     */
    public static void resetDefaults() {
        homeTab = AppConfig.softName;
        homeSubTab = AppConfig.softId;
        secondaryTab = AppConfig.softName;
        secondarySubTab = AppConfig.softId;
        softType = AppConfig.softId;
        softName = AppConfig.softName;
        typeId = AppConfig.appTypeId;
        type = AppConfig.softName;
        subtype = AppConfig.softId;
        tabName = AppConfig.softName;
        subTabName = AppConfig.softId;
        tNid = AppConfig.softId;
        subTNid = AppConfig.softName;
        column = AppConfig.softId;
        segment = AppConfig.softName;
        keyword = AppConfig.softId;
        keywordSegment = AppConfig.softName;
        clientType = AppConfig.softId;
        clientName = AppConfig.softName;
        clientSource = AppConfig.softName;
        defaultType = AppConfig.softId;
        defaultFrom = AppConfig.softName;
    }

}
