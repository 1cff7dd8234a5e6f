/*
 * Builds two BaseActivity instances and attaches a TitleBar to the second. With a listener set,
 * titlebar_left calls it and leaves the page open. Once shown, titlebar_left_second finishes both
 * activities, even though the title bar was only given the second one.
 */
package com.cyralin.eastfirst.common.view.widget;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.toutiao.yangtse.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TitleBarTest {

    @Test
    public void withoutItsOwnListenerTheCloseButtonClosesThePagesAboveHome() {
        BaseActivity first = Robolectric.buildActivity(BaseActivity.class).setup().get();
        BaseActivity second = Robolectric.buildActivity(BaseActivity.class).setup().get();
        TitleBar titleBar = new TitleBar(second);
        final boolean[] back = new boolean[1];
        titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {
            @Override
            public void onClick() {
                back[0] = true;
            }
        });

        titleBar.findViewById(R.id.titlebar_left).performClick();
        assertTrue(back[0]);
        assertFalse(second.isFinishing());

        // The second left button is made visible before it is clicked.
        titleBar.showLeftSecondBtn(true);
        titleBar.findViewById(R.id.titlebar_left_second).performClick();
        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
    }
}
