/*
 * Drives sending a selected gift for the bound LiveGiftFragment as a chain of events rather than
 * direct calls. initDefaultOptions sets isSending and, 300 ms later, requests the balance. The
 * balance event updates the wallet and calls sendGift, which compares price times count with the
 * balance, creates an order and posts it for payment through submitOrder. A pay result carrying a
 * PayOrderEntity leads to notifyGiftPaySuccess, which announces the gift, deducts the wallet and
 * resets the state 800 ms later. isSendable gates each step on isSending and isLiveEnded, every
 * failure ends in resetSending, and loadGiftList separately fills the fragment's gift list.
 */
package com.gx.dfttsdk.sdk.live.business.normal.gift.presenter;

import android.os.Handler;
import android.view.View;

import com.gx.dfttsdk.live.core_framework.common.net.callback.ApiCallback;
import com.gx.dfttsdk.live.core_framework.utils.lang.NumberUtils;
import com.gx.dfttsdk.live.core_framework.utils.text.StringUtils;
import com.gx.dfttsdk.live.core_framework.log.Logger;
import com.gx.dfttsdk.live.core_framework.net.okhttputils.OkHttpUtils;
import com.gx.dfttsdk.sdk.live.business.events.LiveEventPoster;
import com.gx.dfttsdk.sdk.live.business.normal.gift.list.GiftListRepository;
import com.gx.dfttsdk.sdk.live.business.normal.gift.ui.LiveGiftFragment;
import com.gx.dfttsdk.sdk.live.business.normal.order.GiftOrderRequester;
import com.gx.dfttsdk.sdk.live.business.open.entity.PayOrderEntity;
import com.gx.dfttsdk.sdk.live.business.open.event.LiveCustomerQuotesEvent;
import com.gx.dfttsdk.sdk.live.business.serverbean.ServerGift;
import com.gx.dfttsdk.sdk.live.business.serverbean.ServerGiftOrder;
import com.gx.dfttsdk.sdk.live.common.base.EventFragment;
import com.gx.dfttsdk.sdk.live.common.base.toast.ToastUtils;
import com.gx.dfttsdk.sdk.live.common.bean.Live;
import com.gx.dfttsdk.sdk.live.common.bean.LiveGift;
import com.gx.dfttsdk.sdk.live.common.bean.Order;
import com.gx.dfttsdk.sdk.live.common.bean.Type;
import com.gx.dfttsdk.sdk.live.common.bean.User;
import com.gx.dfttsdk.sdk.live.common.bean.Wallet;
import com.gx.dfttsdk.sdk.live.common.bean.enumparams.LiveGiftType;
import com.gx.dfttsdk.sdk.live.common.bean.enumparams.LiveRoomType;
import com.gx.dfttsdk.sdk.live.common.config.CustomerEvent;
import com.gx.dfttsdk.sdk.live.common.config.CustomerEventType;
import com.gx.dfttsdk.sdk.live.common.dialog.BalanceDialog;
import com.gx.dfttsdk.sdk.live.common.live.help.GiftMessageFactory;
import com.gx.dfttsdk.sdk.live.common.util.UrlUtils;

import okhttp3.Response;

import java.util.ArrayList;

/**
 * 功能描述：礼物/热力值发送逻辑控制类
 */

public class GiftSendPresenter extends EventFragment<LiveGiftFragment> {

    /**
     * 直播是否已结束标识
     */
    private boolean isLiveEnded = false;
    /**
     * 是否发送中 标识
     */
    private boolean isSending = false;
    /**
     * 订单数据
     */
    private Order pendingOrder;
    /**
     * 当前礼物数据
     */
    private LiveGift currentGift = new LiveGift();
    /**
     * 钱包数据
     */
    private Wallet wallet = new Wallet();
    /**
     * 直播数据
     */
    private Live live = new Live();
    /**
     * 事件管理者
     */
    private LiveEventPoster payManager = LiveEventPoster.getInstance();

    //--------------------------------------1.直播状态通知事件---------------------
    @Override
    public void onEventMainThread(CustomerEvent event) {
        // Only live-state events matter here. A finish event sets isLiveEnded, which makes
        // isSendable and initDefaultOptions refuse to send until a resume event clears it.
        if (!UrlUtils.isEmpty(event)) {
            Logger.info(event.eventType + "");
            switch (event.eventType) {
                case ACTIVITY_LIVING_FINISH://直播结束
                    isLiveEnded = true;
                    break;
                case ACTIVITY_LIVING_RESUME://直播恢复
                    isLiveEnded = false;
                    break;
            }
        }
    }

