/*
 * Wraps the live-room HTTP endpoints behind one shared instance. Each public method clears the
 * shared requestParams map and fills it with its arguments. It then builds a POST request, or a
 * GET for the chat and admin calls, against a URL held in BaseNetConfig, and runs it with a
 * JsonCallbackCtx. That callback's success, failure and error hooks are forwarded one to one to
 * the caller's ApiCallback, dropping the OkHttp Call and passing null as the first success
 * argument. Endpoints typed with a server bean call setCheckStat(true), while those typed as
 * String call setParseData(false).
 */
package com.gx.dfttsdk.sdk.live.api.request;

import com.gx.dfttsdk.live.core_framework.common.model.base.CommonBase;
import com.gx.dfttsdk.live.core_framework.common.net.callback.ApiCallback;
import com.gx.dfttsdk.live.core_framework.net.okhttputils.HttpUtils2;
import com.gx.dfttsdk.live.core_framework.net.okhttputils.model.HttpParams;
import com.gx.dfttsdk.live.core_framework.net.okhttputils.request.GetRequest;
import com.gx.dfttsdk.live.core_framework.net.okhttputils.request.PostRequest;
import com.gx.dfttsdk.sdk.live.api.bean.SessionInfo;
import com.gx.dfttsdk.sdk.live.api.net.BaseNetConfig;
import com.gx.dfttsdk.sdk.live.business.serverbean.Server;
import com.gx.dfttsdk.sdk.live.business.serverbean.ServerGiftOrder;
import com.gx.dfttsdk.sdk.live.business.serverbean.ServerRoom;
import com.gx.dfttsdk.sdk.live.business.serverbean.ServerRoomExpand;
import com.gx.dfttsdk.sdk.live.common.bean.Live;
import com.gx.dfttsdk.sdk.live.common.bean.Order;
import com.gx.dfttsdk.sdk.live.common.bean.temp.LiveEnterInfo;
import com.gx.dfttsdk.sdk.live.common.bean.temp.LiveExpandInfo;
import com.gx.dfttsdk.sdk.live.common.net.callback.JsonCallbackCtx;
import com.gx.dfttsdk.sdk.live.global.DFTTSdkLiveConfig;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends CommonBase, whose getSingleton supplies the instance returned by getInstance, so callers
 * normally share one object and therefore one requestParams map.
 */
public class LiveRoomApi extends CommonBase {
    /**
     * Session singleton read only by sendGiftOrder, which sends its ttAccId as the host_app_id
     * parameter.
     */
    private SessionInfo apiBean = SessionInfo.getInstance();
    /**
     * Parameter map reused by every request method; each method clears it before adding its own
     * keys, so a key such as roomkey set by one call does not ride along on a later call that
     * never sets it.
     */
    private HttpParams requestParams = new HttpParams();

    /**
     * Returns whatever CommonBase.getSingleton yields for this class instead of constructing a new
     * LiveRoomApi, which is why state in the fields above is shared between callers.
     */
    public static LiveRoomApi getInstance() {
        return getSingleton(LiveRoomApi.class);
    }

    /**
     * 异步获取指定用户的直播间
     *
     * @param ttAccId
     * @param ctx
     */
    public void getLiveRoom(String ttAccId, final ApiCallback<ServerRoom, Live> ctx) {
        //构造请求参数以及请求体
        requestParams.clear();
        // The account goes under the lowercase key ttaccid; getRoomByKey, sendGiftOrder,
        // uploadImage and the admin calls use accid instead, so the exact key matters when adding
        // parameters to an endpoint.
        requestParams.put("ttaccid", ttAccId);
        // The URL is a static field of BaseNetConfig, and the request takes the freshly filled
        // requestParams before execute is called at the end of the method.
        PostRequest request = HttpUtils2.post(BaseNetConfig.getLiveRoomUrl).params(requestParams);
        // Adapter from the network layer's JsonCallbackCtx to the caller's ApiCallback; each of
        // the three hooks passes its arguments through unchanged except that the OkHttp Call is
        // dropped.
        JsonCallbackCtx<ServerRoom> callback = new JsonCallbackCtx<ServerRoom>() {
            @Override
            public void onSuccess(ServerRoom room, Call call, Response response) {
                // The first argument of ApiCallback.onSuccess is null in every method of this
                // class, so the converted type (Live here) is never supplied and only the raw
                // ServerRoom reaches the caller.
                ctx.onSuccess(null, room, response);
            }

            @Override
            public void onFailure(Response response, String err) {
                // Failure forwards the Response and error text as they arrive; no retry or local
                // handling happens here.
                ctx.onFailure(response, err);
            }

            @Override
            public void onError(String errno, String err, Call call, Response response, Exception e) {
                ctx.onError(errno, err, response, e);
            }
        }.setCheckStat(true);
        // Execution is the last step, after parameters and callback are set up; since the method
        // is void, the outcome reaches the caller only through ctx.
        request.execute(callback);
    }

