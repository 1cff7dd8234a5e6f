package com.cyralin.eastfirst.business.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralin.eastfirst.RunningTask;
import com.cyralin.eastfirst.business.live.view.activity.LiveAnchorInfoActivity;
import com.cyralin.eastfirst.business.live.view.activity.LiveCenterActivity;
import com.cyralin.eastfirst.business.live.view.activity.LiveFansActivity;
import com.cyralin.eastfirst.business.live.view.activity.LiveGuanZhuActivity;
import com.cyralin.eastfirst.business.live.view.activity.LiveHistoryActivity;
import com.cyralin.eastfirst.business.live.view.activity.LiveModifyNickNameActivity;
import com.cyralin.eastfirst.business.live.view.activity.LivePersonInfoActivity;
import com.cyralin.eastfirst.business.live.view.fragment.ZhiBoFragment;
import com.cyralin.eastfirst.business.newsstream.UserSteps;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.toutiao.yangtse.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;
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
        ZhiBoFragment channel = LiveUse.openLiveChannel("u2001", "Ivy Chen");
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
        // the page's two tabs: its lives (Marco Ruiz's replay among them), then its home again
        UserSteps.touch(UserSteps.withText(anchor.getWindow().getDecorView(), anchor.getString(R.string.live_app_anchor_lives)));
        final View lives = anchor.findViewById(R.id.gridView);
        LiveUse.waitFor("the anchor's lives", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lives.isShown() && ((ListAdapter) ((AdapterView<?>) lives).getAdapter()).getCount() > 0;
            }
        });
        assertFalse(anchor.findViewById(R.id.layout_content_zhuye).isShown());
        RunningTask.save(anchor, "target/live-anchor-lives.png");
        UserSteps.touch(UserSteps.withText(anchor.getWindow().getDecorView(), anchor.getString(R.string.live_app_anchor_home)));
        assertTrue(anchor.findViewById(R.id.tv_sign).isShown());
        assertFalse(lives.isShown());
        anchor.findViewById(R.id.titlebar_right_img).performClick();
        LiveUse.waitFor("the follow's answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getLatestToast() != null
                        && LiveUse.contains(ShadowToast.getLatestToast().getView(), anchor.getString(R.string.live_follow_success));
            }
        });
        anchor.finish();

        // the menu shows its two entries and Close, which closes it
        Dialog menu = openMenu(channel);
        assertEquals("Following", ((TextView) menu.findViewById(R.id.tv_first)).getText().toString());
        assertEquals("Watch history", ((TextView) menu.findViewById(R.id.tv_second)).getText().toString());
        RunningTask.save(menu.getWindow().getDecorView(), "target/live-menu-viewer.png");
        UserSteps.touch(UserSteps.withText(menu.getWindow().getDecorView(), "Close"));
        assertFalse(menu.isShowing());
        assertTrue(channel.getView().findViewById(R.id.iv_floating_add).isShown());

        UserSteps.touch(openMenu(channel).findViewById(R.id.tv_first));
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

        UserSteps.touch(openMenu(channel).findViewById(R.id.tv_second));
        LiveHistoryActivity history = LiveUse.next(LiveHistoryActivity.class);
        LiveUse.waitForRow((ListView) history.findViewById(R.id.listView), "Derby night, the review");
        LiveUse.waitForRow((ListView) history.findViewById(R.id.listView), "Dumplings from scratch");
        RunningTask.save(history, "target/live-history.png");
    }

    /**
     * An anchor's menu opens the live centre, with its photo, name and counts; the follow and fan
     * counts open their lists, and the photo its profile, where the anchor changes the photo and
     * the name (an empty name is refused) and saves them.
     */
    @Test
    public void anAnchorChangesItsPhotoAndNameFromTheLiveCentre() throws Exception {
        ZhiBoFragment channel = LiveUse.openLiveChannel("a1004", "Omar Said");
        Dialog menu = openMenu(channel);
        assertEquals("Go live", ((TextView) menu.findViewById(R.id.tv_first)).getText().toString());
        RunningTask.save(menu.getWindow().getDecorView(), "target/live-menu-anchor.png");
        UserSteps.touch(menu.findViewById(R.id.tv_second));
        final LiveCenterActivity centre = LiveUse.next(LiveCenterActivity.class);
        shows(centre, R.id.tv_live_center_name, "Omar Said");
        assertEquals("Following 1", ((TextView) centre.findViewById(R.id.tv_live_center_follow)).getText().toString());
        assertEquals("Fans 0", ((TextView) centre.findViewById(R.id.tv_live_center_fans)).getText().toString());
        final ImageView head = centre.findViewById(R.id.iv_live_center_head);
        LiveUse.waitFor("the anchor's photo", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // the default picture until the anchor's own has loaded
                return head.getDrawable() != null && !(head.getDrawable() instanceof BitmapDrawable);
            }
        });
        RunningTask.save(centre, "target/live-centre.png");
        UserSteps.touch(centre.findViewById(R.id.tv_live_center_follow));
        LiveGuanZhuActivity follows = LiveUse.next(LiveGuanZhuActivity.class);
        LiveUse.waitForRow((ListView) follows.findViewById(R.id.listView), "Marco Ruiz");
        follows.finish();
        UserSteps.touch(centre.findViewById(R.id.tv_live_center_fans));
        LiveUse.next(LiveFansActivity.class).finish();

        // a touch on the name beside the photo opens the profile
        UserSteps.touch(centre.findViewById(R.id.tv_live_center_name));
        LivePersonInfoActivity profile = LiveUse.next(LivePersonInfoActivity.class);
        RunningTask.save(profile, "target/live-profile.png");
        UserSteps.touch(UserSteps.withText(profile.getWindow().getDecorView(), profile.getString(R.string.live_app_avatar)));
        Dialog picker = ShadowDialog.getLatestDialog();
        UserSteps.touch(UserSteps.withText(picker.getWindow().getDecorView(), "\u4ece\u624b\u673a\u76f8\u518c\u9009\u62e9"));
        ShadowActivity shadow = shadowOf(profile);
        File picture = new File(profile.getCacheDir(), "omar.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xff3f51b5);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Bitmap cropped = Bitmap.createBitmap(350, 350, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(0xff3f51b5);
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        toast(profile.getString(R.string.live_upload_image_success));

        UserSteps.touch(UserSteps.withText(profile.getWindow().getDecorView(), profile.getString(R.string.live_nickname)));
        Intent naming = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        LiveModifyNickNameActivity name = LiveUse.next(LiveModifyNickNameActivity.class);
        EditText field = name.findViewById(R.id.editText);
        assertEquals("Omar Said", field.getText().toString());
        RunningTask.save(name, "target/live-nickname.png");
        // the clear button empties the name, which Save refuses
        UserSteps.touch(UserSteps.withText(name.getWindow().getDecorView(), name.getString(R.string.clean)));
        assertEquals("", field.getText().toString());
        UserSteps.touch(name.findViewById(R.id.titlebar_right_text));
        assertFalse(name.isFinishing());
        field.setText("Omar Plays");
        UserSteps.touch(name.findViewById(R.id.titlebar_right_text));
        assertTrue(name.isFinishing());
        shadow.receiveResult(naming, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        shows(profile, R.id.tv_nickname, "Omar Plays");
        RunningTask.save(profile, "target/live-profile-changed.png");

        UserSteps.touch(profile.findViewById(R.id.titlebar_right_text));
        toast(profile.getString(R.string.live_save_success));
        // back in the live centre, which asks the server again
        LiveUse.backTo(centre);
        shows(centre, R.id.tv_live_center_name, "Omar Plays");
        assertTrue(AccountManager.getInstance(centre).getAnchorInfo().getUserinfo().getHeadpic().endsWith("live_portrait.jpeg"));
    }

    /**
     * An anchor who has set no age (the server's account has none) touches the age row of the
     * profile: the date picker opens on today, and its confirm shows the age that it gives.
     */
    @Test
    public void anAnchorWithNoAgeSetPicksOneInTheProfile() throws Exception {
        Object account = serverAccount("a1004");
        Object age = account.getClass().getMethod("remove", String.class).invoke(account, "age");
        try {
            ZhiBoFragment channel = LiveUse.openLiveChannel("a1004", "Omar Said");
            UserSteps.touch(openMenu(channel).findViewById(R.id.tv_second));
            LiveCenterActivity centre = LiveUse.next(LiveCenterActivity.class);
            // the name that the server holds, which an earlier test may have changed
            Object name = account.getClass().getMethod("get", String.class).invoke(account, "nickname");
            shows(centre, R.id.tv_live_center_name, (String) name.getClass().getMethod("getAsString").invoke(name));
            UserSteps.touch(centre.findViewById(R.id.tv_live_center_name));
            LivePersonInfoActivity profile = LiveUse.next(LivePersonInfoActivity.class);
            assertEquals(profile.getString(R.string.live_secret), ((TextView) profile.findViewById(R.id.tv_age)).getText().toString());
            UserSteps.touch(UserSteps.withText(profile.getWindow().getDecorView(), profile.getString(R.string.live_app_age)));
            Dialog picker = ShadowDialog.getLatestDialog();
            assertTrue(picker.isShowing());
            UserSteps.touch(picker.findViewById(R.id.tv_confirm));
            assertFalse(picker.isShowing());
            assertEquals("0", ((TextView) profile.findViewById(R.id.tv_age)).getText().toString());
        } finally {
            account.getClass().getMethod("addProperty", String.class, String.class)
                    .invoke(account, "age", age.getClass().getMethod("getAsString").invoke(age));
        }
    }

    /** The stand-in server's own account of the accid, as its live area keeps it (JSON). */
    private static Object serverAccount(String accid) throws Exception {
        Class<?> store = ClassLoader.getSystemClassLoader().loadClass("standin.LiveStore");
        Field running = store.getDeclaredField("running");
        Field users = store.getDeclaredField("users");
        running.setAccessible(true);
        users.setAccessible(true);
        return ((Map<?, ?>) users.get(running.get(null))).get(accid);
    }

    private static void shows(final Activity screen, final int id, final String text) {
        LiveUse.waitFor(text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(((TextView) screen.findViewById(id)).getText().toString());
            }
        });
    }

    private static void toast(final String text) {
        LiveUse.waitFor("the toast " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getLatestToast() != null && LiveUse.contains(ShadowToast.getLatestToast().getView(), text);
            }
        });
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

    /** A touch on the live channel's floating button opens its menu. */
    private static Dialog openMenu(ZhiBoFragment channel) {
        UserSteps.touch(channel.getView().findViewById(R.id.iv_floating_add));
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        return menu;
    }
}
