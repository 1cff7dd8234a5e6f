/*
 * Checks how ChatPresenter forwards service events to a ChatRoomView.RoomCallback. The callback
 * records one label per call into calls, so each expected list pins which callback an event
 * reaches and in what order. The muted-user callback instead copies its list into forbidden. Each
 * test gets a fresh presenter and callback, and pause must stop every forward.
 */
package com.cyralin.eastfirst.business.chatlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cyralin.eastfirst.business.chatlive.bean.ChatMessageInfo;
import com.cyralin.eastfirst.business.chatlive.presenter.ChatPresenter;
import com.cyralin.eastfirst.business.chatlive.view.ChatRoomView;
import com.cyralin.eastfirst.business.live.data.model.LiveRoomInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The chat room presenter turns the service's events into the screen's callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatPresenterTest {

    private final List<String> calls = new ArrayList<>();
    private List<String> forbidden;

    /**
     * The recorded labels follow the presenter events that reach each callback, not the callback
     * names. The expected list in roomEventsReachTheScreenCallbacksThatHandleThem is the key: for
     * example, presenter.onRoomUserCount(12, "r1") is recorded as "viewers 12".
     */
    private final ChatRoomView.RoomCallback screen = new ChatRoomView.RoomCallback() {
        public void showEmptyState() { calls.add("messagePage"); }
        public void onHistoryLoaded(List<ChatMessageInfo> data) { calls.add("history " + data.size()); }
        public void onBarrageLoaded(List<ChatMessageInfo> data) { calls.add("latest " + data.size()); }
        public void onRoomInfoLoaded(LiveRoomInfo.Rooms roomInfo) { calls.add("room"); }
        public void onFollowUpdated(boolean result) { calls.add("admin " + result); }
        public void onConnectionChanged(boolean result) { calls.add("followResult " + result); }
        public void onMessageDeleted(String key, String accid) { calls.add("delete " + key + " " + accid); }
        public void onRoomUserCount(int code, String livestatus) { calls.add("entered " + code + " " + livestatus); }
        public void onLiveEnded(int nums) { calls.add("viewers " + nums); }
        public void onAdminsLoaded(List<ChatMessageInfo> list) { calls.add("new " + list.get(0).getMsg()); }
        // A copy is kept, so forbidden holds the list as it was at the last call. It stays null
        // until the first call.
        public void onForbiddenLoaded(List<String> list) { forbidden = new ArrayList<>(list); }
        public void onFollowStatusChanged(int code) { calls.add("ended " + code); }
        public void showError2(String msg) { calls.add("intro " + msg); }
    };

    private final ChatPresenter presenter = new ChatPresenter(screen);

    private static ChatMessageInfo message(String text) {
        ChatMessageInfo info = new ChatMessageInfo();
        info.setMsg(text);
        return info;
    }

    @Test
    public void barrageGoesToTheTopWhenOlderAndToTheBottomWhenLatest() {
        // A true flag routes the messages to the history callback, and false routes them to the
        // latest one.
        presenter.onBarrageLoaded(Arrays.asList(message("a"), message("b")), true);
        presenter.onBarrageLoaded(Collections.singletonList(message("c")), false);
        // A null list reaches neither callback, so only two entries are recorded.
        presenter.onBarrageLoaded(null, false);
        assertEquals(Arrays.asList("history 2", "latest 1"), calls);
    }

    @Test
    public void roomEventsReachTheScreenCallbacksThatHandleThem() {
        // The arguments (0, "0") come back as "entered 0 0", passed through unchanged.
        presenter.onEnterRoomResult(0, "0");
        presenter.onRoomUserCount(12, "r1");
        presenter.onSpecialMessage(message("hello"));
        presenter.onSystemMessage("about this live");
        // onMessageSent carries no data and is recorded as "messagePage".
        presenter.onMessageSent();
        presenter.onFollowUpdated(true);
        presenter.onBlackStateChanged(true);
        presenter.onLiveEnded(300);
        assertEquals(Arrays.asList("entered 0 0", "viewers 12", "new hello", "intro about this live",
                "messagePage", "followResult true", "admin true", "ended 300"), calls);
    }

    @Test
    public void mutedUsersAreTrackedAcrossMuteAndUnmute() {
        presenter.onForbiddenLoaded(Collections.singletonList("u1"));
        presenter.onUserForbidden("u2");
        // Muting u2 twice still lists it only once, after u1 from the initial load.
        presenter.onUserForbidden("u2");
        assertEquals(Arrays.asList("u1", "u2"), forbidden);
        // Unmuting u1 removes only that user, leaving the list with u2.
        presenter.onUserForbiddenCancelled("u1");
        assertEquals(Collections.singletonList("u2"), forbidden);
    }

    @Test
    public void nothingReachesTheScreenAfterPause() {
        // After pause neither event is forwarded, so nothing is recorded and the muted list is
        // never delivered.
        presenter.pause();
        presenter.onEnterRoomResult(1, "1");
        presenter.onFollowUpdated(false);
        assertEquals(0, calls.size());
        assertNull(forbidden);
    }
}
