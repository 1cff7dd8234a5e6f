/*
 * Checks SystemUtils in three areas: the encode and decode round trip of invite codes, the
 * rejection of malformed codes, and the calendar-day comparison.
 */
package com.cyralin.common.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SystemUtilsTest {

    @Test
    public void inviteCodeOfAnAccountDecodesBackToIt() {
        String code = SystemUtils.encodeNumeric("1203");
        // The expected code is fixed here, so any change to the encoding fails this test.
        assertEquals("BAH3", code);
        assertTrue(SystemUtils.isEncodedString(code));
        assertEquals("1203", SystemUtils.decodeNumeric(code));
        // An input that is already digits decodes to itself.
        assertEquals("1203", SystemUtils.decodeNumeric("1203"));
    }

    @Test
    public void malformedInviteCodesAreRejected() {
        assertFalse(SystemUtils.isEncodedString("ZZZ"));
        assertFalse(SystemUtils.isEncodedString(""));
        // Malformed or null input decodes to "0" instead of throwing.
        assertEquals("0", SystemUtils.decodeNumeric("B?Z"));
        assertEquals("0", SystemUtils.decodeNumeric(null));
    }

    @Test
    public void sameDayComparesCalendarDays() {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.set(2024, 0, 10, 12, 0, 0);
        long noon = calendar.getTimeInMillis();
        assertTrue(SystemUtils.isSameDay(noon, noon + 60 * 1000));
        // From noon, a minute later stays on the same calendar day, while exactly 24 hours later
        // falls on the next one.
        assertFalse(SystemUtils.isSameDay(noon, noon + 24L * 60 * 60 * 1000));
    }
}
