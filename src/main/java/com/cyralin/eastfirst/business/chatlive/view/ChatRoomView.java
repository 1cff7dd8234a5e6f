package com.cyralin.eastfirst.business.chatlive.view;

import com.cyralin.eastfirst.business.chatlive.bean.ChatMessageInfo;
import com.cyralin.eastfirst.business.live.data.model.LiveRoomInfo;

import java.util.List;

/**
 * Callbacks the chat room screen implements; lists passed to them may be null or empty, so
 * implementations check before use.
 */
public interface ChatRoomView {
    /**
     * Unlike ChatLiveListener, onBarrageLoaded here carries no load-more flag, so the caller
     * decides append versus replace.
     */
    interface RoomCallback{

        /**
         * 没有数据，空状态
         */
        void showEmptyState();
        /**
         * 加载评论
         */
        void onHistoryLoaded(List<ChatMessageInfo> data);

        /**
         * 加载弹幕成功
         */
        void onBarrageLoaded(List<ChatMessageInfo> data);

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
        void onConnectionChanged(boolean result);

        /**
         * 删除弹幕
         * @param key 弹幕key
         * @param accid accid
         */
        void onMessageDeleted(String key, String accid);

        /**
         * 更新直播间观众数
         * @param count  用户数
         * @param roomid 房间id
         */
        void onRoomUserCount(int count, String roomid);

        /**
         * 直播结束
         * @param liveSpan 本场直播时长
         */
        void onLiveEnded(int liveSpan);

        /**
         * @param list 管理员列表
         */
        void onAdminsLoaded(List<ChatMessageInfo> list);

        /**
         * 被禁言用户
         * @param list 用户列表
         */
        void onForbiddenLoaded(List<String> list);

        /**
         * 该主播是否关注
         * @param code 关注状态
         */
        void onFollowStatusChanged(int code);

        /**
         * 简单显示错误信息
         * @param msg 错误信息
         */
        void showError2(String msg);
    }
}
