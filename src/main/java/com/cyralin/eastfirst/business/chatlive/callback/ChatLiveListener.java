package com.cyralin.eastfirst.business.chatlive.callback;

import com.cyralin.eastfirst.business.chatlive.bean.ChatMessageInfo;
import com.cyralin.eastfirst.business.live.data.model.LiveRoomInfo;

import java.util.List;

/**
 * Service-level callbacks from ChatLiveService; server callbacks run where the SDK delivers them,
 * while IM event callbacks are posted to the main thread.
 */
public interface ChatLiveListener {

    /**
     * 加载弹幕成功
     */
    void onBarrageLoaded(List<ChatMessageInfo> data, boolean isLoadMore);

    /**
     * 直播间信息更新
     * @param roomInfo 直播间信息
     */
    void onRoomInfoLoaded(LiveRoomInfo.Rooms roomInfo);

    /**
     * 关注主播
     */
    void onFollowUpdated(boolean result);

    /**
     * 聊天室连接改变
     */
    void onConnectionChanged(boolean isConnected);

    /**
     * 第一次进入直播间回调信息
     * @param followStatus 是否关注当前主播
     * @param liveStatus 直播状态
     */
    void onEnterRoomResult(int followStatus, String liveStatus);

    /**
     * 删除弹幕
     * @param key 弹幕key
     * @param accid accid
     */
    void onMessageDeleted(String key, String accid);

    /**
     * 与聊天室断开连接回调
     */
    void onDisconnected();

    /**
     * 更新直播间观众数
     * @param count  用户数
     * @param roomid 房间id
     */
    void onRoomUserCount(int count, String roomid);

    /**
     * 直播间结束回调
     * @param liveSpan 本场直播时长
     */
    void onLiveEnded(int liveSpan);

    /**
     * 消息发送成功
     */
    void onMessageSent();

    /**
     * 顶部消息回调
     * @param message 消息
     */
    void onSpecialMessage(ChatMessageInfo message);

    /**
     * 系统消息回调
     * @param message 系统消息
     */
    void onSystemMessage(String message);

    /**
     * 添加管理员
     * @param uid 用户id
     */
    void onAdminAdded(String uid);

    /**
     * 加载禁言列表成功
     * @param data 被禁言用户列表
     */
    void onForbiddenLoaded(List<String> data);

    /**
     * 被禁言
     * @param uid  被禁言用户id
     */
    void onUserForbidden(String uid);

    /**
     * 取消禁言
     * @param uid  取消禁言用户id
     */
    void onUserForbiddenCancelled(String uid);

    /**
     * 查询是否在管理员列表中
     * @param isExisted true代表在列表中
     */
    void onBlackStateChanged(boolean isExisted);
}