    /**
     * 创建直播间
     *
     * @param title
     * @param tagId
     * @param vertical
     */
    public void createLiveRoom(String ttAccId, String title, String tagId,
                               String vertical, String liveIntroduce, String coverPic,
                               final ApiCallback<ServerRoom, Live> ctx) {

        //构造请求参数以及请求体
        requestParams.clear();
        // All six values are sent as the strings given, vertical included; nothing here checks for
        // null or empty values before handing them to HttpParams.
        requestParams.put("ttaccid", ttAccId);
        requestParams.put("title", title);
        requestParams.put("tagid", tagId);
        requestParams.put("vertical", vertical);
        requestParams.put("liveintroduce", liveIntroduce);
        requestParams.put("coverpic", coverPic);
        // Same callback wiring as getLiveRoom, with setCheckStat(true) and a ServerRoom result.
        PostRequest request = HttpUtils2.post(BaseNetConfig.createLiveRoomUrl).params(requestParams);
        JsonCallbackCtx<ServerRoom> callback = new JsonCallbackCtx<ServerRoom>() {
            @Override
            public void onSuccess(ServerRoom room, Call call, Response response) {
                ctx.onSuccess(null, room, response);
            }

            @Override
            public void onFailure(Response response, String err) {
                ctx.onFailure(response, err);
            }

            @Override
            public void onError(String errno, String err, Call call, Response response, Exception e) {
                ctx.onError(errno, err, response, e);
            }
        }.setCheckStat(true);
        request.execute(callback);
    }

    /**
     * 异步获取直播间
     *
     * @param roomId
     * @param ctx
     */
    public void getRoomById(String ttAccId, String roomId, final ApiCallback<ServerRoom, Live> ctx) {
        //构造请求参数以及请求体
        requestParams.clear();
        // Both the account and the room id are sent to getRoomByIdUrl, and the reply is delivered
        // as a ServerRoom just like getLiveRoom.
        requestParams.put("ttaccid", ttAccId);
        requestParams.put("roomid", roomId);
        PostRequest request = HttpUtils2.post(BaseNetConfig.getRoomByIdUrl).params(requestParams);
        JsonCallbackCtx<ServerRoom> callback = new JsonCallbackCtx<ServerRoom>() {
            @Override
            public void onSuccess(ServerRoom room, Call call, Response response) {
                ctx.onSuccess(null, room, response);
            }

            @Override
            public void onFailure(Response response, String err) {
                ctx.onFailure(response, err);
            }

            @Override
            public void onError(String errno, String err, Call call, Response response, Exception e) {
                ctx.onError(errno, err, response, e);
            }
        }.setCheckStat(true);
        request.execute(callback);
    }

