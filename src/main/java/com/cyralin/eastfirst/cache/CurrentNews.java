/*
 * Keeps the address and type of the topic page's current news in static fields shared by the whole
 * process; both are null until set, and each later call replaces them.
 */
package com.cyralin.eastfirst.cache;

/**
 * The news the topic page shows now (its address and type).
 */
public class CurrentNews {

    private static String url;
    private static String type;

    public static void setUrl(String newsUrl) {
        url = newsUrl;
    }

    public static void setType(String newsType) {
        type = newsType;
    }
}
