/*
 * Every whole-number reader funnels into parseLong, which tries integer parsing, then decimal
 * parsing, before settling on 0. parseDouble is the decimal counterpart, and toInt narrows the
 * long to int.
 */
package com.gx.dfttsdk.live.core_framework.utils.lang;

/**
 * Number parsing that never throws: text that is no number gives 0. Decimal text is cut to its
 * whole part where a whole number is asked for.
 */
public class NumberUtils {

    public static int toInt(String text) {
        // The cast keeps only the low 32 bits, e.g. "4294967297" gives 1.
        return (int) parseLong(text);
    }

    public static int parseInt(String text) {
        return toInt(text);
    }

    public static long toLong(String text) {
        return parseLong(text);
    }

    public static long parse(String text) {
        return parseLong(text);
    }

    public static long parseNumber(String text) {
        return parseLong(text);
    }

    public static long parseLongOrZero(String text) {
        return parseLong(text);
    }

    public static long parseLong(String text) {
        if (text == null) {
            return 0L;
        }
        String trimmed = text.trim();
        try {
            return Long.parseLong(trimmed);
        } catch (NumberFormatException e) {
            try {
                // The fallback takes decimals and exponents, e.g. "12.9" gives 12, "-3.7" gives -3
                // and "1e3" gives 1000; "NaN" gives 0, and values past the long range saturate at
                // its bounds.
                return (long) Double.parseDouble(trimmed);
            } catch (NumberFormatException e2) {
                return 0L;
            }
        }
    }

    public static double parseDouble(String text) {
        if (text == null) {
            return 0D;
        }
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0D;
        }
    }

    public static long add(long a, long b) {
        return a + b;
    }

    /**
     * The smallest of the values; 0 for none.
     */
    public static int min(int[] values) {
        if (values == null || values.length == 0) {
            return 0;
        }
        // Starting from the first element keeps the result right when every value is negative.
        int min = values[0];
        for (int value : values) {
            min = Math.min(min, value);
        }
        return min;
    }
}