    /**
     * 异步进入直播间
     *
     * @param roomId
     * @param ctx
     */
    public void enterLiveRoom(String ttAccId, String visitor, String anchorId, String roomId, String roomKey, final ApiCallback<ServerRoom, LiveEnterInfo> ctx) {
        //构造请求参数以及请求体
        requestParams.clear();
        // Five keys are sent, ttaccid, anchorid, roomid, roomkey and visitor; visitor is put last
        // even though it is the second argument, so argument order does not decide the order of
        // puts.
        requestParams.put("ttaccid", ttAccId);
        requestParams.put("anchorid", anchorId);
        requestParams.put("roomid", roomId);
        requestParams.put("roomkey", roomKey);
        requestParams.put("visitor", visitor);
        PostRequest request = HttpUtils2.post(BaseNetConfig.enterLiveRoomUrl).params(requestParams);
        JsonCallbackCtx<ServerRoom> callback = new JsonCallbackCtx<ServerRoom>() {
            @Override
            public void onSuccess(ServerRoom room, Call call, Response response) {
                // Although ctx names LiveEnterInfo as its second type, only the ServerRoom reply
                // is forwarded and the first argument stays null.
                ctx.onSuccess(null, room, response);
            }

            @Override
            public void onFailure(Response response, String err) {
                ctx.onFailure(response, err);
            }

            @Override
            public void onError(String errno, String err, Call call, Response response, Exception e) {
                ctx.onError(errno, err, response, e);
            }
        }.setCheckStat(true);
        request.execute(callback);
    }

    /**
     * 获取直播间扩展信息
     *
     * @param anchorId
     * @param roomId
     * @param roomKey
     * @param ctx
     */
    public void getLiveRoomExpand(String ttAccId, String anchorId, String roomId, String roomKey, final ApiCallback<ServerRoomExpand, LiveExpandInfo> ctx) {
        //构造请求参数以及请求体
        requestParams.clear();
        // Same identifying keys as enterLiveRoom without visitor; the reply is parsed into
        // ServerRoomExpand instead of ServerRoom.
        requestParams.put("ttaccid", ttAccId);
        requestParams.put("anchorid", anchorId);
        requestParams.put("roomid", roomId);
        requestParams.put("roomkey", roomKey);
        PostRequest request = HttpUtils2.post(BaseNetConfig.getLiveRoomExpandUrl).params(requestParams);
        JsonCallbackCtx<ServerRoomExpand> callback = new JsonCallbackCtx<ServerRoomExpand>() {
            @Override
            public void onSuccess(ServerRoomExpand room, Call call, Response response) {
                // The parameter is named room but holds the ServerRoomExpand reply, and
                // LiveExpandInfo is never produced here.
                ctx.onSuccess(null, room, response);
            }

            @Override
            public void onFailure(Response response, String err) {
                ctx.onFailure(response, err);
            }

            @Override
            public void onError(String errno, String err, Call call, Response response, Exception e) {
                ctx.onError(errno, err, response, e);
            }
        }.setCheckStat(true);
        request.execute(callback);

    }

    /**
     * 异步获取直播间
     *
     * @param accid
     * @param roomKey
     * @param ctx
     */
    public void getRoomByKey(String accid, String roomKey, final ApiCallback<ServerRoom, Live> ctx) {
        //构造请求参数以及请求体
        requestParams.clear();
        // Unlike the other room lookups this sends accid rather than ttaccid, plus the room key,
        // and no room id.
        requestParams.put("accid", accid);
        requestParams.put("roomkey", roomKey);
        PostRequest request = HttpUtils2.post(BaseNetConfig.getRoomByKeyUrl).params(requestParams);
        JsonCallbackCtx<ServerRoom> callback = new JsonCallbackCtx<ServerRoom>() {
            @Override
            public void onSuccess(ServerRoom room, Call call, Response response) {
                ctx.onSuccess(null, room, response);
            }

            @Override
            public void onFailure(Response response, String err) {
                ctx.onFailure(response, err);
            }

            @Override
            public void onError(String errno, String err, Call call, Response response, Exception e) {
                ctx.onError(errno, err, response, e);
            }
        }.setCheckStat(true);
        request.execute(callback);

    }

