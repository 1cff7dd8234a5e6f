/*
 * Static request helpers for live rooms that forward to the api.request LiveRoomApi and LiveApi
 * singletons and report back through the caller's ApiCallback. Where required strings are checked,
 * an empty one ends the call at once with onFailure given four nulls, before any request is sent.
 * Room replies are turned into app beans by BeanConverter. Follow and status replies are judged by
 * the server's stat field, with only "0" counting as success. The lower block gives several
 * screens their own names for the same requests.
 */
package com.gx.dfttsdk.sdk.live.business.normal.live.request;

import android.support.v4.app.FragmentActivity;

import com.gx.dfttsdk.live.core_framework.common.net.callback.ApiCallback;
import com.gx.dfttsdk.live.core_framework.utils.text.StringUtils;
import com.gx.dfttsdk.sdk.live.business.convert.BeanConverter;
import com.gx.dfttsdk.sdk.live.business.serverbean.Server;
import com.gx.dfttsdk.sdk.live.business.serverbean.ServerRoom;
import com.gx.dfttsdk.sdk.live.common.bean.Live;
import com.gx.dfttsdk.sdk.live.common.bean.enumparams.LiveType;
import com.gx.dfttsdk.sdk.live.common.bean.temp.LiveEnterInfo;
import com.gx.dfttsdk.sdk.live.common.utils.AccountUtils;
import com.gx.dfttsdk.live.core_framework.utils.ObjectUtils;
import com.gx.dfttsdk.sdk.live.global.DFTTSdkLiveConfig;

import okhttp3.Response;

public class LiveRoomApi {

    public static void fetchLiveRoom(FragmentActivity activity, final ApiCallback<ServerRoom, Live> callback) {
        // The signed-in account id doubles as the room id, so this loads the user's own room.
        String roomId = AccountUtils.getAccountId(activity);
        fetchLiveRoomById(activity, roomId, callback);
    }

    public static void fetchLiveRoomById(FragmentActivity activity, String roomId, final ApiCallback<ServerRoom, Live> callback) {
        DFTTSdkLiveConfig.getInstance();
        com.gx.dfttsdk.sdk.live.api.request.LiveRoomApi.getInstance().getLiveRoom(roomId, new ApiCallback<ServerRoom, Live>() {

            @Override
            public void onSuccess(Live live, ServerRoom entity, Response response) {
                // The converted room, not the value the lower layer passed in, goes to the caller.
                Live live2 = BeanConverter.convertLiveRoom(entity);
                callback.onSuccess(live2, entity, response);
            }

            @Override
            public void onFailure(String code, String msg, Response response, Exception e) {
                // Failures reach the caller exactly as received, including any null arguments.
                callback.onFailure(code, msg, response, e);
            }
        });
    }

    /**
     * 进入直播间
     *
     * @param activity 上下文
     */
    public static void enterLiveRoom(FragmentActivity activity, String cloudId, String userId, String includes, final ApiCallback<ServerRoom, LiveEnterInfo> callback) {
        // All three values are required; includes is checked too, so an empty includes string
        // fails without a request.
        if (StringUtils.isEmpty(cloudId) || StringUtils.isEmpty(userId) || StringUtils.isEmpty(includes)) {
            callback.onFailure(null, null, null, null);
            return;
        }

        DFTTSdkLiveConfig liveConfig = DFTTSdkLiveConfig.getInstance();
        String rid = AccountUtils.getAccountId(activity);
        // Both the account id and the configured visitor value go with the request, alongside the
        // cloud and user ids.
        String did = liveConfig.getVisitor();
        com.gx.dfttsdk.sdk.live.api.request.LiveRoomApi.getInstance().enterLiveRoom(rid, did, cloudId, userId, includes, new ApiCallback<ServerRoom, LiveEnterInfo>() {

            @Override
            public void onSuccess(LiveEnterInfo liveEnterInfo, ServerRoom entity, Response response) {
                LiveEnterInfo liveEnterInfo2 = BeanConverter.convertEnterInfo(entity);
                callback.onSuccess(liveEnterInfo2, entity, response);
            }

            @Override
            public void onFailure(String code, String msg, Response response, Exception e) {
                callback.onFailure(code, msg, response, e);
            }
        });
    }

