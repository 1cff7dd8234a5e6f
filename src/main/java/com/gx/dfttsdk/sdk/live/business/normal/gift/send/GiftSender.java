/*
 * Runs one gift or danmu send as a chain of asynchronous steps driven by EventBus events. start
 * stores the session, posts a loading event and, 300 ms later, asks LiveEventPoster for the
 * balance. A balance response fills the wallet and, if the balance is positive, leads through the
 * gift lookup to sendGift, which checks the live state and the cost against the balance and then
 * creates the order through GiftOrderRequester. The order is handed to LiveEventPoster for
 * payment, and a pay-result event reports success to the GiftSendCallback. Failures go through
 * showError, which calls onSendError and then reset, clearing the session fields and the started
 * flag that the event handlers check before acting.
 */
package com.gx.dfttsdk.sdk.live.business.normal.gift.send;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.gx.dfttsdk.live.core_framework.common.net.callback.ApiCallback;
import com.gx.dfttsdk.live.core_framework.utils.lang.NumberUtils;
import com.gx.dfttsdk.live.core_framework.log.Logger;
import com.gx.dfttsdk.live.core_framework.net.okhttputils.HttpUtils2;
import com.gx.dfttsdk.sdk.live.business.events.LiveEventPoster;
import com.gx.dfttsdk.sdk.live.business.normal.gift.list.GiftListRepository;
import com.gx.dfttsdk.sdk.live.business.normal.order.GiftOrderRequester;
import com.gx.dfttsdk.sdk.live.business.open.entity.PayOrderEntity;
import com.gx.dfttsdk.sdk.live.business.open.event.LiveCustomerQuotesEvent;
import com.gx.dfttsdk.sdk.live.business.serverbean.ServerGiftOrder;
import com.gx.dfttsdk.sdk.live.business.serverbean.ServerSdkGift;
import com.gx.dfttsdk.sdk.live.common.base.toast.ToastUtils;
import com.gx.dfttsdk.sdk.live.common.bean.Live;
import com.gx.dfttsdk.sdk.live.common.bean.LiveGift;
import com.gx.dfttsdk.sdk.live.common.bean.Order;
import com.gx.dfttsdk.sdk.live.common.bean.User;
import com.gx.dfttsdk.sdk.live.common.bean.Wallet;
import com.gx.dfttsdk.sdk.live.common.config.CustomerEvent;
import com.gx.dfttsdk.sdk.live.common.config.CustomerEventType;
import com.gx.dfttsdk.sdk.live.common.dialog.BalanceDialog;
import com.gx.dfttsdk.live.core_framework.utils.EmptyUtils;

import okhttp3.Response;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>功能描述：礼物发送模块</p>
 */
public class GiftSender {


    private Activity activity;
    private Live live;
    private User sender;
    private User anchor;
    private GiftSendCallback callback;
    /**
     * Set by start only after the session was accepted; the event handlers and checkSendable stop
     * work while it is false, and reset clears it.
     */
    private boolean started = false;
    /**
     * Shared CustomerEvent instance whose eventType is overwritten before each post, both for
     * loading show and for loading dismiss.
     */
    protected CustomerEvent liveStateHolder = CustomerEvent.getInstance();
    protected EventBus eventBus = EventBus.getDefault();
    /**
     * Gift being sent, taken either from pendingGift or from the fetched gift list; sendGift
     * normalises its count before pricing it.
     */
    private LiveGift currentGift;
    private LiveGift pendingGift;
    /**
     * Order returned by the order request, kept so that the pay-result step can pass it to
     * onSendSuccess.
     */
    private Order pendingOrder;
    /**
     * Toggled by live finish and resume events; when true, sendGift and checkSendable stop the
     * flow.
     */
    private boolean liveEnded = false;
    /**
     * Holds the balance string from the latest balance response; price times count is compared
     * against it.
     */
    private Wallet wallet = new Wallet();
    private LiveEventPoster payManager = LiveEventPoster.getInstance();
    private String message;
    private String remark;

    /**
     * 礼物发送回调接口
     */
    public interface GiftSendCallback {
        void onSendSuccess(String code, Order order, LiveGift gift);

