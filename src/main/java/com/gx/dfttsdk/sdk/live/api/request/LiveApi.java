/*
 * Wraps the live-room HTTP endpoints. Each public method fills one shared parameter map, posts it
 * to a fixed URL from BaseNetConfig and relays the outcome to the caller's ApiCallback. Responses
 * arrive in a JsonCallbackCtx whose three handlers forward success, response errors and request
 * failures, dropping the okhttp Call and passing null as the first success argument. Endpoints
 * that return a Server or ServerUser bean enable setParseData(true), while those returning a raw
 * String call setCheckData(false). Every method begins by clearing the shared map.
 */
package com.gx.dfttsdk.sdk.live.api.request;

import com.gx.dfttsdk.live.core_framework.common.model.base.CommonBase;
import com.gx.dfttsdk.live.core_framework.common.net.callback.ApiCallback;
import com.gx.dfttsdk.live.core_framework.net.okhttputils.OkHttpUtils;
import com.gx.dfttsdk.live.core_framework.net.okhttputils.model.HttpParams;
import com.gx.dfttsdk.live.core_framework.net.okhttputils.request.PostRequest;
import com.gx.dfttsdk.sdk.live.api.bean.SessionInfo;
import com.gx.dfttsdk.sdk.live.api.net.BaseNetConfig;
import com.gx.dfttsdk.sdk.live.business.serverbean.Server;
import com.gx.dfttsdk.sdk.live.business.serverbean.ServerUser;
import com.gx.dfttsdk.sdk.live.common.bean.User;
import com.gx.dfttsdk.sdk.live.common.net.callback.JsonCallbackCtx;

import okhttp3.Call;
import okhttp3.Response;

public class LiveApi extends CommonBase {

    /**
     * Shared session singleton. Only the device token is read here, in enterRoom.
     */
    private SessionInfo userSession = SessionInfo.getInstance();
    /**
     * One parameter map reused by every request method instead of a fresh one per call. That reuse
     * is why each method must call clear() before its puts.
     */
    private HttpParams request = new HttpParams();

    /**
     * Delegates to getSingleton inherited from CommonBase, keyed by LiveApi.class, rather than
     * calling a constructor.
     */
    static public LiveApi getInstance() {
        return getSingleton(LiveApi.class);
    }

    /**
     * 进入房间
     *
     * @param sid          sessionID
     * @param roomKey      房间key
     * @param visitor      是否游客
     * @param ttaccId      accId
     * @param accountName  账户名称
     * @param livenickname 昵称
     * @param headPic      用户头像
     * @param sex          性别
     * @param callback     回调
     */
    public void enterRoom(String sid, String roomKey, int visitor, String ttaccId, String accountName, String livenickname, String headPic, String sex, final ApiCallback<ServerUser, User> callback) {
        // Clearing first matters because put only overwrites matching keys. Without it, keys from
        // an earlier call, such as pgno or collist, would also be posted to the enter-room
        // endpoint.
        request.clear();
        request.put("sid", sid);
        request.put("roomkey", roomKey);
        // visitor is the only int parameter in this class; all the others are passed as strings.
        request.put("visitor", visitor);
        request.put("ttaccid", ttaccId);
        request.put("accountname", accountName);
        request.put("nickname", livenickname);
        request.put("headpic", headPic);
        request.put("sex", sex);
        // This is the only parameter not taken from the method's arguments. It is whatever was
        // last stored in the SessionInfo singleton and is null if nothing has set it.
        request.put("deviceToken", userSession.deviceToken);
        ((PostRequest) OkHttpUtils.post(BaseNetConfig.ENTER_ROOM_URL).params(request)).execute(new JsonCallbackCtx<ServerUser>() {

            @Override
            public void onSuccess(ServerUser response, Call call, Response response2) {
                // Delivers the parsed ServerUser as the second argument and the raw okhttp
                // Response as the third. The first argument is always null.
                callback.onSuccess(null, response, response2);
            }

            @Override
            public void onResponseError(Response response, String error) {
                // Passes the raw response and the error text through unchanged.
                callback.onResponseError(response, error);
            }

            @Override
            public void onRequestFailure(String code, String errorMsg, Call call, Response response2, Exception e) {
                // The Call is dropped, and the code, message, raw response and exception reach the
                // caller unchanged.
                callback.onRequestFailure(code, errorMsg, response2, e);
            }
        }.setParseData(true));
    }