    /**
     * 关注/取消关注主播
     *
     * @param activity   上下文
     * @param isFollowed 是否关注
     */
    public static void followAnchor(FragmentActivity activity, String mid, String uid, String id, String clientkind, boolean isFollowed, final ApiCallback<Server, String> callback) {
        if (StringUtils.isEmpty(mid) || StringUtils.isEmpty(uid) || StringUtils.isEmpty(clientkind)) {
            callback.onFailure(null, null, null, null);
            return;
        }

        DFTTSdkLiveConfig.getInstance();
        String did = AccountUtils.getAccountId(activity);
        // id is not checked because it is optional: when it is empty the account id is used
        // instead.
        did = StringUtils.isEmpty(id) ? did : id;
        // true sends "cancel" and false sends "follow", so isFollowed gives the state before the
        // toggle.
        com.gx.dfttsdk.sdk.live.api.request.LiveApi.getInstance().getServer(mid, uid, did, clientkind, isFollowed ? "cancel" : "follow", new ApiCallback<Server, String>() {

            @Override
            public void onSuccess(String msg, Server server, Response response) {
                // Success is reported only when the server stat is "0"; any other reply becomes a
                // failure with null arguments.
                if (ObjectUtils.isNotEmpty(server) && StringUtils.equals(server.stat, "0")) {
                    // The caller receives the server's own msg as the result string.
                    callback.onSuccess(server.msg, server, response);
                } else {
                    callback.onFailure(null, null, null, null);
                }
            }

            @Override
            public void onFailure(String code, String msg, Response response, Exception e) {
                callback.onFailure(code, msg, response, e);
            }
        });
    }

    /**
     * 获取直播间状态
     *
     * @param activity 上下文
     */
    public static void fetchLiveInfo(FragmentActivity activity, String id, final ApiCallback<ServerRoom, Live> callback) {
        if (StringUtils.isEmpty(id)) {
            callback.onFailure(null, null, null, null);
            return;
        }

        DFTTSdkLiveConfig.getInstance();
        String did = AccountUtils.getAccountId(activity);
        com.gx.dfttsdk.sdk.live.api.request.LiveRoomApi.getInstance().getRoomByKey(did, id, new ApiCallback<ServerRoom, Live>() {

            @Override
            public void onStart(Response requst, String msg) {

            }

            @Override
            public void onSuccess(Live live, ServerRoom entity, Response response) {
                Live liveReturn = BeanConverter.convertLiveInfo(entity);
                // The converted Live goes to the caller; the lower layer's own value is dropped.
                callback.onSuccess(liveReturn, entity, response);
            }

            @Override
            public void onFailure(String code, String msg, Response response, Exception e) {
                callback.onFailure(code, msg, response, e);
            }
        });
    }

    /**
     * 获取 直播类型
     *
     * @param activity 上下文
     */
    public static void fetchLiveType(FragmentActivity activity, String id, final ApiCallback<ServerRoom, LiveType> callback) {
        // Uses the same room-by-key request as fetchLiveInfo but hands back only the live type.
        if (StringUtils.isEmpty(id)) {
            callback.onFailure(null, null, null, null);
            return;
        }

        DFTTSdkLiveConfig.getInstance();
        String did = AccountUtils.getAccountId(activity);
        com.gx.dfttsdk.sdk.live.api.request.LiveRoomApi.getInstance().getRoomByKey(did, id, new ApiCallback<ServerRoom, Live>() {

            @Override
            public void onStart(Response requst, String msg) {

            }

            @Override
            public void onSuccess(Live live, ServerRoom entity, Response response) {
                Live liveReturn = BeanConverter.convertLiveInfo(entity);
                // If conversion gives an empty Live the type falls back to LiveType.NONE, so the
                // caller gets NONE rather than a failure when the entity converts to nothing.
                LiveType liveType = (ObjectUtils.isEmpty(liveReturn) ? LiveType.NONE : liveReturn.getLiveType());
                callback.onSuccess(liveType, entity, response);
            }

            @Override
            public void onFailure(String code, String msg, Response response, Exception e) {
                callback.onFailure(code, msg, response, e);
            }
        });
    }

