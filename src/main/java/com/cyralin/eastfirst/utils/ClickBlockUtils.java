package com.cyralin.eastfirst.utils;

/**
 * Keeps one news from being opened twice by a double tap: a click on the same news (by url or
 * id) within 1000 ms of the last accepted one is blocked.
 */
public class ClickBlockUtils {

    private static final long BLOCK_MILLIS = 1000;

    private static String lastKey;
    private static long lastTime;

    public static synchronized boolean isNewsClickBlocked(String key) {
        long now = System.currentTimeMillis();
        if (key != null && key.equals(lastKey) && now - lastTime >= 0 && now - lastTime < BLOCK_MILLIS) {
            return true;
        }
        lastKey = key;
        lastTime = now;
        return false;
    }

    public static boolean isNewsLinkBlocked(String key) {
        return isNewsClickBlocked(key);
    }
}
