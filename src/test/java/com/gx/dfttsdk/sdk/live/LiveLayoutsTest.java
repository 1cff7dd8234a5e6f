package com.gx.dfttsdk.sdk.live;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.gx.dfttsdk.sdk.live.common.widget.CircleImageView;
import com.gx.dfttsdk.sdk.live.common.widget.seekbar.bubble.BubbleSeekBar;
import com.gx.dfttsdk.sdk.live.common.widget.seekbar.bubble.BubbleVerticalSeekBar;
import com.pridelix.StreamPusher.sdk.SPSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import master.flame.danmaku.ui.widget.DanmakuView;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The live SDK's layouts inflate, with their custom views, and hold the views their screens look
 * up as the types they cast to.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveLayoutsTest {

    private static final int[] LAYOUTS = {
            R.layout.shds_live_activity_live_play,
            R.layout.shds_live_activity_live_play_back,
            R.layout.shds_live_activity_live_record,
            R.layout.shds_live_dialog_balance,
            R.layout.shds_live_dialog_check_net,
            R.layout.shds_live_dialog_live_finish,
            R.layout.shds_live_dialog_live_input_panel,
            R.layout.shds_live_dialog_live_playing_setting,
            R.layout.shds_live_dialog_live_user_info,
            R.layout.shds_live_dialog_living_beauty_setting,
            R.layout.shds_live_dialog_living_share,
            R.layout.shds_live_fragment_live_gift,
            R.layout.shds_live_item_live_chat_msg,
            R.layout.shds_live_item_live_chat_msg_click_like,
            R.layout.shds_live_item_live_chat_msg_reply,
            R.layout.shds_live_item_live_chat_msg_system_notify,
            R.layout.shds_live_item_live_chat_msg_system_notify_user_enter,
            R.layout.shds_live_item_live_gift,
            R.layout.shds_live_layout_gift_item,
            R.layout.shds_live_view_danmu_control_cache,
            R.layout.shds_live_view_live_gift_reward,
            R.layout.shdsw_live_item_live_participate_user,
            R.layout.shdsw_live_item_live_share,
            R.layout.shdsw_live_layout_live_reward,
    };

    private static View inflate(int layout) {
        Context context = RuntimeEnvironment.getApplication();
        context.setTheme(R.style.AppTheme);
        return LayoutInflater.from(context).inflate(layout, new FrameLayout(context), false);
    }

    @Test
    public void everyLayoutInflates() {
        for (int layout : LAYOUTS) {
            assertNotNull(inflate(layout));
        }
    }

    @Test
    public void thePlayerScreensHoldTheVideoPlayersContainer() {
        for (int layout : new int[]{R.layout.shds_live_activity_live_play, R.layout.shds_live_activity_live_play_back}) {
            View root = inflate(layout);
            assertTrue(root.findViewById(R.id.shds_live_video_player) instanceof FrameLayout);
            assertTrue(root.findViewById(R.id.civ_user_avatar) instanceof CircleImageView);
        }
        assertTrue(inflate(R.layout.shds_live_activity_live_play).findViewById(R.id.dkv_chat) instanceof DanmakuView);
    }

    @Test
    public void thePushScreenHoldsThePreviewAndTheCreatePanel() {
        View root = inflate(R.layout.shds_live_activity_live_record);
        assertTrue(root.findViewById(R.id.preview) instanceof SPSurfaceView);
        assertTrue(root.findViewById(R.id.et_title) instanceof TextView);
        assertNotNull(root.findViewById(R.id.fl_living_create));
    }

    @Test
    public void theShareDialogHasItsGrid() {
        assertTrue(inflate(R.layout.shds_live_dialog_living_share).findViewById(R.id.gv_share) instanceof GridView);
    }

    @Test
    public void theBeautyBarIsHorizontalInPortrait() {
        View bar = inflate(R.layout.shds_live_dialog_living_beauty_setting).findViewById(R.id.bsb_beauty);
        assertTrue(bar instanceof BubbleSeekBar);
        assertTrue(!(bar instanceof BubbleVerticalSeekBar));
    }

    @Test
    @Config(qualifiers = "land")
    public void theBeautyBarStandsUpInLandscape() {
        assertTrue(RuntimeEnvironment.getApplication().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE);
        View bar = inflate(R.layout.shds_live_dialog_living_beauty_setting).findViewById(R.id.bsb_beauty);
        assertTrue(bar instanceof BubbleVerticalSeekBar);
    }
}