        void onSendError(String code, String msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CustomerEvent event) {
        // Tracks from CustomerEvent broadcasts whether the live room has ended; all other event
        // types are ignored.
        switch (event.eventType) {
            case ACTIVITY_LIVING_FINISH: // 直播结束事件
                liveEnded = true;
                break;
            case ACTIVITY_LIVING_RESUME:
                liveEnded = false;
                break;
            default:
                break;
        }
    }

    /**
     * event bus回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LiveCustomerQuotesEvent sdkMsgEvent) {
        // Balance and pay-result responses arrive here asynchronously and continue the flow; other
        // event types do nothing.
        switch (sdkMsgEvent.eventEnum) {
            case DFTT_LIVE_SDK_RESPONSE_BALANCE:
                // A balance response that arrives with no running session is reported and dropped.
                if (!started) {
                    showError("ERROR_REQUEST_BALANCE", "");
                    return;
                }
                Logger.info("DFTT_LIVE_SDK_RESPONSE_BALANCE");
                Object eventDataBalance = sdkMsgEvent.data;
                if (EmptyUtils.isEmpty(eventDataBalance)) {
                    showError("ERROR_REQUEST_BALANCE", "发送失败，请重试");
                    return;
                }
                if (eventDataBalance instanceof String) {
                    wallet.setVirtualBeans(((String) eventDataBalance));
                }

                // A balance of zero or less, e.g. "0", opens the recharge dialog and ends the
                // session before any gift is looked up.
                if (NumberUtils.parseLong(wallet.getVirtualBeans()) <= 0) {
                    showBalanceDialog();
                    showError("ERROR_REQUEST_BALANCE", "余额不足");
                    return;
                }
                // The preset pendingGift is used only when both it and currentGift are set;
                // otherwise the gift list is fetched.
                if (EmptyUtils.isEmpty(pendingGift) || EmptyUtils.isEmpty(currentGift)) {
                    loadDanmuGift();
                } else {
                    currentGift = pendingGift;
                    sendGift();
                }
                break;
            case DFTT_LIVE_SDK_RESPONSE_PAY_RESULT:
                // Pay results that arrive after the live ended, or outside a session, are
                // discarded, and checkSendable resets the state.
                if (!checkSendable()) {
                    return;
                }
                Logger.info("DFTT_LIVE_SDK_RESPONSE_PAY_RESULT");
                Object eventDataPayResult = sdkMsgEvent.data;
                // Only a PayOrderEntity payload counts as paid; anything else shows a toast
                // without calling the callback.
                if (!EmptyUtils.isEmpty(eventDataPayResult)&&eventDataPayResult instanceof PayOrderEntity) {
                    onSendSucceeded();
                } else {
                    ToastUtils.show(activity, "发送失败，请重试");
                }
                break;
        }
    }

    /**
     * Clears the gift slots, then validates the inputs; on failure it returns before callback is
     * stored, so start sees a null callback and does not begin.
     */
    private void initSession(Activity activity, Live live , User sender, LiveGift giftOriginal, String message, String remark, GiftSendCallback callback) {
        this.message = message;
        this.remark = remark;
        currentGift = null;
        pendingGift = null;
        if(EmptyUtils.isEmpty(activity)||EmptyUtils.isEmpty(live)||EmptyUtils.isEmpty(sender)||EmptyUtils.isEmpty(callback)){
            this.showError("ERROR_PARAMS","参数错误");
            return;
        }
        this.activity = activity;
        this.live = live;
        this.sender = sender;
        this.anchor = live.getOwner();
        // Repeats the check with the anchor taken from live.getOwner(), so a live without an owner
        // is rejected too.
        if (EmptyUtils.isEmpty(activity) || EmptyUtils.isEmpty(live) || EmptyUtils.isEmpty(anchor) || EmptyUtils.isEmpty(callback)) {
            this.showError("ERROR_PARAMS", "参数错误");
            return;
        } else if (!EmptyUtils.isEmpty(giftOriginal)) {
            this.pendingGift = giftOriginal;
        }
        this.callback = callback;
    }

