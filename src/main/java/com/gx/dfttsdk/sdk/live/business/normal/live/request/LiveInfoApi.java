/*
 * Static helpers that send room and user requests through the shared api.request singletons and
 * report back through the caller's callback. Most wrap the caller's callback so that, on success,
 * the server bean is converted with BeanConverter and passed on with the raw entity. The value the
 * lower layer hands to its own onSuccess is ignored. Failures pass through unchanged.
 * getExpandInfo and getUserInfo are plain aliases.
 */
package com.gx.dfttsdk.sdk.live.business.normal.live.request;

import android.support.v4.app.FragmentActivity;

import com.gx.dfttsdk.live.core_framework.common.net.callback.ApiCallback;
import com.gx.dfttsdk.live.core_framework.log.LogUtils;
import com.gx.dfttsdk.live.core_framework.utils.text.StringUtils;
import com.gx.dfttsdk.sdk.live.business.convert.BeanConverter;
import com.gx.dfttsdk.sdk.live.business.serverbean.ServerRoom;
import com.gx.dfttsdk.sdk.live.business.serverbean.ServerRoomExpand;
import com.gx.dfttsdk.sdk.live.business.serverbean.ServerUser;
import com.gx.dfttsdk.sdk.live.common.bean.Live;
import com.gx.dfttsdk.sdk.live.common.bean.User;
import com.gx.dfttsdk.sdk.live.common.bean.temp.LiveExpandInfo;
import com.gx.dfttsdk.sdk.live.common.utils.AccountUtils;
import com.gx.dfttsdk.sdk.live.global.DFTTSdkLiveConfig;

import okhttp3.Response;

public class LiveInfoApi {

    /**
     * Asks the room service to create or fetch a room for the configured user id; createRoom is
     * sent as "1" or "0" and the action field is always empty.
     */
    public static void enterRoom(FragmentActivity activity, boolean createRoom, String title, String description, String liveType, final ApiCallback<ServerRoom, Live> callback) {
        DFTTSdkLiveConfig liveConfig = DFTTSdkLiveConfig.getInstance();

        String uid = liveConfig.getUserId();
        String action = "";
        String needCreate = createRoom ? "1" : "0";

        com.gx.dfttsdk.sdk.live.api.request.LiveRoomApi.getInstance().createLiveRoom(uid, title, liveType, needCreate, action, description, new ApiCallback<ServerRoom, Live>() {

            @Override
            public void onSuccess(Live live, ServerRoom entity, Response response) {
                // The created room is rebuilt from the entity, and both forms are logged before
                // the caller sees them.
                Live live2 = BeanConverter.convertCreatedLive(entity);
                LogUtils.log(entity);
                LogUtils.log(live2);
                callback.onSuccess(live2, entity, response);
            }

            @Override
            public void onFailure(String code, String msg, Response response, Exception e) {
                callback.onFailure(code, msg, response, e);
            }
        });
    }

    /**
     * 用户信息
     *
     * @param activity 上下文
     */
    public static void fetchUserInfo(FragmentActivity activity, String accid, String id, String includes, final ApiCallback<ServerUser, User> callback) {
        DFTTSdkLiveConfig.getInstance();
        String acc = AccountUtils.getAccountId(activity);
        // The account id is the default, replaced by id whenever id is non-empty; for example an
        // empty id sends the account id, while "42" sends "42".
        acc = StringUtils.isEmpty(id) ? acc : id;
        com.gx.dfttsdk.sdk.live.api.request.LiveApi.getInstance().getRoomUser(accid, acc, includes, new ApiCallback<ServerUser, User>() {

            @Override
            public void onSuccess(User user, ServerUser entity, Response response) {
                // The caller gets a User converted from the entity, not the one the lower layer
                // supplied.
                User user2 = BeanConverter.convertUser(entity);
                callback.onSuccess(user2, entity, response);
            }

            @Override
            public void onFailure(String code, String msg, Response response, Exception e) {
                callback.onFailure(code, msg, response, e);
            }
        });
    }

    /**
     * 房间状态
     *
     * @param activity 上下文
     */
    public static void fetchRoomStatus(FragmentActivity activity, String accid, String id, final ApiCallback<ServerRoom, Live> callback) {
        DFTTSdkLiveConfig.getInstance();
        String uid = AccountUtils.getAccountId(activity);
        com.gx.dfttsdk.sdk.live.api.request.LiveRoomApi.getInstance().getRoomById(uid, id, new ApiCallback<ServerRoom, Live>() {

            @Override
            public void onSuccess(Live live, ServerRoom entity, Response response) {
                // The caller receives a newly constructed, empty Live; the room data reaches it
                // only through the raw entity.
                Live live2 = new Live();
                callback.onSuccess(live2, entity, response);
            }

            @Override
            public void onFailure(String code, String msg, Response response, Exception e) {
                callback.onFailure(code, msg, response, e);
            }
        });
    }

    /**
     * 获取房间状态更多信息
     *
     * @param activity 上下文
     * @param anchorId 主播id
     */
    public static void fetchRoomExpand(FragmentActivity activity, String accid, String anchorId, String rowId, String rowKey, final ApiCallback<ServerRoomExpand, LiveExpandInfo> callback) {
        LogUtils.log("anchorId>>" + anchorId + "\n" + "rowId>>" + rowId + "\n" + "rowKey>>" + rowKey);

        // Any missing key fails at once with all-null arguments and sends no request, so callers
        // must cope with a null code, message, response and exception.
        if (StringUtils.isEmpty(anchorId) || StringUtils.isEmpty(rowId) || StringUtils.isEmpty(rowKey)) {
            callback.onFailure(null, null, null, null);
            return;
        }

        DFTTSdkLiveConfig.getInstance();
        String aid = AccountUtils.getAccountId(activity);
        com.gx.dfttsdk.sdk.live.api.request.LiveRoomApi.getInstance().getLiveRoomExpand(aid, anchorId, rowId, rowKey, new ApiCallback<ServerRoomExpand, LiveExpandInfo>() {

            @Override
            public void onSuccess(LiveExpandInfo liveExpandInfo, ServerRoomExpand entity, Response response) {
                LiveExpandInfo info = BeanConverter.convertExpandInfo(entity);
                // Success passes null as the response, so callers cannot read the HTTP response
                // from this path.
                callback.onSuccess(info, entity, null);
            }

            @Override
            public void onFailure(String code, String msg, Response response, Exception e) {
                callback.onFailure(code, msg, response, e);
            }
        });
    }

    public static void getExpandInfo(FragmentActivity activity, String accid, String anchorId, String rowId, String rowKey, ApiCallback<ServerRoomExpand, LiveExpandInfo> callback) {
        // Same request as fetchRoomExpand, including its early failure on missing keys.
        fetchRoomExpand(activity, accid, anchorId, rowId, rowKey, callback);
    }

    public static void getUserInfo(FragmentActivity activity, String accid, String id, String includes, ApiCallback<ServerUser, User> callback) {
        // Alias of fetchUserInfo with identical arguments.
        fetchUserInfo(activity, accid, id, includes, callback);
    }
}
