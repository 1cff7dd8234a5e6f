/*
 * Singleton that connects the GXIMManager chat-room connection to an Android Handler. enterRoom
 * asks GXIMManager to enter the room. On a response code of 200 it posts what=100006 and calls
 * initIm, which stores the handler and registers a listener for room events. Most listener events
 * parse their JSON with Gson into ServerImMsg and build a value with GiftMessageFactory using the
 * current user. The result is posted to the handler with a what code for each kind of event. Chat
 * messages that fail to parse are parsed again as gift messages and routed through a new
 * GiftMessageDispatcher before being posted. Callers set user and live, and the listener reads
 * them as each event arrives.
 */
package com.gx.dfttsdk.sdk.live.common.live.help;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.gx.dfttsdk.live.core_framework.log.Logger;
import com.gx.dfttsdk.sdk.live.api.GXIMDataListener;
import com.gx.dfttsdk.sdk.live.api.GXIMManager;
import com.gx.dfttsdk.sdk.live.api.GXIMRequestCallback;
import com.gx.dfttsdk.sdk.live.business.serverbean.ServerImGiftMsg;
import com.gx.dfttsdk.sdk.live.business.serverbean.ServerImMsg;
import com.gx.dfttsdk.sdk.live.common.bean.Live;
import com.gx.dfttsdk.sdk.live.common.bean.LiveGift;
import com.gx.dfttsdk.sdk.live.common.bean.User;
import com.gx.dfttsdk.sdk.live.common.bean.enumparams.LiveRoomType;
import com.gx.dfttsdk.live.core_framework.utils.EmptyUtils;
import com.gx.dfttsdk.sdk.live.common.live.help.bean.GiftMessage;

import org.json.JSONObject;

/**
 * IM管理类,管理直播间IM模块
 */
public class LiveImManager {

    /**
     * Created on the first getInstance call.
     */
    private static LiveImManager instance;
    /**
     * One Gson parses every incoming event.
     */
    private Gson gson = new Gson();
    /**
     * Starts as an empty bean so messages built before setUser still get a user object.
     */
    private User user = new User();
    private Live live = new Live();
    private User anchor = new User();
    /**
     * Set by initIm before the listener is registered, so every listener callback finds it set.
     */
    private Handler handler;

    private LiveImManager() {

    }

    public static LiveImManager getInstance() {
        if (instance == null) {
            synchronized (LiveImManager.class) {
                // Checked again inside the lock so two threads that both passed the first check
                // create only one instance.
                if (instance == null) {
                    instance = new LiveImManager();
                }
            }
        }
        return instance;
    }

    /**
     * 设置用户信息
     */
    public void setUser(User user) {
        // Used by every message built from later events; already-built messages keep the user they
        // were built with.
        this.user = user;
    }

    /** The room's anchor, kept for the messages that name the host. */
    public void setAnchor(User anchor) {
        this.anchor = anchor;
    }

    public User getAnchor() {
        return anchor;
    }

    public void setLive(Live live) {
        // Read on each chat message to find the room type for gift dispatch. If it is empty, the
        // room type stays null, and the dispatcher then returns without posting anything.
        this.live = live;
    }

    /**
     * 直播间请求进入房间
     */
    public void enterRoom(final Handler handler) {
        GXIMManager.enterRoom(new GXIMRequestCallback() {
            @Override
            public void responseData(JSONObject jsonObject) {
                // The handler passed to enterRoom is used for the response, not the stored field.
                handleEnterRoomResult(jsonObject, handler);
            }
        });
    }

    public void handleEnterRoomResult(JSONObject jsonObject, Handler handler){
        Logger.info(jsonObject);
        // Only code 200 continues. A missing code reads as 0 through optInt, so it is ignored,
        // like any other failure.
        if (jsonObject.optInt("code") == 200){
            Message message = Message.obtain();
            // Posted before initIm, so the handler learns of the entry before any room event can
            // arrive.
            message.what = 100006;
            handler.sendMessage(message);
            initIm(handler);
        }
    }

    private void sendGiftMessage(GiftMessage giftMessage) {
        // Dropped silently if there is no handler yet or the message is empty.
        if (EmptyUtils.isEmpty(handler) || EmptyUtils.isEmpty(giftMessage)) {
            return;
        }
        Message message = Message.obtain();
        message.what = 100000;
        message.obj = giftMessage;

        handler.sendMessage(message);
    }

