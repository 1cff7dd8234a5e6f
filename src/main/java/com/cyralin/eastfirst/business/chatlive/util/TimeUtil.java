/*
 * Formats a millisecond timestamp as a 24-hour "HH:mm" label in the device's default time zone. It
 * builds a new SimpleDateFormat per call, so no formatter is shared between threads.
 */
package com.cyralin.eastfirst.business.chatlive.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 聊天消息的时间
 */
public class TimeUtil {

    /**
     * @param ts 毫秒时间戳
     * @return 时:分，如 09:05
     */
    public static String formatTime(long ts) {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(ts));
    }
}