    /**
     * 异步获取主播的聊天服务器
     *
     * @param roomId
     * @param anchorId
     * @param roomKey
     * @param ctx
     */
    public void getLiveServer(String ttAccId, String roomId, String anchorId, String roomKey, final ApiCallback<Server, String> ctx) {
        //构造请求参数以及请求体
        requestParams.clear();
        // Parameters match getLiveRoomExpand, but the reply is parsed into a Server bean from
        // getLiveServerUrl.
        requestParams.put("ttaccid", ttAccId);
        requestParams.put("roomid", roomId);
        requestParams.put("anchorid", anchorId);
        requestParams.put("roomkey", roomKey);
        PostRequest request = HttpUtils2.post(BaseNetConfig.getLiveServerUrl).params(requestParams);
        JsonCallbackCtx<Server> callback = new JsonCallbackCtx<Server>() {
            @Override
            public void onSuccess(Server room, Call call, Response response) {
                // The parameter is named room but carries the Server bean.
                ctx.onSuccess(null, room, response);
            }

            @Override
            public void onFailure(Response response, String err) {
                ctx.onFailure(response, err);
            }

            @Override
            public void onError(String errno, String err, Call call, Response response, Exception e) {
                ctx.onError(errno, err, response, e);
            }
        }.setCheckStat(true);
        request.execute(callback);

    }

    /**
     * 异步获取主题标签
     *
     * @param ctx
     */
    public void getTagList(final ApiCallback<String, String> ctx) {
        //构造请求参数以及请求体
        requestParams.clear();
        // No parameters are added, yet the clear above still matters: without it this request
        // would carry whatever keys the previous call left in the shared map.
        PostRequest request = HttpUtils2.post(BaseNetConfig.getTagListUrl).params(requestParams);
        // Typed as String, so the callback calls setParseData(false) rather than setCheckStat, and
        // ctx receives a String result.
        JsonCallbackCtx<String> callback = new JsonCallbackCtx<String>() {
            @Override
            public void onSuccess(String room, Call call, Response response) {
                ctx.onSuccess(null, room, response);
            }

            @Override
            public void onFailure(Response response, String err) {
                ctx.onFailure(response, err);
            }

            @Override
            public void onError(String errno, String err, Call call, Response response, Exception e) {
                ctx.onError(errno, err, response, e);
            }
        }.setParseData(false);
        request.execute(callback);

    }

    /**
     * 异步获取标签下的直播间列表
     *
     * @param colParam
     * @param ctx
     */
    public void listColumnItems(String ttAccId, String colParam, String tagId, String num, String page, final ApiCallback<String, String> ctx) {
        //构造请求参数以及请求体
        requestParams.clear();
        // num and page arrive as strings and are sent as given, whereas listMessages converts its
        // numeric arguments itself.
        requestParams.put("ttaccid", ttAccId);
        requestParams.put("colparam", colParam);
        requestParams.put("tagid", tagId);
        requestParams.put("num", num);
        requestParams.put("page", page);
        PostRequest request = HttpUtils2.post(BaseNetConfig.listColumnItemsUrl).params(requestParams);
        // String-typed like getTagList, so it also uses setParseData(false) instead of a stat
        // check.
        JsonCallbackCtx<String> callback = new JsonCallbackCtx<String>() {
            @Override
            public void onSuccess(String room, Call call, Response response) {
                ctx.onSuccess(null, room, response);
            }

            @Override
            public void onFailure(Response response, String err) {
                ctx.onFailure(response, err);
            }

            @Override
            public void onError(String errno, String err, Call call, Response response, Exception e) {
                ctx.onError(errno, err, response, e);
            }
        }.setParseData(false);
        request.execute(callback);

    }


