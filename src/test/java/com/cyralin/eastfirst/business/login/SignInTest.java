/*
 * Covers phone sign-in with an SMS code, a refused code, and QQ and Weibo sign-ins that never
 * complete. Each test starts on the Mine tab through AppUser and opens the login screen with next.
 * After each step it checks three things: toasts, whether the login screen is finishing, and
 * AccountManager's online state.
 */
package com.cyralin.eastfirst.business.login;

import static com.cyralin.eastfirst.business.newsstream.UserSteps.touch;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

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

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class SignInTest {

    @Rule
    public final AppUser user = new AppUser();

    @Test
    public void aNewPhoneSignsInWithTheCodeSentToItAndGetsAnAccountOfItsOwn() throws Exception {
        MainActivity main = user.openMine();
        user.click(main, R.id.rl_sj_firth_login);
        Activity login = user.next(main);
        user.type(login, R.id.et_tel, "13811110001");
        user.click(login, R.id.tv_get_code);
        // The toast shows the server issued a code, and smsCode then reads that code for the same
        // number.
        assertTrue(user.toast(main.getString(R.string.the_verification_code_has_been_sent)));

        user.type(login, R.id.et_code, user.smsCode("13811110001"));
        user.click(login, R.id.tv_login);

        assertTrue(user.toast(main.getString(R.string.login_success)));
        // A successful sign-in finishes the login screen, which returns the user to Mine.
        assertTrue(login.isFinishing());
        AccountManager account = AccountManager.getInstance(main);
        assertTrue(account.isOnLine());
        assertEquals("13811110001", account.getCurrentLoginInfo(main).getAccount());
        // A non-empty accid shows the server assigned the new phone an account.
        assertNotEquals("", account.getAccid2());
        // The Mine tab shows the number with its middle four digits masked.
        assertEquals("138****0001", ((TextView) main.findViewById(R.id.tv_login_tip)).getText().toString());
        RunningTask.save(main, "target/screen-mine-signed-in.png");
    }

    @Test
    public void aWrongCodeIsRefusedAndNobodySignsIn() throws Exception {
        MainActivity main = user.openMine();
        user.click(main, R.id.rl_sj_firth_login);
        Activity login = user.next(main);
        user.type(login, R.id.et_tel, "13811110002");
        user.click(login, R.id.tv_get_code);
        assertTrue(user.toast(main.getString(R.string.the_verification_code_has_been_sent)));
        String code = user.smsCode("13811110002");

        // Picks a code that is certain to differ from the real one: "000000", unless that happens
        // to be the sent code, in which case "111111".
        user.type(login, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        user.click(login, R.id.tv_login);

        assertTrue(user.toast(main.getString(R.string.verification_code_error)));
        // The login screen stays open so the user can try again.
        assertFalse(login.isFinishing());
        assertFalse(AccountManager.getInstance(main).isOnLine());
    }

    @Test
    public void aQqSignInThatTheUserCancelsEndsItsWaitEachTimeAndNobodySignsIn() throws Exception {
        MainActivity main = user.openMine();
        user.click(main, R.id.rl_sj_firth_login);
        Activity login = user.next(main);
        RunningTask.save(login, "target/screen-login.png");
        View qq = withText(login.getWindow().getDecorView(), login.getString(R.string.mine_usercenter_bind_qq));
        // Two rounds show that each cancelled attempt closes its own wait dialog, not only the
        // first one.
        for (int i = 0; i < 2; i++) {
            // a finger on the word under QQ's icon
            touch(qq);
            // Taken right after the touch, the latest dialog is the wait dialog that the login
            // screen shows while the provider's sign-in runs.
            Dialog wait = ShadowDialog.getLatestDialog();
            assertTrue(wait.isShowing());
            // QQ's sign-in opens over the app, and the user cancels it
            user.next(login);
            assertFalse(wait.isShowing());
        }
        // Weibo's sign-in opens over the app and ends in an error, as it cannot be had here
        touch(withText(login.getWindow().getDecorView(), login.getString(R.string.mine_usercenter_bind_weibo)));
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        user.next(login);
        assertFalse(wait.isShowing());
        // Neither provider signs anyone in, so the login screen stays and the account is offline.
        assertFalse(login.isFinishing());
        assertFalse(AccountManager.getInstance(main).isOnLine());
    }
}
