/*
 * Plays a signed-in viewer through the SDK's live room in Robolectric. enterRoom starts the app,
 * turns on the chat and gift switches, signs in and taps a room. It then follows the started
 * activities into LivePlayerActivity and waits for the chat list's first row. ImMember is a second
 * IM client: it enters the same room, sends requests and records its pushes, which fromViewer
 * filters by the viewer's uid. Gift orders are read and paid by reflection on a class loaded
 * through the system class loader, and EventBus subscribers record the events the SDK posts to the
 * app.
 */
package com.cyralin.eastfirst.business.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.RunningTask;
import com.cyralin.eastfirst.business.live.data.model.LiveRoomInfo;
import com.cyralin.eastfirst.business.live.view.activity.sdklive.LivePlayerEmptyActivity;
import com.cyralin.eastfirst.business.live.view.fragment.ZhiBoFragment;
import com.cyralin.eastfirst.business.newsstream.UserSteps;
import com.cyralin.eastfirst.business.video.presenter.VideoPlayManager;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.cyralin.eastfirst.common.view.activity.SettingActivity;
import com.cyralin.eastfirst.utils.AppUtils;
import com.gx.dfttsdk.sdk.live.R;
import com.gx.dfttsdk.sdk.live.api.GXIMManager;
import com.gx.dfttsdk.sdk.live.api.GXLiveManager;
import com.gx.dfttsdk.sdk.live.api.GXIMRequestCallback;
import com.gx.dfttsdk.sdk.live.api.net.callback.StringCallback;
import com.gx.dfttsdk.sdk.live.business.normal.live.ui.LivePlayerActivity;
import com.gx.dfttsdk.sdk.live.business.open.entity.UserInfoEntity;
import com.gx.dfttsdk.sdk.live.business.open.event.LiveCustomerQuotesEvent;
import com.gx.dfttsdk.sdk.live.business.open.event.LiveQuotesEventEnum;
import com.gx.dfttsdk.sdk.live.common.bean.User;
import com.gx.dfttsdk.sdk.live.common.dialog.LiveInputPanelDialog;
import com.gx.dfttsdk.sdk.live.common.util.UserPrefs;
import com.gx.dfttsdk.sdk.live.common.widget.HorizontalListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Watching a live room from the live channel: the viewer sees another member's chat and their own
 * two, which the other member gets, and leaves by Close; the viewer replies to the other member's
 * line over the reply's words, which the member gets whole; the viewer sends a gift from the panel
 * and, its payment refused, another (both stay unpaid), and sees a gift as their own, and the other
 * member's gift; the viewer opens the user cards of another member and of the anchor, and turns the
 * room sideways; signed out in the settings after opening a room, the viewer leaves no user in the
 * live SDK.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class WatchLiveTest {

    @After
    public void leave() {
        LiveUse.leaveAll();
    }

    /** The viewer, signed in, in the live room from the live channel, with its chat list. */
    private static LivePlayerActivity enterRoom() {
        // The order matters here: the app starts first, the live switches and the user are set
        // next, and only then is the channel opened and the room tapped.
        LiveUse.startApp();
        // the cloud config's live switches (chat and gifts in live rooms), as PollingConfigWorker keeps them
        NewsPreferences.putBoolean2(AppUtils.getContext(), "live_comment", true);
        NewsPreferences.putBoolean2(AppUtils.getContext(), "live_present", true);
        LiveUse.signIn("u2001", "Ivy Chen");
        ZhiBoFragment channel = LiveUse.openLiveChannel();
        RunningTask.save(channel.getActivity(), "target/live-channel.png");
        LiveUse.tapRoom(channel, "Dumplings from scratch");
        VideoPlayManager.lastPlayTime = System.currentTimeMillis();
        // The empty activity is taken first because it is started before it hands over to the
        // SDK's player. Each next call expects its own class in turn.
        LiveUse.next(LivePlayerEmptyActivity.class);
        final LivePlayerActivity player = LiveUse.next(LivePlayerActivity.class);
        final ListView chat = player.findViewById(R.id.lv_chat_listview);
        // The chat adapter is set, and fills, some time after the player starts. A count above
        // zero means the room's first row, its welcome, has arrived.
        LiveUse.waitFor("the room's welcome", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return chat.getAdapter() != null && chat.getAdapter().getCount() > 0;
            }
        });
        return player;
    }

    /** Another member enters the room and chats; the viewer's list shows the line. */
    private static ImMember otherMemberSaysThoseLookGreat(ListView chat) throws Exception {
        // The member enters room 3001 with key rk3001lena, the same ids the gift order and rank
        // calls below use, so its chat reaches the viewer's room.
        ImMember other = new ImMember("a1002").enter("3001", "rk3001lena", "Marco Ruiz");
        other.request("chat.chatHandler.send", new JSONObject().put("type", 4).put("msg", "Those look great!"));
        // Returns only once the viewer's list shows the line, so callers can touch or count on
        // that row at once.
        LiveUse.waitForRow(chat, "Those look great!");
        return other;
    }

    @Test
    public void aViewerSeesAnotherMembersChatAndTheTwoOfTheirOwnThatTheOtherMemberGets() throws Exception {
        LivePlayerActivity player = enterRoom();
        ListView chat = player.findViewById(R.id.lv_chat_listview);
        final ImMember other = otherMemberSaysThoseLookGreat(chat);

        say(player, "How long do they steam?");
        // A blank message is sent between the two real ones. The wait below expects exactly two
        // bodies, so the blank one must never reach the other member.
        say(player, "   ");
        say(player, "Do you freeze them?");
        LiveUse.waitForRow(chat, "How long do they steam?");
        LiveUse.waitForRow(chat, "Do you freeze them?");
        // Polled rather than asserted once, because the member's pushes arrive over its own
        // connection after the viewer's rows show.
        LiveUse.waitFor("the viewer's chat at the other member", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return fromViewer(other).size() == 2;
            }
        });
        // Bodies keep the order they were sent, so index 0 is the first question. nn carries the
        // viewer's nickname.
        JSONObject body = fromViewer(other).get(0);
        assertEquals("How long do they steam?", body.getString("msg"));
        assertEquals("Ivy Chen", body.getString("nn"));
        assertEquals("Do you freeze them?", fromViewer(other).get(1).getString("msg"));
        // the mobile network's tip over the top of the screen goes after two seconds
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        RunningTask.save(player, "target/live-player.png");
        other.leave();
        // Close leaves the room
        UserSteps.touch(UserSteps.withText(player.getWindow().getDecorView(), "Close"));
        assertTrue(player.isFinishing());
    }

    @Test
    public void aViewerRepliesToAnotherMembersChatWritingOverTheReplysWordsAndTheMemberGetsTheWholeReply() throws Exception {
        LivePlayerActivity player = enterRoom();
        ListView chat = player.findViewById(R.id.lv_chat_listview);
        final ImMember other = otherMemberSaysThoseLookGreat(chat);
        // the mobile network's tip over the top of the screen goes after two seconds
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // a touch on the member's line opens the input panel with the reply's words; the list
        // takes the row's click a moment after the finger lifts
        UserSteps.touch(UserSteps.withText(chat, "Those look great!"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The panel is found by its tag. The box already holds the reply prefix, built from the
        // nickname on the touched row.
        LiveInputPanelDialog input = (LiveInputPanelDialog) player.getSupportFragmentManager().findFragmentByTag("LiveInputPanelDialog");
        EditText box = input.getDialog().findViewById(R.id.et_content);
        assertEquals("Reply to Marco Ruiz: ", box.getText().toString());
        // the viewer writes over the reply's words
        box.setText("Marco, thanks! They take twelve minutes.");
        UserSteps.touch(input.getDialog().findViewById(R.id.tv_send));
        LiveUse.waitFor("the viewer's reply at the other member", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Exactly one body is expected: the earlier line came from the other member, and
                // fromViewer drops it by uid.
                return fromViewer(other).size() == 1;
            }
        });
        assertEquals("Marco, thanks! They take twelve minutes.", fromViewer(other).get(0).getString("msg"));
        other.leave();
    }

    @Test
    public void aViewerWhoTurnedTheAppsNotificationsOffIsToldOffForAnEmptyMessageAndStaysInTheRoom() throws Exception {
        LivePlayerActivity player = enterRoom();
        // with the app's notifications off, the live SDK shows its notes in a window of its own
        AppOpsManager ops = (AppOpsManager) player.getSystemService(Context.APP_OPS_SERVICE);
        // MODE_IGNORED on OP_POST_NOTIFICATION, for the app's uid and package, is how this test
        // sets the notifications-off state.
        ops.setMode(AppOpsManager.OP_POST_NOTIFICATION, player.getApplicationInfo().uid, player.getPackageName(), AppOpsManager.MODE_IGNORED);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        UserSteps.touch(player.findViewById(R.id.tv_bottom_menu_input));
        LiveInputPanelDialog input = (LiveInputPanelDialog) player.getSupportFragmentManager().findFragmentByTag("LiveInputPanelDialog");
        ((EditText) input.getDialog().findViewById(R.id.et_content)).setText("   ");
        UserSteps.touch(input.getDialog().findViewById(R.id.tv_send));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertFalse(input.isAdded());
        assertFalse(player.isFinishing());
    }

    @Test
    public void aViewerSendsTwoGiftsFromThePanelUnpaidSeesTheirOwnAndAnotherMembersGift() throws Exception {
        final LivePlayerActivity player = enterRoom();
        ListView chat = player.findViewById(R.id.lv_chat_listview);
        final Balances balances = new Balances();
        // Registered before the gift button is clicked, so a balance event posted while the panel
        // opens is counted too.
        EventBus.getDefault().register(balances);
        player.findViewById(R.id.iv_bottom_menu_gift).performClick();
        // The idle lets the click's fragment transaction commit, so findFragmentById finds the
        // panel in fl_fragment.
        ShadowLooper.idleMainLooper();
        final Fragment panel = player.getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
        LiveUse.waitFor("the gift panel's gifts", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return LiveUse.contains(panel.getView(), "Rose");
            }
        });
        // the panel asks for the viewer's balance a moment after it opens
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        LiveUse.waitFor("the viewer's balance", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return balances.answers > 0;
            }
        });
        // Unregistered once a balance has come, so the balance events of the later sends are not
        // counted and cannot affect this wait.
        EventBus.getDefault().unregister(balances);
        // before is taken so the assertions index only this test's orders, whatever the account
        // had already recorded.
        int before = ordersOf("u2001").size();
        // the panel's order goes to the app for payment, which the viewer's coins (none) refuse;
        // then the viewer picks another gift and sends it, refused as well
        sendFromPanel(panel);
        // The first send used the panel's initial selection, which gives giftid 11. Picking Cake
        // before the second send gives 12.
        LiveUse.tap((GridView) panel.getView().findViewById(R.id.cgv), "Cake");
        RunningTask.save(player, "target/live-gift-panel.png");
        sendFromPanel(panel);
        List<JSONObject> orders = ordersOf("u2001");
        assertEquals(before + 2, orders.size());
        assertEquals("11", orders.get(before).getString("giftid"));
        assertEquals("12", orders.get(before + 1).getString("giftid"));
        // Neither order is paid: the payment of each was refused.
        assertFalse(orders.get(before).getBoolean("paid") || orders.get(before + 1).getBoolean("paid"));

        // the viewer's gift and the other member's go to the room over IM and show to the viewer
        final String mine = giftOrder("u2001", "11");
        GXIMManager.sendGift(mine, 1, 1, "", new GXIMRequestCallback() {
            @Override
            public void responseData(JSONObject response) {
            }
        });
        // The viewer's gift shows as Rose for order gift 11, and the other member's shows as Cake
        // for gift 12.
        LiveUse.waitForRow(chat, "Rose");
        ImMember other = new ImMember("a1002").enter("3001", "rk3001lena", "Marco Ruiz");
        // The member sends the same fields that GXIMManager.sendGift is given above: order id,
        // type as a string, continuitynum and content.
        other.request("chat.chatHandler.sendGift", new JSONObject().put("orderid", giftOrder("a1002", "12"))
                .put("type", "1").put("continuitynum", 1).put("content", ""));
        LiveUse.waitForRow(chat, "Cake");

        // the room's contribution rank counts paid gifts only: a test's own call pays the viewer's
        ClassLoader.getSystemClassLoader().loadClass("standin.LiveStore").getMethod("pay", String.class).invoke(null, mine);
        Answer rank = new Answer();
        GXLiveManager.getRoomContributionRank("3001", 1, 10, rank);
        // Reads the data array from the rank's answer: one giver, the viewer, with coin "1" for
        // the single paid gift.
        JSONArray givers = new JSONObject(rank.await("the room's contribution rank")).getJSONArray("data");
        assertEquals(1, givers.length());
        assertEquals("Ivy Chen", givers.getJSONObject(0).getString("nickname"));
        assertEquals("1", givers.getJSONObject(0).getString("coin"));
        other.leave();
    }

    @Test
    public void aViewerOpensTheCardsOfAnotherMemberAndOfTheAnchorAsksForTheMembersPageAndFollowsTheAnchorAgain() throws Exception {
        final LivePlayerActivity player = enterRoom();
        ImMember other = new ImMember("a1003").enter("3001", "rk3001lena", "Tess Whyte");
        final HorizontalListView members = player.findViewById(R.id.hlv_participate);
        LiveUse.waitFor("the other member among the room's members", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Two entries means the viewer and Tess Whyte. The strip fills from the room's
                // member list after the member's entry reaches the viewer.
                return members.getAdapter() != null && members.getAdapter().getCount() == 2;
            }
        });
        // the mobile network's tip over the top of the screen goes after two seconds
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        UserSteps.touch(avatarOf(members, "Tess Whyte"));
        DialogFragment card = card(player, "Tess Whyte");
        assertTrue(LiveUse.contains(card.getView(), "Town hall reports in words and pictures"));
        // only the anchor's card offers to follow
        assertEquals(View.GONE, card.getView().findViewById(R.id.tv_attention).getVisibility());
        RunningTask.save(card.getDialog().getWindow().getDecorView(), "target/live-member-card.png");
        // the card's picture asks the app for the member's page
        PageRequests pages = new PageRequests();
        // Registered only around the avatar touch, so users records just the request that touch
        // caused.
        EventBus.getDefault().register(pages);
        UserSteps.touch(card.getView().findViewById(R.id.civ_user_avatar));
        EventBus.getDefault().unregister(pages);
        // Comparing with a singleton list also proves exactly one request was posted.
        assertEquals(Collections.singletonList("a1003"), pages.users);
        touchBeside(card.getView().findViewById(R.id.fl_content));
        // The touch above the card's content dismisses it, which is why isAdded turns false.
        assertFalse(card.isAdded());

        // the viewer follows the anchor already: the card's word unfollows her, then follows her again
        UserSteps.touch(player.findViewById(R.id.civ_user_avatar));
        DialogFragment anchor = card(player, "Lena Park");
        final TextView follow = anchor.getView().findViewById(R.id.tv_attention);
        // 已关注 is the followed state. Each touch is followed by a wait for the server's answer, so
        // the second touch acts on the updated text.
        assertEquals("已关注", follow.getText().toString());
        RunningTask.save(anchor.getDialog().getWindow().getDecorView(), "target/live-anchor-card.png");
        UserSteps.touch(follow);
        followShows(follow, "关注");
        UserSteps.touch(follow);
        followShows(follow, "已关注");
        touchBeside(anchor.getView().findViewById(R.id.fl_content));
        // Rotate turns the room sideways
        UserSteps.touch(UserSteps.withText(player.getWindow().getDecorView(), "Rotate"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        // The member leaves last, after the rotation, since the member strip and the card depend
        // on its presence earlier.
        other.leave();
    }

    /** The avatar in the room's members strip of the member with the name. */
    private static View avatarOf(HorizontalListView members, String nickname) {
        // Assumes the strip's first child is a row whose i-th child pairs with adapter item i. A
        // missing name throws an AssertionError, which fails the test with that message.
        ViewGroup row = (ViewGroup) members.getChildAt(0);
        for (int i = 0; i < members.getAdapter().getCount(); i++) {
            if (nickname.equals(((User) members.getAdapter().getItem(i)).getNickName())) {
                return row.getChildAt(i);
            }
        }
        throw new AssertionError(nickname + " is not among the room's members");
    }

    /** The user card the room shows, once it shows the user's name and figures. */
    private static DialogFragment card(LivePlayerActivity player, final String nickname) {
        // Looked up once by tag, before the wait. If the dialog was not yet added, card stays null
        // and the wait cannot succeed.
        final DialogFragment card = (DialogFragment) player.getSupportFragmentManager().findFragmentByTag("LiveUserInfoDialog");
        LiveUse.waitFor("the card of " + nickname, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for both the name and a non-empty fans count, since these fill in only
                // after the user's details arrive.
                return card != null && card.getView() != null && LiveUse.contains(card.getView(), nickname)
                        && ((TextView) card.getView().findViewById(R.id.tv_fans_number)).getText().length() > 0;
            }
        });
        return card;
    }

    /** Waits until the card's follow word reads the text, as the follow's answer leaves it. */
    private static void followShows(final TextView follow, final String text) {
        // Polls the text because the follow's answer comes back asynchronously; the word changes
        // only then.
        LiveUse.waitFor("the follow's answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(follow.getText().toString());
            }
        });
    }

    /** A finger on the screen just above the view, outside it. */
    private static void touchBeside(View view) {
        RunningTask.aSecondLater();
        int[] at = new int[2];
        // Reads the view's position in its window, so x is its horizontal centre and y is worked
        // out from its top.
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        // y is half the view's top: for a view whose top is at 800, the touch lands at 400,
        // between the window's top and the view, and so outside it.
        float y = at[1] / 2f;
        long time = SystemClock.uptimeMillis();
        // Down and up share one downTime, with up 50 ms later. Both go to the root, so the
        // dialog's window decides whether the touch fell outside.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** The members whose page a user card asked the app for. */
    public static final class PageRequests {
        /**
         * Filled in the order the events come. Every other kind of quote event is ignored.
         */
        final List<String> users = new ArrayList<>();

        @Subscribe
        public void onRequest(LiveCustomerQuotesEvent event) {
            if (event.eventEnum == LiveQuotesEventEnum.DFTT_LIVE_SDK_REQUEST_SHOW_USER_INFO) {
                // The event's data is cast to UserInfoEntity only for this kind of request, so
                // other events never reach the cast.
                users.add(((UserInfoEntity) event.data).userId);
            }
        }
    }

    @Test
    public void aViewerWhoSignsOutInTheSettingsLeavesNoUserInTheLiveSdk() throws Exception {
        // This overload opens the channel already signed in, without the separate startApp and
        // signIn calls.
        ZhiBoFragment channel = LiveUse.openLiveChannel("u2001", "Ivy Chen");
        LiveUse.tapRoom(channel, "Dumplings from scratch");
        // opening the room hands the viewer to the live SDK
        assertEquals(LivePlayerEmptyActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
        // Opening the room has put the viewer into the SDK's UserPrefs. Sign-out must clear it
        // again.
        assertEquals("u2001", UserPrefs.getUser().getId());
        MainActivity main = (MainActivity) channel.getActivity();
        UserSteps.touch(main.findViewById(R.id.rb_bottom_mine));
        // the tab pager ends its scroll on a drawn frame
        RunningTask.save(main, "target/live-mine.png");
        View setting = main.findViewById(R.id.rl_setting);
        // the user scrolls the tab down to its Settings row
        setting.requestRectangleOnScreen(new Rect(0, 0, setting.getWidth(), setting.getHeight()), true);
        UserSteps.touch(setting);
        // Builds the settings activity from the intent that the touch on main's Settings row
        // started.
        SettingActivity settings = LiveUse.open(SettingActivity.class, shadowOf(main).getNextStartedActivity());
        UserSteps.touch(settings.findViewById(R.id.btn_exit_login));
        // text_right is the confirming button of the dialog that the exit button opens. Confirming
        // it finishes the settings screen.
        UserSteps.touch(ShadowDialog.getLatestDialog().findViewById(R.id.text_right));
        assertTrue(settings.isFinishing());
        assertNull(UserPrefs.getUser());
    }

    @Test
    public void theOlderPlayerCountsTheRoomsViewersWithTheViewer() throws Exception {
        LiveUse.startApp();
        LiveUse.signIn("u2001", "Ivy Chen");
        ListView rooms = LiveUse.openLiveChannel().getView().findViewById(R.id.videolistView);
        // The loop keeps the last item with the title. If none matches, room stays null and goes
        // into the intent as null.
        LiveRoomInfo.Rooms room = null;
        for (int i = 0; i < rooms.getAdapter().getCount(); i++) {
            Object item = rooms.getAdapter().getItem(i);
            if (item instanceof LiveRoomInfo.Rooms && "Dumplings from scratch".equals(((LiveRoomInfo.Rooms) item).getTitle())) {
                room = (LiveRoomInfo.Rooms) item;
            }
        }
        // nothing in the program starts this screen: it is opened by its intent, with the channel's room
        Intent intent = new Intent(AppUtils.getContext(), com.cyralin.eastfirst.business.live.view.activity.LivePlayerActivity.class);
        // Fully qualified because the SDK's LivePlayerActivity is imported under the same simple
        // name.
        final Activity player = LiveUse.open(com.cyralin.eastfirst.business.live.view.activity.LivePlayerActivity.class,
                intent.putExtra("room", room));
        LiveUse.waitFor("the room's viewers and the viewer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Matches the exact text, so the wait ends only once the shown count includes the
                // viewer. The view id comes from another package's R.
                return "87".equals(((TextView) player.findViewById(com.toutiao.yangtse.R.id.tv_user_online)).getText().toString());
            }
        });
    }

    /** Taps the gift panel's send and waits for the payment's refusal. */
    private static void sendFromPanel(Fragment panel) {
        // The toast count is taken before the click, so only a toast shown after it counts. That
        // toast must also contain 余额不足.
        final int toasts = ShadowToast.shownToastCount();
        panel.getView().findViewById(R.id.tv_send).performClick();
        // the panel asks for the balance a moment after the tap, and orders the gift once it has it
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        LiveUse.waitFor("the refused payment", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.shownToastCount() > toasts && LiveUse.contains(ShadowToast.getLatestToast().getView(), "余额不足");
            }
        });
    }

    /** Counts the balances that the app hands the live SDK. */
    public static final class Balances {
        int answers;

        @Subscribe
        public void onBalance(LiveCustomerQuotesEvent event) {
            if (event.eventEnum == LiveQuotesEventEnum.DFTT_LIVE_SDK_RESPONSE_BALANCE) {
                // Incremented from the subscriber and read by the poll in the gift test. Only
                // answers to balance requests count.
                answers++;
            }
        }
    }

    /** The gift orders of the account that the stand-in server recorded, oldest first. */
    private static List<JSONObject> ordersOf(String accid) throws Exception {
        // The class that holds the recorded orders is loaded through the system class loader and
        // called by reflection. orders returns JSON text for every account, filtered here by
        // accid, in recorded order.
        JSONArray all = new JSONArray((String) ClassLoader.getSystemClassLoader().loadClass("standin.LiveStore").getMethod("orders").invoke(null));
        List<JSONObject> orders = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            if (accid.equals(all.getJSONObject(i).getString("accid"))) {
                orders.add(all.getJSONObject(i));
            }
        }
        return orders;
    }

    /** A gift order of the account to the room's anchor, as the SDK makes one; its id. */
    private static String giftOrder(String accid, String giftId) throws Exception {
        Answer order = new Answer();
        // Arguments as passed: the account, room 3001, anchor a1001, the gift, a count of 1 and
        // the room key. The order id comes from the first entry of info.
        GXLiveManager.createGiftOrder(accid, "3001", "a1001", giftId, 1, "rk3001lena", order);
        return new JSONObject(order.await("the gift order")).getJSONArray("info").getJSONObject(0).getString("orderid");
    }

    /** The answer of a live SDK call, once it has come. */
    private static final class Answer extends StringCallback {
        /**
         * Null until the callback sets it, so await keeps waiting until a response arrives or
         * waitFor gives up.
         */
        private String text;

        @Override
        public void onResponse(String response) {
            text = response;
        }

        String await(String what) {
            LiveUse.waitFor(what, new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return text != null;
                }
            });
            // Returns the raw response text, which callers parse as JSON themselves.
            return text;
        }
    }

    /** Types a message in the room's input panel and sends it. */
    private static void say(LivePlayerActivity player, String text) {
        // Opens a new input panel on each call. The loop keeps the last LiveInputPanelDialog among
        // the fragments; if none opened, input stays null and getDialog throws.
        player.findViewById(R.id.tv_bottom_menu_input).performClick();
        ShadowLooper.idleMainLooper();
        LiveInputPanelDialog input = null;
        for (Fragment fragment : player.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LiveInputPanelDialog) {
                input = (LiveInputPanelDialog) fragment;
            }
        }
        ((EditText) input.getDialog().findViewById(R.id.et_content)).setText(text);
        RunningTask.save(input.getDialog().getWindow().getDecorView(), "target/live-input-panel.png");
        // After the click, the idle runs the send's posted work before the next say opens the
        // panel again.
        input.getDialog().findViewById(R.id.tv_send).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The chat bodies the other member got from the viewer. */
    private static List<JSONObject> fromViewer(ImMember member) throws Exception {
        List<JSONObject> bodies = new ArrayList<>();
        // chats is copied before iterating, since the member's connection may add pushes while the
        // test reads. Only bodies whose uid is u2001, the signed-in viewer, are kept.
        for (JSONObject push : new ArrayList<>(member.chats)) {
            if ("u2001".equals(push.getJSONObject("body").optString("uid"))) {
                bodies.add(push.getJSONObject("body"));
            }
        }
        return bodies;
    }
}
