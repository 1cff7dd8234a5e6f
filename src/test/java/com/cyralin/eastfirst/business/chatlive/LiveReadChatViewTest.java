/*
 * Drives LiveReadChatView through its message calls (appendMessages, addNewMessages,
 * prependMessages, removeMessage) and checks the results through the RecyclerView adapter it shows
 * and the visibility of the empty hint. Each test gets a fresh view bound to a room parsed from
 * JSON, so no list state carries over between tests.
 */
package com.cyralin.eastfirst.business.chatlive;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyralin.eastfirst.business.chatlive.bean.ChatMessageInfo;
import com.cyralin.eastfirst.business.chatlive.view.widget.LiveReadChatView;
import com.cyralin.eastfirst.business.live.data.model.LiveRoomInfo;
import com.google.gson.Gson;
import com.toutiao.yangtse.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat list keeps the newest 50 messages, marks the end of the history and drops deleted ones.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveReadChatViewTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private LiveReadChatView view;
    private RecyclerView list;

    @Before
    public void setUp() {
        // The view is built in code and bound before any message call, and the RecyclerView is
        // looked up once after binding so every test reads the same list.
        view = new LiveReadChatView(context);
        view.bindRoom(new Gson().fromJson("{\"roomid\":\"r1\"}", LiveRoomInfo.Rooms.class), null);
        list = view.findViewById(R.id.live_read_and_chat_view_rc);
    }

    /**
     * Builds count messages from one uid, keyed "k"+i with timestamp i; for example, messages(10,
     * 5, "u1") gives k10 to k14 with ts 10 to 14.
     */
    private static List<ChatMessageInfo> messages(int from, int count, String uid) {
        List<ChatMessageInfo> list = new ArrayList<>();
        for (int i = from; i < from + count; i++) {
            ChatMessageInfo info = new ChatMessageInfo();
            info.setKey("k" + i);
            info.setUid(uid);
            info.setTs(i);
            list.add(info);
        }
        return list;
    }

    @Test
    public void anEmptyRoomShowsTheNoCommentsHint() {
        // An empty page as the first load is enough to replace the list with the no-comments hint.
        view.appendMessages(new ArrayList<ChatMessageInfo>());
        assertEquals(View.VISIBLE, view.findViewById(R.id.ll_nocmmments).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void onlyTheNewestFiftyMessagesStay() {
        view.appendMessages(messages(0, 30, "u1"));
        view.addNewMessages(messages(30, 30, "u2"));
        // 30 older messages plus 30 newer ones make 60, and the cap leaves 50 rows.
        assertEquals(50, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void aShortHistoryPageMarksTheEndAndDeletedMessagesGo() {
        view.appendMessages(messages(10, 5, "u1"));
        view.prependMessages(new ArrayList<ChatMessageInfo>());
        view.prependMessages(messages(0, 10, "u2"));
        // The "no more comments" header row heads the list, the older page comes under it
        assertEquals(1, list.getAdapter().getItemViewType(0));
        // One header row, the 10 older rows and the 5 first-page rows make 16.
        assertEquals(16, list.getAdapter().getItemCount());

        // Removing by key drops only k12, so the count goes from 16 to 15.
        view.removeMessage("k12", null);
        assertEquals(15, list.getAdapter().getItemCount());
        // With an empty key and uid u1, the four u1 messages still listed (k10, k11, k13, k14) go,
        // so the count goes from 15 to 11. The header and the ten u2 rows stay.
        view.removeMessage("", "u1");
        assertEquals(11, list.getAdapter().getItemCount());
    }
}
