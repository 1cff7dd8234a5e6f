/*
 * A single static string flag read by request code, starting at "0".
 */
package com.cyralin.eastfirst;

/**
 * Request flags that hold for the whole app: isTop asks the supplementary news feed for its
 * pinned items too ("1") or not ("0").
 */
public class GlobalConfig {

    public static String isTop = "0";
}
