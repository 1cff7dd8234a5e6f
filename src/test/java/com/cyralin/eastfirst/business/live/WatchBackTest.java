package com.cyralin.eastfirst.business.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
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
 * serves, plays with its anchor shown, and pauses and plays on by its button.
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
        LiveUse.next(LivePlayBackEmptyActivity.class);
        final LivePlayBackActivity back = LiveUse.next(LivePlayBackActivity.class);
        final ViewGroup holder = back.findViewById(R.id.shds_live_video_player);
        LiveUse.waitFor("the recording to play", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                VideoView video = find(holder);
                return video != null && shadowOf(video).getVideoURIString() != null;
            }
        });
        String recording = shadowOf(find(holder)).getVideoURIString();
        assertEquals("http://localhost:8080/liveshow/record/rk3002marco.flv", recording);
        try (InputStream in = new URL(recording).openStream()) {
            assertEquals("FLV", new String(new byte[]{(byte) in.read(), (byte) in.read(), (byte) in.read()}, "US-ASCII"));
        }
        assertEquals("Marco Ruiz", ((TextView) back.findViewById(R.id.tv_user_name)).getText().toString());
        // the mobile network's tip over the top of the screen goes after two seconds
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        RunningTask.save(back, "target/live-watch-back.png");
        // the pause button, beside the share button, pauses the recording and plays it on
        UserSteps.touch(back.findViewById(R.id.iv_play_button));
        assertEquals(ShadowVideoView.PAUSE, shadowOf(find(holder)).getCurrentVideoState());
        UserSteps.touch(back.findViewById(R.id.iv_play_button));
        assertEquals(ShadowVideoView.START, shadowOf(find(holder)).getCurrentVideoState());
    }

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
