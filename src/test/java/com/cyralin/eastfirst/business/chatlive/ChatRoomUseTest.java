/*
 * Runs a text-and-picture chat room end to end with LiveUse and ImMember, which joins the room as
 * another member over the chat service. The user signs in, opens a room from the live channel and
 * waits for its earlier messages. A member then sends one message, and the user sends two through
 * the comment dialog; both must show in the room and reach the member. Finally another ImMember
 * disbands the room, which must open LiveFinishActivity showing the live's length. say drives the
 * comment dialog, and waitForMessage polls the chat list by binding each position itself.
 */
package com.cyralin.eastfirst.business.chatlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.cyralin.eastfirst.RunningTask;
import com.cyralin.eastfirst.business.chatlive.view.activity.LiveChatActivity;
import com.cyralin.eastfirst.business.live.ImMember;
import com.cyralin.eastfirst.business.live.LiveUse;
import com.cyralin.eastfirst.business.live.data.model.LiveRoomInfo;
import com.cyralin.eastfirst.business.live.view.activity.LiveFinishActivity;
import com.cyralin.eastfirst.business.live.view.fragment.ZhiBoFragment;
import com.toutiao.yangtse.R;

import org.json.JSONObject;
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
 * The text-and-picture chat room, from the live channel: its earlier messages, another member's
 * new one, and two messages the user sends, which show in the room and reach the other member;
 * then the anchor ends the live, and the finish screen shows its length.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ChatRoomUseTest {

    @After
    public void leave() {
        // Runs after each test even when it fails, so no member or user is left in a room.
        LiveUse.leaveAll();
    }

    @Test
    public void theRoomShowsItsMessagesAndAMemberTalksWithTheUser() throws Exception {
        LiveUse.startApp();
        LiveUse.signIn("u2001", "Ivy Chen");
        ZhiBoFragment channel = LiveUse.openLiveChannel();
        LiveUse.tapRoom(channel, "Town hall: the new bridge");
        LiveChatActivity room = LiveUse.next(LiveChatActivity.class);
        final RecyclerView chat = room.findViewById(R.id.live_read_and_chat_view_rc);
        waitForMessage(chat, "cycle lane on the east side");

        // Enters room 3003 with its key as a second member and sends a chat of type 4, which the
        // user's room must then show.
        ImMember other = new ImMember("a1004").enter("3003", "rk3003tess", "Omar Said");
        other.request("chat.chatHandler.send", new JSONObject().put("type", 4).put("msg", "When does the vote start?"));
        waitForMessage(chat, "When does the vote start?");

        say(room, "Is the bridge open to buses?");
        // Text made only of spaces is expected not to be sent: the member later receives exactly
        // three chats, with the user's two at positions 1 and 2.
        say(room, "  ");
        say(room, "And to lorries?");
        waitForMessage(chat, "Is the bridge open to buses?");
        waitForMessage(chat, "And to lorries?");
        final ImMember listener = other;
        // The member's chats arrive over the service, so their count is polled rather than read at
        // once.
        LiveUse.waitFor("the user's two messages at the other member", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return listener.chats.size() == 3;
            }
        });
        JSONObject body = other.chats.get(1).getJSONObject("body");
        assertEquals("Is the bridge open to buses?", body.getString("msg"));
        // Each sent chat carries the signed-in user's nickname in its nn field.
        assertEquals("Ivy Chen", body.getString("nn"));
        assertEquals("And to lorries?", other.chats.get(2).getJSONObject("body").getString("msg"));
        RunningTask.save(room, "target/live-chat-room.png");
        other.leave();

        // the anchor ends the live, which began 40 minutes before the server started (rooms.json):
        // the finish screen shows how long it ran, each count above its label
        long start = Long.parseLong(((LiveRoomInfo.Rooms) room.getIntent().getSerializableExtra("live_object_info")).getStarttime());
        // Reading the clock before the disband and again after the finish screen opens brackets
        // the moment the length was computed.
        long before = System.currentTimeMillis();
        ImMember anchor = new ImMember("a1003").enter("3003", "rk3003tess", "Tess Whyte");
        anchor.request("room.roomHandler.disband", new JSONObject());
        LiveUse.waitFor("the finish screen to open", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // This only peeks, so the started intent is left for LiveUse.next to open.
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        });
        long after = System.currentTimeMillis();
        LiveFinishActivity finish = LiveUse.next(LiveFinishActivity.class);
        RunningTask.save(finish, "target/live-finish-ended.png");
        TextView time = finish.findViewById(R.id.tv_num_time);
        String[] shown = time.getText().toString().split(":");
        // The shown text is hours, minutes and seconds. For example, 00:40:05 gives 0*3600 + 40*60
        // + 5 = 2405 seconds.
        long seconds = Long.parseLong(shown[0]) * 3600 + Long.parseLong(shown[1]) * 60 + Long.parseLong(shown[2]);
        // The length must fall between the elapsed seconds at the two clock readings, and the
        // shown text serves as the failure message.
        assertTrue(time.getText().toString(), seconds >= (before - start) / 1000 && seconds <= (after - start) / 1000);
        // Each count's bottom edge meets its label's top edge, so the count sits directly above
        // its label.
        assertEquals(time.getBottom(), finish.findViewById(R.id.tv_label_time).getTop());
        assertEquals(finish.findViewById(R.id.tv_num_looker).getBottom(), finish.findViewById(R.id.tv_label_looker).getTop());
        anchor.leave();
    }

    /** Opens the comment box, types the text and sends it. */
    private static void say(LiveChatActivity room, String text) {
        // Clicking the room's input opens the comment dialog rather than editing in place.
        room.findViewById(R.id.edit_content).performClick();
        // Runs the main looper so the dialog is shown and can be fetched as the latest one.
        ShadowLooper.idleMainLooper();
        Dialog comment = ShadowDialog.getLatestDialog();
        ((EditText) comment.findViewById(R.id.edit_content)).setText(text);
        comment.findViewById(R.id.tv_send).performClick();
        // Runs the work posted by the send before the next message is typed.
        ShadowLooper.idleMainLooper();
    }

    private static void waitForMessage(final RecyclerView chat, final String text) {
        LiveUse.waitFor("a message with " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                chat.measure(0, 0);
                for (int i = 0; i < chat.getAdapter().getItemCount(); i++) {
                    // Binds every position into a fresh holder instead of reading laid-out
                    // children, so a message counts even when it is not among the rows on screen.
                    RecyclerView.ViewHolder holder = chat.getAdapter().createViewHolder(chat, chat.getAdapter().getItemViewType(i));
                    chat.getAdapter().bindViewHolder(holder, i);
                    if (LiveUse.contains(holder.itemView, text)) {
                        return true;
                    }
                }
                // Returning false lets LiveUse.waitFor poll again.
                return false;
            }
        });
    }
}
