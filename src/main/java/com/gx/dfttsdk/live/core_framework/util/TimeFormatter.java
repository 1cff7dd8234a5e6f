/*
 * Turns a millisecond count given as text into a clock string. format passes ready clock text
 * through and sends everything else to formatDuration.
 */
package com.gx.dfttsdk.live.core_framework.util;

import com.gx.dfttsdk.live.core_framework.utils.lang.NumberUtils;

import java.util.Locale;

/**
 * Durations in milliseconds shown as a clock: "mm:ss" below an hour, "HH:mm:ss" from an hour on.
 */
public class TimeFormatter {

    public static String formatDuration(String millis) {
        // Unparsable or null text counts as 0 and negatives clamp to 0; e.g. "3725000" is 3725
        // seconds, that is 1 hour 2 minutes 5 seconds, giving "01:02:05".
        long totalSeconds = Math.max(0L, NumberUtils.parseLong(millis) / 1000L);
        long hours = totalSeconds / 3600L;
        long minutes = totalSeconds % 3600L / 60L;
        long seconds = totalSeconds % 60L;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * A duration that is already a clock text comes back as it is.
     */
    public static String format(String duration) {
        if (duration != null && duration.indexOf(':') >= 0) {
            return duration;
        }
        return formatDuration(duration);
    }
}