    /**
     * Posts ttaccid, roomkey and otheraccid to ROOM_USER_URL and returns a parsed ServerUser,
     * relaying results the same way as enterRoom.
     */
    public void getRoomUser(String roomKey, String ttAccId, String otherAccId, final ApiCallback<ServerUser, User> callback) {
        request.clear();
        request.put("ttaccid", ttAccId);
        request.put("roomkey", roomKey);
        request.put("otheraccid", otherAccId);

        ((PostRequest) OkHttpUtils.post(BaseNetConfig.ROOM_USER_URL).params(request)).execute(new JsonCallbackCtx<ServerUser>() {

            @Override
            public void onSuccess(ServerUser response, Call call, Response response2) {
                callback.onSuccess(null, response, response2);
            }

            @Override
            public void onResponseError(Response response, String error) {
                callback.onResponseError(response, error);
            }

            @Override
            public void onRequestFailure(String code, String errorMsg, Call call, Response response2, Exception e) {
                callback.onRequestFailure(code, errorMsg, response2, e);
            }
        }.setParseData(true));
    }

    /**
     * 更新用户信息
     *
     * @param ttAccId      accId
     * @param accountName  账户名称
     * @param livenickname 直播昵称
     * @param portraitUrl  头像地址URL
     * @param sex          性别
     * @param age          年龄
     * @param introduce    简介
     * @param address      地址
     * @param callback     回调
     */
    public void updateUserInfo(String ttAccId, String accountName, String livenickname, String portraitUrl, String sex, String age, String introduce, String address, final ApiCallback<String, String> callback) {
        request.clear();
        request.put("ttaccid", ttAccId);
        request.put("accountname", accountName);
        // Unlike enterRoom, the nickname goes under the key livenickname, the avatar under
        // portraiturl, and no device token is sent.
        request.put("livenickname", livenickname);
        request.put("portraiturl", portraitUrl);
        request.put("sex", sex);
        request.put("age", age);
        request.put("introduce", introduce);
        request.put("address", address);
        ((PostRequest) OkHttpUtils.post(BaseNetConfig.UPDATE_USER_INFO_URL).params(request)).execute(new JsonCallbackCtx<String>() {

            @Override
            public void onSuccess(String response, Call call, Response response2) {
                // The response body reaches the caller as a String, and the success callback is
                // configured with setCheckData(false) instead of setParseData.
                callback.onSuccess(null, response, response2);
            }

            @Override
            public void onResponseError(Response response, String error) {
                callback.onResponseError(response, error);
            }

            @Override
            public void onRequestFailure(String code, String errorMsg, Call call, Response response2, Exception e) {
                callback.onRequestFailure(code, errorMsg, response2, e);
            }
        }.setCheckData(false));
    }

    /**
     * Sends all five arguments as given, including type as a String, and delivers a parsed Server
     * bean on success.
     */
    public void getServer(String sid, String roomKey, String accId, String anchorId, String type, final ApiCallback<Server, String> callback) {
        request.clear();
        request.put("sid", sid);
        request.put("roomkey", roomKey);
        request.put("accid", accId);
        request.put("anchorid", anchorId);
        request.put("type", type);
        ((PostRequest) OkHttpUtils.post(BaseNetConfig.SERVER_URL).params(request)).execute(new JsonCallbackCtx<Server>() {

            @Override
            public void onSuccess(Server response, Call call, Response response2) {
                callback.onSuccess(null, response, response2);
            }

            @Override
            public void onResponseError(Response response, String error) {
                callback.onResponseError(response, error);
            }

            @Override
            public void onRequestFailure(String code, String errorMsg, Call call, Response response2, Exception e) {
                callback.onRequestFailure(code, errorMsg, response2, e);
            }
        }.setParseData(true));
    }

