/*
 * One test through the AppUser rule. The inviter signs in, reads the code off the invite screen
 * and signs out. A new user then types that code from the task centre's row and gets the reward
 * dialog. A second code is refused with a toast, and the user's empty invite list links to the
 * rules. Finally the inviter sees the new user listed. signOut goes through settings and the
 * confirm dialog; both users share the same main activity.
 */
package com.cyralin.eastfirst.business.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyralin.eastfirst.RunningTask;
import com.cyralin.eastfirst.business.login.AppUser;
import com.cyralin.eastfirst.business.newsstream.UserSteps;
import com.cyralin.eastfirst.common.view.activity.InputInviteFriendCodeActivity;
import com.cyralin.eastfirst.common.view.activity.IntegralActivity;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.cyralin.eastfirst.common.view.activity.MyInviteFriendsActivity;
import com.toutiao.yangtse.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** A new user types the invite code that Zhou Tao (60002 in the server's users) reads off his invite screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class InviteCodeTest {

    @Rule
    public final AppUser user = new AppUser();

    @Test
    public void theCodeAnInviteScreenShowsBringsAFriendTheRewardOnceAndCannotBeTypedAgain() throws Exception {
        MainActivity main = user.openMine();
        user.signIn("13900000002");
        user.click(main, R.id.rl_invite_friends);
        // next returns the activity that main started, here the code entry screen.
        Activity input = user.next(main);
        user.click(input, R.id.tv_invite_btn);
        Activity invite = user.next(input);
        // The code is read as the screen shows it, so the same text is typed later.
        String code = ((TextView) invite.findViewById(R.id.tv_invite_code)).getText().toString();
        RunningTask.save(invite, "target/screen-invite-friend.png");
        invite.finish();
        input.finish();
        signOut(main);

        user.signInAgain("13822220005");
        // the task centre's Enter an invite code opens its row, whose Go opens the screen
        UserSteps.touch(main.findViewById(R.id.rl_task_center));
        final Activity tasks = user.next(main);
        View row = user.taskRow(tasks, "Enter an invite code");
        UserSteps.touch(row.findViewById(R.id.tv_ok));
        invite = user.next(tasks);
        assertTrue(invite instanceof InputInviteFriendCodeActivity);
        // Back, Close, the long title and Rules read whole and apart
        TextView title = (TextView) invite.findViewById(R.id.titlebar_title);
        // The Close button's right edge must not pass the title's left edge, and the title's
        // measured text must fit its width.
        assertTrue(invite.findViewById(R.id.titlebar_left_second).getRight() <= title.getLeft()
                && title.getPaint().measureText(title.getText().toString()) <= title.getWidth());
        user.type(invite, R.id.et_code, code);
        user.click(invite, R.id.tv_confirm_code);
        // A one-slot array lets the anonymous Callable hand the dialog it found back to the test.
        final Dialog[] reward = new Dialog[1];
        assertTrue("no reward", user.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                reward[0] = ShadowDialog.getLatestDialog();
                return reward[0] != null && reward[0].isShowing() && AppUser.shows(reward[0], "Reward: 1.00");
            }
        }));
        RunningTask.save(invite, "target/screen-invite.png");

        // A second code after the reward must be refused with the error2 toast.
        user.type(invite, R.id.et_code, "6HHHB");
        user.click(invite, R.id.tv_confirm_code);
        assertTrue(user.toast(invite.getString(R.string.invite_friend_get_money_error2)));

        // the new user has invited nobody yet: the empty list's hint opens the rules
        final Activity none = RunningTask.open(new Intent(main, MyInviteFriendsActivity.class));
        assertTrue("the empty list is not shown", user.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return none.findViewById(R.id.no_data_view).isShown();
            }
        }));
        RunningTask.save(none, "target/screen-my-invite-friends-none.png");
        UserSteps.touch(none.findViewById(R.id.hint));
        // started returns the Intent that the hint launched; its component must name
        // IntegralActivity.
        assertEquals(IntegralActivity.class.getName(), user.started(none).getComponent().getClassName());
        none.finish();

        // Zhou Tao's list of invited friends now holds the new user
        signOut(main);
        user.signInAgain("13900000002");
        final Activity friends = RunningTask.open(new Intent(main, MyInviteFriendsActivity.class));
        assertTrue("the invited friend is not listed", user.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppUser.shows(friends, "13822220005");
            }
        }));
        RunningTask.save(friends, "target/screen-my-invite-friends-list.png");
    }

    /**
     * Goes through the settings screen's exit button, then confirms in the dialog.
     */
    private void signOut(MainActivity main) throws Exception {
        user.click(main, R.id.rl_setting);
        Activity settings = user.next(main);
        user.click(settings, R.id.btn_exit_login);
        // the confirm, not a wait dialog that a screen below it shows while it loads
        View confirm = null;
        // The loop keeps the last showing dialog that has text_right, passing over the wait
        // dialog.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.text_right) != null) {
                confirm = dialog.findViewById(R.id.text_right);
            }
        }
        confirm.performClick();
        // idle lets the sign-out finish before the next sign-in.
        AppUser.idle();
    }
}
