/*
 * Exercises LoginActivity directly, with no server. One test toggles the quick-login link between
 * the phone-plus-SMS-code form and the password form, checking each section's visibility after
 * every switch. The other shows the slider captcha and drives its SeekBar listener by hand. A
 * release halfway snaps the slider back and the login button still does nothing; a release at the
 * end lets the login click open a dialog.
 */
package com.cyralin.eastfirst.business.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.cyralin.eastfirst.business.login.view.activity.LoginActivity;
import com.cyralin.eastfirst.business.login.view.widget.captcha.CaptchaView;
import com.toutiao.yangtse.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A fresh LoginActivity is built before every test, so the captcha state does not carry over.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity activity;

    @Before
    public void setUp() {
        // setup takes the screen through create, start and resume, so its views are inflated and
        // visible.
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void quickLoginSwitchesBetweenTheSmsCodeAndThePasswordForm() {
        // a first login opens on the phone + SMS code form
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_sms_code).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_password).getVisibility());

        // In the password form the get-code row is hidden as well as the SMS-code section.
        activity.findViewById(R.id.tv_quick_login).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_password).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_sms_code).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_get_code).getVisibility());

        // A second click switches back, so the link toggles rather than always opening the
        // password form.
        activity.findViewById(R.id.tv_quick_login).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_sms_code).getVisibility());
    }

    @Test
    public void aRequiredSliderCaptchaHoldsTheSmsLoginBackUntilItIsPassed() {
        // what SmsLoginPresenter asks for when the server answers lv2check "1"
        activity.showCaptcha(true);
        ViewGroup captchaLayout = (ViewGroup) activity.findViewById(R.id.rl_captcha);
        assertEquals(View.VISIBLE, captchaLayout.getVisibility());
        // The CaptchaView is taken as the first child of the captcha layout, and the slider as a
        // direct child of it.
        SeekBar slider = findSlider((CaptchaView) captchaLayout.getChildAt(0));
        View login = activity.findViewById(R.id.tv_login);

        // While the captcha is not passed, the login click shows no dialog at all.
        login.performClick();
        assertNull(ShadowDialog.getLatestDialog());

        // Setting the progress does not end a drag, so the stop-tracking callback is called by
        // hand. A release at half of max is rejected, and the slider returns to 0.
        slider.setProgress(slider.getMax() / 2);
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        assertEquals(0, slider.getProgress());
        login.performClick();
        assertNull(ShadowDialog.getLatestDialog());

        // A release at max passes the captcha; only after that does the login click show a dialog.
        slider.setProgress(slider.getMax());
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        login.performClick();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Searches direct children only and fails the test with an AssertionError when there is no
     * SeekBar.
     */
    private SeekBar findSlider(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof SeekBar) {
                return (SeekBar) group.getChildAt(i);
            }
        }
        throw new AssertionError("no slider");
    }
}
