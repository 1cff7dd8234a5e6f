package com.cyralin.eastfirst.config;

/**
 * Static, process-wide tab tracking. It is not synchronized.
 */
public class TabState {
    private static boolean enabled = true;
    /**
     * The literal text "null" is used as the "no tab" marker, so compare with equals, not against
     * null.
     */
    public static String nullString = "null";
    public static String subscribeTab = "subscribe";
    public static String discoverPage = "discoverPage";
    public static String searchPage = "searchPage";
    public static String followPage = "followpage";
    public static String userPage = "userPage";
    /**
     * Both tabs start as the "null" marker string rather than a null reference.
     */
    private static String currentTab = nullString;
    private static String previousTab = nullString;
    public static String vqicheTab = "vqiche";
    /** The "no value" marker some callers write under this name: the same "null" text as nullString. */
    public static final String DEFAULT = "null";

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        TabState.enabled = enabled;
    }

    public static String getCurrentTab() {
        return currentTab;
    }

    /**
     * Stores the value as given. A null argument replaces the "null" marker string.
     */
    public static void setCurrentTab(String currentTab) {
        TabState.currentTab = currentTab;
    }

    public static String getPreviousTab() {
        return previousTab;
    }

    /**
     * Callers set this themselves; setCurrentTab does not update it.
     */
    public static void setPreviousTab(String previousTab) {
        TabState.previousTab = previousTab;
    }

    /*
     * The two values are a pair sent with requests (RequestParams2): the first is the page or url
     * the user came from (NewsTopicActivity writes the topic url there), the second its type or
     * source. Detail screens write the same pair under these names.
     */

    /** Same value as setPreviousTab (the first of the pair). */
    public static void setCurrentUrl(String url) {
        setPreviousTab(url);
    }

    /** Same value as setCurrentTab (the second of the pair). */
    public static void setCurrentType(String type) {
        setCurrentTab(type);
    }

    /** Same value as setCurrentTab (the second of the pair). */
    public static void setCurrentFrom(String from) {
        setCurrentTab(from);
    }
}
