package com.gx.dfttsdk.sdk.live.business.normal.live.ui;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.gx.dfttsdk.sdk.live.global.DFTTSdkLive;
import com.gx.dfttsdk.sdk.live.global.DFTTSdkLiveConfig;
import com.gx.dfttsdk.sdk.live.business.open.liveconfig.LivePlayBackConfig;
import com.gx.dfttsdk.sdk.live.business.open.liveconfig.LivePullConfig;
import com.gx.dfttsdk.sdk.live.business.open.liveconfig.LivePushConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live screens open as LiveSdkUIManager starts them, with the SDK set up as the app does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveScreensTest {

    @Before
    public void initSdk() {
        Application app = RuntimeEnvironment.getApplication();
        DFTTSdkLiveConfig config = DFTTSdkLiveConfig.getInstance();
        config.setStoreDir("dftt_live_sdk").setDebug(false).setAppId("app").setAppKey("key")
                .setAppTypeId("type").setSoftName("soft").setSoftType("news").setAppQid("qid");
        config.setOfficalApi(true);
        DFTTSdkLive.getInstance().init(app, config);
    }

    @Test
    public void thePlayerScreenOpens() {
        LivePullConfig pull = new LivePullConfig.Buidler().roomKey("room1").userId("u1").nickName("Ann").visitor("0").build();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivePlayerActivity.class).putExtra("LIVE_PULL_CONFIG", pull);
        ActivityController<LivePlayerActivity> controller = Robolectric.buildActivity(LivePlayerActivity.class, intent);
        // the manifest entry (the lead's) gives AppTheme; until then it is set here
        controller.get().setTheme(com.gx.dfttsdk.sdk.live.R.style.AppTheme);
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
        // the manifest entry (the lead's) gives AppTheme; until then it is set here
        controller.get().setTheme(com.gx.dfttsdk.sdk.live.R.style.AppTheme);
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
        controller.get().setTheme(com.gx.dfttsdk.sdk.live.R.style.AppTheme);
        controller.setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, controller.get().findViewById(com.gx.dfttsdk.sdk.live.R.id.fl_living_create).getVisibility());
        controller.pause().stop().destroy();
    }
}
