/*
 * Walks the Mine tab of the main screen through three states: signed out, signed in through the
 * phone login screen, and signed out again. In each state it touches rows by their visible text
 * and checks which activity the app asks to start. shown finds a row by searching recursively
 * under scroll_view for a shown TextView with exactly that text. touchWord scrolls the row into
 * the page with simulated finger drags before touching it. Started intents come off the shadow
 * activity's queue one per assertStarted, so each touch that starts a screen needs exactly one
 * check, or later checks read the wrong intent.
 */
package com.cyralin.eastfirst.common.view.widget;

import static com.cyralin.eastfirst.business.newsstream.UserSteps.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyralin.eastfirst.RunningTask;
import com.cyralin.eastfirst.business.favorite.view.activity.FavoriteActivity;
import com.cyralin.eastfirst.business.login.AppUser;
import com.cyralin.eastfirst.business.login.view.activity.LoginActivity;
import com.cyralin.eastfirst.business.message.view.activity.MessageActivity;
import com.cyralin.eastfirst.business.newsstream.UserSteps;
import com.cyralin.eastfirst.business.offdownload.view.activity.OffLineReadActivity;
import com.cyralin.eastfirst.business.taskcenter.view.activity.TaskCenterActivity;
import com.cyralin.eastfirst.business.thirdplatform.view.activity.QQLoginActivity;
import com.cyralin.eastfirst.business.thirdplatform.view.activity.SinaLoginActivity;
import com.cyralin.eastfirst.common.view.activity.HistoryReadActivity;
import com.cyralin.eastfirst.common.view.activity.InputInviteFriendCodeActivity;
import com.cyralin.eastfirst.common.view.activity.InviteFriendActivity;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.cyralin.eastfirst.common.view.activity.MineBonusActivity;
import com.cyralin.eastfirst.common.view.activity.OfflineFeedbackActivity;
import com.cyralin.eastfirst.common.view.activity.PersonageCentreActivity;
import com.cyralin.eastfirst.common.view.activity.PushNewsActivity;
import com.cyralin.eastfirst.common.view.activity.SettingActivity;
import com.toutiao.yangtse.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MineTabTest {

    /**
     * The user that fills in and submits the login screen during the sign-in step.
     */
    private final AppUser user = new AppUser();

    @Test
    public void eachRowOfTheMineTabOpensItsScreenByItsWordSignedOutAndSignedIn() throws Exception {
        final MainActivity main = UserSteps.openMain();
        touch(main.findViewById(R.id.rb_bottom_mine));
        // The rows can appear only after the tab switch settles, so the test waits for one of
        // them.
        waitForWord(main, "Invite friends");
        RunningTask.save(main, "target/mine-signed-out.png");
        // the avatar opens the user's page only once signed in
        touch(main.findViewById(R.id.iv_usr_image));
        // While signed out the avatar must start nothing; this also leaves the queue empty for the
        // first row check.
        assertNull(shadowOf(main).getNextStartedActivity());

        // signed out: each row opens its screen; the sign-in entries and the invite entry ask for a sign-in
        opens(main, "Favourites", FavoriteActivity.class);
        opens(main, "Messages", MessageActivity.class);
        opens(main, "History", HistoryReadActivity.class);
        opens(main, "Push news", PushNewsActivity.class);
        opens(main, "Task centre", TaskCenterActivity.class);
        opens(main, "Enter invite code", InputInviteFriendCodeActivity.class);
        opens(main, "Offline download", OffLineReadActivity.class);
        opens(main, "Feedback", OfflineFeedbackActivity.class);
        opens(main, "Settings", SettingActivity.class);
        opens(main, "Invite friends", LoginActivity.class);
        opens(main, "手机登录/注册", LoginActivity.class);
        // The Coins row exists only once signed in.
        assertNull(shown(main, "Coins"));

        // signed in with the phone entry's screen
        touchWord(main, "Sign in with your phone number");
        // next hands over the login screen that was just started, and the user signs in on it with
        // a phone number.
        user.signInOn(UserSteps.next(main, LoginActivity.class), "13822220041");
        waitForWord(main, "Coins");
        // A positive dy moves the finger down, which pulls the page back toward its top before the
        // screenshot.
        drag((ScrollView) main.findViewById(R.id.scroll_view), 600);
        RunningTask.save(main, "target/mine-signed-in.png");
        assertNull(shown(main, "Sign in with your phone number"));
        touch(main.findViewById(R.id.iv_usr_image));
        assertStarted(main, PersonageCentreActivity.class);
        // The redirectType extra tells Coins (0) from Money (1); the -1 default would show that
        // the extra is missing.
        assertEquals(0, opens(main, "Coins", MineBonusActivity.class).getIntExtra("redirectType", -1));
        assertEquals(1, opens(main, "Money", MineBonusActivity.class).getIntExtra("redirectType", -1));
        opens(main, "Invite friends", InviteFriendActivity.class);
        opens(main, "Favourites", FavoriteActivity.class);
        opens(main, "Settings", SettingActivity.class);

        // signed out again: the tab offers the phone among the other ways in
        UserSteps.signOut();
        // The Weibo row marks the signed-out layout with the other ways to sign in.
        waitForWord(main, "Weibo");
        drag((ScrollView) main.findViewById(R.id.scroll_view), 600);
        RunningTask.save(main, "target/mine-signed-out-again.png");
        opens(main, "Phone", LoginActivity.class);
        opens(main, main.getString(R.string.login_hint_one), LoginActivity.class);
        // QQ's screen: its user cancels, and the tab's wait ends
        touchWord(main, "QQ");
        UserSteps.next(main, QQLoginActivity.class);
        // The tab shows a dialog while the QQ screen is pending; the wait ends when the latest
        // dialog is no longer showing.
        UserSteps.waitUntil("the wait for QQ ends", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        opens(main, "Weibo", SinaLoginActivity.class);
    }

    /** Touches the word on the tab and checks the screen that the app starts; returns its intent. */
    private Intent opens(MainActivity main, String word, Class<? extends Activity> screen) {
        touchWord(main, word);
        return assertStarted(main, screen);
    }

    /**
     * Takes the oldest started intent not yet read and compares its component's class name with
     * the expected screen.
     */
    private Intent assertStarted(MainActivity main, Class<? extends Activity> screen) {
        Intent started = shadowOf(main).getNextStartedActivity();
        assertNotNull("nothing started", started);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    /** Scrolls the page with a finger until the word is on the screen, then touches it. */
    private void touchWord(MainActivity main, String word) {
        // Fails early if no shown view reads the word at all.
        View view = shown(main, word);
        assertNotNull("the tab shows no " + word, view);
        ScrollView page = (ScrollView) main.findViewById(R.id.scroll_view);
        int[] at = new int[2];
        int[] frame = new int[2];
        // Makes up to 10 drags. below is how far the view's bottom sticks out past the page's
        // bottom and above how far its top sticks out over the page's top, both in window pixels.
        // For example, with the page at 200 and 1000 tall and a 60-high view at 1300, below = 160
        // and above = -1100, so the test drags by -(180 + slop), finger moving up.
        for (int i = 0; i < 10; i++) {
            view.getLocationInWindow(at);
            page.getLocationInWindow(frame);
            int below = at[1] + view.getHeight() - (frame[1] + page.getHeight());
            int above = frame[1] - at[1];
            if (below <= 0 && above <= 0) {
                break;
            }
            // the finger travels its touch slop before the page moves
            int travel = Math.min(Math.max(below, above) + 20 + ViewConfiguration.get(main).getScaledTouchSlop(), page.getHeight() / 2);
            drag(page, below > 0 ? -travel : travel);
        }
        // The touch happens even if ten drags did not bring the view fully inside the page.
        touch(view);
    }

    /** A finger's slow drag over the page by dy pixels (up when negative). */
    private static void drag(ScrollView page, int dy) {
        int[] at = new int[2];
        page.getLocationInWindow(at);
        float x = at[0] + page.getWidth() / 2f;
        // The finger's path is centred on the page, running from the middle minus dy/2 to the
        // middle plus dy/2.
        float y = at[1] + page.getHeight() / 2f - dy / 2f;
        long time = SystemClock.uptimeMillis();
        View root = page.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 100 ms apart, each covering a tenth of dy.
        for (int step = 1; step <= 10; step++) {
            root.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 100, MotionEvent.ACTION_MOVE, x, y + dy * step / 10f, 0));
        }
        // The finger lifts a second after the last move, at the same point, which keeps the
        // release speed low.
        root.dispatchTouchEvent(MotionEvent.obtain(time, time + 2000, MotionEvent.ACTION_UP, x, y + dy, 0));
        // the page settles (it springs back from its end) before the next touch
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Waits until the tab shows the word. */
    private static void waitForWord(final MainActivity main, final String word) {
        UserSteps.waitUntil("the tab shows " + word, new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return shown(main, word) != null;
            }
        });
    }

    /** The text view on the Mine tab that is shown and reads the word. */
    private static View shown(MainActivity main, String word) {
        return shown(main.findViewById(R.id.scroll_view), word);
    }

    /**
     * Searches depth-first; a view that is not VISIBLE cuts off its whole subtree. A matching text
     * view that is not shown returns null, so the search goes on with its siblings. The text must
     * match exactly.
     */
    private static View shown(View root, String word) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(word)) {
            return root.isShown() ? root : null;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shown(((ViewGroup) root).getChildAt(i), word);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
