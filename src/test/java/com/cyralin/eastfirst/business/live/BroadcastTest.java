package com.cyralin.eastfirst.business.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;

import com.cyralin.eastfirst.RunningTask;
import com.cyralin.eastfirst.business.live.view.activity.sdklive.LiveRecordEmptyActivity;
import com.cyralin.eastfirst.business.live.view.fragment.ZhiBoFragment;
import com.gx.dfttsdk.sdk.live.business.normal.live.ui.LiveRecordActivity;
import com.pridelix.StreamPusher.sdk.SPManager;
import com.toutiao.yangtse.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/**
 * Broadcasting from the live channel: an anchor whose live was cut off goes on with it; the record
 * screen loads the room and starts the pusher, whose licence check refuses it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class BroadcastTest {

    @After
    public void leave() {
        LiveUse.leaveAll();
    }

    @Test
    public void anAnchorGoesOnWithTheLiveUntilThePushersLicenceIsRefused() throws Exception {
        LiveUse.startApp();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        LiveUse.signIn("a1004", "Omar Said");
        ZhiBoFragment channel = LiveUse.openLiveChannel();
        channel.getView().findViewById(R.id.iv_floating_add).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_first).performClick();
        LiveUse.waitFor("the offer to go on with the live", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.btn_ok) != null;
            }
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        LiveUse.waitFor("the record screen to open", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        });
        LiveUse.next(LiveRecordEmptyActivity.class);
        final LiveRecordActivity record = LiveUse.next(LiveRecordActivity.class);
        LiveUse.waitFor("the room and the pusher", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "rtmp://localhost:8080/live/rk3004omar".equals(SPManager.getConfig().getRtmpUrl());
            }
        });
        RunningTask.save(record, "target/live-broadcast.png");
        assertFalse(SPManager.getPushState().isPushing);
    }
}
