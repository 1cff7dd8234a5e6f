package com.cyralin.eastfirst.business.taskcenter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.cyralin.eastfirst.RunningTask;
import com.cyralin.eastfirst.business.login.AppUser;
import com.cyralin.eastfirst.business.newsstream.UserSteps;
import com.toutiao.yangtse.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** Chen Jie (13900000003 in the server's users) invited Wang Fang; the task centre's wake-friends task wakes her once a day. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class WakeFriendsTest {

    @Rule
    public final AppUser user = new AppUser();

    @Test
    public void theInvitedFriendIsListedAndWokenOnceADay() throws Exception {
        user.openMine();
        user.signIn("13900000003");
        final Activity wake = RunningTask.openTask(30);
        final View button = wake.findViewById(R.id.btn_batch_wake_up);
        assertTrue("the invited friend is not listed", user.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppUser.shows(wake, "Wang Fang") && button.isEnabled();
            }
        }));
        RunningTask.save(wake, "target/screen-wake-friends.png");
        // Sync contacts reads the address book, which is empty here: it asks for the permission
        UserSteps.touch(UserSteps.withText(wake.getWindow().getDecorView(), wake.getString(R.string.acct_sync_contacts)));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(AppUser.shows(ShadowDialog.getLatestDialog(), wake.getString(R.string.confirm)));
        ShadowDialog.getLatestDialog().dismiss();

        user.tap(button);
        assertTrue(user.toast(wake.getString(R.string.wake_up_signal_has_been_send, 1)));
        assertFalse(button.isEnabled());
        // the next visit the same day lists her, but cannot wake her again
        final Activity again = RunningTask.openTask(30);
        // the list and the day's wake flag come in replies of their own
        assertTrue(user.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppUser.shows(again, "Wang Fang") && !again.findViewById(R.id.btn_batch_wake_up).isEnabled();
            }
        }));
    }
}