    /**
     * Page number and size are sent as the strings given, with no numeric check here. For example,
     * pgNo "1" and pageSize "20" go out as pgno "1" and pagesize "20".
     */
    public void queryPagedRecords(String accId, String pgNo, String pageSize, final ApiCallback<String, String> callback) {
        request.clear();
        request.put("accid", accId);
        request.put("pgno", pgNo);
        request.put("pagesize", pageSize);
        ((PostRequest) OkHttpUtils.post(BaseNetConfig.PAGED_RECORDS_URL).params(request)).execute(new JsonCallbackCtx<String>() {

            @Override
            public void onSuccess(String response, Call call, Response response2) {
                callback.onSuccess(null, response, response2);
            }

            @Override
            public void onResponseError(Response response, String error) {
                callback.onResponseError(response, error);
            }

            @Override
            public void onRequestFailure(String code, String errorMsg, Call call, Response response2, Exception e) {
                callback.onRequestFailure(code, errorMsg, response2, e);
            }
        }.setCheckData(false));
    }

    /**
     * 获取观看记录
     */
    public void queryPagedHistory(String accId, String pgNo, String pageSize, final ApiCallback<String, String> callback) {
        // Uses the same three keys as queryPagedRecords but posts them to PAGED_HISTORY_URL.
        request.clear();
        request.put("accid", accId);
        request.put("pgno", pgNo);
        request.put("pagesize", pageSize);
        ((PostRequest) OkHttpUtils.post(BaseNetConfig.PAGED_HISTORY_URL).params(request)).execute(new JsonCallbackCtx<String>() {

            @Override
            public void onSuccess(String response, Call call, Response response2) {
                callback.onSuccess(null, response, response2);
            }

            @Override
            public void onResponseError(Response response, String error) {
                callback.onResponseError(response, error);
            }

            @Override
            public void onRequestFailure(String code, String errorMsg, Call call, Response response2, Exception e) {
                callback.onRequestFailure(code, errorMsg, response2, e);
            }
        }.setCheckData(false));
    }

    /**
     * 删除收藏
     *
     * @param isAnchor  是否主播
     * @param deleteAll 是否删除全部
     */
    public void deleteCollections(String ttAccId, String isAnchor, String deleteAll, String colList, final ApiCallback<String, String> callback) {
        // isAnchor and deleteAll are sent as strings, and colList is forwarded unchanged under
        // collist, so its format is set entirely by the caller.
        request.clear();
        request.put("ttaccid", ttAccId);
        request.put("isanchor", isAnchor);
        request.put("deleteall", deleteAll);
        request.put("collist", colList);
        ((PostRequest) OkHttpUtils.post(BaseNetConfig.DELETE_COLLECTIONS_URL).params(request)).execute(new JsonCallbackCtx<String>() {

            @Override
            public void onSuccess(String response, Call call, Response response2) {
                callback.onSuccess(null, response, response2);
            }

            @Override
            public void onResponseError(Response response, String error) {
                callback.onResponseError(response, error);
            }

            @Override
            public void onRequestFailure(String code, String errorMsg, Call call, Response response2, Exception e) {
                callback.onRequestFailure(code, errorMsg, response2, e);
            }
        }.setCheckData(false));
    }

