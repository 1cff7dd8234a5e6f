/*
 * Connects the chat live screen to ChatLiveService and relays results to
 * ChatRoomView.RoomCallback. enterRoom stores the room, connects to the IM room through login, and
 * asks the service for room info, room entry, the newest page of barrage and the admin list,
 * passing itself as listener. The service reports back through the ChatLiveListener methods below,
 * and each one forwards to the view. Once pause has cleared the view, these forwards stop reaching
 * it. The room, the current uid and the forbidden list are shared between calls, and enterRoom
 * must run first because login, loadHistory, reportClickLog and the forbid methods read room.
 */
package com.cyralin.eastfirst.business.chatlive.presenter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.cyralin.eastfirst.business.chatlive.bean.ChatMessageInfo;
import com.cyralin.eastfirst.business.chatlive.bean.LogParamsInfo;
import com.cyralin.eastfirst.business.chatlive.callback.ChatLiveListener;
import com.cyralin.eastfirst.business.chatlive.model.ChatLiveService;
import com.cyralin.eastfirst.business.chatlive.view.ChatRoomView;
import com.cyralin.eastfirst.business.live.data.model.LiveRoomInfo;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.config.AppConfig;
import com.gx.dfttsdk.sdk.live.api.GXIMManager;
import com.cyralin.eastfirst.utils.SystemInfoUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 聊天直播间：进房间、弹幕、关注和禁言，结果交给 ChatRoomView.RoomCallback
 */
public class ChatPresenter implements ChatLiveListener {

    /**
     * 一页弹幕条数
     */
    private static final int PAGE_SIZE = 20;
    /**
     * 聊天消息类型（registerImEvents 只把 4 当作聊天消息转给页面）
     */
    private static final int TYPE_MESSAGE = 4;

    private ChatRoomView.RoomCallback view;
    private ChatLiveService service = new ChatLiveService();
    private LiveRoomInfo.Rooms room;
    /**
     * Set by login: the signed-in user's id, or eight guest digits. onAdminAdded compares against
     * it.
     */
    private String uid;
    /**
     * 被禁言的用户
     */
    private List<String> forbidden = new ArrayList<>();

    public ChatPresenter(ChatRoomView.RoomCallback view) {
        this.view = view;
    }

    /**
     * 进入直播间：房间信息、最新一页弹幕，再连上聊天室
     */
    public void enterRoom(LiveRoomInfo.Rooms room) {
        // Room must be set before login, because login returns early while room is null. Login
        // must run before service.enterRoom, because it fills in the uid passed there.
        this.room = room;
        login();
        service.loadRoomInfo(room.getRoomid(), room.getRoomkey(), this);
        service.enterRoom(uid, room.getAccid(), room.getRoomid(), room.getRoomkey(), this);
        // Asks for the page before the current time. isLoadMore false sends the result to
        // view.onBarrageLoaded instead of onHistoryLoaded.
        service.loadBarrage(room.getRoomid(), room.getRoomkey(), System.currentTimeMillis(), 0, PAGE_SIZE, false, this);
        service.loadAdministrators(room.getRoomid(), room.getRoomkey(), 1, PAGE_SIZE, this);
    }

    /**
     * 登录状态变化后用当前用户（未登录为游客）重新连上聊天室
     */
    public void login() {
        if (room == null) {
            return;
        }
        // The guest id is the last eight digits of the current millis. For millis "1234567890123",
        // guest is "67890123" and the nickname becomes "游客0123" from its last four digits.
        String millis = String.valueOf(System.currentTimeMillis());
        String guest = millis.substring(millis.length() - 8);
        uid = SystemInfoUtils.isUserLoggedIn() ? SystemInfoUtils.getUserId() : guest;
        service.setOnlineUser(room, uid, "游客" + guest.substring(4), guest);
        // A new IM client is created on every login, before entering the IM room. reconnect reuses
        // this same path.
        GXIMManager.createClient(ApiUrls.plainHttpHostUrl, AppConfig.imPort);
        service.enterImRoom(this);
    }

    public void reconnect() {
        login();
    }

    public void reportClickLog(Activity activity) {
        LogParamsInfo logInfo = (LogParamsInfo) activity.getIntent().getSerializableExtra("logInfo");
        // Reads room, so it throws NullPointerException if called before enterRoom. A missing
        // "logInfo" extra reports a null source.
        ClickLogger.reportClick(room.getRoomkey(), logInfo == null ? null : logInfo.getFrom());
    }

    /**
     * 更早的一页弹幕
     */
    public void loadHistory(String ts) {
        // ts must be a decimal millisecond string, otherwise Long.parseLong throws
        // NumberFormatException. isLoadMore true sends the page to view.onHistoryLoaded.
        service.loadBarrage(room.getRoomid(), room.getRoomkey(), Long.parseLong(ts), 0, PAGE_SIZE, true, this);
    }

