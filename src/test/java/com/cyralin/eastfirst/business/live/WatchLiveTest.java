package com.cyralin.eastfirst.business.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;

import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.RunningTask;
import com.cyralin.eastfirst.business.live.view.activity.sdklive.LivePlayerEmptyActivity;
import com.cyralin.eastfirst.business.live.view.fragment.ZhiBoFragment;
import com.cyralin.eastfirst.business.video.presenter.VideoPlayManager;
import com.cyralin.eastfirst.utils.AppUtils;
import com.gx.dfttsdk.sdk.live.R;
import com.gx.dfttsdk.sdk.live.api.GXLiveManager;
import com.gx.dfttsdk.sdk.live.api.net.callback.StringCallback;
import com.gx.dfttsdk.sdk.live.business.normal.live.ui.LivePlayerActivity;
import com.gx.dfttsdk.sdk.live.common.dialog.LiveInputPanelDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/**
 * Watching a live room from the live channel: the viewer sees another member's chat, sends one
 * that the other member gets, and sees the other member's gift.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class WatchLiveTest {

    @After
    public void leave() {
        LiveUse.leaveAll();
    }

    @Test
    public void aViewerSeesAnotherMembersChatSendsOneAndSeesAGift() throws Exception {
        LiveUse.startApp();
        // the cloud config's live switches (chat and gifts in live rooms), as PollingConfigWorker keeps them
        NewsPreferences.putBoolean2(AppUtils.getContext(), "live_comment", true);
        NewsPreferences.putBoolean2(AppUtils.getContext(), "live_present", true);
        LiveUse.signIn("u2001", "Ivy Chen");
        ZhiBoFragment channel = LiveUse.openLiveChannel();
        RunningTask.save(channel.getActivity(), "target/live-channel.png");
        LiveUse.tapRoom(channel, "Dumplings from scratch");
        VideoPlayManager.lastPlayTime = System.currentTimeMillis();
        LiveUse.next(LivePlayerEmptyActivity.class);
        final LivePlayerActivity player = LiveUse.next(LivePlayerActivity.class);
        final ListView chat = player.findViewById(R.id.lv_chat_listview);
        LiveUse.waitFor("the room's welcome", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return chat.getAdapter() != null && chat.getAdapter().getCount() > 0;
            }
        });

        ImMember other = new ImMember("a1002").enter("3001", "rk3001lena", "Marco Ruiz");
        other.request("chat.chatHandler.send", new JSONObject().put("type", 4).put("msg", "Those look great!"));
        LiveUse.waitForRow(chat, "Those look great!");

        player.findViewById(R.id.tv_bottom_menu_input).performClick();
        ShadowLooper.idleMainLooper();
        LiveInputPanelDialog input = null;
        for (Fragment fragment : player.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LiveInputPanelDialog) {
                input = (LiveInputPanelDialog) fragment;
            }
        }
        ((EditText) input.getDialog().findViewById(R.id.et_content)).setText("How long do they steam?");
        input.getDialog().findViewById(R.id.tv_send).performClick();
        ShadowLooper.idleMainLooper();
        final ImMember listener = other;
        LiveUse.waitFor("the viewer's chat at the other member", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return !listener.chats.isEmpty();
            }
        });
        JSONObject body = other.chats.get(0).getJSONObject("body");
        assertEquals("How long do they steam?", body.getString("msg"));
        assertEquals("u2001", body.getString("uid"));
        assertEquals("Ivy Chen", body.getString("nn"));

        final String[] order = {null};
        GXLiveManager.createGiftOrder("a1002", "3001", "a1001", "12", 1, "rk3001lena", new StringCallback() {
            @Override
            public void onResponse(String response) {
                order[0] = response;
            }
        });
        LiveUse.waitFor("the gift order", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return order[0] != null;
            }
        });
        String orderId = new JSONObject(order[0]).getJSONArray("info").getJSONObject(0).getString("orderid");
        other.request("chat.chatHandler.sendGift", new JSONObject().put("orderid", orderId).put("type", "1")
                .put("continuitynum", 1).put("content", ""));
        LiveUse.waitForRow(chat, "Cake");
        RunningTask.save(player, "target/live-player.png");
        other.leave();
    }
}