    //-------------------------------2.三方支付平台(接入层) - 余额与支付结果回调通知事件------------------------------
    @Override
    public void onEventMainThread(LiveCustomerQuotesEvent event) {
        if (!UrlUtils.isEmpty(event)) {
            Logger.info(event.eventEnum + "");
            switch (event.eventEnum) {
                case DFTT_LIVE_SDK_RESPONSE_BALANCE://返回余额
                    Logger.trace("DFTT_LIVE_SDK_RESPONSE_BALANCE");
                    // A balance that arrives after the live has ended ends any send in progress
                    // instead of continuing it.
                    if (isLiveEnded) {
                        Logger.trace("直播已结束！！！");
                        resetSending();
                        return;
                    }
                    Object obj = event.data;
                    if (UrlUtils.isEmpty(obj)) {
                        resetSending();
                        return;
                    }
                    // Only String data is taken as the balance: it becomes the virtual beans of
                    // the wallet the fragment returns, and the fragment redraws it. Other
                    // non-empty data leaves the wallet unchanged but still lets a running send
                    // continue.
                    if (obj instanceof String) {
                        wallet = getFragment().getWallet();
                        wallet.setVirtualBeans((String) obj);
                        getFragment().updateBalance();
                    }
                    // The balance reply is what advances a send started by initDefaultOptions to
                    // sendGift. Without isSending set, a balance event only updates the display.
                    if (isSending) {
                        sendGift();
                    }
                    break;
                // A pay result is ignored unless a send is running and the live is on; isSendable
                // resets the state itself when it fails, so returning is enough.
                case DFTT_LIVE_SDK_RESPONSE_PAY_RESULT://提交支付
                    //注意:提交信息String(流程出错处理)或支付订单PayOrderEntity
                    if (!isSendable()) {
                        return;
                    }
                    Logger.trace("DFTT_LIVE_SDK_RESPONSE_PAY_RESULT");
                    obj = event.data;
                    // Only a PayOrderEntity means the payment went through. Any other data, such
                    // as a String reporting a failed step, shows a toast and resets.
                    if (!UrlUtils.isEmpty(obj) && obj instanceof PayOrderEntity) {
                        //支付成功，发送礼物
                        Logger.trace(obj);
                        handlePayResult();
                    } else {
                        ToastUtils.show(getFragment().getActivity(), "");
                        resetSending();
                    }
                    break;
            }
        }
    }

    /**
     * 1.用户发送发送礼物/鸡蛋值，句柄方法
     */
    private void sendGift() {
        // Live, wallet and selected gift are reread from the fragment so the check uses the
        // current state, and the live owner is the receiver of the order.
        if (isSendable()) {
            live = getFragment().getLive();
            wallet = getFragment().getWallet();
            currentGift = getFragment().getSelectedGift();
            Logger.trace(currentGift);
            User finalUser = live.getOwner();
            // A missing gift or gift key ends the send with a toast. Otherwise the total cost is
            // price times count, both parsed as longs. With price "10", count "9" and a balance of
            // "80", 90 > 80 shows the recharge dialog, while a balance of "90" passes.
            if (UrlUtils.isEmpty(currentGift) || StringUtils.isEmpty(currentGift.getGiftKey())) {
                ToastUtils.show(getFragment().getActivity(), "");
                resetSending();
                return;
            } else {
                // 2.检查钱包余额
                if ((NumberUtils.parseLong(currentGift.getPrice()) * NumberUtils.parseLong(currentGift.getCount())) > NumberUtils.parseLong(wallet.getVirtualBeans())) {
                    // The dialog is shown before the reset because showBalanceDialog checks
                    // isSendable, which fails once isSending is false.
                    showBalanceDialog();    // 余额不足，显示充值弹框
                    resetSending();
                    return;
                } else {
                    // 达到发送条件，创建订单，传入回调
                    User user = getFragment().getUser();
                    // The order uses the owner's user id, the live id and the room type. On
                    // success the order is kept in pendingOrder for handlePayResult and passed to
                    // submitOrder; a null order or an error ends the send.
                    GiftOrderRequester.sendGiftOrder(getFragment().getActivity(), live.getLiveRoomType(), finalUser.getUserId(), live.getLiveId(), user, finalUser, currentGift, new ApiCallback<ServerGiftOrder, Order>() {
                        @Override
                        public void onSuccess(Order entity, ServerGiftOrder rawEntity, Response response) {
                            if (UrlUtils.isEmpty(entity)) {
                                ToastUtils.show(getFragment().getActivity(), "");
                                resetSending();
                                return;
                            }
                            pendingOrder = entity;
                            submitOrder(entity);
                        }

                        @Override
                        public void onError(String errorCode, String errorMsg, Response response, Exception e) {
                            ToastUtils.show(getFragment().getActivity(), "");
                            resetSending();
                        }
                    });
                }
            }
        }
    }

