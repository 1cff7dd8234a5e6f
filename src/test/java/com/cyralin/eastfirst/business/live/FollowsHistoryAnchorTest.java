package com.cyralin.eastfirst.business.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralin.eastfirst.RunningTask;
import com.cyralin.eastfirst.business.live.view.activity.LiveAnchorInfoActivity;
import com.cyralin.eastfirst.business.live.view.activity.LiveGuanZhuActivity;
import com.cyralin.eastfirst.business.live.view.activity.LiveHistoryActivity;
import com.cyralin.eastfirst.business.live.view.fragment.ZhiBoFragment;
import com.cyralin.eastfirst.business.newsstream.UserSteps;
import com.toutiao.yangtse.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * From the live channel: an anchor's page, following the anchor there, the list of anchors the
 * user follows, and the user's watch history.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class FollowsHistoryAnchorTest {

    @After
    public void leave() {
        LiveUse.leaveAll();
    }

    @Test
    public void theUserFollowsAnAnchorFromItsPageAndFindsItInTheFollowsAndTheWatchedLiveInTheHistory() throws Exception {
        LiveUse.startApp();
        LiveUse.signIn("u2001", "Ivy Chen");
        ZhiBoFragment channel = LiveUse.openLiveChannel();
        ListView rooms = channel.getView().findViewById(R.id.videolistView);
        LiveUse.row(rooms, "Derby night, the review").findViewById(R.id.iv_person_image).performClick();
        final LiveAnchorInfoActivity anchor = LiveUse.next(LiveAnchorInfoActivity.class);
        LiveUse.waitFor("the anchor's page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Marco Ruiz".equals(((TextView) anchor.findViewById(R.id.tv_nickname)).getText().toString());
            }
        });
        assertEquals("Football talk after every match", ((TextView) anchor.findViewById(R.id.tv_sign)).getText().toString());
        RunningTask.save(anchor, "target/live-anchor-page.png");
        anchor.findViewById(R.id.titlebar_right_img).performClick();
        LiveUse.waitFor("the follow's answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getLatestToast() != null
                        && LiveUse.contains(ShadowToast.getLatestToast().getView(), anchor.getString(R.string.live_follow_success));
            }
        });
        anchor.finish();

        openMenu(channel).findViewById(R.id.ll_first).performClick();
        LiveUse.waitFor("the follows to open", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        });
        LiveGuanZhuActivity follows = LiveUse.next(LiveGuanZhuActivity.class);
        ListView followed = follows.findViewById(R.id.listView);
        LiveUse.waitForRow(followed, "Marco Ruiz");
        LiveUse.waitForRow(followed, "Lena Park");
        RunningTask.save(follows, "target/live-follows.png");
        // the word beside the follow icon takes its tap: unfollow Lena Park, then follow her again
        UserSteps.touch(followWord(followed, "Lena Park", "Following"));
        followWord(followed, "Lena Park", "Follow");
        assertEquals("Following", ((TextView) followWord(followed, "Marco Ruiz", "Following")).getText().toString());
        RunningTask.save(follows, "target/live-follows-unfollowed.png");
        UserSteps.touch(followWord(followed, "Lena Park", "Follow"));
        followWord(followed, "Lena Park", "Following");
        follows.finish();

        openMenu(channel).findViewById(R.id.ll_second).performClick();
        LiveHistoryActivity history = LiveUse.next(LiveHistoryActivity.class);
        LiveUse.waitForRow((ListView) history.findViewById(R.id.listView), "Derby night, the review");
        LiveUse.waitForRow((ListView) history.findViewById(R.id.listView), "Dumplings from scratch");
        RunningTask.save(history, "target/live-history.png");
    }

    /** Waits until the row of the list on screen that shows the name has the word beside its follow icon. */
    private static View followWord(final ListView list, final String name, final String word) {
        final View[] found = {null};
        LiveUse.waitFor(name + "'s " + word, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                for (int i = 0; i < list.getChildCount(); i++) {
                    TextView shown = list.getChildAt(i).findViewById(R.id.tv_follow);
                    if (shown != null && LiveUse.contains(list.getChildAt(i), name) && word.equals(shown.getText().toString())) {
                        found[0] = shown;
                        return true;
                    }
                }
                return false;
            }
        });
        return found[0];
    }

    /** The live channel's floating button opens its menu. */
    private static Dialog openMenu(ZhiBoFragment channel) {
        channel.getView().findViewById(R.id.iv_floating_add).performClick();
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }
}
