/*
 * Static facade for the live SDK over LiveApi and LiveRoomApi. Each public method sends one
 * request, converting int arguments to strings, and relays the raw response text to the caller's
 * StringCallback: both onResponse overloads on success, onError on failure. The GXOnlineUser
 * singleton is the shared state. setUserInfo and getOrUpdateUserInfo fill its user fields, and
 * createRoom and enterRoom record the room id, row key and owner flag. stopLive, leaveRoom and
 * getVisitData read those fields back instead of taking them as arguments, so they rely on an
 * earlier user or room call. leaveRoom clears the room fields again when the server answers stat
 * 1.
 */
package com.gx.dfttsdk.sdk.live.api;

import com.gx.dfttsdk.live.core_framework.common.net.callback.ApiCallback;
import com.gx.dfttsdk.live.core_framework.utils.text.StringUtils;
import com.gx.dfttsdk.sdk.live.api.bean.GXOnlineUser;
import com.gx.dfttsdk.sdk.live.api.net.callback.StringCallback;
import com.gx.dfttsdk.sdk.live.api.request.LiveApi;
import com.gx.dfttsdk.sdk.live.api.request.LiveRoomApi;
import com.gx.dfttsdk.sdk.live.business.serverbean.Server;
import com.gx.dfttsdk.sdk.live.business.serverbean.ServerGiftOrder;
import com.gx.dfttsdk.sdk.live.business.serverbean.ServerRoom;
import com.gx.dfttsdk.sdk.live.business.serverbean.ServerRoomExpand;
import com.gx.dfttsdk.sdk.live.business.serverbean.ServerUser;
import com.gx.dfttsdk.sdk.live.common.bean.Live;
import com.gx.dfttsdk.sdk.live.common.bean.Order;
import com.gx.dfttsdk.sdk.live.common.bean.User;
import com.gx.dfttsdk.sdk.live.common.bean.temp.LiveEnterInfo;
import com.gx.dfttsdk.sdk.live.common.bean.temp.LiveExpandInfo;
import com.gx.dfttsdk.sdk.live.global.DFTTSdkLiveConfig;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播接口管理类
 * 1、使用全局静态对象来维护用户基础信息
 * 2、接口提供给外部的只有结果回调
 */

public class GXLiveManager {
    /**
     * 聊天服务 http 基础地址
     */
    private static String baseUrl_chat_http;

    //清除用户缓存
    public static void clearSdkUserInfoCache() {
        // Clearing is handed to the DFTTSdkLiveConfig singleton.
        DFTTSdkLiveConfig.getInstance().clearSdkUserInfoCache();
    }

    /**
     * 修改直播用户信息
     *
     * @param userId    用户来源
     * @param accountId 用户ID
     * @param nickName  用户昵称
     * @param headPic   头像
     * @param sex       性别
     * @param level     用户等级
     * @param extra1    额外1
     * @param extra2    额外2
     * @param callback  修改成功信息回调
     */
    public static void setUserInfo(String userId, String accountId, String nickName, String headPic, int sex,
                                   int level, String extra1, String extra2, final StringCallback callback) {
        // The singleton is written before the request is sent, so it keeps the new values even if
        // the server call fails later. level, extra1 and extra2 are only sent, never stored.
        GXOnlineUser gxOnLineUser = GXOnlineUser.getSingleton();
        gxOnLineUser.setAccid(userId);
        gxOnLineUser.setAccountname(accountId);
        gxOnLineUser.setHeadpic(headPic);
        gxOnLineUser.setNickname(nickName);
        gxOnLineUser.setSex(sex);
        // The two ints become strings by concatenation, e.g. sex 1 and level 12 go out as "1" and
        // "12".
        LiveApi.getInstance()
                .updateUserInfo(userId, accountId, nickName, headPic, sex + "", level + "", extra1, extra2, new ApiCallback<String, String>() {
                    // Left empty, so nothing runs before the request goes out.
                    @Override
                    public void onBefore(String user, String request, Response response) {
                    }

                    @Override
                    public void onResponse(Response response, String result) {
                        // The same raw text reaches both overloads, the two-argument one first,
                        // with no parsing or singleton update on this path.
                        callback.onResponse(response, result);
                        callback.onResponse(result);
                    }

                    // Only the response and the exception reach the caller; the user and request
                    // arguments of the ApiCallback are dropped.
                    @Override
                    public void onError(String user, String request, Response response, Exception e) {
                        //错误回调
                        callback.onError(response, e);
                    }
                });
    }

    /**
     * 获取、刷新用户信息
     *
     * @param sex        性别
     * @param nickName   用户昵称
     * @param headerUrl  头像
     * @param extra1     额外1
     * @param extra2     额外2
     * @param level      用户等级
     * @param onResponse 信息返回回调
     */
    public static void getOrUpdateUserInfo(int sex, String nickName, String headerUrl,
                                           String extra1, String extra2, int level, final StringCallback onResponse) {
        // userId and accountId go out as empty strings. The identity that ends up stored is
        // whatever the response's userinfo object carries.
        getOrUpdateUserInfo("", "", sex, nickName, headerUrl, extra1, extra2, level, onResponse);
    }

