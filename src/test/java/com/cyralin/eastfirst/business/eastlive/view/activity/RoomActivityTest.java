package com.cyralin.eastfirst.business.eastlive.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralin.eastfirst.business.live.LiveUse;
import com.cyralin.eastfirst.business.video.presenter.VideoPlayManager;
import com.toutiao.yangtse.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RoomActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private ActivityController<RoomActivity> open() {
        return open(null);
    }

    private ActivityController<RoomActivity> open(String stream) {
        Intent intent = new Intent(context, RoomActivity.class);
        intent.putExtra("flvurl", stream);
        intent.putExtra("roomid", "r1");
        intent.putExtra("roomkey", "k1");
        intent.putExtra("nickname", "Anchor");
        intent.putExtra("anchorid", "a1");
        intent.putExtra("title", "Evening live");
        intent.putExtra("livestatus", 0);
        return Robolectric.buildActivity(RoomActivity.class, intent).create();
    }

    @Test
    public void aPlayingRoomShowsItsTitleOverTheStream() {
        VideoPlayManager.lastPlayTime = System.currentTimeMillis();
        String stream = "http://localhost:8080/live/k1.flv";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(60000, 500));
        ActivityController<RoomActivity> controller = open(stream).start().resume().visible();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ViewGroup player = controller.get().findViewById(R.id.app_video_box);
        assertTrue(LiveUse.contains(player, "Evening live"));
        controller.pause().stop().destroy();
    }

    @Test
    public void whenTheStreamCannotPlayTheRoomShowsTheAnchorsCover() {
        VideoPlayManager.lastPlayTime = System.currentTimeMillis();
        RoomActivity activity = open().start().resume().visible().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relat_cover).getVisibility());
    }

    private static Message imMessage(String body) throws Exception {
        Message msg = Message.obtain();
        msg.what = 2;
        msg.obj = new JSONObject("{\"body\":" + body + "}");
        return msg;
    }

    @Test
    public void onMobileDataTheRoomPlaysAfterTheDataTipAndListsChatMessages() throws Exception {
        VideoPlayManager.lastPlayTime = 0;
        RoomActivity activity = open().get();
        assertEquals("Anchor", ((TextView) activity.findViewById(R.id.tv_user_name)).getText().toString());
        ViewGroup player = activity.findViewById(R.id.app_video_box);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.live_flow).getVisibility());
        assertEquals(0, player.getChildCount());
        activity.findViewById(R.id.tv_flow_continue).performClick();
        assertTrue(player.getChildCount() > 0);

        activity.messageHandler.sendMessage(imMessage("{\"type\":4,\"msg\":\"hi\",\"nn\":\"Bob\"}"));
        activity.messageHandler.sendMessage(imMessage("{\"type\":5,\"msg\":\"about\",\"nn\":\"Anchor\"}"));
        ShadowLooper.idleMainLooper();

        ListView list = activity.findViewById(R.id.lv_danwu);
        int last = list.getAdapter().getCount() - 1;
        View row = list.getAdapter().getView(last, null, list);
        assertEquals("Bob:  hi", ((TextView) row.findViewById(R.id.tv_name_and_content)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_user).getVisibility());
    }
}