    /**
     * 开始流程，包括获取余额、发送礼物等。
     *
     * @param activity ctx
     * @param callback 礼物发送回调，包括下单是否成功或者失败的回调
     */
    public void start(Activity activity, Live live, User sender, String checkSign, String time, GiftSendCallback callback) {
        startSession(activity,live, sender, checkSign, time, callback);
        // initSession leaves callback null when validation failed, so in that case nothing is
        // started or loaded.
        if (EmptyUtils.isEmpty(this.callback)) {
            return;
        }
        started = true;
        showLoading();
    }

    /**
     * 获取弹幕礼物
     */
    private void loadDanmuGift() {
        if (!checkSendable()) {
            return;
        }
        GiftListRepository.getInstance().requestGifts(activity, new ApiCallback<ServerSdkGift, ArrayList<LiveGift>>() {
            @Override
            public void onSuccess(ArrayList<LiveGift> giftArrayList, ServerSdkGift sdkGift, Response response) {
                // The gift with key "1" from the fetched list becomes currentGift; if none
                // matches, the session ends with ERROR_GET_DANMU_TYPE.
                currentGift = GiftListRepository.getInstance().findSdkGift(giftArrayList, "1");
                if (EmptyUtils.isEmpty(currentGift)) {
                    showError("ERROR_GET_DANMU_TYPE", "弹幕类型为空");
                } else {
                    sendGift();
                    Logger.info(currentGift);
                }
            }

            @Override
            public void onError(String code, String msg, Response response, Exception e) {
                showError("ERROR_GET_DANMU_TYPE", msg);
            }
        });
    }

    /**
     * 最终进行弹幕发送
     */
    private void sendGift() {
        // The guards run in order: live or anchor missing or ended, then wallet missing, then gift
        // missing; each reports an error and resets.
        if (EmptyUtils.isEmpty(live) || liveEnded) {
            Logger.info("直播已结束！！！");
            showError("ERROR_LIVING_FINISH", "直播间已关闭！！！");
            return;
        }
        if (EmptyUtils.isEmpty(anchor) || liveEnded) {
            showError("ERROR_LIVING_FINISH", "直播间已关闭！！！");
            return;
        }
        if (EmptyUtils.isEmpty(wallet)) {
            showBalanceDialog();
            showError("ERROR_BALANCE_INSUFFICIENT", "");
            return;
        }
        if (EmptyUtils.isEmpty(currentGift)) {
            showError("ERROR_GET_DANMU_TYPE", "类型为空");
            return;
        }
        // Example: a count of "0" parses to 0, is raised to 1 and written back as "1", so the
        // order and the price check always use at least one unit.
        int count = NumberUtils.parseInt(currentGift.getCount()); // 数量至少为1
        count = Math.max(count, 1);
        currentGift.setCount(count+"");

        String balanceStr = wallet.getVirtualBeans();
        // Total cost is price times count compared with the wallet balance; price "10" and count
        // "3" give 30, which exceeds a balance of "25" and opens the recharge dialog.
        if (NumberUtils.parseLong(currentGift.getPrice()) * NumberUtils.parseLong(currentGift.getCount()) > NumberUtils.parseLong(balanceStr)) {
            showBalanceDialog(); // 余额不足，则弹出充值框
            showError("ERROR_BALANCE_INSUFFICIENT", "");
            return;
        }

        // Rechecked right before the network call, so a finish event received while the balance or
        // gift list was loading stops the order.
        if (!checkSendable()) {
            return;
        }
        User anchor = live.getOwner();
        Logger.info(live);
        Logger.info("live.getTitle()>>" + live.getTitle() + "\nlive.getRowId()>>" + live.getRowId() + "\nliveGift>>" + currentGift);
        GiftOrderRequester.sendGiftOrder(activity, live.getLiveRoomType(), anchor.getId(), live.getRowId(), sender, anchor, currentGift, message, remark, new ApiCallback<ServerGiftOrder, Order>() {
            @Override
            public void onSuccess(Order order, ServerGiftOrder serverGiftOrder, Response response) {
                // GiftOrderRequester passes on an empty order when the server response cannot be
                // converted, and that is treated here as a preorder failure.
                if (EmptyUtils.isEmpty(order)) {
                    showError("ERROR_REQUEST_PREORDER", "");
                    return;
                }
                pendingOrder = order;
                submitOrder(order);
            }

            @Override
            public void onError(String code, String msg, Response response, Exception e) {
                showError("ERROR_REQUEST_PREORDER", msg);
            }
        });
    }


