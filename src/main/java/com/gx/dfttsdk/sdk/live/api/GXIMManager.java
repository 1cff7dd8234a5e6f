/*
 * Runs a two-stage Pomelo chat login, then relays room requests and server pushes. createClient
 * opens a client on a gate server. enterRoom asks that gate for a connector host and port, closes
 * the gate link and calls loginToServer, which opens a new client, sends the connector entry with
 * a ticket and, on code 200, sends the room entry whose reply reaches the caller's callback. All
 * state is static and shared: _client is the single connection that every request helper and
 * initEvent use, and _status records how far the handshake got. Local failures answer the callback
 * with code 800, and requests made with no client answer with code -1.
 */
package com.gx.dfttsdk.sdk.live.api;

import com.gx.dfttsdk.live.core_framework.utils.text.StringUtils;
import com.gx.dfttsdk.live.core_framework.log.Logger;
import com.gx.dfttsdk.sdk.live.api.bean.GXOnlineUser;
import com.gx.dfttsdk.sdk.live.api.bean.SessionInfo;
import com.gx.dfttsdk.sdk.live.api.digest.HashUtils;
import com.netease.pomelo.DataCallBack;
import com.netease.pomelo.DataEvent;
import com.netease.pomelo.DataListener;
import com.netease.pomelo.PomeloClient;

import org.json.JSONObject;

/**
 * 即时通信客户端
 */
public class GXIMManager {
    // === commands
    private static final String ROUTE_GATE_QUERYENTRY = "gate.gateHandler.queryEntry";
    /**
     * Room entry and disband routes; like the gate query above, each goes through _client.request
     * with a JSON parameter object and is answered through a DataCallBack.
     */
    private static final String ROUTE_ENTER_ROOM = "room.roomHandler.entry";
    private static final String ROUTE_DISBAND_ROOM = "room.roomHandler.disband";
    /**
     * Sent on the connector client with uid, ticket and app_id; only a 200 reply moves on to the
     * room entry.
     */
    private static final String ROUTE_CONNECTOR_ENTRY = "connector.entryHandler.entry";
    /**
     * Chat routes used after login; each helper below answers -1 instead of sending when _client
     * is null.
     */
    private static final String ROUTE_SEND_MESSAGE = "chat.chatHandler.send";
    private static final String ROUTE_CLICK_LIKE = "chat.chatHandler.clickLike";
    private static final String ROUTE_SEND_GIFT = "chat.chatHandler.sendGift";
    private static final String ROUTE_IS_FORBIDDEN = "chat.chatHandler.isForbidden";

    // === notifies
    private static final String ON_CHAT_MSG = "onChatMsg";
    /**
     * Push event names that initEvent binds, one listener method each, passing on the DataEvent
     * message.
     */
    private static final String ON_LIKE_COUNT = "onLikeCount";
    private static final String ON_CLICK_LIKE = "onClickLike";
    private static final String ON_ROOM_DISBAND = "onRoomDisband";
    private static final String ON_USER_LEAVE = "onUserLeave";
    private static final String ON_USER_ENTER = "onUserEnter";
    private static final String ON_USER_LIST = "onUserList";
    private static final String ON_USER_NUM = "onRoomUserNum";
    private static final String ON_HOST_LEAVE = "onHostLeave";
    private static final String ON_HOST_COMEBACK = "onHostComeback";
    private static final String ON_HOST_INCOME = "onHostIncome";

    /**
     * Moderation pushes, bound the same way as the room pushes above.
     */
    private static final String ON_KICKED = "onKick";
    private static final String ON_ROOM_DELMSG = "onDeleteMsg";
    private static final String ON_ADD_ADMIN = "onAddAdmin";
    private static final String ON_REMOVE_ADMIN = "onRemoveAdmin";
    private static final String ON_FORBIDDEN = "onForbidden";
    private static final String ON_CANCEL_FORBIDDEN = "onCancelForbidden";
    private static final String ON_ADD_BLACKLIST = "onAddBlack";
    private static final String ON_REMOVE_BLACKLIST = "onRemoveBlack";
    /**
     * Connection-close event; its handler reports onDisconnected only when _status is 2 and
     * onDisconnectedOther otherwise.
     */
    private static final String DISCONNECT = "disconnect";

