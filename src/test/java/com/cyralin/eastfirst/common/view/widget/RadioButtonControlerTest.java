/*
 * Gives RadioButtonControler two radio buttons that belong to no RadioGroup. Clicking one and then
 * the other must leave only the last checked and reported as selected. Nothing is selected before
 * any click, and clearChecked resets the selection to null.
 */
package com.cyralin.eastfirst.common.view.widget;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RadioButtonControlerTest {

    @Test
    public void buttonsOutsideARadioGroupStayExclusive() {
        RadioButton alipay = new RadioButton(RuntimeEnvironment.getApplication());
        RadioButton wechat = new RadioButton(RuntimeEnvironment.getApplication());
        RadioButtonControler controler = new RadioButtonControler(new RadioButton[]{alipay, wechat});
        assertNull(controler.getSelectedButton());

        alipay.performClick();
        wechat.performClick();

        assertFalse(alipay.isChecked());
        assertTrue(wechat.isChecked());
        assertSame(wechat, controler.getSelectedButton());

        controler.clearChecked();
        assertNull(controler.getSelectedButton());
    }
}