    /**
     * 8.处理支付结果，发送礼物
     */
    private void handlePayResult() {
        // Reached only from a pay result carrying a PayOrderEntity. The gift announced is
        // currentGift, as last set by sendGift or submitOrder.
        if (isSendable()) {
            if (isSending || !UrlUtils.isEmpty(pendingOrder)) {
                notifyGiftPaySuccess(pendingOrder, currentGift);
            } else {
                ToastUtils.show(getFragment().getActivity(), "");
                resetSending();
            }
        }
    }

    /**
     * 9.发送支付成功事件，扣除余额，并延迟重置发送状态
     *
     * @param order 支付订单
     * @param gift  支付礼物
     */
    private void notifyGiftPaySuccess(Order order, LiveGift gift) {
        if (isSendable()) {
            // The inherited settings object is reused: its event type, the order and a gift
            // message built for the live owner are set and posted on eventBus, overwriting what
            // earlier posts left there. The Type in the message carries count "" rather than the
            // gift's count.
            Type type = new Type();
            type.setCount("");
            Live live = getFragment().getLive();
            //1.发送支付成功事件
            settings.eventType = CustomerEventType.ACTIVITY_LIVING_GIFT_PAY_SUCCESS;
            settings.data = order;
            settings.secondaryData = GiftMessageFactory.buildLiveGiftMessage(gift, type, gift.getSenderName(), gift.getAnimType(), live.getOwner());
            eventBus.post(settings);

            //2.更新钱包
            long count = NumberUtils.parseLong(gift.getCount());//礼物数量
            // The local deduction keeps the shown balance in step without a new balance request
            // and is clamped at zero. Beans "100" minus price 10 times count 9 leaves "10", while
            // a total of 180 leaves "0".
            long totalPrice = NumberUtils.parseLong(gift.getPrice()) * count;//礼物总价
            wallet = getFragment().getWallet();
            long beans = NumberUtils.parseLong(wallet.getVirtualBeans());//蛋值
            wallet.setVirtualBeans(Math.max(0L, beans - totalPrice) + "");
            // After the redraw, the reset runs 800 ms later on the OkHttpUtils delivery handler,
            // so isSending and the loading indicator stay on until then.
            getFragment().updateBalance();
            //延迟重置发送状态
            OkHttpUtils.getInstance().getDelivery().postDelayed(new Runnable() {
                @Override
                public void run() {
                    resetSending();
                }
            }, 800L);
        }
    }

    /**
     * 显示余额不足充值弹出框
     */
    private void showBalanceDialog() {
        if (isSendable()) {
            final BalanceDialog dialog = new BalanceDialog(getFragment().getActivity());
            // The left button ends the send. The right button posts a recharge request through
            // cancelOrder and leaves the state as sendGift already reset it.
            dialog.setClickListener(new BalanceDialog.OnBalanceClickListener() {
                @Override
                public void onLeftClick(View view) {
                    resetSending();
                }

                @Override
                public void onRightClick(View view) {
                    cancelOrder();
                }
            });
            dialog.show();
        }
    }

    /**
     * 开始发送当前选中的礼物
     */
    public void initDefaultOptions() {
        // Entry point for a send. A finished live stops here with a reset; a missing gift key
        // shows a toast without touching isSending.
        if (isLiveEnded) {
            Logger.trace("直播已结束！！！");
            resetSending();
            return;
        }
        currentGift = getFragment().getSelectedGift();
        if (UrlUtils.isEmpty(currentGift) || StringUtils.isEmpty(currentGift.getGiftKey())) {
            ToastUtils.show(getFragment().getActivity(), "");
        } else {
            // isSending must be set before showLoading, because the balance event that showLoading
            // triggers continues to sendGift only while isSending is true.
            isSending = true;
            showLoading(true);
            onSendStateChanged();
        }
    }

