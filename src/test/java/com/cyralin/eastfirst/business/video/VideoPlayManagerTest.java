/*
 * Runs VideoPlayManager.playVideo under faked network states and records which VideoCallback
 * method fires, so each test can assert on the exact callback sequence. setUp builds a fresh
 * Activity and VideoPlayerView. setNetwork swaps the active NetworkInfo on the shadowed
 * ConnectivityManager before play() runs. The mobile-data tests also write the static lastPlayTime
 * directly, so each test must set the network and the time before calling play.
 */
package com.cyralin.eastfirst.business.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.cyralin.eastfirst.business.video.callback.VideoCallback;
import com.cyralin.eastfirst.business.video.presenter.VideoPlayManager;
import com.cyralin.eastfirst.business.video.view.widget.VideoPlayerView;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.toutiao.yangtse.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * 播放前的网络检查：无网不播，WiFi 直接播，流量下超过40分钟先提示、40分钟内直接播
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayManagerTest {

    private Activity activity;
    private VideoPlayerView view;
    /**
     * Collects callback names in the order they fire: "" means neither fired, and "confirm" means
     * exactly one onConfirm. JUnit makes a new test instance per test, so this starts empty every
     * time.
     */
    private final StringBuilder result = new StringBuilder();
    private final VideoCallback callback = new VideoCallback() {
        @Override
        public void onConfirm() {
            result.append("confirm");
        }

        @Override
        public void onCancel() {
            result.append("cancel");
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new VideoPlayerView(activity);
    }

    private void setNetwork(int type) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A negative type leaves no active network at all (null), which is the no-connection case.
        // Any other value gives a connected NetworkInfo of that type with subtype 0.
        NetworkInfo info = type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    private void play() {
        // Goes through the shared getInstance object, so static state such as lastPlayTime carries
        // over between tests unless a test sets it.
        VideoPlayManager.getInstance(activity).playVideo(1, new NewsEntity(), view, callback);
    }

    @Test
    public void withoutNetworkNothingPlays() {
        setNetwork(-1);
        play();
        assertEquals("cancel", result.toString());
    }

    @Test
    public void onWifiPlaysAtOnce() {
        setNetwork(ConnectivityManager.TYPE_WIFI);
        play();
        assertEquals("confirm", result.toString());
    }

    @Test
    public void onMobileDataAsksFirstAfterFortyMinutes() {
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        // A last play time of 0 lies far more than forty minutes back, so playing on mobile data
        // must ask first.
        VideoPlayManager.lastPlayTime = 0;
        play();
        // Neither callback has fired yet; the flow prompt inside the player view is expected to be
        // showing instead.
        assertEquals("", result.toString());
        View flow = view.findViewById(R.id.video_flow);
        assertEquals(View.VISIBLE, flow.getVisibility());

        // Tapping continue is expected to confirm and to reset lastPlayTime to now, which the next
        // assertion checks within one minute.
        flow.findViewById(R.id.tv_flow_continue).performClick();
        assertEquals("confirm", result.toString());
        assertTrue(System.currentTimeMillis() - VideoPlayManager.lastPlayTime < 60 * 1000);
    }

    @Test
    public void onMobileDataWithinFortyMinutesPlaysAtOnce() {
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        // Ten minutes ago (now minus 600,000 ms) falls inside the forty-minute window, so playback
        // confirms with no prompt.
        VideoPlayManager.lastPlayTime = System.currentTimeMillis() - 10 * 60 * 1000;
        play();
        assertEquals("confirm", result.toString());
    }
}