    /**
     * 获取、刷新用户信息
     *
     * @param userId     用户来源
     * @param accountId  用户id
     * @param sex        性别
     * @param nickName   用户昵称
     * @param headerUrl  头像
     * @param extra1     额外1
     * @param extra2     额外2
     * @param level      用户等级
     * @param onResponse 信息返回回调
     */
    public static void getOrUpdateUserInfo(final String userId, final String accountId, final int sex,
                                           final String nickName, String headerUrl, final String extra1,
                                           final String extra2, final int level, final StringCallback onResponse) {
        // The request used is LiveApi.enterRoom, with level sent as a decimal string. headerUrl is
        // the only parameter not declared final.
        LiveApi.getInstance().enterRoom(userId, accountId, sex, nickName, headerUrl, extra1, extra2, level + "", new ApiCallback<ServerUser, User>() {
            @Override
            public void onBefore(User user, ServerUser serverUser, Response response) {

            }

            @Override
            public void onResponse(Response response, String result) {
                try {
                    // A result that is not a JSON object throws JSONException here. The catch only
                    // prints it, and the finally block still forwards the text.
                    JSONObject resultObj = new JSONObject(result);
                    JSONObject userObj = resultObj.optJSONObject("userinfo");
                    if (userObj == null) {
                        // Returning inside try still runs finally. A response without a userinfo
                        // object is therefore forwarded to the caller but leaves the singleton
                        // unchanged.
                        return;
                    }
                    // 用户信息存储在JSONObject
                    String accid = userObj.optString("accid");
                    // optString and optInt do not throw for absent keys. A missing field yields ""
                    // or 0, and that default overwrites the stored value, e.g. no "level" key sets
                    // level to 0.
                    String accountname = userObj.optString("accountname");
                    String nickname = userObj.optString("nickname");
                    int level = userObj.optInt("level");
                    int sex = userObj.optInt("sex");
                    String headpic = userObj.optString("headpic");
                    // All six user fields are replaced from the response, including level, which
                    // setUserInfo never stores.
                    GXOnlineUser gxOnLineUser = GXOnlineUser.getSingleton();
                    gxOnLineUser.setAccid(accid);
                    gxOnLineUser.setAccountname(accountname);
                    gxOnLineUser.setNickname(nickname);
                    gxOnLineUser.setLevel(level);
                    gxOnLineUser.setSex(sex);
                    gxOnLineUser.setHeadpic(headpic);
                } catch (JSONException e) {
                    // On a parse failure the singleton keeps whatever it held before this call.
                    e.printStackTrace();
                } finally {
                    //转抛出参数
                    onResponse.onResponse(response, result);
                    // Runs on the success path, the missing-userinfo path and the parse-failure
                    // path alike, so the caller receives the raw text on each of them.
                    onResponse.onResponse(result);
                }

            }

            @Override
            public void onError(String user, String request, Response response, Exception e) {
                // The error path leaves the singleton untouched, so earlier user fields survive a
                // failed refresh.
                onResponse.onError(response, e);
            }
        });
    }

    /**
     * 获取目标用户信息接口
     *
     * @param account      用户id
     * @param otherAccount 目标用户id
     * @param callback     信息返回回调
     */
    public static void getOtherUserInfo(String account, String otherAccount, final StringCallback callback) {
        // envern defaults to an empty string.
        getOtherUserInfo("", account, otherAccount, callback);
    }

    /**
     * 获取目标用户信息接口
     *
     * @param envern       版本环境地址
     * @param account      用户id
     * @param otherAccount 目标用户id
     * @param callback     信息返回回调
     */
    public static void getOtherUserInfo(String envern, String account, String otherAccount, final StringCallback callback) {
        // No singleton state is read or written. The target user's data reaches the caller only
        // through the raw result.
        LiveApi.getInstance()
                .getRoomUser(envern, account, otherAccount, new ApiCallback<ServerUser, User>() {
                    @Override
                    public void onBefore(User user, ServerUser serverUser, Response response) {

                    }

                    @Override
                    public void onResponse(Response response, String result) {
                        callback.onResponse(response, result);
                        // The one-argument overload is called after the two-argument one with the
                        // same text.
                        callback.onResponse(result);
                    }

                    @Override
                    public void onError(String user, String request, Response response, Exception e) {
                        //错误回调
                        callback.onError(response, e);
                    }
                });
    }