    /**
     * 异步发送礼物订单
     *
     * @param accid
     * @param hostId
     * @param roomId
     * @param giftId
     * @param continuityNum
     * @param outTradeNo
     * @param ctx
     */
    public void sendGiftOrder(String accid, String hostId, String roomId,
                              String giftId, String continuityNum, String outTradeNo, String extra, final ApiCallback<ServerGiftOrder, Order> ctx) {
        //构造请求参数以及请求体
        requestParams.clear();
        // The sender goes under accid and the receiving host under hostid, alongside room, gift
        // and continuity count, all as caller-supplied strings.
        requestParams.put("accid", accid);
        requestParams.put("hostid", hostId);
        requestParams.put("roomid", roomId);
        requestParams.put("giftid", giftId);
        requestParams.put("continuitynum", continuityNum);
        // out_trade_no comes straight from the caller; this method generates no order number of
        // its own.
        requestParams.put("out_trade_no", outTradeNo);
        // host_app_id is not an argument: it is read from the SessionInfo singleton at call time,
        // so whatever the session holds then, possibly null, is what gets sent.
        requestParams.put("host_app_id", apiBean.getTtAccId());

        // extra is a plain string like the other values, so any structured content must already be
        // serialized by the caller.
        requestParams.put("extra", extra);
        PostRequest request = HttpUtils2.post(BaseNetConfig.sendGiftOrderUrl).params(requestParams);
        JsonCallbackCtx<ServerGiftOrder> callback = new JsonCallbackCtx<ServerGiftOrder>() {
            @Override
            public void onSuccess(ServerGiftOrder room, Call call, Response response) {
                // Forwards the parsed ServerGiftOrder; the Order type named in ctx is never filled
                // here.
                ctx.onSuccess(null, room, response);
            }

            @Override
            public void onFailure(Response response, String err) {
                ctx.onFailure(response, err);
            }

            @Override
            public void onError(String errno, String err, Call call, Response response, Exception e) {
                ctx.onError(errno, err, response, e);
            }
        }.setCheckStat(true);
        request.execute(callback);

    }

    /**
     * 异步上传图片
     *
     * @param accid
     * @param img
     * @param ext
     * @param ctx
     */
    public void uploadImage(String accid, String img,
                            String ext, final ApiCallback<String, String> ctx) {
        //构造请求参数以及请求体
        requestParams.clear();
        requestParams.put("accid", accid);
        // The image is added as a String through the same put used for every text parameter, with
        // ext sent alongside it.
        requestParams.put("img", img);
        requestParams.put("ext", ext);
        PostRequest request = HttpUtils2.post(BaseNetConfig.uploadImageUrl).params(requestParams);
        // String-typed result with setParseData(false), so ctx gets the reply as a String.
        JsonCallbackCtx<String> callback = new JsonCallbackCtx<String>() {
            @Override
            public void onSuccess(String room, Call call, Response response) {
                ctx.onSuccess(null, room, response);
            }

            @Override
            public void onFailure(Response response, String err) {
                ctx.onFailure(response, err);
            }

            @Override
            public void onError(String errno, String err, Call call, Response response, Exception e) {
                ctx.onError(errno, err, response, e);
            }
        }.setParseData(false);
        request.execute(callback);

    }

    /**
     * 异步获取直播间状态
     *
     * @param roomKey
     * @param ctx
     */
    public void getRoomStatus(String roomKey, final ApiCallback<String, String> ctx) {
        //构造请求参数以及请求体
        requestParams.clear();
        // Only the room key is sent; this status query carries no account id.
        requestParams.put("roomkey", roomKey);
        PostRequest request = HttpUtils2.post(BaseNetConfig.getRoomStatusUrl).params(requestParams);
        JsonCallbackCtx<String> callback = new JsonCallbackCtx<String>() {
            @Override
            public void onSuccess(String room, Call call, Response response) {
                ctx.onSuccess(null, room, response);
            }

            @Override
            public void onFailure(Response response, String err) {
                ctx.onFailure(response, err);
            }

            @Override
            public void onError(String errno, String err, Call call, Response response, Exception e) {
                ctx.onError(errno, err, response, e);
            }
        }.setParseData(false);
        request.execute(callback);

    }

