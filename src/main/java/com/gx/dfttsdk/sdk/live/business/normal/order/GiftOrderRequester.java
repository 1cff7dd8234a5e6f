/*
 * Creates a gift order on the server. It reads the stored token, builds a JSON extra-parameter
 * string, calls LiveRoomApi.sendGiftOrder, then converts the server response into an Order and
 * attaches a Commodity computed from the gift's price and count. The shorter overload delegates
 * with empty strings for the message arguments, and server errors are forwarded to the caller's
 * callback unchanged.
 */
package com.gx.dfttsdk.sdk.live.business.normal.order;

import android.content.Context;

import com.google.gson.JsonObject;
import com.gx.dfttsdk.live.core_framework.common.net.callback.ApiCallback;
import com.gx.dfttsdk.live.core_framework.utils.lang.NumberUtils;
import com.gx.dfttsdk.live.core_framework.utils.text.StringUtils;
import com.gx.dfttsdk.sdk.live.api.request.LiveRoomApi;
import com.gx.dfttsdk.sdk.live.business.convert.BeanConverter;
import com.gx.dfttsdk.sdk.live.business.serverbean.ServerGiftOrder;
import com.gx.dfttsdk.sdk.live.common.bean.Commodity;
import com.gx.dfttsdk.sdk.live.common.bean.LiveGift;
import com.gx.dfttsdk.sdk.live.common.bean.Order;
import com.gx.dfttsdk.sdk.live.common.bean.User;
import com.gx.dfttsdk.sdk.live.common.bean.enumparams.LiveGiftType;
import com.gx.dfttsdk.sdk.live.common.bean.enumparams.LiveRoomType;
import com.gx.dfttsdk.live.core_framework.utils.EmptyUtils;
import com.gx.dfttsdk.sdk.live.common.util.UserPrefs;
import com.gx.dfttsdk.sdk.live.global.DFTTSdkLiveConfig;

import okhttp3.Response;

/**
 * <p>功能描述：创建purchase礼物订单接口请求器</p>
 * <p>使用场景：礼物打赏</p>
 */
public class GiftOrderRequester {

    /**
     * 不带附加消息发送礼物订单
     */
    public static void sendGiftOrder(Context ctx, LiveRoomType liveRoomType, String anchorId, String liveRoomId, User sender, User anchor, LiveGift mDanmuGift, ApiCallback<ServerGiftOrder, Order> apiCallback) {
        // With an empty checkSign, the non-QM branch sends an empty msg.
        sendGiftOrder(ctx, liveRoomType, anchorId, liveRoomId, sender, anchor, mDanmuGift, "", "", apiCallback);
    }

    /**
     * @param ctx          上下文
     * @param sender       发送者
     * @param anchor       receiver 主播
     * @param mDanmuGift   礼物
     * @param checkSign    附加消息
     */
    public static void sendGiftOrder(Context ctx, LiveRoomType liveRoomType, String anchorId, String liveRoomId, User sender, User anchor, LiveGift mDanmuGift, String checkSign, String time
            , ApiCallback<ServerGiftOrder, Order> callback) {
        DFTTSdkLiveConfig.getInstance();
        // Token saved in UserPrefs for this context; it is sent with the order request.
        String api_token_launcher = UserPrefs.getToken(ctx);
        String params_extra;
        // Only a QM room combined with a QM gift gets the platform payload, with attribute id,
        // count and the sender's and anchor's other-platform ids; every other case sends just a
        // msg field.
        if (LiveRoomType.QM == liveRoomType && mDanmuGift.getLiveGiftType() == LiveGiftType.QM) {
            JsonObject objectJson = new JsonObject();
            objectJson.addProperty("origin", "quanmin");
            objectJson.addProperty("attrId", mDanmuGift.getAttrId());
            objectJson.addProperty("count", mDanmuGift.getCount());
            objectJson.addProperty("sid", sender.getOtherPlatformToken());
            objectJson.addProperty("uid", sender.getOtherPlatformUserId());
            objectJson.addProperty("owid", anchor.getOtherPlatformUserId());
            params_extra = objectJson.toString();
        } else {
            JsonObject objectJson = new JsonObject();
            // msg carries checkSign, or "" when checkSign is empty, so the field is present in
            // both cases.
            objectJson.addProperty("msg", StringUtils.isEmpty((CharSequence) checkSign) ? "" : checkSign);
            params_extra = objectJson.toString();
        }
        LiveRoomApi.getInstance().sendGiftOrder(api_token_launcher, anchorId, liveRoomId
                , mDanmuGift.getId()
                , mDanmuGift.getCount()
                , ""
                , params_extra
                , new ApiCallback<ServerGiftOrder, Order>() {
                    @Override
                    public void onSuccess(Order order, ServerGiftOrder serverGiftOrder, Response response) {
                        // The Order is rebuilt from the raw server bean instead of taken from the
                        // order argument; the callback receives it even when empty, leaving the
                        // caller to reject it.
                        Order order2 = BeanConverter.convertOrder(serverGiftOrder);
                        if(!EmptyUtils.isEmpty(order2)){
                            Commodity commodity = new Commodity();
                            commodity.setId(mDanmuGift.getId());
                            commodity.setTitle(mDanmuGift.getTitle());
                            commodity.setOriginalPrice(NumberUtils.parseDouble(mDanmuGift.getPrice()));
                            commodity.setTotal(NumberUtils.parseInt(mDanmuGift.getCount()));
                            // Example: price "2.5" and count "4" give an original price of 2.5, a
                            // total of 4 and a total money of 10.0.
                            commodity.setTotalMoney(commodity.getTotal()*commodity.getOriginalPrice());
                            order2.setCommodity(commodity);
                        }
                        callback.onSuccess(order2, serverGiftOrder, response);
                    }

                    @Override
                    public void onError(String code, String msg, Response response, Exception e) {
                        // Error code, message, response and exception are passed through as
                        // received.
                        callback.onError(code, msg, response, e);
                    }
                });
    }

}
