/*
 * Wraps the live SDK calls for one chat room and turns their raw JSON replies into
 * ChatLiveListener callbacks. Request-style calls go through GXLiveManager with StringCallback
 * replies, while the IM connection goes through GXIMManager. enterImRoom reports the connection
 * result and, on success, registers the room event handlers via registerImEvents. Those handlers
 * parse each event body and hand the result to the listener through a main-looper Handler, which
 * release() clears and nulls so later events are dropped. setOnlineUser fills the shared
 * GXOnlineUser singleton with the current user and room.
 */
package com.cyralin.eastfirst.business.chatlive.model;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.gx.dfttsdk.sdk.live.api.GXIMDataListener;
import com.gx.dfttsdk.sdk.live.api.GXIMManager;
import com.gx.dfttsdk.sdk.live.api.GXIMRequestCallback;
import com.gx.dfttsdk.sdk.live.api.GXLiveManager;
import com.gx.dfttsdk.sdk.live.api.bean.GXOnlineUser;
import com.gx.dfttsdk.sdk.live.api.net.callback.StringCallback;
import com.cyralin.eastfirst.business.chatlive.callback.ChatLiveListener;
import com.cyralin.eastfirst.business.chatlive.bean.ChatMessageInfo;
import com.cyralin.eastfirst.business.live.data.model.FollowOrCancelResultInfo;
import com.cyralin.eastfirst.business.live.data.model.LiveRoomInfo;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

import okhttp3.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 聊天室相关业务逻辑
 */
public class ChatLiveService {
    /**
     * Created on the main looper, so every posted listener call runs on the main thread. It is the
     * only state the event handlers share with release(), and each handler checks it for null
     * before posting.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 设置登录信息
     *
     * @param rinfo   直播间信息
     * @param uid     用户id
     * @param uname   用户昵称
     * @param account 用户账号
     */
    public void setOnlineUser(LiveRoomInfo.Rooms rinfo, String uid, String uname, String account) {
        // Defaults used when the logged-in user's login info is null: empty nickname, avatar and
        // account name, and sex 1. Sex 1 is also kept on the offline path, since that branch never
        // sets sex.
        String nickname = "";
        String headpic = "";
        String accountname = "";
        int sex = 1;

        // For a logged-in account the uid argument is discarded and replaced by getAccid2(), and
        // the profile comes from the display login info; the uname and account arguments are
        // ignored.
        if (AccountManager.getInstance(AppUtils.getContext()).isOnLine()) {
            uid = AccountManager.getInstance(AppUtils.getContext()).getAccid2();
            LoginInfo loginInfo = AccountManager.getInstance(AppUtils.getContext()).getDisplayLoginInfo(AppUtils.getContext());
            if (null != loginInfo) {
                nickname = loginInfo.getNickname();
                headpic = loginInfo.getFigureurl();
                sex = loginInfo.getSex();
                accountname = loginInfo.getAccount();
            }
        } else {
            // Offline users take the caller's uname and account with a fixed default avatar, and
            // the uid argument is kept as passed.
            nickname = uname;
            headpic = "http://images.example/avatar/boy.png";
            accountname = account;
        }
        // Writes into one process-wide singleton, so each call overwrites the previous user and
        // room. rinfo must be non-null because its room id and key are read here.
        GXOnlineUser onlineUser =GXOnlineUser.getSingleton();
        onlineUser.setAccid(uid);
        onlineUser.setRoomId(rinfo.getRoomid());
        onlineUser.setRowKey(rinfo.getRoomkey());
        onlineUser.setNickname(nickname);
        onlineUser.setHeadpic(headpic);
        onlineUser.setSex(sex);
        onlineUser.setAccountname(accountname);
    }

