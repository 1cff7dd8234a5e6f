/*
 * Runs VideoPlayerView.play against Robolectric's ShadowMediaPlayer, which is told per data source
 * either to report media info or to throw. Each test registers how LINK behaves, calls play, and
 * then idles the main looper so queued prepare or error callbacks run before the assertions.
 */
package com.cyralin.eastfirst.business.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.cyralin.eastfirst.business.video.view.widget.VideoPlayerView;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.toutiao.yangtse.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

/**
 * 视频播放：能播的视频准备好后开始播放；出错时重试一次，再出错显示“重新加载”
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerViewTest {

    private static final String LINK = "file:///sdcard/video/test.mp4";

    private VideoPlayerView view;
    private NewsEntity news;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new VideoPlayerView(activity);
        activity.setContentView(view);
        view.setLocalActivityContext(activity);
        news = new NewsEntity();
        news.setVideo_link(LINK);
        news.setType("video");
        news.setUrl("video/test.html");
    }

    @Test
    public void playsOncePrepared() {
        // Registers LINK as a 60000 ms clip with no preparation delay, so prepare succeeds on the
        // first try.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(LINK), new ShadowMediaPlayer.MediaInfo(60000, 0));
        view.play(news, "newslist", "list", "video");
        // Without this idle, the posted prepared callback would not have run and isPlaying would
        // still be false.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.isPlaying());

        view.pause();
        assertEquals(false, view.isPlaying());
    }

    @Test
    public void retriesOnceThenOffersReload() {
        // Every data-source call on LINK throws, so the single retry fails as well and the view
        // must end up offering the reload control.
        ShadowMediaPlayer.addException(DataSource.toDataSource(LINK), new IOException("broken"));
        view.play(news, "newslist", "list", "video");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, view.findViewById(R.id.tv_reload).getVisibility());
        assertEquals(false, view.isPlaying());
    }
}