    /**
     * 发弹幕；回复时 content 已带上 “@昵称”，targetId/targetName 是被回复的人。
     * 参数按位置交给 ChatLiveService.sendMessage，也就是 GXIMManager.sendMessage(type, quanmin, msg, toUserId, toUserName)
     */
    public void sendDanmaku(String roomId, String content, String targetId, String targetName) {
        service.sendMessage(TYPE_MESSAGE, roomId, content, targetId, targetName, this);
    }

    /**
     * 关注（1）/取消关注主播
     */
    public void sendGift(String uid, String anchorId, int followStatus) {
        service.followUser(uid, anchorId, followStatus, this);
    }

    /**
     * 禁言
     */
    public void sendGift(String uid, String targetUid, String roomId) {
        service.forbidUser(room.getRoomkey(), roomId, targetUid);
    }

    /**
     * 解除禁言
     */
    public void sendNotice(String uid, String targetUid, String roomId) {
        service.cancelForbidUser(room.getRoomkey(), roomId, targetUid);
    }

    /**
     * 删除一条弹幕
     */
    public void sendMessage(String roomId, String key) {
        service.deleteBarrage(roomId, key);
    }

    public void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("", text));
    }

    /**
     * 离开聊天室
     */
    public void retryConnect() {
        service.leaveRoom();
    }

    public void destroy() {
        service.release();
    }

    /**
     * 不再回调页面
     */
    public void pause() {
        view = null;
    }

    @Override
    public void onBarrageLoaded(List<ChatMessageInfo> data, boolean isLoadMore) {
        // Drops the page after pause or on a null list, so the view never receives null.
        if (view == null || data == null) {
            return;
        }
        if (isLoadMore) {
            view.onHistoryLoaded(data);
        } else {
            view.onBarrageLoaded(data);
        }
    }

    @Override
    public void onRoomInfoLoaded(LiveRoomInfo.Rooms roomInfo) {
        if (view != null && roomInfo != null) {
            // Server-loaded info replaces the room passed to enterRoom, so later roomkey and
            // roomid reads use it. This happens only while a view is attached.
            room = roomInfo;
            view.onRoomInfoLoaded(roomInfo);
        }
    }

    /**
     * 关注结果：页面在 onConnectionChanged 里提示关注成功/失败
     */
    @Override
    public void onFollowUpdated(boolean result) {
        if (view != null) {
            view.onConnectionChanged(result);
        }
    }

    @Override
    public void onConnectionChanged(boolean isConnected) {
    }

    @Override
    public void onEnterRoomResult(int followStatus, String liveStatus) {
        if (view != null) {
            view.onRoomUserCount(followStatus, liveStatus);
        }
    }

    @Override
    public void onMessageDeleted(String key, String accid) {
        if (view != null) {
            view.onMessageDeleted(key, accid);
        }
    }

    @Override
    public void onDisconnected() {
    }

    @Override
    public void onRoomUserCount(int count, String roomid) {
        if (view != null) {
            view.onLiveEnded(count);
        }
    }

    @Override
    public void onLiveEnded(int liveSpan) {
        if (view != null) {
            view.onFollowStatusChanged(liveSpan);
        }
    }

    @Override
    public void onMessageSent() {
        if (view != null) {
            view.showEmptyState();
        }
    }

    @Override
    public void onSpecialMessage(ChatMessageInfo message) {
        if (view != null) {
            // Collections.singletonList is immutable, so the receiver cannot add to this one-item
            // list.
            view.onAdminsLoaded(Collections.singletonList(message));
        }
    }

    @Override
    public void onSystemMessage(String message) {
        if (view != null && !TextUtils.isEmpty(message)) {
            view.showError2(message);
        }
    }

    @Override
    public void onAdminAdded(String uid) {
        // Only an admin grant for this client's own uid reaches the view. It then enables the
        // admin actions through onFollowUpdated, as onBlackStateChanged also does.
        if (view != null && uid != null && uid.equals(this.uid)) {
            view.onFollowUpdated(true);
        }
    }

    @Override
    public void onForbiddenLoaded(List<String> data) {
        // Copies the list, so the service's list and the one handed to the view are never the same
        // object as forbidden.
        forbidden = new ArrayList<>(data);
        if (view != null) {
            view.onForbiddenLoaded(forbidden);
        }
    }

    @Override
    public void onUserForbidden(String uid) {
        // The contains check keeps uids unique, so a repeated forbid event does not add the uid
        // twice.
        if (!forbidden.contains(uid)) {
            forbidden.add(uid);
        }
        // Publishes the updated list to the view as a fresh copy.
        onForbiddenLoaded(forbidden);
    }

    @Override
    public void onUserForbiddenCancelled(String uid) {
        // Removes the first match only, which is enough because onUserForbidden never adds a
        // duplicate.
        forbidden.remove(uid);
        onForbiddenLoaded(forbidden);
    }

    /**
     * 是否在管理员列表中：管理员长按消息可以禁言、删除（页面在 onFollowUpdated 里设置）
     */
    @Override
    public void onBlackStateChanged(boolean isExisted) {
        if (view != null) {
            view.onFollowUpdated(isExisted);
        }
    }
}
