/*
 * Signs in a user who has invited two friends, opens the task centre's wake-up task, and checks
 * that waking the friends works only once a day. listed polls until both friends show and the
 * wake-up button and pulse are on or off as wanted. sent counts the wake-up requests in the
 * server's log, so that a touch on the second visit can be shown to send nothing. The test ends on
 * the contacts-sync button, whose dialog asks for a permission.
 */
package com.cyralin.eastfirst.business.taskcenter;

import static com.cyralin.eastfirst.business.newsstream.UserSteps.touch;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.cyralin.eastfirst.RunningTask;
import com.cyralin.eastfirst.business.login.AppUser;
import com.cyralin.eastfirst.business.newsstream.UserSteps;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.cyralin.eastfirst.common.view.activity.WakeUpFriendActivity;
import com.toutiao.yangtse.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

/** Sun Li (13900000005 in the server's users) invited Zhao Ming and Liu Yan; the task centre's Wake up friends wakes them once a day. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class WakeFriendsTest {

    /**
     * Gives the test its app user, for sign-in, clicks, toasts and waits.
     */
    @Rule
    public final AppUser user = new AppUser();

    @Test
    public void theTaskCentresRowOpensWakeUpFriendsWhichWakesBothFriendsOnceADay() throws Exception {
        MainActivity main = user.openMine();
        user.signIn("13900000005");
        // Once signed in, the main screen shows the task centre's entry by its text.
        assertTrue(AppUser.shows(main, "Task centre"));
        touch(withText(main.getWindow().getDecorView(), "Task centre"));
        final Activity tasks = user.next(main);
        // the task's word opens its row, whose Go opens the screen
        View row = user.taskRow(tasks, "Wake up friends");
        // The row's Go control carries go_to_do_task as its hint, not as its text.
        TextView go = (TextView) row.findViewById(R.id.tv_ok);
        RunningTask.save(tasks, "target/screen-task-wake-friends.png");
        assertEquals(tasks.getString(R.string.go_to_do_task), go.getHint().toString());
        touch(go);
        Activity wake = UserSteps.next(tasks, WakeUpFriendActivity.class);
        // On the first visit, both friends are listed and the button is on.
        final TextView button = listed(wake, true);
        RunningTask.save(wake, "target/screen-wake-friends.png");
        assertEquals(wake.getString(R.string.my_invite_friend_wake_up_friend), button.getText().toString());
        touch(button);
        // The toast's count is 2, one for each friend woken.
        assertTrue(user.toast(wake.getString(R.string.wake_up_signal_has_been_send, 2)));
        // After the wake-up, the button turns off at once.
        assertFalse(button.isEnabled());
        wake.finish();

        // back the same day, the button stays off: a touch on it sends nothing
        touch(go);
        wake = UserSteps.next(tasks, WakeUpFriendActivity.class);
        // Counted before the touch, so that a request the touch might send would show as a
        // difference.
        int sent = sent();
        touch(listed(wake, false));
        // The pause gives any request time to reach the server log before it is counted again.
        UserSteps.pause(500);
        assertEquals(sent, sent());
        RunningTask.save(wake, "target/screen-wake-friends-woken.png");
        // Sync contacts reads the address book, which is empty here: it asks for the permission
        touch(withText(wake.getWindow().getDecorView(), wake.getString(R.string.acct_sync_contacts)));
        // The dialog that the sync button opens carries the confirm text.
        assertTrue(AppUser.shows(ShadowDialog.getLatestDialog(), wake.getString(R.string.confirm)));
        RunningTask.save(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "target/screen-wake-friends-sync.png");
    }

    /** Waits until the screen lists both friends and its Wake up button is on or off; returns the button. */
    private TextView listed(final Activity wake, final boolean on) throws Exception {
        // The pulse's visibility and the button's enabled state must both equal on, so one call
        // checks either state.
        final TextView button = (TextView) wake.findViewById(R.id.btn_batch_wake_up);
        assertTrue("the invited friends are not listed", user.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppUser.shows(wake, "Zhao Ming") && AppUser.shows(wake, "Liu Yan")
                        && wake.findViewById(R.id.pulse_view).isShown() == on && button.isEnabled() == on;
            }
        }));
        return button;
    }

    /** The wake-ups that the app has asked the server for so far. */
    private static int sent() throws Exception {
        // Splitting with limit -1 keeps trailing empty pieces, so the piece count is always one
        // more than the number of matches. A log with two wake-up lines gives three pieces, and so
        // a count of 2. With the default limit, a match at the very end of the log would go
        // uncounted.
        return new String(Files.readAllBytes(Paths.get("target/stand-in-server.log")), StandardCharsets.UTF_8)
                .split("/dfh_dingyue/huanxing", -1).length - 1;
    }
}
