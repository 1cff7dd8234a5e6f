package com.cyralin.eastfirst.utils;

public class ClickUtils {

    private static long lastClickTime;

    public synchronized static boolean isNotFastClick() {
        long time = System.currentTimeMillis();

        long timeD = time - lastClickTime;
        // A click within 1000 ms of the last accepted one is rejected and does not move
        // lastClickTime. A negative gap counts as accepted.
        if ( 0 <= timeD && timeD <= 1000) {
            return false;
        }
        
        lastClickTime = time;
        return true;
    }
}