    /**
     * 重置发送状态
     */
    private void resetSending() {
        // The loading indicator is dismissed only if a send was running, matching the show in
        // initDefaultOptions. pendingOrder and isSending are cleared on every reset.
        if (isSending) {
            //隐藏loading
            settings.eventType = CustomerEventType.ACTIVITY_LIVING_PULL_LOADING_DISMISS;
            eventBus.post(settings);
        }
        pendingOrder = null;
        isSending = false;
        onSendStateChanged();
    }

    /**
     * 校验是否可发送礼物
     */
    private boolean isSendable() {
        // Failing either check also resets the state, so callers can simply return on false.
        if (isLiveEnded) {
            Logger.trace("直播已结束！！！");
            resetSending();
            return false;
        }
        if (!isSending) {
            Logger.trace("发送弹幕逻辑未开始！！！");
            resetSending();
            return false;
        }
        return true;
    }

    /**
     * 处理发送状态变化
     */
    private void onSendStateChanged() {
        //暂不处理
    }

    /**
     * 请求加载礼物列表
     */
    public void loadGiftList() {
        final Live live = getFragment().getLive();
        // Gifts are requested for the live's room id and reduced in two stages. First they are cut
        // to the gift type matching the room type, then passed through the QM or SDK filter of
        // GiftListRepository. The SDK filter gets an empty giftKey, so no id is excluded.
        GiftListRepository.getInstance().requestGiftsByRoom(getFragment().getActivity(), live.getRoomId(), new ApiCallback<ServerGift, ArrayList<LiveGift>>() {
            @Override
            public void onSuccess(ArrayList<LiveGift> entities, ServerGift rawEntity, Response response) {
                final ArrayList<LiveGift> roomGifts = filterGiftsByRoom(live, entities);
                ArrayList<LiveGift> gifts = null;
                if (LiveRoomType.QM == live.getLiveRoomType()) {
                    gifts = GiftListRepository.getInstance().filterQmGifts(roomGifts);
                } else if (LiveRoomType.SDK == live.getLiveRoomType()) {
                    gifts = GiftListRepository.getInstance().filterSdkGifts(roomGifts, "");
                }
                // Other room types leave gifts null, and an empty result leaves the fragment's
                // current list untouched. Each kept gift's count is cleared to "" before display.
                if (!UrlUtils.isEmpty(gifts)) {
                    for (LiveGift gift : gifts) {
                        gift.setCount("");
                    }
                    getFragment().setGifts(gifts);
                }
            }
        });
    }

    /**
     * 过滤直播间礼物/热力值
     *
     * @param gifts 全部礼物/热力值列表
     * @return 当前直播间礼物列表
     */
    private ArrayList<LiveGift> filterGiftsByRoom(Live live, ArrayList<LiveGift> gifts) {
        final ArrayList<LiveGift> tempGifts = new ArrayList<>();
        if (!UrlUtils.isEmpty(gifts) && !UrlUtils.isEmpty(live)) {
            // A room has one type, so at most one of the two checks can match and each gift is
            // added at most once. Rooms of other types produce an empty list.
            for (LiveGift gift : gifts) {
                //SDK
                if (live.getLiveRoomType() == LiveRoomType.SDK && gift.getLiveGiftType() == LiveGiftType.SDK) {
                    tempGifts.add(gift);
                }
                //QM
                if (live.getLiveRoomType() == LiveRoomType.QM && gift.getLiveGiftType() == LiveGiftType.QM) {
                    tempGifts.add(gift);
                }
            }
        }
        return tempGifts;
    }

    /**
     * 显示loading,并请求余额
     *
     * @param tag 是否显示
     */
    public void showLoading(boolean tag) {
        if (tag) {
            settings.eventType = CustomerEventType.ACTIVITY_LIVING_PULL_LOADING_SHOW;
            eventBus.post(settings);
        }
        // The no-argument Handler posts to the calling thread's Looper. The balance is requested
        // after 300 ms whether or not the loading indicator was shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                payManager.postBalanceRequest(); // 请求用户余额
            }
        }, 300L);
    }

    /**
     * 提交订单支付
     */
    public void submitOrder(Order order) {
        // The gift paid for is the fragment's current selection, reread here. It becomes
        // currentGift for the later success event.
        live = getFragment().getLive();
        wallet = getFragment().getWallet();
        currentGift = getFragment().getSelectedGift();
        payManager.postPayResult(order, live, currentGift);
    }

    /**
     * 请求充值
     */
    public void cancelOrder() {
        // Posts a recharge request; this is what the right button of the balance dialog triggers.
        payManager.postRechargeRequest();
    }
}
