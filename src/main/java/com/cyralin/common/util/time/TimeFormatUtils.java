/*
 * Formats elapsed times in milliseconds as clock strings such as 05:30 or 1:05:30. formatClock
 * uses shared SimpleDateFormat objects fixed to UTC, so a duration prints as a time of day with no
 * local offset. formatMillis and formatMillisLong compute hours, minutes and seconds
 * arithmetically instead. The methods at the end only forward to these under other names.
 */
package com.cyralin.common.util.time;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Formatter;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 格式化时间
 *
 */
@SuppressLint("SimpleDateFormat")
public class TimeFormatUtils {

    private static SimpleDateFormat shortFormat = new SimpleDateFormat("mm:ss");
    private static SimpleDateFormat longFormat = new SimpleDateFormat(
            "HH:mm:ss");

    static {
        // UTC is set so that 90000 ms formats as 01:30 rather than being shifted by the device's
        // time zone.
        shortFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        longFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * 格式化时间
     *
     * @param time
     * @return
     */
    public static String formatClock(long time) {
        String formatText = null;
        // Values over one hour use HH:mm:ss: 5400000 ms gives 01:30:00, while 90000 ms gives
        // 01:30.
        if (time > 3600 * 1000) {
            formatText = longFormat.format(time);
        } else {
            formatText = shortFormat.format(time);
        }
        return formatText;
    }

    /**
     * 把毫秒转换成：1:20:30这里形式
     *
     * @param timeMs
     * @return
     */
    public static String formatMillis(int timeMs) {
        String result;
        // Only values above zero and below one day are formatted; zero, negatives and a full day
        // or more all give 00:00.
        if (timeMs > 0 && timeMs < 1000 * 60 * 60 * 24) {
            // Integer division drops the millisecond remainder: 3725999 ms is 3725 s, which is 1
            // h, 2 min and 5 s, printed as 1:02:05.
            int totalSeconds = timeMs / 1000;
            int seconds = totalSeconds % 60;
            int minutes = (totalSeconds / 60) % 60;
            int hours = totalSeconds / 3600;
            StringBuilder stringBuilder = new StringBuilder();
            Formatter formatter = new Formatter(stringBuilder, Locale.getDefault());
            // Hours are unpadded and appear only when nonzero; shorter spans use two-digit
            // minutes, so 65000 ms gives 01:05.
            if (hours > 0) {
                result = formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
            } else {
                result = formatter.format("%02d:%02d", minutes, seconds).toString();
            }
        } else {
            result = "00:00";
        }
        return result;
    }

    public static String formatMillisLong(long timeMs) {
        String result;
        // This is the same one-day range as formatMillis, so the seconds value cast to int is at
        // most 86399.
        if (timeMs > 0 && timeMs < 1000 * 60 * 60 * 24) {

            int totalSeconds = (int) (timeMs / 1000);
            int seconds = totalSeconds % 60;
            int minutes = (totalSeconds / 60) % 60;
            int hours = totalSeconds / 3600;
            StringBuilder stringBuilder = new StringBuilder();
            Formatter formatter = new Formatter(stringBuilder, Locale.getDefault());
            if (hours > 0) {
                result = formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
            } else {
                result = formatter.format("%02d:%02d", minutes, seconds).toString();
            }
        } else {
            result = "00:00";
        }
        return result;
    }

    // ---- the same formats under the names their callers use

    public static String format(long time) {
        return formatClock(time);
    }

    public static String formatTime(long timeMs) {
        return formatMillisLong(timeMs);
    }

    public static String formatDuration(long timeMs) {
        return formatMillisLong(timeMs);
    }

    public static String formatVideoTime(long timeMs) {
        return formatMillisLong(timeMs);
    }

    public static String formatVideoDuration(long timeMs) {
        return formatMillisLong(timeMs);
    }

    public static String formatInterval(long timeMs) {
        return formatMillisLong(timeMs);
    }
}
