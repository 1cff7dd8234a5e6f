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
import com.cyralin.eastfirst.utils.SystemInfoUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;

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
     * 普通弹幕消息类型
     */
    private static final int TYPE_MESSAGE = 1;

    private ChatRoomView.RoomCallback view;
    private ChatLiveService service = new ChatLiveService();
    private LiveRoomInfo.Rooms room;
    private String uid;

    public ChatPresenter(ChatRoomView.RoomCallback view) {
        this.view = view;
    }

    /**
     * 进入直播间：房间信息、最新一页弹幕，再连上聊天室
     */
    public void enterRoom(LiveRoomInfo.Rooms room) {
        this.room = room;
        login();
        service.loadRoomInfo(room.getRoomid(), room.getRoomkey(), this);
        service.enterRoom(room.getRoomid(), room.getRoomkey(), uid, room.getRoomkey(), this);
        service.loadBarrage(room.getRoomid(), room.getRoomkey(), System.currentTimeMillis(), 0, PAGE_SIZE, false, this);
    }

    /**
     * 登录状态变化后用当前用户（未登录为游客）重新连上聊天室
     */
    public void login() {
        if (room == null) {
            return;
        }
        String millis = String.valueOf(System.currentTimeMillis());
        String guest = millis.substring(millis.length() - 8);
        uid = SystemInfoUtils.isUserLoggedIn() ? SystemInfoUtils.getUserId() : guest;
        service.setOnlineUser(room, uid, "游客" + guest.substring(4), guest);
        service.enterImRoom(this);
    }

    public void reconnect() {
        login();
    }

    public void reportClickLog(Activity activity) {
        LogParamsInfo logInfo = (LogParamsInfo) activity.getIntent().getSerializableExtra("logInfo");
        ClickLogger.reportClick(room.getRoomkey(), logInfo == null ? null : logInfo.getFrom());
    }

    /**
     * 更早的一页弹幕
     */
    public void loadHistory(String ts) {
        service.loadBarrage(room.getRoomid(), room.getRoomkey(), Long.parseLong(ts), 0, PAGE_SIZE, true, this);
    }

    /**
     * 发弹幕；回复时 content 已带上 “@昵称”
     */
    public void sendDanmaku(String roomId, String content, String targetId, String targetName) {
        service.sendMessage(TYPE_MESSAGE, room.getRoomid(), room.getRoomkey(), content, uid, this);
    }

    /**
     * 关注（1）/取消关注主播
     */
    public void sendGift(String uid, String anchorId, int followStatus) {
        service.followUser(room.getRoomid(), room.getRoomkey(), followStatus, this);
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
            room = roomInfo;
            view.onRoomInfoLoaded(roomInfo);
        }
    }

    @Override
    public void onFollowUpdated(boolean result) {
        if (view != null) {
            view.onConnectionChanged(result);
        }
    }

    @Override
    public void onConnectionChanged(boolean isConnected) {
        if (view != null) {
            view.onFollowUpdated(isConnected);
        }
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
        if (view != null) {
            view.onFollowUpdated(false);
        }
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
    }

    @Override
    public void onForbiddenLoaded(List<String> data) {
        if (view != null) {
            view.onForbiddenLoaded(data);
        }
    }

    @Override
    public void onUserForbidden(String uid) {
    }

    @Override
    public void onUserForbiddenCancelled(String uid) {
    }

    @Override
    public void onBlackStateChanged(boolean isExisted) {
    }
}
