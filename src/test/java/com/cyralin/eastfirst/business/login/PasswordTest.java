/*
 * The tests run against the server through AppUser. The first phone's password is set from
 * Settings, the user logs out, and then signs in with that password while ticking Remember
 * password. The second phone is logged out and uses the forgot-password flow from the password
 * login, clearing a wrong number on the way. It then shows that a password one character off is
 * refused while the new one signs in. The private helpers share the order set by the screens: a
 * code is requested before it is typed, and each confirm click waits for its toast.
 */
package com.cyralin.eastfirst.business.login;

import static com.cyralin.eastfirst.business.newsstream.UserSteps.touch;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import com.cyralin.eastfirst.RunningTask;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.toutiao.yangtse.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** A new phone registers by signing in with a code; its password is set, used, forgotten and reset. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PasswordTest {

    /**
     * A fresh AppUser per test, so the code counts start afresh for each phone.
     */
    @Rule
    public final AppUser user = new AppUser();

    @Test
    public void aPasswordSetInTheSettingsSignsInAfterALogout() throws Exception {
        MainActivity main = user.openMine();
        user.signIn("13811110003");

        user.click(main, R.id.rl_setting);
        Activity settings = user.next(main);
        user.click(settings, R.id.rl_modify_pwd);
        clickInDialog(R.id.tv_hint_confirm);
        Activity reset = user.next(settings);
        setPassword(reset, "13811110003", "river-2024");
        // Screenshot taken after the password is set; reset is already finishing at that point.
        RunningTask.save(reset, "target/screen-reset-password.png");

        // The settings screen closes on logout, so the password sign-in starts from the main
        // screen's Mine tab.
        logout(settings);
        signInWithPassword(main, "13811110003", "river-2024");
        assertTrue(AccountManager.getInstance(main).isOnLine());
        assertEquals("13811110003", AccountManager.getInstance(main).getCurrentLoginInfo(main).getAccount());
    }

    @Test
    public void aForgottenPasswordIsResetWithACodeAndOnlyTheNewOneSignsIn() throws Exception {
        MainActivity main = user.openMine();
        user.signIn("13811110004");
        user.click(main, R.id.rl_setting);
        logout(user.next(main));

        Activity login = openPasswordLogin(main);
        user.click(login, R.id.tv_forget_pwd);
        Activity verify = user.next(login);
        // a wrong number first, cleared by a touch on Clear beside it
        user.type(verify, R.id.edit_accountname, "13811110044");
        RunningTask.save(verify, "target/screen-sms-verify.png");
        View clear = withText(verify.getWindow().getDecorView(), verify.getString(R.string.mine_register_clear_number));
        touch(clear);
        assertEquals("", ((android.widget.EditText) verify.findViewById(R.id.edit_accountname)).getText().toString());
        assertFalse(clear.isShown());
        user.type(verify, R.id.edit_accountname, "13811110004");
        user.click(verify, R.id.btn_next);
        Activity reset = user.next(verify);
        // The reset screen is filled with the phone entered on the verification screen.
        assertEquals("13811110004", ((android.widget.EditText) reset.findViewById(R.id.et_phone)).getText().toString());
        setPassword(reset, "13811110004", "harbour-77");

        // The password login screen is still open under the finished reset screen, so it is typed
        // on directly.
        user.type(login, R.id.et_tel, "13811110004");
        user.type(login, R.id.et_password, "harbour-76");
        user.click(login, R.id.tv_login);
        // The wrong password differs from the new one by a single character; it must show the
        // error toast and leave the user signed out.
        assertTrue(user.toast(main.getString(R.string.phone_or_password_error)));
        assertFalse(AccountManager.getInstance(main).isOnLine());

        user.type(login, R.id.et_password, "harbour-77");
        user.click(login, R.id.tv_login);
        assertTrue(user.toast(main.getString(R.string.login_success)));
        assertTrue(AccountManager.getInstance(main).isOnLine());
    }

    /** Asks for a code on the reset screen, types it and the new password, and confirms. */
    private void setPassword(Activity reset, String phone, String password) throws Exception {
        user.click(reset, R.id.tv_get_code);
        user.type(reset, R.id.et_code, user.smsCode(phone));
        user.type(reset, R.id.et_password, password);
        user.click(reset, R.id.tv_confirm);
        assertTrue(user.toast(reset.getString(R.string.reset_pwd_success)));
        assertTrue(reset.isFinishing());
    }

    /**
     * text_right is the dialog's confirm button. After logout the settings screen finishes and the
     * account is offline.
     */
    private void logout(Activity settings) throws Exception {
        user.click(settings, R.id.btn_exit_login);
        clickInDialog(R.id.text_right);
        assertTrue(user.toast(settings.getString(R.string.setting_activity_offline_success)));
        assertTrue(settings.isFinishing());
        assertFalse(AccountManager.getInstance(settings).isOnLine());
    }

    /**
     * After a sign-out the phone entry on the Mine tab is layout_sj. tv_quick_login then switches
     * the login screen to its password form.
     */
    private Activity openPasswordLogin(MainActivity main) throws Exception {
        user.click(main, R.id.layout_sj);
        Activity login = user.next(main);
        user.click(login, R.id.tv_quick_login);
        return login;
    }

    private void signInWithPassword(MainActivity main, String phone, String password) throws Exception {
        Activity login = openPasswordLogin(main);
        user.type(login, R.id.et_tel, phone);
        user.type(login, R.id.et_password, password);
        // a finger on "Remember password" ticks its box
        touch(withText(login.getWindow().getDecorView(), login.getString(R.string.user_remember_password)));
        assertEquals(R.drawable.login_save_pwd, shadowOf(((ImageView) login.findViewById(R.id.iv_save_password))
                .getDrawable()).getCreatedFromResId());
        RunningTask.save(login, "target/screen-login-password.png");
        user.click(login, R.id.tv_login);
        assertTrue(user.toast(main.getString(R.string.login_success)));
    }

    /**
     * Clicks inside the most recent dialog and then runs the main looper, so the effects of the
     * click have happened before the next step.
     */
    private void clickInDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        AppUser.idle();
    }
}