    /**
     * The single shared connection: replaced by createClient and loginToServer, set to null by
     * createClient and by a non-200 connector entry reply, and checked by every request helper.
     */
    private static PomeloClient _client = null;

    /**
     * Connector address taken from the gate's 200 reply; within this class it is only passed
     * straight to loginToServer.
     */
    private static String connectorHost = "";
    private static int connectorPort = 0;
    /**
     * Handshake stage: reset to 0 whenever a new client is created, 1 once the gate init callback
     * fires, 2 once the connector init callback fires.
     */
    private static int _status = 0;

    /**
     * 创建聊天服务器的连接
     *
     * @param host 聊天服务器地址
     * @param port 聊天服务器端口
     */
    public static synchronized void createClient(String host, Integer port) {
        // Resetting first means any disconnect seen before the new handshake completes goes to
        // onDisconnectedOther.
        _status = 0;
        try {
            // An earlier client is closed first; a failure while closing is only logged, so the
            // new client is still created.
            if (_client != null) {
                _client.disconnect();
                _client = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        _client = new PomeloClient(host, port);
        // The init callback only records stage 1; no request is sent here, so enterRoom must
        // follow.
        _client.init(new DataCallBack() {

            @Override
            public void responseData(JSONObject jsonObject) {
                _status = 1;
            }
        });
    }


    /**
     * 进入房间
     */
    public static synchronized void enterRoom(final GXIMRequestCallback callback) {
        // A null accid makes the uid fall back to the stored user's accid.
        enterRoom(null, callback);
    }


    /**
     * 进入房间(可指定用户id)
     */
    public static synchronized void enterRoom(final String accid, final GXIMRequestCallback callback) {
        GXOnlineUser _onlineUser = GXOnlineUser.getSingleton();
        JSONObject params = new JSONObject();
        try {
            // When the trimmed accid is empty the stored GXOnlineUser accid is used; otherwise
            // accid is sent as given.
            params.put("uid", StringUtils.isEmpty(StringUtils.trim(accid)) ? _onlineUser.getAccid() : accid);
            // With no client the gate query is skipped and the callback is never called.
            if (_client != null) {
                _client.request(ROUTE_GATE_QUERYENTRY, params, new DataCallBack() {
                    @Override
                    public void responseData(JSONObject data) {
                        Logger.log(data);
                        try {
                            // Only code 200 carries host and port; any other code is passed to the
                            // callback unchanged after the gate link is closed.
                            if (200 == data.getInt("code")) {
                                // 获取服务器连接信息
                                connectorHost = data.getString("host");
                                // A missing host or port key makes getString or getInt throw a
                                // JSONException, which lands in the catch below and is reported as
                                // code 800.
                                connectorPort = data.getInt("port");
                                // 让gate和connector的连接断开
                                if (_client != null) {
                                    // The gate link is closed before loginToServer replaces
                                    // _client; the same accid and callback travel on, so the
                                    // connector login uses the same uid.
                                    _client.disconnect();
                                }
                                // 登录聊天服务器
                                loginToServer(connectorHost, connectorPort, accid, callback);
                            } else {
                                // 让gate和connector的连接断开
                                if (_client != null) {
                                    _client.disconnect();
                                }
                                // A non-200 gate reply reaches the caller as sent, with the gate
                                // link already closed.
                                if (callback != null) callback.responseData(data);
                            }
                        } catch (Exception ex) {
                            // Any failure while reading the reply or starting the login still
                            // closes the gate link and tells the caller through a code-800 object.
                            ex.printStackTrace();
                            try {
                                // 让gate和connector的连接断开
                                if (_client != null) {
                                    _client.disconnect();
                                }
                                JSONObject errorData = new JSONObject();
                                errorData.put("code", 800);
                                // 通知回调返回错误
                                if (callback != null) callback.responseData(errorData);
                            } catch (Exception exx) {
                                exx.printStackTrace();
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Reached when building the params throws, before any request has been sent.
            e.printStackTrace();
            try {
                JSONObject errorData = new JSONObject();
                errorData.put("code", 800);
                // 通知回调返回错误
                callback.responseData(errorData);
                // 让gate和connector的连接断开
                if (_client != null) {
                    _client.disconnect();
                }
            } catch (Exception exx) {
                exx.printStackTrace();
            }
        }
    }

    /**
     * 登录服务器
     *
     * @param host     服务器地址
     * @param port     服务器端口
     * @param callback 回调
     */
    public static synchronized void loginToServer(String host, int port, final GXIMRequestCallback callback) {
        // Same as the four-argument form with no accid, so the stored accid becomes the uid.
        loginToServer(host, port, null, callback);
    }

    /**
     * 登录服务器(可指定用户id)
     *
     * @param host     服务器地址
     * @param port     服务器端口
     * @param accid    用户id
     * @param callback 回调
     */
    public static synchronized void loginToServer(String host, int port, final String accid, final GXIMRequestCallback callback) {
        // The current _client is replaced directly here; enterRoom has already closed the gate
        // link before calling this.
        _status = 0;
        _client = new PomeloClient(host, port);
        // The login request waits for the connector init callback, which also sets stage 2 so
        // later disconnects are reported as onDisconnected.
        _client.init(new DataCallBack() {

            @Override
            public void responseData(JSONObject paramObject) {
                Logger.log(paramObject);
                _status = 2;
                loginToServerSendRequest(accid, callback);
            }
        });
    }

    /**
     * 发送登录请求
     *
     * @param callback 回调
     */
    private static synchronized void loginToServerSendRequest(final GXIMRequestCallback callback) {
        loginToServerSendRequest(null, callback);
    }

    /**
     * 发送登录请求(可指定用户id)
     *
     * @param accid    用户id
     * @param callback 回调
     */
    private static synchronized void loginToServerSendRequest(final String accid, final GXIMRequestCallback callback) {
        JSONObject params = new JSONObject();
        GXOnlineUser _onlineUser = GXOnlineUser.getSingleton();
        SessionInfo _sessionInfo = SessionInfo.getInstance();
        try {
            // Here accid is tested without trimming; when empty the stored accid is used.
            params.put("uid", StringUtils.isEmpty(accid) ? _onlineUser.getAccid() : accid);
            // getTicket always hashes the stored GXOnlineUser accid, even when a different accid
            // is sent as uid.
            params.put("ticket", getTicket());
            params.put("app_id", _sessionInfo.getTtAccId());
            if (_client != null) {
                _client.request(ROUTE_CONNECTOR_ENTRY, params, new DataCallBack() {
                    @Override
                    public void responseData(JSONObject data) {
                        Logger.log(data);
                        try {
                            // A non-200 reply closes and clears _client, so later request helpers
                            // answer -1 until the next login; a 200 reply goes straight on to the
                            // room entry with the same callback.
                            if (200 != data.getInt("code")) {
                                if (_client != null) {
                                    _client.disconnect();
                                    _client = null;
                                }
                                if (callback != null) callback.responseData(data);
                            } else {
                                // The caller's callback is only answered by the room entry reply,
                                // not by this connector reply.
                                userEnterRoom(callback);
                            }
                        } catch (Exception e) {
                            // A malformed reply closes the connection but keeps _client set, and
                            // the callback gets null rather than an error object.
                            e.printStackTrace();
                            if (_client != null) {
                                _client.disconnect();
                            }
                            if (callback != null) callback.responseData(null);
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Building params failed, so nothing was sent; the connector link is closed and code
            // 800 reported.
            e.printStackTrace();
            try {
                if (_client != null) {
                    _client.disconnect();
                }
                JSONObject errorData = new JSONObject();
                errorData.put("code", 800);
                // 通知回调返回错误
                callback.responseData(errorData);
            } catch (Exception exx) {
                exx.printStackTrace();
            }
        }
    }

    /**
     * 进入房间接口
     *
     * @param callback 回调
     */
    private static synchronized void userEnterRoom(final GXIMRequestCallback callback) {
        // Every room entry value comes from GXOnlineUser getters (nickname, level, headpic, room
        // id, rowkey, room owner), so those must be filled in before login.
        JSONObject params = new JSONObject();
        GXOnlineUser _onlineUser = GXOnlineUser.getSingleton();
        try {
            params.put("nn", _onlineUser.getNickname());
            params.put("lv", _onlineUser.getLevel());
            params.put("headpic", _onlineUser.getHeadpic());
            params.put("rid", _onlineUser.getRoomId());
            params.put("rowkey", _onlineUser.getRowKey());
            params.put("owner", _onlineUser.getRoomOwner());
            if (_client != null) {
                _client.request(ROUTE_ENTER_ROOM, params, new DataCallBack() {
                    @Override
                    public void responseData(JSONObject data) {
                        Logger.log(data);
                        // Last step of the login chain: whatever code the room reply carries is
                        // handed to the caller unchanged.
                        if (callback != null) {
                            callback.responseData(data);
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Building the room params failed after the connector entry had already succeeded; the
            // link is closed and code 800 reported.
            e.printStackTrace();
            try {
                // 让gate和connector的连接断开
                if (_client != null) {
                    _client.disconnect();
                }
                JSONObject errorData = new JSONObject();
                errorData.put("code", 800);
                // 通知回调返回错误
                callback.responseData(errorData);
            } catch (Exception exx) {
                exx.printStackTrace();
            }
        }
    }


    /**
     * 获取登录验证码
     *
     * @return 登录验证码
     */
    private static synchronized String getTicket() {
        // The ticket is an MD5 of app id, stored accid, a time string and room key, concatenated
        // in that order.
        SessionInfo _sessionInfo = SessionInfo.getInstance();
        String appid = _sessionInfo.getTtAccId();
        String roomKey = _sessionInfo.getRoomKey();
        // The subtraction runs before the concatenation: if currentTimeMillis()/1000 is 5000 and
        // getTimestamp() is 4877, time is "123"; HashUtils.dropLast(time, 1) then transforms that
        // string before it enters the hash.
        String time = System.currentTimeMillis() / 1000 - _sessionInfo.getTimestamp() + "";
        time = HashUtils.dropLast(time, 1);
        return HashUtils.md5(appid + GXOnlineUser.getSingleton().getAccid() + time + roomKey);
    }

    /**
     * 发送聊天消息
     *
     * @param type       消息类型
     * @param msg        消息内容
     * @param toUserId   发给谁的id
     * @param toUserName 发个谁的 昵称
     * @param callback   回调
     */
    public static synchronized void sendMessage(int type, String msg, String toUserId,
                                                String toUserName, final GXIMRequestCallback callback) {
        // Same as the six-argument form with an empty quanmin, so no quanmin_token is added.
        sendMessage(type, "", msg, toUserId, toUserName, callback);
    }

    /**
     * 发送聊天消息(可附带quanmin_token)
     *
     * @param type       消息类型
     * @param quanmin    全民token(为空时不附带)
     * @param msg        消息内容
     * @param toUserId   发给谁的id
     * @param toUserName 发个谁的 昵称
     * @param callback   回调
     */
    public static synchronized void sendMessage(int type, String quanmin, String msg, String toUserId,
                                                String toUserName, final GXIMRequestCallback callback) {
        // Without a client nothing is sent; the callback gets code -1 with a prompt message.
        if (_client == null) {
            JSONObject res = null;
            try {
                res = new JSONObject();
                res.put("code", -1);
                res.put("msg", "请先进入房间");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (callback != null) {
                callback.responseData(res);
            }
        } else {
            JSONObject params = new JSONObject();
            try {
                params.put("type", type);
                // quanmin_token is added only for a non-empty value.
                if (!StringUtils.isEmpty(quanmin)) {
                    params.put("quanmin_token", quanmin);
                }
                params.put("msg", msg);
                // A null toUserId or one equal to "0" sends the message with no to object; any
                // other id adds an object holding accid and nickname.
                if (!(toUserId == null || toUserId.length() < 0 || toUserId.equals("0"))) {
                    JSONObject to = new JSONObject();
                    to.put("accid", toUserId);
                    to.put("nickname", toUserName);
                    params.put("to", to);
                }
                if (_client != null) {
                    _client.request(ROUTE_SEND_MESSAGE, params, new DataCallBack() {
                        @Override
                        public void responseData(JSONObject data) {
                            if (callback != null) {
                                callback.responseData(data);
                            }
                        }
                    });
                }
            } catch (Exception e) {
                // A JSON error while building params also closes the connection, though _client
                // itself stays set.
                e.printStackTrace();
                try {
                    if (_client != null) {
                        _client.disconnect();
                    }
                    JSONObject errorData = new JSONObject();
                    errorData.put("code", 800);
                    // 通知回调返回错误
                    if (callback != null)
                        callback.responseData(errorData);
                } catch (Exception exx) {
                    exx.printStackTrace();
                }
            }
        }
    }


    /**
     * 发送礼物聊天消息
     *
     * @param orderId       订单号
     * @param giftType      礼物类型
     * @param continuityNum 礼物数量
     * @param msg           礼物内容
     * @param callback      回调
     */
    public static synchronized void sendGift(String orderId, int giftType, int continuityNum, String msg, final GXIMRequestCallback callback) {
        // Same -1 answer as sendMessage when no client exists; here the callback is called without
        // a null check, so it must be non-null.
        if (_client == null) {
            JSONObject res = null;
            try {
                res = new JSONObject();
                res.put("code", -1);
                res.put("msg", "请先进入房间");
            } catch (Exception e) {
                e.printStackTrace();
            }
            callback.responseData(res);
        } else {
            JSONObject params = new JSONObject();
            try {
                // orderid and type go out as strings and continuitynum as a number; String.valueOf
                // turns a null orderId into the text "null".
                params.put("orderid", String.valueOf(orderId));
                params.put("type", String.valueOf(giftType));
                params.put("continuitynum", continuityNum);
                params.put("content", msg);
                if (_client != null) {
                    _client.request(ROUTE_SEND_GIFT, params, new DataCallBack() {
                        @Override
                        public void responseData(JSONObject data) {
                            if (callback != null) {
                                callback.responseData(data);
                            }
                        }
                    });
                }
            } catch (Exception e) {
                // As in sendMessage, a failure to build params closes the connection before
                // reporting 800.
                e.printStackTrace();
                try {
                    if (_client != null) {
                        _client.disconnect();
                    }
                    JSONObject errorData = new JSONObject();
                    errorData.put("code", 800);
                    // 通知回调返回错误
                    callback.responseData(errorData);
                } catch (Exception exx) {
                    exx.printStackTrace();
                }
            }
        }
    }

    /**
     * 点赞
     *
     * @param num      点赞数
     * @param callback 回调
     */
    public static synchronized void clickLike(int num, final GXIMRequestCallback callback) {
        // Without a client the callback gets -1; it is called directly, so it must be non-null.
        if (_client == null) {
            JSONObject res = null;
            try {
                res = new JSONObject();
                res.put("code", -1);
                res.put("msg", "请先进入房间");
            } catch (Exception e) {
                e.printStackTrace();
            }
            callback.responseData(res);
        } else {
            JSONObject params = new JSONObject();
            try {
                // The like count is sent exactly as given, with no range check here.
                params.put("count", num);
                if (_client != null) {
                    _client.request(ROUTE_CLICK_LIKE, params, new DataCallBack() {
                        @Override
                        public void responseData(JSONObject data) {
                            if (callback != null) {
                                callback.responseData(data);
                            }
                        }
                    });

                }
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    if (_client != null) {
                        _client.disconnect();
                    }
                    JSONObject errorData = new JSONObject();
                    errorData.put("code", 800);
                    // 通知回调返回错误
                    callback.responseData(errorData);
                } catch (Exception exx) {
                    exx.printStackTrace();
                }
            }
        }
    }

    /**
     * 客户端对消息事件进行监听(消息，点赞数，点赞)
     *
     * @param listener 事件监听
     * @ignore
     */
    public static synchronized void initEvent(final GXIMDataListener listener) {
        // Handlers attach to the client held at call time; loginToServer creates a new client, so
        // listeners bound before that stay on the earlier one. With no client nothing is bound.
        if (_client != null) {
            // 监听文本消息
            _client.on(ON_CHAT_MSG, new DataListener() {
                // Each handler forwards the DataEvent message to the matching listener method;
                // listener is called directly, so it must be non-null.
                @Override
                public void receiveData(DataEvent dataEvent) {
                    listener.onMessage(dataEvent.getMessage());
                }
            });

            // 监听点赞数据改变消息
            _client.on(ON_LIKE_COUNT, new DataListener() {
                @Override
                public void receiveData(DataEvent dataEvent) {
                    listener.onLikeData(dataEvent.getMessage());
                }
            });

            // 监听点赞消息
            _client.on(ON_CLICK_LIKE, new DataListener() {
                @Override
                public void receiveData(DataEvent dataEvent) {
                    listener.onClickLike(dataEvent.getMessage());
                }
            });

            // 监听房间解散消息
            _client.on(ON_ROOM_DISBAND, new DataListener() {
                @Override
                public void receiveData(DataEvent dataEvent) {
                    listener.onRoomDisband(dataEvent.getMessage());
                }
            });

            // 监听用户离开消息
            _client.on(ON_USER_LEAVE, new DataListener() {
                @Override
                public void receiveData(DataEvent dataEvent) {
                    listener.onRoomUserLeave(dataEvent.getMessage());
                }
            });

            // 监听用户进入消息
            _client.on(ON_USER_ENTER, new DataListener() {
                @Override
                public void receiveData(DataEvent dataEvent) {
                    listener.onRoomUserEnter(dataEvent.getMessage());
                }
            });

            // 监听用户列表消息
            _client.on(ON_USER_LIST, new DataListener() {
                @Override
                public void receiveData(DataEvent dataEvent) {
                    listener.onRoomUserList(dataEvent.getMessage());
                }
            });

            // 当前房间内人数改变消息
            _client.on(ON_USER_NUM, new DataListener() {
                @Override
                public void receiveData(DataEvent dataEvent) {
                    listener.onRoomUserNum(dataEvent.getMessage());
                }
            });

            // 监听踢人消息
            _client.on(ON_KICKED, new DataListener() {
                @Override
                public void receiveData(DataEvent dataEvent) {
                    listener.onKicked(dataEvent.getMessage());
                }
            });

            // 监听连接退出消息
            _client.on(DISCONNECT, new DataListener() {
                @Override
                public void receiveData(DataEvent dataEvent) {
                    // _status is shared, so this reads the stage of the latest client, not
                    // necessarily the one that closed; stage 2 maps to onDisconnected and any
                    // other stage to onDisconnectedOther.
                    if (_status == 2) {
                        listener.onDisconnected();
                    } else {
                        listener.onDisconnectedOther();
                    }
                }
            });

            // 监听主播离开消息
            _client.on(ON_HOST_LEAVE, new DataListener() {
                @Override
                public void receiveData(DataEvent dataEvent) {
                    listener.onRoomHostLeave(dataEvent.getMessage());
                }
            });

            // 监听主播回来消息
            _client.on(ON_HOST_COMEBACK, new DataListener() {
                @Override
                public void receiveData(DataEvent dataEvent) {
                    listener.onRoomHostComeback(dataEvent.getMessage());
                }
            });

            // 监听主播进入消息
            _client.on(ON_HOST_INCOME, new DataListener() {
                @Override
                public void receiveData(DataEvent dataEvent) {
                    listener.onRoomHostIncome(dataEvent.getMessage());
                }
            });

            // 管理日志 - 删除消息
            _client.on(ON_ROOM_DELMSG, new DataListener() {
                // Moderation handlers follow the same pattern: one listener method per event,
                // receiving the raw message.
                @Override
                public void receiveData(DataEvent dataEvent) {
                    listener.onDeleteMsg(dataEvent.getMessage());
                }
            });

            // 管理日志 - 加管理员
            _client.on(ON_ADD_ADMIN, new DataListener() {
                @Override
                public void receiveData(DataEvent dataEvent) {
                    listener.onAddAdmin(dataEvent.getMessage());
                }
            });

            // 管理日志 - 删管理员
            _client.on(ON_REMOVE_ADMIN, new DataListener() {
                @Override
                public void receiveData(DataEvent dataEvent) {
                    listener.onRemoveAdmin(dataEvent.getMessage());
                }
            });

            // 管理日志 - 禁言
            _client.on(ON_FORBIDDEN, new DataListener() {
                @Override
                public void receiveData(DataEvent dataEvent) {
                    listener.onForbidden(dataEvent.getMessage());
                }
            });

            // 管理日志 - 取消禁言
            _client.on(ON_CANCEL_FORBIDDEN, new DataListener() {
                @Override
                public void receiveData(DataEvent dataEvent) {
                    listener.onCancelForbidden(dataEvent.getMessage());
                }
            });

            // 管理日志 - 加入黑名单
            _client.on(ON_ADD_BLACKLIST, new DataListener() {
                @Override
                public void receiveData(DataEvent dataEvent) {
                    listener.onAddBlack(dataEvent.getMessage());
                }
            });

            // 管理日志 - 移除黑名单
            _client.on(ON_REMOVE_BLACKLIST, new DataListener() {
                @Override
                public void receiveData(DataEvent dataEvent) {
                    listener.onRemoveBlack(dataEvent.getMessage());
                }
            });
        }
    }

    /**
     * 离开房（断开连接）
     */
    public static synchronized void LeaveRoom() {
        // Only disconnects: _client stays set and _status is unchanged, so request helpers do not
        // take their -1 path after this. Any exception from disconnect is ignored.
        if (_client != null) {
            try {
                // 断开连接
                _client.disconnect();
            } catch (Exception e) {

            }
        }
    }

    /**
     * 解散房
     */
    public static synchronized void DisbandRoom() {
        // Disbands with a callback that ignores the reply.
        DisbandRoom(new GXIMRequestCallback() {
            @Override
            public void responseData(JSONObject pomeloEvent) {

            }
        });
    }

    /**
     * 解散房
     */
    public static synchronized void DisbandRoom(final GXIMRequestCallback callback) {
        // With no client the call does nothing and the callback is never called.
        if (_client != null) {
            try {
                JSONObject params = new JSONObject();
                _client.request(ROUTE_DISBAND_ROOM, params, new DataCallBack() {
                    @Override
                    public void responseData(JSONObject pomeloEvent) {
                        if (callback != null) {
                            callback.responseData(pomeloEvent);
                        }
                    }
                });
            } catch (Exception e) {
                // A failure to send reports code 800 but, unlike the other helpers, leaves the
                // connection open.
                try {
                    JSONObject params = new JSONObject();
                    params.put("code", 800);
                    callback.responseData(params);
                } catch (Exception exx) {

                }
            }
        }
    }

    /**
     * 查询当前用户发言状态
     *
     * @param callback 回调
     */
    public static synchronized void isForbidden(final GXIMRequestCallback callback) {
        // Same -1 answer as the other helpers when no client exists.
        if (_client == null) {
            JSONObject res = null;
            try {
                res = new JSONObject();
                res.put("code", -1);
                res.put("msg", "请先进入房间");
            } catch (Exception e) {
                e.printStackTrace();
            }
            callback.responseData(res);
        } else {
            // The query sends an empty object; the reply goes to the callback unchanged.
            JSONObject params = new JSONObject();
            try {
                if (_client != null) {
                    _client.request(ROUTE_IS_FORBIDDEN, params, new DataCallBack() {
                        @Override
                        public void responseData(JSONObject data) {
                            if (callback != null) {
                                callback.responseData(data);
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    if (_client != null) {
                        _client.disconnect();
                    }
                    JSONObject errorData = new JSONObject();
                    errorData.put("code", 800);
                    // 通知回调返回错误
                    callback.responseData(errorData);
                } catch (Exception exx) {
                    exx.printStackTrace();
                }
            }
        }
    }


}