    /**
     * 加载弹幕
     *
     * @param roomId     roomId
     * @param rowkey     rowkey
     * @param ts         ts
     * @param offset     offset
     * @param length     length
     * @param isLoadMore 是否加载更多，原样传给回调
     * @param listener   回调
     */
    public void loadBarrage(final String roomId, String rowkey,
                            Long ts, Integer offset, Integer length,
                            final boolean isLoadMore, final ChatLiveListener listener) {

        // The callback forwards isLoadMore unchanged, so the listener can tell an appended page
        // from a first load. With a null listener nothing is reported and the reply is not even
        // parsed.
        GXLiveManager.getBarrageinfo(roomId, rowkey,ts, offset, length, new StringCallback() {
            @Override
            public void onError(Response call, Exception e) {
                // A failed request reports a null list. A reply that cannot be parsed reaches the
                // listener as an empty or partial list from parseBarrageList, so the listener has
                // to handle both null and empty.
                if (null != listener) {
                    listener.onBarrageLoaded(null, isLoadMore);
                }
            }

            @Override
            public void onResponse(String response) {
                if (null != listener) {
                    List<ChatMessageInfo> list = parseBarrageList(response);
                    listener.onBarrageLoaded(list, isLoadMore);
                }
            }
        });
    }

    /**
     * 加载管理员列表，并判断是否在其中
     *
     * @param page     页码
     * @param pagesize 每页数量
     * @param listener 回调
     */
    public void loadAdministrators(final String roomId, final String roomKey, int page, int pagesize, final ChatLiveListener listener) {
        // Only a successful reply produces a callback; a failed request calls nothing. The result
        // is true only when the current account's accid2 is non-empty and equals some entry's
        // accid in the reply's data array.
        GXLiveManager.getAdministratorList(roomId, roomKey, page, pagesize, new StringCallback() {
            @Override
            public void onError(Response call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                if (null != listener) {
                    // Checks the user's accid against the accid entries of the list.
                    listener.onBlackStateChanged(containsAccount(AccountManager.getInstance(AppUtils.getContext()).getAccid2(), response));
                }
            }
        });
    }

    /**
     * 加载直播间信息
     *
     * @param roomId   直播间id
     * @param rowkey   roomkey
     * @param listener 回调
     */
    public void loadRoomInfo(String roomId, String rowkey, final ChatLiveListener listener) {
        GXLiveManager.getRoomInfo(roomId, rowkey, new StringCallback() {
            @Override
            public void onError(Response call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                try {
                    // If Gson cannot parse the reply or yields no room info, nothing reaches the
                    // listener, and exceptions are only printed.
                    LiveRoomInfo liveInfo = gson.fromJson(response, LiveRoomInfo.class);
                    if (null != liveInfo.getRoomInfo()) {
                        if (null != listener) {
                            listener.onRoomInfoLoaded(liveInfo.getRoomInfo());
                        }
                    }
                } catch (Exception exe) {
                    exe.printStackTrace();
                }
            }
        });
    }

