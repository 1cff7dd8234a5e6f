/*
 * Sets the picker to the 31st of month 2 in 2020 and expects the year and month to be kept and the
 * day clamped to 29. Since 2020 is a leap year, 29 shows that month 2 is February, so months count
 * from 1.
 */
package com.cyralin.eastfirst.common.view.widget.wheelview;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AllDayPickerTest {

    @Test
    public void theWheelsShowTheDateAndClampTheDayToTheMonth() {
        AllDayPicker picker = new AllDayPicker(RuntimeEnvironment.getApplication());
        picker.setDate(2020, 2, 31);

        assertEquals(2020, picker.getYearChosed());
        assertEquals(2, picker.getMonthChosed());
        assertEquals(29, picker.getDayChosed());
    }
}