    /**
     * 创建直播房间
     *
     * @param accid     主播id
     * @param room_name 直播间名称
     * @param room_type 直播间类型
     * @param tag       标签
     * @param cover     封面
     * @param intro     简介
     * @param callback  返回数据回调
     */
    public static void createRoom(String accid, String room_name, final int room_type, final int tag,
                                  String cover, String intro, final StringCallback callback) {
        // room_type and tag go out as decimal strings, e.g. type 3 and tag 0 become "3" and "0".
        LiveRoomApi.getInstance()
                .createLiveRoom(accid, room_name, room_type + "", tag + "", cover, intro, new ApiCallback<ServerRoom, Live>() {
                    @Override
                    public void onBefore(Live live, ServerRoom serverRoom, Response response) {
                    }

                    @Override
                    public void onResponse(Response response, String result) {
                        try {
                            JSONObject obj = new JSONObject(result);
                            // The room id comes from "roomId" and the row key from the lowercase
                            // "roomkey". An absent key stores an empty string.
                            String roomId = obj.optString("roomId");
                            String rowKey = obj.optString("roomkey");
                            // Unless parsing the result fails, the owner flag becomes 1 even when
                            // both keys were absent. The flag alone therefore does not show that a
                            // room id was stored.
                            GXOnlineUser gxOnLineUser = GXOnlineUser.getSingleton();
                            gxOnLineUser.setRoomId(roomId);
                            gxOnLineUser.setRowKey(rowKey);
                            // 创建者为房主
                            gxOnLineUser.setRoomOwner(1);
                        } catch (JSONException e) {
                            // A result that is not a JSON object skips all three singleton writes,
                            // but the finally block still forwards it.
                            e.printStackTrace();
                        } finally {
                            //转抛出参数
                            callback.onResponse(response, result);
                            callback.onResponse(result);
                        }
                    }

                    // A failed create leaves any previous room id, row key and owner flag in the
                    // singleton.
                    @Override
                    public void onError(String user, String request, Response response, Exception e) {
                        //错误回调
                        callback.onError(response, e);
                    }
                });
    }

    /**
     * 结束直播间
     *
     * @param callback 返回信息 callback
     */
    public static void stopLive(final StringCallback callback) {
        // Takes no ids: accid and roomId are read from the singleton. createRoom or enterRoom must
        // have stored a room id first, otherwise whatever the singleton holds is sent.
        GXOnlineUser gxOnLineUser = GXOnlineUser.getSingleton();

        String accid = gxOnLineUser.getAccid();
        String roomId = gxOnLineUser.getRoomId();
        // The request is getRoomById. Its response is not parsed, so the room fields stay set in
        // the singleton after this call.
        LiveRoomApi.getInstance().getRoomById(accid, roomId, new ApiCallback<ServerRoom, Live>() {
            @Override
            public void onBefore(Live live, ServerRoom serverRoom, Response response) {

            }

            @Override
            public void onResponse(Response response, String result) {
                // The result is passed through without reading any status field.
                callback.onResponse(response, result);
                callback.onResponse(result);
            }

            @Override
            public void onError(String user, String request, Response response, Exception e) {
                //错误回调
                callback.onError(response, e);
            }
        });
    }

    /**
     * 用户进入直播间，房间号是当前直播房间所属的主播id
     *
     * @param accid    用户id
     * @param room_key 直播房间的主播id
     * @param room_id  房间号
     * @param rowkey   havana_id
     * @param callback 返回数据 callback
     */
    public static void enterRoom(String accid, String room_key, String room_id, String rowkey, StringCallback callback) {
        // This overload fixes appKey to "1".
        enterRoom(accid, "1", room_key, room_id, rowkey, callback);
    }

    /**
     * 用户进入直播间，房间号是当前直播房间所属的主播id
     *
     * @param accid    用户id
     * @param appKey   终端
     * @param room_key 直播房间的主播id
     * @param room_id  房间号
     * @param rowkey   havana_id
     * @param callback 返回数据 callback
     */
    public static void enterRoom(final String accid,
                                 String appKey,
                                 String room_key,
                                 final String room_id,
                                 final String rowkey,
                                 final StringCallback callback) {

        // When accid or room_key is empty, no request is sent and the callback is never invoked,
        // so a caller waiting on it gets no answer.
        if (StringUtils.isEmpty(accid) ||
                StringUtils.isEmpty(room_key)) {
            return;
        }

        // When accid equals room_key, the method returns the same silent way. This path cannot
        // enter a room whose key is the user's own id.
        if (StringUtils.equals(accid, room_key)) {
            return;
        }

        // Taken before the request so the anonymous callback can write to it once the response
        // arrives.
        final GXOnlineUser gxOnLineUser = GXOnlineUser.getSingleton();
        LiveRoomApi.getInstance()
                .enterLiveRoom(accid, appKey, room_key, room_id, rowkey, new ApiCallback<ServerRoom, LiveEnterInfo>() {
                    @Override
                    public void onBefore(LiveEnterInfo liveEnterInfo, ServerRoom serverRoom, Response response) {
                    }

                    @Override
                    public void onResponse(Response response, String result) {
                        try {
                            JSONObject obj = new JSONObject(result);
                            // optInt gives 0 when "stat" is absent, so a JSON object without stat
                            // counts as success here.
                            int stat = obj.optInt("stat");
                            if (stat != 0) { //进入房间失败
                                // The early return still runs finally. The caller sees the failure
                                // response while the singleton keeps its previous room fields.
                                return;
                            }
                            // 成功代表 用户进入房间成功
                            gxOnLineUser.setAccid(accid);
                            // On success the stored accid, room id and row key are the values the
                            // caller passed, not values from the response. The owner flag is then
                            // set to 0.
                            gxOnLineUser.setRoomId(room_id);
                            gxOnLineUser.setRowKey(rowkey);
                            // 进入他人房间，非房主
                            gxOnLineUser.setRoomOwner(0);
                        } catch (Exception e) {

                        } finally {
                            //转抛出参数
                            callback.onResponse(response, result);
                            // Any exception in the try block, not only JSON errors, is swallowed
                            // by the empty catch before this forwarding runs.
                            callback.onResponse(result);
                        }
                    }

                    // The error path leaves the singleton untouched, so a failed enter keeps the
                    // room the user was in before.
                    @Override
                    public void onError(String user, String request, Response response, Exception e) {
                        //错误回调
                        callback.onError(response, e);
                    }
                });
    }

