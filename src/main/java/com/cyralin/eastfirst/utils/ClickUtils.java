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

    // The same check under the names the click handlers use: true when the click may go ahead.

    public static boolean isClickAllowed() {
        return isNotFastClick();
    }

    public static boolean canClick() {
        return isNotFastClick();
    }

    public static boolean isFastClick() {
        return isNotFastClick();
    }

    public static boolean isAllowed() {
        return isNotFastClick();
    }

    public static boolean canProceed() {
        return isNotFastClick();
    }
}
