package com.cyralin.eastfirst.business.chatlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.RunningTask;
import com.cyralin.eastfirst.business.chatlive.bean.ChatMessageInfo;
import com.cyralin.eastfirst.business.chatlive.bean.LogParamsInfo;
import com.cyralin.eastfirst.business.chatlive.view.activity.LiveChatActivity;
import com.cyralin.eastfirst.business.chatlive.view.controller.LivePlayController;
import com.cyralin.eastfirst.business.live.data.model.LiveRoomInfo;
import com.cyralin.eastfirst.business.live.view.activity.LiveFinishActivity;
import com.cyralin.eastfirst.business.newsstream.UserSteps;
import com.cyralin.eastfirst.business.video.presenter.VideoPlayManager;
import com.cyralin.eastfirst.business.video.view.widget.ijkplayer.IjkVideoView;
import com.google.gson.Gson;
import com.toutiao.yangtse.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveChatActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private ActivityController<LiveChatActivity> open(String roomJson) {
        LiveRoomInfo.Rooms room = new Gson().fromJson(roomJson, LiveRoomInfo.Rooms.class);
        Intent intent = new Intent(context, LiveChatActivity.class);
        intent.putExtra("live_object_info", room);
        intent.putExtra("logInfo", new LogParamsInfo());
        return Robolectric.buildActivity(LiveChatActivity.class, intent).create();
    }

    @Test
    public void aLiveRoomPlaysTheStreamOffersReloadWhenItFailsAndShowsNewChatMessages() {
        NewsPreferences.putBoolean(context, "live_comment", true);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ActivityController<LiveChatActivity> controller = open("{\"roomid\":\"r1\",\"roomkey\":\"k1\","
                + "\"livestatus\":\"0\",\"commentflag\":1,\"nickname\":\"Anchor\",\"title\":\"Morning news\","
                + "\"all\":5,\"flvurl\":\"http://localhost:8080/live/k1.flv\"}").visible();
        LiveChatActivity activity = controller.get();

        ViewGroup video = activity.findViewById(R.id.video_container);
        assertTrue(video.getChildAt(video.getChildCount() - 1) instanceof LivePlayController);
        // The stream can't be played here: it is tried twice, then the reload button shows
        controller.resume();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_reload).getVisibility());

        ChatMessageInfo message = new ChatMessageInfo();
        message.setMsg("hello");
        message.setNickName("Bob");
        message.setUid("u9");
        List<ChatMessageInfo> list = new ArrayList<>();
        list.add(message);
        activity.onAdminsLoaded(list);

        RecyclerView chat = activity.findViewById(R.id.live_read_and_chat_view_rc);
        assertEquals(1, chat.getAdapter().getItemCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void anEndedRoomWithoutRecordingOpensTheFinishPage() {
        LiveChatActivity activity = open("{\"roomid\":\"r2\",\"roomkey\":\"k2\",\"livestatus\":\"1\","
                + "\"nickname\":\"Anchor\",\"title\":\"Done\",\"all\":7,\"accid\":\"a1\"}").get();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LiveFinishActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Anchor", next.getStringExtra("anchorName"));
        assertEquals(7, next.getIntExtra("nums", 0));
        assertEquals(1, next.getIntExtra("liveStatus", 0));
        assertTrue(activity.isFinishing());

        LiveFinishActivity finish = RunningTask.open(next);
        RunningTask.save(finish, "target/screen-live-finish.png");
        finish.findViewById(R.id.btn_close).performClick();
        assertTrue(finish.isFinishing());
    }

    private static final String RECORDING = "http://localhost:8080/live/r3.flv";

    /** A replay room whose recording loads half a second after it is opened, then plays for a minute. */
    private ActivityController<LiveChatActivity> openReplay() {
        VideoPlayManager.lastPlayTime = System.currentTimeMillis();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RECORDING), new ShadowMediaPlayer.MediaInfo(60000, 500));
        ActivityController<LiveChatActivity> controller = open("{\"roomid\":\"r3\",\"roomkey\":\"k3\","
                + "\"livestatus\":\"2\",\"nickname\":\"Anchor\",\"title\":\"Last night\",\"all\":9,"
                + "\"recordingurl\":[\"" + RECORDING + "\"]}");
        controller.start().resume().visible();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return controller;
    }

    private static IjkVideoView recording(View view) {
        if (view instanceof IjkVideoView) {
            return (IjkVideoView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            IjkVideoView found = recording(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aReplayStopsWhileTheUserIsAwayFromTheRoom() {
        playsAndStopsWhileAway(openReplay());
    }

    @Test
    public void aReplayStartedFromTheMobileDataTipStopsWhileTheUserIsAway() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        VideoPlayManager.lastPlayTime = 0;
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RECORDING), new ShadowMediaPlayer.MediaInfo(60000, 500));
        ActivityController<LiveChatActivity> controller = open("{\"roomid\":\"r3\",\"roomkey\":\"k3\","
                + "\"livestatus\":\"2\",\"nickname\":\"Anchor\",\"title\":\"Last night\",\"all\":9,"
                + "\"recordingurl\":[\"" + RECORDING + "\"]}").start().resume().visible();
        UserSteps.touch(controller.get().findViewById(R.id.tv_flow_continue));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        playsAndStopsWhileAway(controller);
    }

    /** The room's replay plays, and stops while the user is away from the room. */
    private static void playsAndStopsWhileAway(ActivityController<LiveChatActivity> controller) {
        IjkVideoView video = recording(controller.get().findViewById(R.id.video_container));
        assertTrue(video.isPlaying());

        controller.pause();
        assertFalse(video.isPlaying());
        controller.stop().destroy();
    }

    @Test
    public void aLiveStreamThatEndsOffersReloadAndLetsItsPlayerGo() {
        VideoPlayManager.lastPlayTime = System.currentTimeMillis();
        String stream = "http://localhost:8080/live/k4.flv";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(2000, 500));
        ActivityController<LiveChatActivity> controller = open("{\"roomid\":\"r4\",\"roomkey\":\"k4\","
                + "\"livestatus\":\"0\",\"nickname\":\"Anchor\",\"title\":\"Short news\",\"all\":3,"
                + "\"flvurl\":\"" + stream + "\"}").start().resume().visible();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        IjkVideoView video = recording(controller.get().findViewById(R.id.video_container));
        assertTrue(video.isPlaying());

        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.tv_reload).getVisibility());
        // the ended stream's player was released, not only taken off the screen
        assertEquals(IjkVideoView.STATE_IDLE, video.getCurrentStatue());
        controller.pause().stop().destroy();
    }

    @Test
    public void aReplayPlaysOnEachTimeTheUserComesBackToTheRoom() {
        ActivityController<LiveChatActivity> controller = openReplay();
        IjkVideoView video = recording(controller.get().findViewById(R.id.video_container));
        for (int visit = 0; visit < 2; visit++) {
            controller.pause().resume();
            ShadowLooper.idleMainLooper();
            assertTrue("after coming back " + (visit + 1) + " time(s)", video.isPlaying());
        }
        controller.stop().destroy();
    }
}
