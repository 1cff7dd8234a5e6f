/*
 * Two reassignable static strings naming the unbind and read-news actions.
 */
package com.cyralin.eastfirst.config;

public class ActionKeys {
    public static String unbindAction = "unbind";
    public static String readNewsAction = "read_news";
}