    /**
     * 退出直播间
     *
     * @param callback 回调接口
     */
    public static void leaveRoom(final StringCallback callback) {
        // accid, roomId, anchorId and rowKey are all read from the singleton. No method of this
        // class writes anchorId, so it holds whatever other code stored in GXOnlineUser.
        final GXOnlineUser gxOnLineUser = GXOnlineUser.getSingleton();

        String accid = gxOnLineUser.getAccid();
        String roomid = gxOnLineUser.getRoomId();
        String anchorId = gxOnLineUser.getAnchorId();
        String rowkey = gxOnLineUser.getRowKey();
        // The leave request is made through getLiveServer with the four stored values.
        LiveRoomApi.getInstance().getLiveServer(accid, roomid, anchorId, rowkey, new ApiCallback<Server, String>() {
            @Override
            public void onBefore(String s, Server server, Response response) {

            }

            @Override
            public void onResponse(Response response, String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    // Only stat 1 clears roomId and rowKey, to empty strings; accid and the owner
                    // flag are kept. Unlike enterRoom, where 0 means success, an absent stat (0)
                    // here leaves the room fields in place.
                    if (1 == obj.optInt("stat")) {
                        gxOnLineUser.setRoomId("");
                        gxOnLineUser.setRowKey("");
                    }

                } catch (JSONException e) {
                    // An unparsable result also leaves the room fields set.
                    e.printStackTrace();
                } finally {
                    //转抛出参数
                    callback.onResponse(response, result);
                    callback.onResponse(result);
                }
            }

            // A failed leave keeps roomId and rowKey, so a later stopLive or leaveRoom still sends
            // them.
            @Override
            public void onError(String user, String request, Response response, Exception e) {
                //错误回调
                callback.onError(response, e);
            }
        });
    }

    /**
     * 获取来访，入驻时间
     * 查询PV
     *
     * @param roomId    要查询的直播间号
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @param callback  回调接口
     */
    public static void getVisitData(String roomId, String startTime, String endTime, final StringCallback callback) {
        GXOnlineUser gxOnLineUser = GXOnlineUser.getSingleton();

        // accid comes from the singleton while roomId is an argument, so a room other than the
        // stored one can be queried.
        String accid = gxOnLineUser.getAccid();

        // startTime and endTime are passed through as given, with no format check here.
        LiveRoomApi.getInstance()
                .getLiveRoomExpand(accid, roomId, startTime, endTime, new ApiCallback<ServerRoomExpand, LiveExpandInfo>() {
                    @Override
                    public void onBefore(LiveExpandInfo liveExpandInfo, ServerRoomExpand serverRoomExpand, Response response) {

                    }

                    @Override
                    public void onResponse(Response response, String result) {
                        //转抛出参数
                        callback.onResponse(response, result);
                        callback.onResponse(result);
                    }

                    @Override
                    public void onError(String user, String request, Response response, Exception e) {
                        //错误回调
                        callback.onError(response, e);
                    }
                });
    }

    /**
     * 关注、取消关注用户
     *
     * @param accid    主播id
     * @param user     用户id
     * @param type     type 操作类型 ----0：取消关注 1：关注
     * @param callback 回调接口
     */
    public static void followOrcancelUser(String accid, String user, Integer type, final StringCallback callback) {
        // env and devtype default to empty strings.
        followOrcancelUser("", "", accid, user, type, callback);
    }

    /**
     * 关注、取消关注用户
     *
     * @param env      版本环境类型
     * @param devtype  设置类型
     * @param accid    主播id
     * @param user     用户id
     * @param type     type 操作类型 ----0：取消关注 1：关注
     * @param callback 回调接口
     */
    public static void followOrcancelUser(String env, String devtype, String accid, String user, Integer type, final StringCallback callback) {
        String action = "";
        // type is unboxed for these comparisons, so it must not be null. 0 maps to "cancel" and 1
        // to "follow"; any other value, e.g. 2, sends an empty action.
        if (type == 0) {
            action = "cancel";
        } else if (1 == type) {
            action = "follow";
        }
        // The request goes through getServer with the action word in place of the numeric type.
        LiveApi.getInstance().getServer(env, devtype, accid, user, action, new ApiCallback<Server, String>() {
            @Override
            public void onBefore(String s, Server server, Response response) {

            }

            @Override
            public void onResponse(Response response, String result) {
                //转抛出参数
                callback.onResponse(response, result);
                callback.onResponse(result);
            }

            @Override
            public void onError(String user, String request, Response response, Exception e) {
                //错误回调
                callback.onError(response, e);
            }
        });
    }

    /**
     * 关注列表接口
     *
     * @param accid    用户id
     * @param page     页数
     * @param num      条数
     * @param callback 回调接口
     */
    public static void getFollowList(String accid, int page, int num, final StringCallback callback) {
        // page and num are sent as strings, e.g. page 2 with num 20 becomes "2" and "20".
        LiveApi.getInstance()
                .queryPagedRecords(accid, page + "", num + "", new ApiCallback<String, String>() {
                    @Override
                    public void onBefore(String accid, String page, Response response) {

                    }

                    @Override
                    public void onResponse(Response response, String result) {
                        //转抛出参数
                        callback.onResponse(response, result);
                        callback.onResponse(result);
                    }

                    @Override
                    public void onError(String accid, String page, Response response, Exception e) {
                        //错误回调
                        callback.onError(response, e);
                    }
                });
    }

    /**
     * 粉丝列表接口
     *
     * @param accid    用户id
     * @param page     页数
     * @param num      条数
     * @param callback 回调接口
     */
    public static void getFansList(String accid, int page, int num, final StringCallback callback) {
        // Same paging shape as getFollowList, but the request is queryPagedHistory.
        LiveApi.getInstance()
                .queryPagedHistory(accid, page + "", num + "", new ApiCallback<String, String>() {
                    @Override
                    public void onBefore(String accid, String page, Response response) {

                    }

                    @Override
                    public void onResponse(Response response, String result) {
                        //转抛出参数
                        callback.onResponse(response, result);
                        callback.onResponse(result);
                    }

                    @Override
                    public void onError(String accid, String page, Response response, Exception e) {
                        //错误回调
                        callback.onError(response, e);
                    }
                });
    }

    /**
     * 根据筛选条件查找
     *
     * @param accid      用户id
     * @param columnType 共6种（1-6 分类）
     * @param page       页数
     * @param row        条数
     * @param o_Sort     0-9 标签
     * @param callback   回调接口
     */
    public static void classificationLiveRooms(String accid, String columnType, int page, int row, int o_Sort, final StringCallback callback) {

        // columnType is passed as given. page, row and o_Sort are converted to decimal strings,
        // e.g. o_Sort 9 becomes "9".
        LiveRoomApi.getInstance()
                .listColumnItems(accid, columnType, page + "", row + "", o_Sort + "", new ApiCallback<String, String>() {
                    @Override
                    public void onBefore(String accid, String page, Response response) {

                    }

                    @Override
                    public void onResponse(Response response, String result) {
                        //转抛出参数
                        callback.onResponse(response, result);
                        callback.onResponse(result);
                    }

                    @Override
                    public void onError(String accid, String page, Response response, Exception e) {
                        //错误回调
                        callback.onError(response, e);
                    }
                });
    }

    /**
     * 历史记录删除接口
     *
     * @param accid    用户id
     * @param page     页数
     * @param row      条数
     * @param sign     订单号
     * @param callback 回调接口
     */
    public static void deleteHistory(String accid, int page, int row, String sign, final StringCallback callback) {
        // sign is sent together with the paging strings through deleteCollections.
        LiveApi.getInstance()
                .deleteCollections(accid, page + "", row + "", sign, new ApiCallback<String, String>() {
                    @Override
                    public void onBefore(String accid, String page, Response response) {

                    }

                    @Override
                    public void onResponse(Response response, String result) {
                        //转抛出参数
                        callback.onResponse(response, result);
                        callback.onResponse(result);
                    }

                    @Override
                    public void onError(String accid, String page, Response response, Exception e) {
                        //错误回调
                        callback.onError(response, e);
                    }
                });
    }

    /**
     * 历史记录接口
     *
     * @param accid    用户id
     * @param page     页数
     * @param num      条数
     * @param otype    标签
     * @param callback 回调接口
     */
    public static void getHistory(String accid, int page, String otype, int num, final StringCallback callback) {
        // otype sits between page and num both in this signature and in the queryCollections call.
        LiveApi.getInstance()
                .queryCollections(accid, page + "", otype, num + "", new ApiCallback<String, String>() {
                    @Override
                    public void onBefore(String accid, String page, Response response) {

                    }

                    @Override
                    public void onResponse(Response response, String result) {
                        //转抛出参数
                        callback.onResponse(response, result);
                        callback.onResponse(result);
                    }

                    @Override
                    public void onError(String accid, String page, Response response, Exception e) {
                        //错误回调
                        callback.onError(response, e);
                    }
                });
    }

    /**
     * 直播间赠送榜单接口
     *
     * @param accid    用户id
     * @param page     页数
     * @param row      条数
     * @param callback 回调接口
     */
    public static void getRoomContributionRank(String accid, int page, int row, final StringCallback callback) {
        // Only accid and the paging strings are sent; no room id is passed.
        LiveApi.getInstance()
                .queryRoomPage(accid, page + "", row + "", new ApiCallback<String, String>() {
                    @Override
                    public void onBefore(String accid, String page, Response response) {

                    }

                    @Override
                    public void onResponse(Response response, String result) {
                        //转抛出参数
                        callback.onResponse(response, result);
                        callback.onResponse(result);
                    }

                    @Override
                    public void onError(String accid, String page, Response response, Exception e) {
                        //错误回调
                        callback.onError(response, e);
                    }
                });
    }

    /**
     * 获取亲密度商店列表
     *
     * @param callback 回调接口
     */
    public static void getStoreShop(final StringCallback callback) {
        // Takes no request parameters; the list comes from getTagList.
        LiveRoomApi.getInstance()
                .getTagList(new ApiCallback<String, String>() {
                    @Override
                    public void onBefore(String accid, String page, Response response) {

                    }

                    @Override
                    public void onResponse(Response response, String result) {
                        //转抛出参数
                        callback.onResponse(response, result);
                        callback.onResponse(result);
                    }

                    @Override
                    public void onError(String accid, String page, Response response, Exception e) {
                        //错误回调
                        callback.onError(response, e);
                    }
                });
    }


    /**
     * 购买礼物（能购买获得对应数量的礼物）
     *
     * @param accid     用户id
     * @param room_id   房间id
     * @param anchor_id 主播id
     * @param gift_id   礼物id
     * @param amount    礼物个数
     * @param rowkey    havana
     * @param callback  回调接口
     */
    public static void createGiftOrder(String accid, String room_id, String anchor_id, String gift_id, int amount, String rowkey,
                                       final StringCallback callback) {
        // p_remark defaults to an empty string.
        createGiftOrder(accid, room_id, anchor_id, gift_id, amount, rowkey, "", callback);
    }

    /**
     * @param accid     用户id
     * @param room_id   房间id
     * @param anchor_id 主播id
     * @param gift_id   礼物id
     * @param amount    礼物个数
     * @param rowkey    havana
     * @param p_remark  房间人数
     * @param callback  回调接口
     */
    public static void createGiftOrder(String accid,
                                       String room_id,
                                       String anchor_id,
                                       String gift_id,
                                       final int amount,
                                       final String rowkey,
                                       String p_remark,
                                       final StringCallback callback) {

        // amount becomes a string, e.g. 5 goes out as "5". rowkey and p_remark pass through
        // unchanged, and nothing is stored in the singleton.
        LiveRoomApi.getInstance()
                .sendGiftOrder(accid, anchor_id, room_id, gift_id, amount + "", rowkey, p_remark, new ApiCallback<ServerGiftOrder, Order>() {
                    @Override
                    public void onBefore(Order order, ServerGiftOrder serverGiftOrder, Response response) {

                    }

                    @Override
                    public void onResponse(Response response, String result) {
                        //转抛出参数
                        callback.onResponse(response, result);
                        callback.onResponse(result);
                    }

                    @Override
                    public void onError(String accid, String page, Response response, Exception e) {
                        //错误回调
                        callback.onError(response, e);
                    }
                });
    }

    /**
     * 上传头像
     *
     * @param accid    用户ID
     * @param devType  设备类型
     * @param filepath 头像的图片地址
     * @param callback 回调接口
     */
    public static void uploadportrait(String accid, String devType, String filepath, final StringCallback callback) {

        // filepath is handed to uploadImage as given; this method does no file checks of its own.
        LiveRoomApi.getInstance()
                .uploadImage(accid, devType, filepath, new ApiCallback<String, String>() {
                    @Override
                    public void onBefore(String accid, String page, Response response) {

                    }

                    @Override
                    public void onResponse(Response response, String result) {
                        //转抛出参数
                        callback.onResponse(response, result);
                        callback.onResponse(result);
                    }

                    @Override
                    public void onError(String accid, String page, Response response, Exception e) {
                        //错误回调
                        callback.onError(response, e);
                    }
                });
    }

    /**
     * 查询直播间信息
     *
     * @param accid    用户ID
     * @param roomKey  房间key
     * @param callback 回调接口
     */
    public static void getRoomInfo(String accid, String roomKey, final StringCallback callback) {
        // The request is getRoomByKey, and its result is not written to the singleton.
        LiveRoomApi.getInstance()
                .getRoomByKey(accid, roomKey, new ApiCallback<ServerRoom, Live>() {
                    @Override
                    public void onBefore(Live live, ServerRoom serverRoom, Response response) {

                    }

                    @Override
                    public void onResponse(Response response, String result) {
                        //转抛出参数
                        callback.onResponse(response, result);
                        callback.onResponse(result);
                    }

                    @Override
                    public void onError(String accid, String page, Response response, Exception e) {
                        //错误回调
                        callback.onError(response, e);
                    }
                });
    }

    /**
     * 点赞接口
     *
     * @param rowKey   msg_id
     * @param callback 回调接口
     */
    public static void clicklike(String rowKey, final StringCallback callback) {

        // Only rowKey is sent, through getRoomStatus.
        LiveRoomApi.getInstance()
                .getRoomStatus(rowKey, new ApiCallback<String, String>() {
                    @Override
                    public void onBefore(String accid, String page, Response response) {

                    }

                    @Override
                    public void onResponse(Response response, String result) {
                        //转抛出参数
                        callback.onResponse(response, result);
                        callback.onResponse(result);
                    }

                    @Override
                    public void onError(String accid, String page, Response response, Exception e) {
                        //错误回调
                        callback.onError(response, e);
                    }
                });
    }

    /**
     * 获取用户直播状态
     *
     * @param rowKey   房间key    roomKey
     * @param callback 回调接口
     */
    public static void roominfobyaccid(String rowKey, final StringCallback callback) {

        // Only rowKey is sent, through getUserLiveStatus.
        LiveRoomApi.getInstance()
                .getUserLiveStatus(rowKey, new ApiCallback<String, String>() {
                    @Override
                    public void onBefore(String accid, String page, Response response) {

                    }

                    @Override
                    public void onResponse(Response response, String result) {
                        //转抛出参数
                        callback.onResponse(response, result);
                        callback.onResponse(result);
                    }

                    @Override
                    public void onError(String accid, String page, Response response, Exception e) {
                        //错误回调
                        callback.onError(response, e);
                    }
                });
    }

    /**
     * 直播间简介编辑
     *
     * @param rowKey    havana_id
     * @param accid     用户id
     * @param roomKey   房间key
     * @param roomIntro 主播简介
     * @param callback  回调接口
     */
    public static void modifyRoomIntroduce(String rowKey, String accid, String roomKey, String roomIntro, final StringCallback callback) {

        // The four strings keep their order in the updateRoomIntro call.
        LiveRoomApi.getInstance()
                .updateRoomIntro(rowKey, accid, roomKey, roomIntro, new ApiCallback<String, String>() {
                    @Override
                    public void onBefore(String accid, String page, Response response) {

                    }

                    @Override
                    public void onResponse(Response response, String result) {
                        //转抛出参数
                        callback.onResponse(response, result);
                        callback.onResponse(result);
                    }

                    @Override
                    public void onError(String accid, String page, Response response, Exception e) {
                        //错误回调
                        callback.onError(response, e);
                    }
                });
    }

    /**
     * 管理员列表
     *
     * @param room_key 直播房间主播id
     * @param accid    用户id
     * @param page     页数
     * @param num      条数
     * @param callback 回调接口
     */
    public static void getAdministratorList(String room_key, String accid, int page, int num, final StringCallback callback) {

        // room_key goes first, then accid, then page and num as strings.
        LiveApi.getInstance()
                .queryRoomRecords(room_key, accid, page + "", num + "", new ApiCallback<String, String>() {
                    @Override
                    public void onBefore(String accid, String page, Response response) {

                    }

                    @Override
                    public void onResponse(Response response, String result) {
                        //转抛出参数
                        callback.onResponse(response, result);
                        callback.onResponse(result);
                    }

                    @Override
                    public void onError(String accid, String page, Response response, Exception e) {
                        //错误回调
                        callback.onError(response, e);
                    }
                });
    }

    /**
     * 获取黑名单列表
     *
     * @param accid    用户id
     * @param page     页数
     * @param num      条数
     * @param callback 回调接口
     */
    public static void getBlacklist(String accid, int page, int num, final StringCallback callback) {

        // Paged like getFollowList, but through queryAccountPage.
        LiveApi.getInstance()
                .queryAccountPage(accid, page + "", num + "", new ApiCallback<String, String>() {
                    @Override
                    public void onBefore(String accid, String page, Response response) {

                    }

                    @Override
                    public void onResponse(Response response, String result) {
                        //转抛出参数
                        callback.onResponse(response, result);
                        callback.onResponse(result);
                    }

                    @Override
                    public void onError(String accid, String page, Response response, Exception e) {
                        //错误回调
                        callback.onError(response, e);
                    }
                });
    }

    /**
     * rowkey, roomKey and the boxed msg_id, type and room_id go to listMessages unchanged. They
     * are not unboxed here, so nulls are passed on as null.
     */
    public static void getBarrageinfo(String rowkey, String roomKey, Long msg_id, Integer type, Integer room_id, final StringCallback callback) {

        LiveRoomApi.getInstance()
                .listMessages(rowkey, roomKey, msg_id, type, room_id, new ApiCallback<String, String>() {
                    @Override
                    public void onBefore(String accid, String page, Response response) {

                    }

                    @Override
                    public void onResponse(Response response, String result) {
                        //转抛出参数
                        callback.onResponse(response, result);
                        callback.onResponse(result);
                    }

                    @Override
                    public void onError(String accid, String page, Response response, Exception e) {
                        //错误回调
                        callback.onError(response, e);
                    }
                });
    }

    /**
     * Both ids are strings handed to checkRoomKey; nothing is stored.
     */
    public static void delBarrageinfo(String app_id, String msg_id, final StringCallback callback) {

        LiveRoomApi.getInstance()
                .checkRoomKey(app_id, msg_id, new ApiCallback<String, String>() {
                    @Override
                    public void onBefore(String accid, String page, Response response) {

                    }

                    @Override
                    public void onResponse(Response response, String result) {
                        //转抛出参数
                        callback.onResponse(response, result);
                        callback.onResponse(result);
                    }

                    @Override
                    public void onError(String accid, String page, Response response, Exception e) {
                        //错误回调
                        callback.onError(response, e);
                    }
                });

    }

    /**
     * All eight message fields, including lv, vip and xvip, are already strings and go to
     * sendChatMessage unchanged.
     */
    public static void writeBarrageinfo(String rowkey, String accid, String headpic, String nickname, String content, String lv, String vip, String xvip, final StringCallback callback) {

        LiveRoomApi.getInstance()
                .sendChatMessage(rowkey, accid, headpic, nickname, content, lv, vip, xvip, new ApiCallback<String, String>() {
                    @Override
                    public void onBefore(String accid, String page, Response response) {

                    }

                    @Override
                    public void onResponse(Response response, String result) {
                        //转抛出参数
                        callback.onResponse(response, result);
                        callback.onResponse(result);
                    }

                    @Override
                    public void onError(String accid, String page, Response response, Exception e) {
                        //错误回调
                        callback.onError(response, e);
                    }
                });

    }


    //房间解散
    public static void disbandSocketRoom(String accid, String room_key, final StringCallback callback) {
        String path = baseUrl_chat_http + "/finishRoom";
        // The request sent is queryRoomManager with the caller's accid and room_key.
        LiveRoomApi.getInstance()
                .queryRoomManager(accid, room_key, new ApiCallback<String, String>() {
                    @Override
                    public void onBefore(String accid, String page, Response response) {

                    }

                    @Override
                    public void onResponse(Response response, String result) {
                        //转抛出参数
                        callback.onResponse(response, result);
                        callback.onResponse(result);
                    }

                    // The error is relayed without changing the singleton's room fields.
                    @Override
                    public void onError(String accid, String page, Response response, Exception e) {
                        //错误回调
                        callback.onError(response, e);
                    }
                });
    }

    //禁言
    public static void forbideTalk(String accid, String room_key, String other_accid, final StringCallback callback) {
        String path = baseUrl_chat_http + "/forbidden";
        // The request is addRoomAdmin with the caller's id, the room key and the target user's id.
        LiveRoomApi.getInstance()
                .addRoomAdmin(accid, room_key, other_accid, new ApiCallback<String, String>() {
                    @Override
                    public void onBefore(String accid, String page, Response response) {

                    }

                    @Override
                    public void onResponse(Response response, String result) {
                        //转抛出参数
                        callback.onResponse(response, result);
                        callback.onResponse(result);
                    }

                    @Override
                    public void onError(String accid, String page, Response response, Exception e) {
                        //错误回调
                        callback.onError(response, e);
                    }
                });
    }

    //取消禁言
    public static void cancelForbideTalk(String accid, String room_key, String other_accid, final StringCallback callback) {
        String path = baseUrl_chat_http + "/cancel_forbidden";
        // The request is removeRoomAdmin with the same three ids as forbideTalk.
        LiveRoomApi.getInstance()
                .removeRoomAdmin(accid, room_key, other_accid, new ApiCallback<String, String>() {
                    @Override
                    public void onBefore(String accid, String page, Response response) {

                    }

                    @Override
                    public void onResponse(Response response, String result) {
                        //转抛出参数
                        callback.onResponse(response, result);
                        callback.onResponse(result);
                    }

                    @Override
                    public void onError(String accid, String page, Response response, Exception e) {
                        //错误回调
                        callback.onError(response, e);
                    }
                });

    }

}
