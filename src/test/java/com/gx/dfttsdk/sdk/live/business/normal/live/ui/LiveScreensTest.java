package com.gx.dfttsdk.sdk.live.business.normal.live.ui;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.gx.dfttsdk.sdk.live.business.open.liveconfig.LivePlayBackConfig;
import com.gx.dfttsdk.sdk.live.business.open.liveconfig.LivePullConfig;
import com.gx.dfttsdk.sdk.live.business.open.liveconfig.LivePushConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live screens open as LiveSdkUIManager starts them, with the SDK set up by the app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveScreensTest {

    @Test
    public void thePlayerScreenOpens() {
        LivePullConfig pull = new LivePullConfig.Buidler().roomKey("room1").userId("u1").nickName("Ann").visitor("0").build();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivePlayerActivity.class).putExtra("LIVE_PULL_CONFIG", pull);
        ActivityController<LivePlayerActivity> controller = Robolectric.buildActivity(LivePlayerActivity.class, intent);
        controller.setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(controller.get().findViewById(com.gx.dfttsdk.sdk.live.R.id.shds_live_video_player));
        controller.pause().stop().destroy();
    }

    @Test
    public void thePlayBackScreenOpens() {
        LivePlayBackConfig back = new LivePlayBackConfig.Buidler().roomKey("room1").userId("u1").nickName("Ann").build();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivePlayBackActivity.class).putExtra("LIVE_PLAY_BACK_CONFIG", back);
        ActivityController<LivePlayBackActivity> controller = Robolectric.buildActivity(LivePlayBackActivity.class, intent);
        controller.setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(controller.get().findViewById(com.gx.dfttsdk.sdk.live.R.id.shds_live_video_player));
        controller.pause().stop().destroy();
    }

    @Test
    public void thePushScreenOpensOnItsCreatePanel() {
        LivePushConfig push = new LivePushConfig.Buidler().liveTagId("1").userId("u1").nickName("Ann").visitor("0").build();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveRecordActivity.class).putExtra("LIVE_PUSH_CONFIG", push);
        ActivityController<LiveRecordActivity> controller = Robolectric.buildActivity(LiveRecordActivity.class, intent);
        controller.setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, controller.get().findViewById(com.gx.dfttsdk.sdk.live.R.id.fl_living_create).getVisibility());
        controller.pause().stop().destroy();
    }
}