    /**
     * IM初始化
     */
    public void initIm(Handler imHandler) {
        // An empty handler is ignored, leaving any earlier handler and listener in place.
        if (EmptyUtils.isEmpty(imHandler)) {
            return;
        }

        this.handler = imHandler;
        GXIMManager.initEvent(new GXIMDataListener() {
            @Override
            public void onConnected() {

            }

            @Override
            public void onMessage(JSONObject jsonObject) {
                if (EmptyUtils.isEmpty(jsonObject)) {
                    return;
                }
                Logger.info("onMessage>>" + jsonObject);
                // Read per message, so a later setLive applies to the next message.
                LiveRoomType liveRoomType = null;
                if (!EmptyUtils.isEmpty(live)) {
                    liveRoomType = live.getLiveRoomType();
                }

                try {
                    ServerImMsg serverImMsg = gson.fromJson(jsonObject.toString(), ServerImMsg.class);
                    GiftMessage giftMessage = GiftMessageFactory.buildGiftMessage(serverImMsg, user);
                    sendGiftMessage(giftMessage);
                } catch (JsonParseException e) {
                    Logger.error("onMessage>>" + jsonObject);
                    // This second parse is not guarded, so a failure here also escapes onMessage.
                    ServerImGiftMsg giftMsg = gson.fromJson(jsonObject.toString(), ServerImGiftMsg.class);
                    GiftMessage giftMessage = GiftMessageFactory.buildGiftMessageFromGift(giftMsg, user);
                    // A new dispatcher per message starts with empty catalogs, so each gift
                    // message in an SDK or QM room triggers a gift list request.
                    GiftMessageDispatcher dispatcher = GiftMessageDispatcher.newInstance();
                    dispatcher.dispatch(giftMessage, liveRoomType, new GiftMessageDispatcher.GiftCallback() {
                        @Override
                        public void onGift(GiftMessage giftMessage, LiveGift liveGift, String originMsgType, String giftId) {
                            Logger.info("originMsgType>>" + originMsgType + "\n" + "giftId>>" + giftId
                                    + "\n" + "giftMessage>>" + giftMessage
                                    + "\n" + "liveGift>>" + liveGift);
                            sendGiftMessage(giftMessage);
                        }

                        @Override
                        public void onText(GiftMessage giftMessage, String originMsgType, String giftId) {
                            Logger.info("originMsgType>>" + originMsgType + "\n" + "giftId>>" + giftId
                                    + "\n" + "giftMessage>>" + giftMessage);
                            sendGiftMessage(giftMessage);
                        }
                    });
                }
            }

            @Override
            public void onLikeData(JSONObject jsonObject) {
                if (EmptyUtils.isEmpty(jsonObject)) {
                    return;
                }
                Logger.info("onLikeData>>" + jsonObject);
                Message message = Message.obtain();
                // 100001 carries the like count taken from the event.
                message.what = 100001;
                ServerImMsg msg = gson.fromJson(jsonObject.toString(), ServerImMsg.class);

                message.obj = GiftMessageFactory.getLikeCount(msg);
                handler.sendMessage(message);
            }

            @Override
            public void onClickLike(JSONObject jsonObject) {
                if (EmptyUtils.isEmpty(jsonObject)) {
                    return;
                }
                Logger.info("onClickLike>>" + jsonObject);
                Message message = Message.obtain();
                // 100002 carries a user message for the person who liked.
                message.what = 100002;

                ServerImMsg msg = gson.fromJson(jsonObject.toString(), ServerImMsg.class);

                message.obj = GiftMessageFactory.buildUserMessage(msg, user);
                handler.sendMessage(message);
            }

            @Override
            public void onRoomUserNum(JSONObject jsonObject) {
                if (EmptyUtils.isEmpty(jsonObject)) {
                    return;
                }
                Logger.info("onRoomUserNum>>" + jsonObject);
                Message message = Message.obtain();
                // 100003 carries the room's user count.
                message.what = 100003;
                ServerImMsg msg = gson.fromJson(jsonObject.toString(), ServerImMsg.class);
                message.obj = GiftMessageFactory.getCount(msg);
                handler.sendMessage(message);
            }

            @Override
            public void onRoomUserList(JSONObject jsonObject) {
                if (EmptyUtils.isEmpty(jsonObject)) {
                    return;
                }
                Logger.info("onRoomUserList>>" + jsonObject);
                Message message = Message.obtain();
                // 100004 carries the user list.
                message.what = 100004;
                ServerImMsg msg = gson.fromJson(jsonObject.toString(), ServerImMsg.class);
                message.obj = GiftMessageFactory.buildUserList(msg, user);
                handler.sendMessage(message);
            }

            @Override
            public void onRoomDisband(JSONObject jsonObject) {
                if (EmptyUtils.isEmpty(jsonObject)) {
                    return;
                }
                Logger.info("onRoomDisband>>" + jsonObject);
                Message message = Message.obtain();
                // 300000 and 200000, for kick below, carry the raw JSON, so the handler parses it
                // itself.
                message.what = 300000;
                message.obj = jsonObject;

                handler.sendMessage(message);
            }

            @Override
            public void onKicked(JSONObject jsonObject) {
                if (EmptyUtils.isEmpty(jsonObject)) {
                    return;
                }
                Logger.info("onKicked>>" + jsonObject);
                Message message = Message.obtain();
                message.what = 200000;
                message.obj = jsonObject;

                handler.sendMessage(message);
            }

            // Admin, mute and blacklist events from here down are received but post nothing.
            @Override
            public void onAddAdmin(JSONObject jsonObject) {

            }

            @Override
            public void onRemoveAdmin(JSONObject jsonObject) {

            }

            @Override
            public void onForbidden(JSONObject jsonObject) {

            }

            @Override
            public void onCancelForbidden(JSONObject jsonObject) {

            }

            @Override
            public void onAddBlack(JSONObject jsonObject) {

            }

            @Override
            public void onRemoveBlack(JSONObject jsonObject) {

            }

            @Override
            public void onRoomUserEnter(JSONObject jsonObject) {
                if (EmptyUtils.isEmpty(jsonObject)) {
                    return;
                }
                Logger.info("onRoomUserEnter>>" + jsonObject);
                Message message = Message.obtain();
                // Enter (100005) and leave (100007) are built by the same factory method, so the
                // handler tells them apart only by the what code.
                message.what = 100005;
                ServerImMsg msg = gson.fromJson(jsonObject.toString(), ServerImMsg.class);

                message.obj = GiftMessageFactory.buildUserGiftMessage(msg, user);
                handler.sendMessage(message);
            }

            @Override
            public void onRoomUserLeave(JSONObject jsonObject) {
                if (EmptyUtils.isEmpty(jsonObject)) {
                    return;
                }
                Logger.info("onRoomUserLeave>>" + jsonObject);
                Message message = Message.obtain();
                message.what = 100007;
                ServerImMsg msg = gson.fromJson(jsonObject.toString(), ServerImMsg.class);

                message.obj = GiftMessageFactory.buildUserGiftMessage(msg, user);
                handler.sendMessage(message);
            }

            @Override
            public void onRoomHostLeave(JSONObject jsonObject) {
                if (EmptyUtils.isEmpty(jsonObject)) {
                    return;
                }
                Logger.info("onRoomHostLeave>>" + jsonObject);
                Message message = Message.obtain();
                // 100100 and the comeback code 100101 carry no object; the code alone tells the
                // handler what happened.
                message.what = 100100;

                handler.sendMessage(message);
            }

            @Override
            public void onRoomHostComeback(JSONObject jsonObject) {
                if (EmptyUtils.isEmpty(jsonObject)) {
                    return;
                }
                Logger.info("onRoomHostComeback>>" + jsonObject);
                Message message = Message.obtain();
                message.what = 100101;

                handler.sendMessage(message);
            }

            @Override
            public void onRoomHostIncome(JSONObject jsonObject) {
                if (EmptyUtils.isEmpty(jsonObject)) {
                    return;
                }
                Logger.info("onRoomHostIncome>>" + jsonObject);
                Message message = Message.obtain();
                // 100102 carries the host's income from the event.
                message.what = 100102;
                ServerImMsg msg = gson.fromJson(jsonObject.toString(), ServerImMsg.class);

                message.obj = GiftMessageFactory.getIncome(msg);
                handler.sendMessage(message);
            }

            @Override
            public void onDisconnected() {
                // Posts 400000 without any payload. Reconnecting is left to the caller through
                // reconnect.
                Logger.info("onDisconnected");
                Message message = Message.obtain();
                message.what = 400000;
                handler.sendMessage(message);
            }

            @Override
            public void onDeleteMsg(JSONObject jsonObject) {

            }

            @Override
            public void onDisconnectedOther() {
            }

        });
    }

    /**
     * Lets a response obtained elsewhere go through the same code-200 check and setup.
     */
    public void handleResponse(JSONObject jsonObject, Handler handler) {
        handleEnterRoomResult(jsonObject, handler);
    }

    /** Enters the chat room again after the connection was lost. */
    public void reconnect(Handler handler) {
        // Runs the whole entry flow again, so on success initIm registers a listener once more
        // with this handler.
        enterRoom(handler);
    }
}