    /**
     * 查询关注状态
     *
     * @param activity 上下文
     */
    public static void queryFollowStatus(FragmentActivity activity, String mid, String uid, String id, String gameId, String caster, final ApiCallback<Server, Boolean> callback) {
        // Sends a reportLive request and treats its stat as the answer.
        com.gx.dfttsdk.sdk.live.api.request.LiveRoomApi.getInstance().reportLive(mid, uid, id, gameId, caster, new ApiCallback<Server, String>() {

            @Override
            public void onStart(Response requst, String msg) {

            }

            @Override
            public void onSuccess(String msg, Server entity, Response response) {
                // The same test decides both branches, so a delivered result is always true: stat
                // "0" gives onSuccess(true), while stat "1" or a missing entity gives onFailure
                // with four nulls, never false.
                boolean result = (!ObjectUtils.isEmpty(entity)) && (StringUtils.equals("0", entity.stat));
                if ((!ObjectUtils.isEmpty(entity)) && (StringUtils.equals("0", entity.stat))) {
                    callback.onSuccess(result, entity, response);
                } else {
                    callback.onFailure(null, null, null, null);
                }
            }

            @Override
            public void onFailure(String code, String msg, Response response, Exception e) {
                callback.onFailure(code, msg, response, e);
            }
        });
    }

    public static void fetchServer(FragmentActivity activity, String uid, String id, String caster, final ApiCallback<Server, String> callback) {

        // The reply is passed through with no conversion or stat check, unlike followAnchor; the
        // account id is sent as did.
        String did = AccountUtils.getAccountId(activity);
        com.gx.dfttsdk.sdk.live.api.request.LiveRoomApi.getInstance().getLiveServer(did, id, uid, caster, new ApiCallback<Server, String>() {

            @Override
            public void onSuccess(String msg, Server server, Response response) {
                callback.onSuccess(msg, server, response);
            }

            @Override
            public void onFailure(String code, String msg, Response response, Exception e) {
                callback.onFailure(code, msg, response, e);
            }
        });
    }

    // ---- the same requests under the names the player and playback screens use

    public static void getRoomInfo(FragmentActivity activity, String id, ApiCallback<ServerRoom, Live> callback) {
        // getRoomInfo and getLiveInfo both run fetchLiveInfo, so they share its failure on an
        // empty id.
        fetchLiveInfo(activity, id, callback);
    }

    public static void getLiveInfo(FragmentActivity activity, String id, ApiCallback<ServerRoom, Live> callback) {
        fetchLiveInfo(activity, id, callback);
    }

    public static void getLiveDetail(FragmentActivity activity, ApiCallback<ServerRoom, Live> callback) {
        // Loads the signed-in user's own room via fetchLiveRoom.
        fetchLiveRoom(activity, callback);
    }

    public static void getLiveStatus(FragmentActivity activity, String id, ApiCallback<ServerRoom, LiveType> callback) {
        // Yields a LiveType, falling back to NONE as fetchLiveType does.
        fetchLiveType(activity, id, callback);
    }

    public static void enterRoom(FragmentActivity activity, String cloudId, String userId, String includes, ApiCallback<ServerRoom, LiveEnterInfo> callback) {
        // Differs from LiveInfoApi.enterRoom, which goes through createLiveRoom; this one enters
        // with cloud and user ids and requires includes.
        enterLiveRoom(activity, cloudId, userId, includes, callback);
    }

    public static void follow(FragmentActivity activity, String mid, String uid, String id, String clientkind, boolean isFollowed, ApiCallback<Server, String> callback) {
        // follow and changeAttention make the same call; both pick the action from isFollowed.
        followAnchor(activity, mid, uid, id, clientkind, isFollowed, callback);
    }

    public static void changeAttention(FragmentActivity activity, String mid, String uid, String id, String clientkind, boolean isFollowed, ApiCallback<Server, String> callback) {
        followAnchor(activity, mid, uid, id, clientkind, isFollowed, callback);
    }

    /** Leaving a room is telling the room's server (see fetchServer). */
    public static void leaveRoom(FragmentActivity activity, String uid, String id, String caster, ApiCallback<Server, String> callback) {
        // Adds nothing of its own: the reply reaches the caller unchecked, as in fetchServer.
        fetchServer(activity, uid, id, caster, callback);
    }
}