    /**
     * 异步获取用户直播状态
     *
     * @param ttAccId
     * @param ctx
     */
    public void getUserLiveStatus(String ttAccId, final ApiCallback<String, String> ctx) {
        //构造请求参数以及请求体
        requestParams.clear();
        // Status is looked up by account through ttaccid alone.
        requestParams.put("ttaccid", ttAccId);
        PostRequest request = HttpUtils2.post(BaseNetConfig.getUserLiveStatusUrl).params(requestParams);
        JsonCallbackCtx<String> callback = new JsonCallbackCtx<String>() {
            @Override
            public void onSuccess(String room, Call call, Response response) {
                ctx.onSuccess(null, room, response);
            }

            @Override
            public void onFailure(Response response, String err) {
                ctx.onFailure(response, err);
            }

            @Override
            public void onError(String errno, String err, Call call, Response response, Exception e) {
                ctx.onError(errno, err, response, e);
            }
        }.setParseData(false);
        request.execute(callback);

    }

    /**
     * 修改直播间介绍
     *
     * @param ttAccId
     * @param roomId
     * @param roomKey
     * @param introduce
     * @param ctx
     */
    public void updateRoomIntro(String ttAccId, String roomId, String roomKey, String introduce, final ApiCallback<String, String> ctx) {
        //构造请求参数以及请求体
        requestParams.clear();
        // introduce carries the new text, while ttaccid, roomid and roomkey identify which room to
        // change.
        requestParams.put("ttaccid", ttAccId);
        requestParams.put("roomid", roomId);
        requestParams.put("roomkey", roomKey);
        requestParams.put("introduce", introduce);
        PostRequest request = HttpUtils2.post(BaseNetConfig.updateRoomIntroUrl).params(requestParams);
        JsonCallbackCtx<String> callback = new JsonCallbackCtx<String>() {
            @Override
            public void onSuccess(String room, Call call, Response response) {
                ctx.onSuccess(null, room, response);
            }

            @Override
            public void onFailure(Response response, String err) {
                ctx.onFailure(response, err);
            }

            @Override
            public void onError(String errno, String err, Call call, Response response, Exception e) {
                ctx.onError(errno, err, response, e);
            }
        }.setParseData(false);
        request.execute(callback);

    }

    /**
     * 异步获取聊天室的推送消息
     *
     * @param roomId
     * @param offset
     * @param diff
     * @param num
     * @param asc
     * @param ctx
     */
    public void listMessages(String roomId, String offset, long diff, int num, int asc, final ApiCallback<String, String> ctx) {
        //构造请求参数以及请求体
        requestParams.clear();
        // The offset argument is sent under startoffset and diff under diffoffset, so argument
        // names and wire keys differ here.
        requestParams.put("roomid", roomId);
        requestParams.put("startoffset", offset);
        // Numeric arguments are turned into decimal strings, e.g. diff 30L becomes "30", num 20
        // becomes "20" and asc 1 becomes "1"; a negative value keeps its minus sign.
        requestParams.put("diffoffset", "" + diff);
        requestParams.put("num", "" + num);
        requestParams.put("asc", "" + asc);
        PostRequest request = HttpUtils2.post(BaseNetConfig.listMessagesUrl).params(requestParams);
        JsonCallbackCtx<String> callback = new JsonCallbackCtx<String>() {
            @Override
            public void onSuccess(String room, Call call, Response response) {
                ctx.onSuccess(null, room, response);
            }

            @Override
            public void onFailure(Response response, String err) {
                ctx.onFailure(response, err);
            }

            @Override
            public void onError(String errno, String err, Call call, Response response, Exception e) {
                ctx.onError(errno, err, response, e);
            }
        }.setParseData(false);
        request.execute(callback);

    }

    /**
     * 异步校验直播间密码
     *
     * @param roomId
     * @param key
     * @param ctx
     */
    public void checkRoomKey(String roomId, String key, final ApiCallback<String, String> ctx) {
        //构造请求参数以及请求体
        requestParams.clear();
        requestParams.put("roomid", roomId);
        // The password goes under key and the room under roomid, and the String result carries the
        // reply.
        requestParams.put("key", key);
        PostRequest request = HttpUtils2.post(BaseNetConfig.checkRoomKeyUrl).params(requestParams);
        JsonCallbackCtx<String> callback = new JsonCallbackCtx<String>() {
            @Override
            public void onSuccess(String room, Call call, Response response) {
                ctx.onSuccess(null, room, response);
            }

            @Override
            public void onFailure(Response response, String err) {
                ctx.onFailure(response, err);
            }

            @Override
            public void onError(String errno, String err, Call call, Response response, Exception e) {
                ctx.onError(errno, err, response, e);
            }
        }.setParseData(false);
        request.execute(callback);

    }

