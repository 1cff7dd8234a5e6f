/*
 * Fills a template with String.format after replacing null values, and falls back to the bare
 * template when the values don't fit it. format and formatOrDefault both end in formatWithDefault.
 */
package com.gx.dfttsdk.live.core_framework.utils;

import java.util.IllegalFormatException;

/**
 * Fills a format string ("%1$s ...") with the given values.
 */
public class StringFormatter {

    public static String format(String template, String... values) {
        // Nulls among the values are filled with empty text.
        return formatWithDefault(template, "", values);
    }

    /**
     * A null value is filled with the default; a template the values do not fit comes back
     * unfilled.
     */
    public static String formatWithDefault(String template, String defaultValue, String... values) {
        if (template == null) {
            return "";
        }
        if (values == null) {
            values = new String[0];
        }
        Object[] args = new Object[values.length];
        for (int i = 0; i < values.length; i++) {
            args[i] = values[i] == null ? defaultValue : values[i];
        }
        try {
            // Uses the default locale. E.g. "%1$s-%2$s" with "a" and null under the default "?"
            // gives "a-?"; with only "a" the second argument is missing, the exception is an
            // IllegalFormatException, and the template comes back.
            return String.format(template, args);
        } catch (IllegalFormatException e) {
            return template;
        }
    }

    public static String formatOrDefault(String template, String defaultValue, String... values) {
        return formatWithDefault(template, defaultValue, values);
    }
}