    /**
     * 统一错误回调接口
     */
    private void showError(String errorCode, String errorMsg) {
        // callback is null after an earlier reset, so errors raised then reach no one; reset runs
        // either way.
        if (!EmptyUtils.isEmpty(callback)) {
            callback.onSendError(errorCode, errorMsg);
        }
        reset();
    }

    /**
     * 回调发送礼物成功接口
     */
    private void onSendSucceeded() {
        if (!checkSendable()) {
            return;
        }
        if (!started && EmptyUtils.isEmpty(pendingOrder)) {
            showError("ERROR_REQUEST_PREORDER", "发送失败，请重试");
            return;
        } else {
            // The stored order and gift are reported; reset is posted 800 ms later on the
            // HttpUtils2 handler, so started stays true until then.
            callback.onSendSuccess("SUCCESS_REQUEST_SEND", pendingOrder, currentGift);
            HttpUtils2.getInstance().getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    reset();
                }
            }, 800);
        }
    }

    /**
     * 检查当前是否可以继续发送，不可以则重置
     */
    private boolean checkSendable() {
        // Returns false and resets when the live ended or no session is running; liveEnded is
        // checked first.
        boolean result = true;
        if (liveEnded) {
            Logger.info("直播已结束！！！");
            reset();
            result = false;
        } else if (!started) {
            Logger.info("发送弹幕逻辑未开始！！！");
            reset();
            result =false;
        }
        return result;
    }


    /**
     * 余额不足提示充值相关dialog
     */
    private void showBalanceDialog() {
        // The showError call that follows resets the session while the dialog stays on screen; the
        // left button resets again and the right one posts a recharge request.
        BalanceDialog balanceDialog = new BalanceDialog(activity);
        balanceDialog.setClickListener(new BalanceDialog.OnBalanceClickListener() {
            @Override
            public void onLeftClick(View v) {
                reset();
            }

            @Override
            public void onRightClick(View v) {
                requestRecharge();
            }
        });
        balanceDialog.show();
    }

    /**
     * 重置GiftSender
     */
    private void reset() {
        // The loading-dismiss event is posted only while a session is running, pairing with the
        // show event from showLoading; clearing callback keeps later async results from reaching
        // it.
        if (started) {
            liveStateHolder.eventType = CustomerEventType.ACTIVITY_LIVING_PULL_LOADING_DISMISS;
            eventBus.post(liveStateHolder);
        }
        currentGift = null;
        pendingGift = null;
        pendingOrder = null;
        started = false;
        callback = null;
    }

    public void submitOrder(Order order) {
        // Hands the created order, the live and the current gift to LiveEventPoster; the outcome
        // comes back as a pay-result event.
        payManager.postPayResult(order, live, currentGift);
    }

    /**
     * 显示加载状态，并延时请求余额
     */
    public void showLoading() {
        liveStateHolder.eventType = CustomerEventType.ACTIVITY_LIVING_PULL_LOADING_SHOW;
        eventBus.post(liveStateHolder);
        // new Handler() binds to the calling thread's Looper, so showLoading must run on a thread
        // that has one; the balance request goes out 300 ms after the loading event.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                payManager.postBalanceRequest();
            }
        }, 300);
    }

    /**
     * 余额充值事件
     */
    public void requestRecharge(){
        payManager.postRechargeRequest();
    }

    /**
     * Passes no preset gift, so a session started this way takes its gift from the fetched list.
     */
    private void startSession(Activity activity,Live live, User sender,String message,String remark, GiftSendCallback callback) {
        initSession(activity, live, sender, null, message, remark, callback);
    }

    public void sendGift(Activity activity, Live live, User sender, String checkSign, String time, GiftSendCallback callback) {
        // Same as start; checkSign and time become the session's message and remark, which
        // sendGift forwards as the order's checkSign and time arguments.
        start(activity, live, sender, checkSign, time, callback);
    }
}