    /**
     * 获取收藏列表
     *
     * @param isAnchor 是否主播
     * @param num      条数
     */
    public void queryCollections(String ttAccId, String isAnchor, String colParam, String num, final ApiCallback<String, String> callback) {
        // num is a string count sent under the key num, alongside colparam; the response is handed
        // back as a raw String.
        request.clear();
        request.put("ttaccid", ttAccId);
        request.put("isanchor", isAnchor);
        request.put("colparam", colParam);
        request.put("num", num);
        ((PostRequest) OkHttpUtils.post(BaseNetConfig.COLLECTIONS_URL).params(request)).execute(new JsonCallbackCtx<String>() {

            @Override
            public void onSuccess(String response, Call call, Response response2) {
                callback.onSuccess(null, response, response2);
            }

            @Override
            public void onResponseError(Response response, String error) {
                callback.onResponseError(response, error);
            }

            @Override
            public void onRequestFailure(String code, String errorMsg, Call call, Response response2, Exception e) {
                callback.onRequestFailure(code, errorMsg, response2, e);
            }
        }.setCheckData(false));
    }

    /**
     * 分页查询
     *
     * @param roomId 房间id
     * @param pgNo   页码
     * @param pgSize 条数
     */
    public void queryRoomPage(String roomId, String pgNo, String pgSize, final ApiCallback<String, String> callback) {
        // The page-size key here is pgsize, while queryPagedRecords, queryPagedHistory,
        // queryRoomRecords and queryAccountPage use pagesize. Keep each endpoint's spelling when
        // editing.
        request.clear();
        request.put("roomid", roomId);
        request.put("pgno", pgNo);
        request.put("pgsize", pgSize);
        ((PostRequest) OkHttpUtils.post(BaseNetConfig.ROOM_PAGE_URL).params(request)).execute(new JsonCallbackCtx<String>() {

            @Override
            public void onSuccess(String response, Call call, Response response2) {
                callback.onSuccess(null, response, response2);
            }

            @Override
            public void onResponseError(Response response, String error) {
                callback.onResponseError(response, error);
            }

            @Override
            public void onRequestFailure(String code, String errorMsg, Call call, Response response2, Exception e) {
                callback.onRequestFailure(code, errorMsg, response2, e);
            }
        }.setCheckData(false));
    }

    /**
     * The page number goes under page rather than pgno, and the page size under pagesize.
     */
    public void queryRoomRecords(String ttAccId, String roomId, String page, String pageSize, final ApiCallback<String, String> callback) {
        request.clear();
        request.put("ttaccid", ttAccId);
        request.put("roomid", roomId);
        request.put("page", page);
        request.put("pagesize", pageSize);
        ((PostRequest) OkHttpUtils.post(BaseNetConfig.ROOM_RECORDS_URL).params(request)).execute(new JsonCallbackCtx<String>() {

            @Override
            public void onSuccess(String response, Call call, Response response2) {
                callback.onSuccess(null, response, response2);
            }

            @Override
            public void onResponseError(Response response, String error) {
                callback.onResponseError(response, error);
            }

            @Override
            public void onRequestFailure(String code, String errorMsg, Call call, Response response2, Exception e) {
                callback.onRequestFailure(code, errorMsg, response2, e);
            }
        }.setCheckData(false));
    }

    /**
     * Uses the same page and pagesize keys as queryRoomRecords, but sends only the account id,
     * with no room id.
     */
    public void queryAccountPage(String ttAccId, String page, String pageSize, final ApiCallback<String, String> callback) {
        request.clear();
        request.put("ttaccid", ttAccId);
        request.put("page", page);
        request.put("pagesize", pageSize);
        ((PostRequest) OkHttpUtils.post(BaseNetConfig.ACCOUNT_PAGE_URL).params(request)).execute(new JsonCallbackCtx<String>() {

            @Override
            public void onSuccess(String response, Call call, Response response2) {
                callback.onSuccess(null, response, response2);
            }

            @Override
            public void onResponseError(Response response, String error) {
                callback.onResponseError(response, error);
            }

            @Override
            public void onRequestFailure(String code, String errorMsg, Call call, Response response2, Exception e) {
                // Every one of the eleven request methods ends with this same failure relay, so
                // changing ApiCallback's onRequestFailure signature touches each of them.
                callback.onRequestFailure(code, errorMsg, response2, e);
            }
        }.setCheckData(false));
    }


}