    /**
     * 登录聊天室
     *
     * @param roomId   直播间id
     * @param rowkey   roomkey
     * @param uid      用户id
     * @param liveId   直播id
     * @param listener 回调
     */
    public void enterRoom(String roomId, String rowkey, String uid, String liveId, final ChatLiveListener listener) {
        GXLiveManager.enterRoom(roomId, rowkey, uid, liveId, new StringCallback() {
            @Override
            public void onError(Response call, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only stat 0 produces onEnterRoomResult with the reply's followstatus and
                    // livestatus. Any other stat, a missing key or a failed request reports
                    // nothing.
                    if (jsonObject.getInt("stat") == 0) {
                        int followstatus = jsonObject.getInt("followstatus");
                        String livestatus = jsonObject.getString("livestatus");
                        if (null != listener) {
                            listener.onEnterRoomResult(followstatus, livestatus);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 解散房间
     */
    public void disbandRoom() {

        GXIMManager.DisbandRoom(new GXIMRequestCallback() {
            @Override
            public void responseData(JSONObject data) {

            }
        });
    }

    /**
     * 进入直播间
     */
    public void enterImRoom(final ChatLiveListener listener) {
        if (listener != null) {
            // Without a listener the room is not entered at all. A null reply produces no
            // callback; code 200 reports connected, and any other code or an exception while
            // reading reports disconnected.
            GXIMManager.enterRoom(new GXIMRequestCallback() {
                @Override
                public void responseData(JSONObject data) {
                    if (data != null) {
                        try {
                            if (data.optInt("code") == 200) {
                                listener.onConnectionChanged(true);
                                // Event handlers are registered only after a successful enter and
                                // before the forbidden list is parsed, so a malformed limited
                                // field cannot stop events from being delivered.
                                registerImEvents(listener);
                                try {
                                    // The limited value is itself JSON text holding a forbidden
                                    // array of accids, so it is parsed a second time. Any failure
                                    // in this block is only printed, which leaves the connection
                                    // reported as connected but onForbiddenLoaded never called.
                                    String forbidden = data.getString("limited");
                                    JSONObject object = new JSONObject(forbidden);
                                    JSONArray forbiddenArray = object.getJSONArray("forbidden");
                                    List<String> list = new ArrayList<>();
                                    for (int i = 0; i < forbiddenArray.length(); i++) {
                                        Object accid = forbiddenArray.get(i);
                                        // Non-string entries are skipped; for example ["a", 5,
                                        // "b"] yields the list [a, b].
                                        if (accid instanceof String) {
                                            list.add((String) accid);
                                        }
                                    }
                                    listener.onForbiddenLoaded(list);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                listener.onConnectionChanged(false);
                            }
                        } catch (Exception e) {
                            listener.onConnectionChanged(false);
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * 退出直播间
     */
    public void leaveRoom() {
        GXIMManager.LeaveRoom();
    }

    public void release() {
        if (null != handler) {
            // Passing null removes every pending Runnable posted through this handler. Nulling the
            // field then makes every event handler skip posting. release() does not unregister the
            // events from GXIMManager.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * 发送消息
     * @param type 消息类型
     * @param roomId 房间id
     * @param keyValue rowkey
     * @param msg 消息
     * @param uid 用户id
     * @param listener 消息回调
     */
    public void sendMessage(int type, String roomId, final String keyValue, String msg, String uid, final ChatLiveListener listener) {

        GXIMManager.sendMessage(type, roomId, keyValue, msg, uid, new GXIMRequestCallback() {
            @Override
            public void responseData(JSONObject data) {
                try {
                    // The reply code selects the outcome: 200 calls onMessageSent when a listener
                    // exists, 30008 shows the live_forbid_comment toast, and any other code shows
                    // the send-failure toast. A null reply, or one without an integer code, throws
                    // inside the try and also shows the send-failure toast. Unlike the IM events,
                    // this callback is not posted through handler.
                    int code = data.getInt("code");
					if (code == 200) {
						if (null != listener) {
							listener.onMessageSent();
						}
					} else if (code == 30008) {
						AppUtils.showToast(AppUtils.getString4(R.string.live_forbid_comment));
					} else {
						AppUtils.showToast(AppUtils.getString4(R.string.live_send_comment_fail));
					}
                } catch (Exception e) {
                    AppUtils.showToast(AppUtils.getString4(R.string.live_send_comment_fail));
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 删除弹幕
     * @param roomId 房间id
     * @param key rowkey
     */
    public void deleteBarrage(String roomId, String key){
        // Only a failed request shows a toast and the reply body is ignored. This method never
        // calls a listener; deletions reach the listener through the onDeleteMsg event handler.
        GXLiveManager.delBarrageinfo(roomId, key, new StringCallback() {
            @Override
            public void onError(Response call, Exception e) {
                AppUtils.showToast(AppUtils.getString4(R.string.live_delete_failure));
            }

            @Override
            public void onResponse(String response) {
            }
        });
    }

    /**
     * 禁言
     */
    public void forbidUser(String rowKey, String roomId, String accid){
        GXLiveManager.forbideTalk(rowKey, roomId, accid, new StringCallback() {
            @Override
            public void onError(Response call, Exception e) {
                AppUtils.showToast(AppUtils.getString4(R.string.forbid_failure));
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The result is shown only as a toast: stat 0 means success, while any other
                    // stat, an unparsable reply or a failed request shows the failure message.
                    if (jsonObject.getInt("stat") == 0) {
                        AppUtils.showToast(AppUtils.getString4(R.string.forbid_success));
                    }else{
                        AppUtils.showToast(AppUtils.getString4(R.string.forbid_failure));
                    }
                } catch (Exception e) {
                    AppUtils.showToast(AppUtils.getString4(R.string.forbid_failure));
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 取消禁言
     */
    public void cancelForbidUser(String rowKey, String roomId, String accid){
        GXLiveManager.cancelForbideTalk(rowKey, roomId, accid, new StringCallback() {
            @Override
            public void onError(Response call, Exception e) {
                AppUtils.showToast(AppUtils.getString4(R.string.cancel_forbid_failure));
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Same stat check as forbidUser, using the cancel_forbid strings instead.
                    if (jsonObject.getInt("stat") == 0) {
                        AppUtils.showToast(AppUtils.getString4(R.string.cancel_forbid_success));
                    }else{
                        AppUtils.showToast(AppUtils.getString4(R.string.cancel_forbid_failure));
                    }
                } catch (Exception e) {
                    AppUtils.showToast(AppUtils.getString4(R.string.cancel_forbid_failure));
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 关注/取消关注
     */
    public void followUser(String roomid, String rowkey, Integer followstatus, final ChatLiveListener listener){
        // With a null listener no request is sent. Otherwise every outcome reports exactly once:
        // true only when the reply parses and getStat() is 0, and false on a failed request, any
        // other stat or a parse error.
        if(null != listener) {
            GXLiveManager.followOrcancelUser(roomid, rowkey, followstatus, new StringCallback() {
                @Override
                public void onError(Response call, Exception e) {
                    listener.onFollowUpdated(false);
                }

                @Override
                public void onResponse(String response) {
                    Gson gson = new Gson();
                    try {
                        FollowOrCancelResultInfo followInfo = gson.fromJson(response, FollowOrCancelResultInfo.class);
                        if (followInfo.getStat() == 0 ) {
                            listener.onFollowUpdated(true);
                        }else{
                            listener.onFollowUpdated(false);
                        }
                    } catch (Exception exe) {
                        listener.onFollowUpdated(false);
                        exe.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 注册聊天室各种事件回调
     *
     * @param listener 回调
     */
    private void registerImEvents(final ChatLiveListener listener) {
        if (null != listener) {
            // Installs one GXIMDataListener for all IM events, and handlers with empty bodies
            // ignore their event. Handlers that do act read a body field that is itself JSON text,
            // parse it, capture the values as finals and post the listener call to the main
            // thread. A missing key throws and is only printed, so that event is skipped.
            GXIMManager.initEvent(new GXIMDataListener() {
                @Override
                public void onMessage(JSONObject data) {
                    if (null != handler) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Parsing happens inside the posted Runnable on the main thread,
                                // unlike the other events, which parse before posting.
                                ChatMessageInfo message = parseMessage(data);
                                if (message != null) {
                                    // Only types 4 and 5 are delivered: type 4 as a special
                                    // message with the whole object, and type 5 as a system
                                    // message with just its text. Every other type is dropped
                                    // here.
                                    if (message.getType() == 4) {
                                        listener.onSpecialMessage(message);
                                    } else if (message.getType() == 5) {
                                        listener.onSystemMessage(message.getMsg());
                                    }
                                }
                            }
                        });
                    }
                }

                @Override
                public void onLikeData(JSONObject data) {

                }

                @Override
                public void onClickLike(JSONObject data) {

                }

                @Override
                public void onRoomUserNum(JSONObject data) {

                    try {
                        String body = data.getString("body");
                        JSONObject dataJson = new JSONObject(body);
                        // The body holds JSON such as {"all":120,"roomId":"r1"}, which becomes
                        // onRoomUserCount(120, "r1").
                        final int count = dataJson.getInt("all");
                        final String roomId = dataJson.getString("roomId");
                        if (null != handler) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onRoomUserCount(count, roomId);
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onRoomUserList(JSONObject data) {

                }

                @Override
                public void onRoomUserEnter(JSONObject data) {

                }

                @Override
                public void onRoomUserLeave(JSONObject data) {

                }

                @Override
                public void onRoomDisband(JSONObject data) {
                    try {
                        String body = data.getString("body");
                        JSONObject dataJson = new JSONObject(body);
                        // livespan is passed unchanged to onLiveEnded; a body without it throws,
                        // and no end event is delivered.
                        final int livespan = dataJson.getInt("livespan");

                        if (null != handler) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onLiveEnded(livespan);
                                }
                            });
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onKicked(JSONObject data) {

                }

                @Override
                public void onConnected() {

                }

                @Override
                public void onDisconnected() {
                    // Posted through the handler, so these run on the main thread and are dropped
                    // after release().
                    if (null != handler) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onConnectionChanged(false);
                                listener.onDisconnected();
                            }
                        });
                    }
                }

                @Override
                public void onDisconnectedOther() {
                    // Treated the same as a normal disconnect: it posts onConnectionChanged(false)
                    // followed by onDisconnected().
                    onDisconnected();
                }

                @Override
                public void onRoomHostLeave(JSONObject data) {

                }

                @Override
                public void onRoomHostComeback(JSONObject data) {

                }

                @Override
                public void onRoomHostIncome(JSONObject data) {

                }

                @Override
                public void onDeleteMsg(JSONObject data) {
                    try {
                        String body = data.getString("body");
                        JSONObject dataJson = new JSONObject(body);
                        final String key;
                        final String accid;
                        // A missing key or accid becomes an empty string instead of failing, so a
                        // body with only a key still reports the deletion, with accid "".
                        if (dataJson.has("key")) {
                            key = dataJson.getString("key");
                        } else {
                            key = "";
                        }
                        if (dataJson.has("accid")) {
                            accid = dataJson.getString("accid");
                        } else {
                            accid = "";
                        }

                        if (null != handler) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onMessageDeleted(key, accid);
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAddAdmin(JSONObject data) {
                    try {
                        String body = data.getString("body");
                        JSONObject dataJson = new JSONObject(body);
                        // The added admin's uid is forwarded as is; a body without uid throws, and
                        // the event is skipped.
                        final String uid = dataJson.getString("uid");

                        if (null != handler) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onAdminAdded(uid);
                                }
                            });
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onRemoveAdmin(JSONObject data) {

                }

                @Override
                public void onForbidden(JSONObject data) {

                    try {
                        String body = data.getString("body");
                        JSONObject dataJson = new JSONObject(body);
                        // onForbidden and onCancelForbidden read the same uid field and differ
                        // only in which listener method they call.
                        final String uid = dataJson.getString("uid");

                        if (null != handler) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onUserForbidden(uid);
                                }
                            });
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCancelForbidden(JSONObject data) {
                    try {
                        String body = data.getString("body");
                        JSONObject dataJson = new JSONObject(body);
                        final String uid = dataJson.getString("uid");

                        if (null != handler) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onUserForbiddenCancelled(uid);
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onAddBlack(JSONObject data) {

                }

                @Override
                public void onRemoveBlack(JSONObject data) {

                }
            });
        }
    }

    /**
     *  解析聊天信息
     */
    private ChatMessageInfo parseMessage(JSONObject data) {
        if (data == null) {
            return null;
        }
        // The object is created before any field is read, so a key missing after body yields a
        // partly filled message rather than null. Null comes back only when data is null or has no
        // body object; for example, a body missing nn still returns a message with msg, type and
        // uid set.
        ChatMessageInfo chatMessageInfo = null;
        try {
            JSONObject body = data.getJSONObject("body");
            chatMessageInfo = new ChatMessageInfo();
            chatMessageInfo.setMsg(body.getString("msg"));
            chatMessageInfo.setType(body.getInt("type"));
            chatMessageInfo.setUid(body.getString("uid"));
            chatMessageInfo.setNickName(body.getString("nn"));
            chatMessageInfo.setLevel(body.getInt("lv"));
            chatMessageInfo.setHeadpic(body.getString("headpic"));
            chatMessageInfo.setByUser(body.getBoolean("byUser"));
            chatMessageInfo.setAdm(body.getInt("adm"));
            chatMessageInfo.setOffset(body.getInt("offset"));
            chatMessageInfo.setTs(body.getLong("ts"));
            chatMessageInfo.setKey(body.getString("key"));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return chatMessageInfo;
    }

    /**
     * 解析弹幕数据
     *
     * @param data 返回弹幕信息
     * @return 弹幕列表
     */
    private List<ChatMessageInfo> parseBarrageList(String data) {
        List<ChatMessageInfo> items = new ArrayList<ChatMessageInfo>();
        try {
            JSONObject dataJson = new JSONObject(data);
            JSONArray barrageArray = dataJson.getJSONArray("info");
            for (int i = 0; i < barrageArray.length(); i++) {
                // Each info entry holds its message as a JSON string under msg, which is parsed
                // again. The inner object carries the same keys that parseMessage reads.
                String message = barrageArray.getJSONObject(i).getString("msg");
                JSONObject messageJson = new JSONObject(message);
                ChatMessageInfo item = new ChatMessageInfo();
                item.setMsg(messageJson.getString("msg"));
                item.setType(messageJson.getInt("type"));
                item.setUid(messageJson.getString("uid"));
                item.setNickName(messageJson.getString("nn"));
                item.setLevel(messageJson.getInt("lv"));
                item.setHeadpic(messageJson.getString("headpic"));
                item.setByUser(messageJson.getBoolean("byUser"));
                item.setAdm(messageJson.getInt("adm"));
                item.setOffset(messageJson.getInt("offset"));
                item.setTs(messageJson.getLong("ts"));
                item.setKey(messageJson.getString("key"));
                items.add(item);
            }
        } catch (Exception e) {
            // A bad entry stops the loop, but the items added before it are kept, so a reply whose
            // third entry is malformed yields the first two.
            e.printStackTrace();
        }
        // Sorted ascending by ts, and equal timestamps compare as 0 and keep their order because
        // Collections.sort is stable. For example, ts 300, 100, 200 become 100, 200, 300.
        Collections.sort(items, new Comparator() {
            @Override
            public int compare(Object obj, Object obj1) {
                return compareByTs((ChatMessageInfo) obj, (ChatMessageInfo) obj1);
            }

            public int compareByTs(ChatMessageInfo chatMessageInfo, ChatMessageInfo chatMessageInfo2) {
                return chatMessageInfo.getTs() > chatMessageInfo2.getTs() ? 1 : chatMessageInfo.getTs() == chatMessageInfo2.getTs() ? 0 : -1;
            }
        });
        return items;
    }

    /**
     * 判断是否存在
     *
     * @param expected   需要判断的值
     * @param jsonString 管理员列表返回结果
     * @return true在列表中
     */
    private boolean containsAccount(String expected, String jsonString) {
        try {
            JSONObject object = new JSONObject(jsonString);
            JSONArray array = object.getJSONArray("data");
            for (int i = 0; i < array.length(); i++) {
                String accid = array.getJSONObject(i).getString("accid");
                // An empty or null expected value never matches, so a user without accid2 is never
                // reported as listed. A parse error or missing data array also yields false, and a
                // match returns at the first hit.
                if (!TextUtils.isEmpty(expected) && expected.equals(accid)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
