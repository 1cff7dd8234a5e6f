/*
 * Checks that the emoji panel in LiveChatActivity's comment dialog opens with its first page fully
 * laid out on screen. The test turns on the live_comment preference, signs in an online account
 * through AccountManager, and starts the chat room from a room built with Gson. The comment box is
 * opened by clicking the input and then the emoji button, with the main looper run after each
 * click. signOut clears the account after the test.
 */
package com.cyralin.eastfirst.business.chatlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.RunningTask;
import com.cyralin.eastfirst.business.chatlive.bean.LogParamsInfo;
import com.cyralin.eastfirst.business.chatlive.view.activity.LiveChatActivity;
import com.cyralin.eastfirst.business.live.data.model.LiveRoomInfo;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.google.gson.Gson;
import com.toutiao.yangtse.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class CommentEmojiPanelTest {

    @After
    public void signOut() {
        // the account manager outlives a test in this JVM
        AccountManager.getInstance(RuntimeEnvironment.getApplication()).setAccountInfo(null);
    }

    @Test
    public void theChatRoomsCommentBoxOpensItsEmojiPages() {
        Context context = RuntimeEnvironment.getApplication();
        // The preference is set before the activity is built, so setup already sees it.
        NewsPreferences.putBoolean(context, "live_comment", true);
        LoginInfo login = new LoginInfo();
        login.setPlatform(1);
        login.setAccid("1001");
        // Stores the login under platform 1 and then marks the account online, so the room starts
        // with a signed-in user.
        AccountManager.getInstance(context).putLoginInfo(context, login, 1);
        AccountManager.getInstance(context).getAccountInfo().setOnLine(true);
        // The room is parsed from JSON into LiveRoomInfo.Rooms and passed in the live_object_info
        // extra, alongside empty log params.
        LiveRoomInfo.Rooms room = new Gson().fromJson("{\"roomid\":\"r1\",\"roomkey\":\"k1\",\"livestatus\":\"0\","
                + "\"commentflag\":1,\"nickname\":\"Anchor\",\"title\":\"Morning news\",\"all\":5}", LiveRoomInfo.Rooms.class);
        Intent intent = new Intent(context, LiveChatActivity.class)
                .putExtra("live_object_info", room).putExtra("logInfo", new LogParamsInfo());
        RunningTask.onTop(LiveChatActivity.class);
        LiveChatActivity activity = Robolectric.buildActivity(LiveChatActivity.class, intent).setup().get();

        activity.findViewById(R.id.edit_content).performClick();
        ShadowLooper.idleMainLooper();
        Dialog comment = ShadowDialog.getLatestDialog();
        comment.findViewById(R.id.iv_emoji).performClick();
        ShadowLooper.idleMainLooper();

        ViewPager pages = (ViewPager) comment.findViewById(R.id.viewPager);
        // A positive height shows the pager was given room in the dialog rather than collapsing.
        assertTrue(pages.getHeight() > 0);
        // The grid read is the one on the page currently shown, found within that page's own view.
        GridView emojis = (GridView) pages.getChildAt(pages.getCurrentItem()).findViewById(R.id.gridView);
        // 27 emojis and the delete key, all on the page
        assertEquals(28, emojis.getChildCount());
        // The last cell, the delete key at index 27, must have a height too, so no cell is
        // squeezed out.
        assertTrue(emojis.getChildAt(27).getHeight() > 0);
        int[] at = new int[2];
        emojis.getChildAt(0).getLocationInWindow(at);
        // A y position below the dialog window's height puts the first emoji inside the visible
        // window, and that position is included in the failure message.
        assertTrue("the first emoji is at " + at[1], at[1] < comment.getWindow().getDecorView().getHeight());
    }
}
