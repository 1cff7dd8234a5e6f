/*
 * Checks LiveTimeUtils' duration formatting and its integer parsing with lower bounds.
 */
package com.cyralin.eastfirst.business.live.helper;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LiveTimeUtilsTest {

    @Test
    public void formatsDurationAsHoursMinutesSeconds() {
        // 3665000 ms is 3665 s, which is 1 h, 1 min and 5 s, so every field is padded to two
        // digits.
        assertEquals("01:01:05", LiveTimeUtils.formatDuration(3665000L));
        // 59999 ms is expected to give 59 s: the leftover 999 ms are dropped, not rounded up to a
        // minute.
        assertEquals("00:00:59", LiveTimeUtils.formatDuration(59999));
    }

    @Test
    public void parsesCountsWithTheirMinimum() {
        // The expected results: a non-number falls back to 1, an empty string with the false flag
        // gives 0, and parseIntMin2 raises 1 to 2 but keeps 7.
        assertEquals(1, LiveTimeUtils.parseIntMin1("abc"));
        assertEquals(0, LiveTimeUtils.parseIntMin1("", false));
        assertEquals(7, LiveTimeUtils.parseIntMin2("7"));
        assertEquals(2, LiveTimeUtils.parseIntMin2("1"));
    }
}