    /**
     * 异步发送聊天公屏消息
     *
     * @param roomId
     * @param type
     * @param uid
     * @param nn
     * @param headpic
     * @param msg
     * @param ctx
     */
    public void sendChatMessage(String roomId, String type,
                                String uid, String nn, String headpic,
                                String msg, String toUid, String toNn, final ApiCallback<String, String> ctx) {
        //构造请求参数以及请求体
        requestParams.clear();
        // Only roomid goes into the map directly; everything about the message is packed into one
        // JSON string under data below.
        requestParams.put("roomid", roomId);
        // Offset is built from the current time in whole seconds, keeping the 7 characters from
        // index 2 up to 9; for example 1234567890 seconds gives "1234567890" and an offset of
        // "3456789".
        String offset = String.valueOf(System.currentTimeMillis() / 1000).substring(2, 9);
        // The payload is an array holding a single message object, so the data parameter is a
        // one-element JSON list.
        JSONArray jsonArray = new JSONArray();//集合
        JSONObject jsonObject = new JSONObject();//数组元素
        try {
            // The message object carries the derived offset, the text, its type and the sender's
            // uid, nn and headpic.
            jsonObject.put("offset", offset);
            jsonObject.put("msg", msg);
            jsonObject.put("type", type);
            jsonObject.put("uid", uid);
            jsonObject.put("nn", nn);
            // lv is fixed at "1" for every message sent through this method, whatever the sender.
            jsonObject.put("lv", "1");
            jsonObject.put("headpic", headpic);
            // A target is attached only when toUid is non-null, non-empty and not "0"; for toUid
            // "0" or "" no to object is added and toNn is ignored.
            if (toUid != null && toUid.length() > 0 && !toUid.equals("0")) {
                JSONObject to = new JSONObject();
                to.put("uid", toUid);
                to.put("nn", toNn);
                jsonObject.put("to", to);
            }
            // The object is added to the array only after all its fields, including any to target,
            // are set.
            jsonArray.put(jsonObject);
            // The array is serialized to text and sent as the single data parameter.
            requestParams.put("data", jsonArray.toString());
            // Unlike the room calls above, chat messages go out as a GET built with
            // HttpUtils2.get.
            GetRequest request = HttpUtils2.get(BaseNetConfig.sendChatMessageUrl).params(requestParams);
            JsonCallbackCtx<String> callback = new JsonCallbackCtx<String>() {
                @Override
                public void onSuccess(String room, Call call, Response response) {
                    ctx.onSuccess(null, room, response);
                }

                @Override
                public void onFailure(Response response, String err) {
                    ctx.onFailure(response, err);
                }

                @Override
                public void onError(String errno, String err, Call call, Response response, Exception e) {
                    ctx.onError(errno, err, response, e);
                }
            }.setParseData(false);
            request.execute(callback);
        } catch (Exception e) {
            // The failure is reported with a null Response and an error text that is a JSON object
            // with stat 500 rather than a message from the server.
            ctx.onFailure(null, "{\"stat\":500}");
        }
    }

