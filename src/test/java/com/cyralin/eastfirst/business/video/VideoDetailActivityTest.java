package com.cyralin.eastfirst.business.video;

import static com.cyralin.eastfirst.business.newsstream.UserSteps.find;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.next;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.openMain;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.touch;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.videoTab;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralin.eastfirst.RunningTask;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.login.AppUser;
import com.cyralin.eastfirst.business.video.presenter.VideoPlayManager;
import com.cyralin.eastfirst.business.video.view.activity.VideoDetailActivity;
import com.cyralin.eastfirst.business.video.view.widget.VideoLikeAndStepView;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.toutiao.yangtse.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class VideoDetailActivityTest {

    @Test
    public void aSelfMediaVideoFromAPushOpensWithItsLikeBarAndALikeCounts() {
        TopNewsInfo video = new TopNewsInfo();
        video.setUrl("http://localhost:8080/video/9.html");
        video.setTopic("A video");
        video.setEast(1);
        video.setDfh_uid("42");
        video.setDfh_nickname("Channel");
        Bundle bundle = new Bundle();
        bundle.putSerializable("topNewsInfo", video);
        RunningTask.onTop(MainActivity.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("IntentTag", 10).putExtra("IntentExtraBundle", bundle)).setup().get();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), started.getComponent().getClassName());

        RunningTask.onTop(VideoDetailActivity.class);
        VideoDetailActivity activity = Robolectric.buildActivity(VideoDetailActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        View likeBar = activity.findViewById(R.id.vi_video_header_like);
        assertTrue(likeBar instanceof VideoLikeAndStepView);

        // the votes arrive with the related videos (VideoDetailPresenter.applyRelated)
        video.setNoupvote(0);
        video.setNodownvote(0);
        video.setPraisecnt("4");
        activity.showTopNews(video, false);
        likeBar.findViewById(R.id.lin_like).performClick();
        assertEquals("5", ((TextView) likeBar.findViewById(R.id.tv_like)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void onMobileDataAVideosPromptReadsWholeAndKeepPlayingPlaysIt() {
        MainActivity main = openMain();
        ListView list = find(videoTab(main), ListView.class);
        String[] titles = {"How the new bridge was built", "A day at the river port"};
        // each video's file size in MB (the feed sends its bytes)
        String[] sizes = {"7.97", "11.08"};
        for (int n = 0; n < titles.length; n++) {
            // the title lies on the cover, which plays the video in the list; the line below opens its page
            View row = withText(list, titles[n]);
            while (row.getParent() != list) {
                row = (View) row.getParent();
            }
            touch(row.findViewById(R.id.tv_video_source));
            VideoDetailActivity video = next(main, VideoDetailActivity.class);
            View prompt = video.findViewById(R.id.video_flow);
            TextView tip = (TextView) prompt.findViewById(R.id.tv_flow_tip);
            TextView length = (TextView) prompt.findViewById(R.id.tv_flow_info);
            TextView keep = (TextView) prompt.findViewById(R.id.tv_flow_continue);
            assertEquals(video.getString(R.string.video_flow_tip), tip.getText().toString());
            assertTrue(length.getText().toString().startsWith("Length "));
            assertTrue(length.getText().toString().endsWith("  Data " + sizes[n] + " MB"));
            // each of its words is on the screen, and none lies under what the page draws over the player
            ViewGroup player = (ViewGroup) video.findViewById(R.id.layout_video_player);
            int over = player.indexOfChild(video.findViewById(R.id.layout_video_small_container)) + 1;
            for (View word : new View[]{tip, length, keep}) {
                assertTrue(word.isShown() && onScreen(prompt).contains(onScreen(word)));
                for (int i = over; i < player.getChildCount(); i++) {
                    View above = player.getChildAt(i);
                    assertFalse(above + " covers " + word, above.isShown() && Rect.intersects(onScreen(above), onScreen(word)));
                }
            }
            // a touch on its text is no answer: the prompt stays, and the player's play image under it gets nothing
            ImageView play = (ImageView) video.findViewById(R.id.player_btn);
            Drawable image = play.getDrawable();
            touch(length);
            assertTrue(prompt.isShown());
            assertSame(image, play.getDrawable());
            RunningTask.save(video, "target/video-mobile-data-prompt-" + n + ".png");
            touch(keep);
            assertFalse(prompt.isShown());
            touch(video.findViewById(R.id.iv_back));
            assertTrue(video.isFinishing());
            RunningTask.onTop(MainActivity.class);
            // opened again within 40 minutes, it plays at once, and a toast tells its size instead
            touch(row.findViewById(R.id.tv_video_source));
            video = next(main, VideoDetailActivity.class);
            assertFalse(video.findViewById(R.id.video_flow).isShown());
            assertEquals("You are not on Wi-Fi. This video uses about " + sizes[n] + " MB of data", AppUser.lastToast());
            touch(video.findViewById(R.id.iv_back));
            RunningTask.onTop(MainActivity.class);
            // the prompt comes back once 40 minutes have passed since the last Keep playing (the app's
            // clock is the machine's, so the last one is moved back instead)
            VideoPlayManager.lastPlayTime -= 41 * 60 * 1000;
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aTouchOnShareUnderAVideoShowsTheSharePanelWhoseCopyTakesTheVideosLink() {
        MainActivity main = openMain();
        ListView list = find(videoTab(main), ListView.class);
        View row = withText(list, "How the new bridge was built");
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        touch(row.findViewById(R.id.tv_video_source));
        VideoDetailActivity video = next(main, VideoDetailActivity.class);
        touch(video.findViewById(R.id.layout_share));
        // signed out, the first share asks to sign in first; the user shares directly
        touch(showing().findViewById(R.id.text_left));
        Dialog panel = showing();
        touch(panel.findViewById(R.id.iv_share_clipboard));
        ClipboardManager clipboard = (ClipboardManager) video.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("How the new bridge was built https://localhost:8080/video/vtu001.html",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    private static Dialog showing() {
        Dialog showing = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                showing = dialog;
            }
        }
        assertTrue("no dialog shows", showing != null);
        return showing;
    }

    private static Rect onScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }
}
