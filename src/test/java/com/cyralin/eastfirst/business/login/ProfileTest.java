/*
 * Drives a signed-in user from the Mine tab through Settings to the account screen, where the test
 * edits the nickname and sex and saves them. It then signs out through the confirm dialog, signs
 * in again, and checks that both values come back from the account store and that the nickname
 * shows on the Mine tab. The AppUser rule supplies every step: open, sign in, click, move to the
 * next screen, type and check for a toast. ApiUrls.testMode is a static flag that the test raises
 * and tearDown resets.
 */
package com.cyralin.eastfirst.business.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.cyralin.eastfirst.RunningTask;
import com.cyralin.eastfirst.business.newsstream.UserSteps;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.cyralin.eastfirst.config.ApiUrls;
import com.toutiao.yangtse.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The profile is edited on the account screen, which Settings offers in the builds with the test
 * switch on (ApiUrls.testMode, set for the DFTT and TTKB app types; this build hides the row).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ProfileTest {

    @Rule
    public final AppUser user = new AppUser();

    @After
    public void tearDown() {
        // Reset after every test, passed or failed, because the static flag outlives the test and
        // the other tests expect this build's hidden account row.
        ApiUrls.testMode = false;
    }

    @Test
    public void aNicknameAndSexSavedOnTheAccountScreenComeBackAtTheNextSignIn() throws Exception {
        MainActivity main = user.openMine();
        // Raised before the Settings screen is opened, so that screen is built with the account
        // row present.
        ApiUrls.testMode = true;
        user.signIn("13811110006");
        user.click(main, R.id.rl_setting);
        Activity settings = user.next(main);
        user.click(settings, R.id.rl_bound_account);
        Activity account = user.next(settings);
        // the avatar to change takes a finger's touch (its listener does nothing more)
        UserSteps.touch(account.findViewById(R.id.img_head));
        user.type(account, R.id.edit_nickname, "RiverReader");
        user.click(account, R.id.radio_girl);
        RunningTask.save(account, "target/screen-profile.png");
        // Back, Close and the long title read whole and apart
        TextView title = (TextView) account.findViewById(R.id.titlebar_title);
        // The second left button must end at or before the title's left edge, and the title's
        // measured text width must fit inside its view, so nothing overlaps or is cut.
        assertTrue(account.findViewById(R.id.titlebar_left_second).getRight() <= title.getLeft()
                && title.getPaint().measureText(title.getText().toString()) <= title.getWidth());
        user.click(account, R.id.btn_submit);
        assertTrue(user.toast("Profile saved"));

        user.click(settings, R.id.btn_exit_login);
        // text_right is the confirm button of the sign-out dialog, and idle lets the sign-out
        // finish before the same number signs in again.
        ShadowDialog.getLatestDialog().findViewById(R.id.text_right).performClick();
        AppUser.idle();
        user.signInAgain("13811110006");

        assertEquals("RiverReader", AccountManager.getInstance(main).getCurrentLoginInfo(main).getNickname());
        // 2 is the sex value the app stores once the girl radio button is checked.
        assertEquals(2, AccountManager.getInstance(main).getCurrentLoginInfo(main).getSex());
        assertEquals("RiverReader", ((TextView) main.findViewById(R.id.tv_login_tip)).getText().toString());
    }
}