    /**
     * Keys for this report are camel case, reportUserId, reportType, linkId, linkType, liveStatus
     * and appId, unlike the lowercase keys of the other endpoints.
     */
    public void reportLive(String reportUserId, String reportType, String linkId, String linkType, String liveStatus, final ApiCallback<Server, String> ctx) {
        //上报
        DFTTSdkLiveConfig config = DFTTSdkLiveConfig.getInstance();
        requestParams.clear();
        requestParams.put("reportUserId", reportUserId);
        requestParams.put("reportType", reportType);
        requestParams.put("linkId", linkId);
        requestParams.put("linkType", linkType);
        requestParams.put("liveStatus", liveStatus);
        // appId comes from the DFTTSdkLiveConfig singleton fetched at the top of the method, so it
        // reflects the configuration at call time.
        requestParams.put("appId", config.getAppId());
        PostRequest request = HttpUtils2.post(BaseNetConfig.reportLiveUrl).params(requestParams);
        // Parsed into a Server bean with setCheckStat(true), the same callback shape as
        // getLiveServer.
        JsonCallbackCtx<Server> callback = new JsonCallbackCtx<Server>() {
            @Override
            public void onSuccess(Server room, Call call, Response response) {
                ctx.onSuccess(null, room, response);
            }

            @Override
            public void onFailure(Response response, String err) {
                ctx.onFailure(response, err);
            }

            @Override
            public void onError(String errno, String err, Call call, Response response, Exception e) {
                ctx.onError(errno, err, response, e);
            }
        }.setCheckStat(true);
        request.execute(callback);

    }

    /**
     * Sent as a GET with a String result; the room goes under the key roomId, while addRoomAdmin
     * and removeRoomAdmin send roomid.
     */
    public void queryRoomManager(String accId, String roomId, final ApiCallback<String, String> ctx) {
        //查询直播间管理员
        requestParams.clear();
        requestParams.put("accid", accId);
        requestParams.put("roomId", roomId);
        GetRequest request = HttpUtils2.get(BaseNetConfig.queryRoomManagerUrl).params(requestParams);
        JsonCallbackCtx<String> callback = new JsonCallbackCtx<String>() {
            @Override
            public void onSuccess(String room, Call call, Response response) {
                ctx.onSuccess(null, room, response);
            }

            @Override
            public void onFailure(Response response, String err) {
                ctx.onFailure(response, err);
            }

            @Override
            public void onError(String errno, String err, Call call, Response response, Exception e) {
                ctx.onError(errno, err, response, e);
            }
        }.setParseData(false);
        request.execute(callback);

    }

    /**
     * The account being granted admin rights goes under admin_id, with accid and roomid naming the
     * acting account and the room; the call is a GET with a String result.
     */
    public void addRoomAdmin(String adminId, String accId, String roomId, final ApiCallback<String, String> ctx) {
        //添加直播间管理员
        requestParams.clear();
        requestParams.put("admin_id", adminId);
        requestParams.put("accid", accId);
        requestParams.put("roomid", roomId);
        GetRequest request = HttpUtils2.get(BaseNetConfig.addRoomAdminUrl).params(requestParams);
        JsonCallbackCtx<String> callback = new JsonCallbackCtx<String>() {
            @Override
            public void onSuccess(String room, Call call, Response response) {
                ctx.onSuccess(null, room, response);
            }

            @Override
            public void onFailure(Response response, String err) {
                ctx.onFailure(response, err);
            }

            @Override
            public void onError(String errno, String err, Call call, Response response, Exception e) {
                ctx.onError(errno, err, response, e);
            }
        }.setParseData(false);
        request.execute(callback);

    }

    /**
     * Uses the same keys and callback as addRoomAdmin, differing only in the target URL,
     * removeRoomAdminUrl.
     */
    public void removeRoomAdmin(String adminId, String accId, String roomId, final ApiCallback<String, String> ctx) {
        //移除直播间管理员
        requestParams.clear();
        requestParams.put("admin_id", adminId);
        requestParams.put("accid", accId);
        requestParams.put("roomid", roomId);
        GetRequest request = HttpUtils2.get(BaseNetConfig.removeRoomAdminUrl).params(requestParams);
        JsonCallbackCtx<String> callback = new JsonCallbackCtx<String>() {
            @Override
            public void onSuccess(String room, Call call, Response response) {
                ctx.onSuccess(null, room, response);
            }

            @Override
            public void onFailure(Response response, String err) {
                ctx.onFailure(response, err);
            }

            @Override
            public void onError(String errno, String err, Call call, Response response, Exception e) {
                ctx.onError(errno, err, response, e);
            }
        }.setParseData(false);
        // As everywhere in this class, nothing is returned and the outcome reaches the caller only
        // through ctx.
        request.execute(callback);

    }
}
