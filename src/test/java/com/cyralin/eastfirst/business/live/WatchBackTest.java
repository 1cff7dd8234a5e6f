/*
 * Drives an ended live's recording in one Robolectric test, from the live channel through to
 * Close. It starts the app, signs a user in and taps a room by its title. It then follows the
 * started activities through the playback's empty activity into the SDK's LivePlayBackActivity.
 * The recording's VideoView is found among the player holder's direct children, and its URI is
 * both checked and fetched to read the stream's first bytes. Button and video states are read from
 * Robolectric shadows, and LiveUse.leaveAll closes what the test opened after each run.
 */
package com.cyralin.eastfirst.business.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.cyralin.eastfirst.RunningTask;
import com.cyralin.eastfirst.business.live.view.activity.sdklive.LivePlayBackEmptyActivity;
import com.cyralin.eastfirst.business.live.view.fragment.ZhiBoFragment;
import com.cyralin.eastfirst.business.newsstream.UserSteps;
import com.cyralin.eastfirst.business.video.presenter.VideoPlayManager;
import com.gx.dfttsdk.sdk.live.R;
import com.gx.dfttsdk.sdk.live.business.normal.live.ui.LivePlayBackActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Watching back a live that has ended, from the live channel: the recording, which the server
 * serves, plays with its anchor shown, pauses and plays on by its button, opens the share panel,
 * and is left by Close.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class WatchBackTest {

    @After
    public void leave() {
        LiveUse.leaveAll();
    }

    @Test
    public void anEndedLivePlaysItsRecording() throws Exception {
        LiveUse.startApp();
        LiveUse.signIn("u2001", "Ivy Chen");
        ZhiBoFragment channel = LiveUse.openLiveChannel();
        LiveUse.tapRoom(channel, "Derby night, the review");
        VideoPlayManager.lastPlayTime = System.currentTimeMillis();
        // The two next calls must come in this order: the empty activity is started first and
        // hands over to the SDK's playback activity.
        LiveUse.next(LivePlayBackEmptyActivity.class);
        final LivePlayBackActivity back = LiveUse.next(LivePlayBackActivity.class);
        final ViewGroup holder = back.findViewById(R.id.shds_live_video_player);
        // The VideoView appears in the holder only some time after the activity starts. The poll
        // therefore accepts a null from find and waits until a view exists with a URI set.
        LiveUse.waitFor("the recording to play", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                VideoView video = find(holder);
                return video != null && shadowOf(video).getVideoURIString() != null;
            }
        });
        // find is called again rather than kept, so the URI comes from whatever VideoView the
        // holder holds now.
        String recording = shadowOf(find(holder)).getVideoURIString();
        assertEquals("http://localhost:8080/liveshow/record/rk3002marco.flv", recording);
        // Opens the recording's URL and reads its first three bytes as ASCII. A stream shorter
        // than three bytes makes read return -1, giving a mismatched string and a failed assertion
        // rather than an exception.
        try (InputStream in = new URL(recording).openStream()) {
            assertEquals("FLV", new String(new byte[]{(byte) in.read(), (byte) in.read(), (byte) in.read()}, "US-ASCII"));
        }
        assertEquals("Marco Ruiz", ((TextView) back.findViewById(R.id.tv_user_name)).getText().toString());
        // the mobile network's tip over the top of the screen goes after two seconds
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        RunningTask.save(back, "target/live-watch-back.png");
        // Playback pauses the recording, its button then showing play, and plays it on
        ImageView button = back.findViewById(R.id.iv_play_button);
        assertEquals(android.R.drawable.ic_media_pause, shownIcon(button));
        UserSteps.touch(UserSteps.withText(back.getWindow().getDecorView(), "Playback"));
        // The same Playback text is touched twice, so the state toggles: first PAUSE with the play
        // icon, then START with the pause icon.
        assertEquals(ShadowVideoView.PAUSE, shadowOf(find(holder)).getCurrentVideoState());
        assertEquals(android.R.drawable.ic_media_play, shownIcon(button));
        RunningTask.save(back, "target/live-watch-back-paused.png");
        UserSteps.touch(UserSteps.withText(back.getWindow().getDecorView(), "Playback"));
        assertEquals(ShadowVideoView.START, shadowOf(find(holder)).getCurrentVideoState());
        assertEquals(android.R.drawable.ic_media_pause, shownIcon(button));

        // Share opens the share panel over the bottom bar; with no share app it says so
        UserSteps.touch(UserSteps.withText(back.getWindow().getDecorView(), "Share"));
        // Found by its tag. If the panel never opened, share is null and getView below throws,
        // failing the test.
        DialogFragment share = (DialogFragment) back.getSupportFragmentManager().findFragmentByTag("ShareDialog");
        assertTrue(LiveUse.contains(share.getView(), back.getString(R.string.shds_live_share_none)));
        // Hiding rl_bottom while the panel shows is what the first Close later undoes.
        assertEquals(View.GONE, back.findViewById(R.id.rl_bottom).getVisibility());
        // a touch above the panel closes it; Close then brings the bottom bar back, and leaves after
        UserSteps.touch(share.getView());
        assertFalse(share.isAdded());
        UserSteps.touch(UserSteps.withText(back.getWindow().getDecorView(), "Close"));
        assertEquals(View.VISIBLE, back.findViewById(R.id.rl_bottom).getVisibility());
        // Still not finishing after the first Close shows that touch only brought the bottom bar
        // back; only the second Close ends the activity.
        assertFalse(back.isFinishing());
        UserSteps.touch(UserSteps.withText(back.getWindow().getDecorView(), "Close"));
        assertTrue(back.isFinishing());
    }

    /** The platform icon that the image shows now. */
    private static int shownIcon(ImageView image) {
        // getCurrent resolves a state or level drawable to the one now drawn. getCreatedFromResId
        // is the resource id Robolectric recorded when that drawable was loaded, so it compares
        // directly with the android.R.drawable ids.
        return shadowOf(image.getDrawable().getCurrent()).getCreatedFromResId();
    }

    /**
     * Scans only the holder's direct children and returns the first VideoView. It returns null
     * when none has been added yet, which the recording's wait depends on.
     */
    private static VideoView find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof VideoView) {
                return (VideoView) child;
            }
        }
        return null;
    }
}
