/*
 * Drives gift sending in a live room: it loads the gift catalogue, tracks the selected gift and
 * combo count, checks the balance, charges on the server and then announces the gift through the
 * IM SDK. A typical path is loadGifts, then selectGift, then sendGift or sendItem. sendItem
 * validates the send, updates GiftState and calls dispatchGift, and postGift sends a signed
 * request through RxJava. On status "ok", GiftSendSubscriber forwards the order number to
 * GXIMManager and refreshes the balance. Sends need setConnected(true), and prices are enforced
 * only after checkBalance has loaded a balance.
 */
package com.cyralin.eastfirst.business.eastlive.presentation.presenters.room;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.gx.dfttsdk.sdk.live.api.GXIMManager;
import com.gx.dfttsdk.sdk.live.api.GXIMRequestCallback;
import com.gx.dfttsdk.sdk.live.api.GXLiveManager;
import com.gx.dfttsdk.sdk.live.api.net.callback.StringCallback;
import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.util.ExecutorHolder;
import com.cyralin.eastfirst.business.eastlive.data.model.GiftContentBean;
import com.cyralin.eastfirst.business.eastlive.data.model.RoomInfo;
import com.cyralin.eastfirst.business.eastlive.data.model.SendGiftResponse;
import com.cyralin.eastfirst.business.eastlive.pay.balance.BalanceChecker;
import com.cyralin.eastfirst.business.eastlive.presentation.presenters.GiftContract;
import com.cyralin.eastfirst.business.eastlive.view.GiftPopupWindow;
import com.cyralin.eastfirst.business.eastlive.view.LiveBottomController;
import com.cyralin.eastfirst.business.eastlive.view.adapter.GiftListAdapter;
import com.cyralin.eastfirst.business.eastlive.view.widget.NeedLoginDialog;
import com.cyralin.eastfirst.business.eastlive.view.widget.NeedRechargeDialog;
import com.cyralin.eastfirst.business.login.view.activity.LoginActivity;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.common.domain.interactor.background.BonusInteractor;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.utils.AppContext;
import com.cyralin.eastfirst.utils.Md5Util;
import com.toutiao.yangtse.R;

import java.util.List;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 1. 刷新礼物
 * 2. 购买礼物，礼物充足
 * 3. 购买礼物，礼物不足
 * 4. 发送礼物到服务器
 */

public class GiftPresenter implements GiftContract.Presenter {

    private Context context;
    private GiftContract.View2 view;
    /**
     * Null until loadGifts succeeds. The entry with shop type 1 is removed from this list, and its
     * id is kept as defaultGiftId.
     */
    private List<GiftContentBean.InfoBean> gifts;
    private RoomInfo roomInfo;
    /**
     * Last balance reported by checkBalance; it is compared with prices only once balanceLoaded is
     * true.
     */
    private int balance;

    /**
     * Set only through setConnected; while false, sendItem refuses to send anything.
     */
    private boolean connected;
    private boolean balanceLoaded;

    /**
     * Null when the three-argument constructor is used. It is called on a recharge click and after
     * the IM send of a type-1 gift.
     */
    private LiveBottomController liveView;

    // 发送弹幕
    private String defaultGiftId = "10000008";

    /**
     * Created once in initState and never replaced, so selection and combo counts persist across
     * sends.
     */
    private GiftState state;

    /**
     * Both dialogs are created lazily and reused, and each show rebuilds them with fresh
     * listeners.
     */
    private NeedLoginDialog loginDialog;
    private NeedRechargeDialog rechargeDialog;


    public GiftPresenter(Context context, GiftContract.View2 view, RoomInfo roomInfo) {
        this.context = context;
        this.view = view;
        this.roomInfo = roomInfo;
        initState();
    }

    public GiftPresenter(Context context, GiftContract.View2 view, RoomInfo roomInfo, LiveBottomController liveView) {
        this(context, view, roomInfo);
        this.liveView = liveView;
    }

    private void initState() {
        state = new GiftState();
        prepare();
    }

    /**
     * Shows the login prompt. Its button opens LoginActivity and then dismisses the dialog, and
     * the title is applied after show().
     */
    public void showGiftPanel(String title) {

        if (loginDialog == null) {
            loginDialog = new NeedLoginDialog(context);
        }
        loginDialog.build()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setListener(new NeedLoginDialog.ButtonClickListener() {

                    @Override
                    public void onButtonClick(int buttonType) {
                        openLogin();
                        loginDialog.dismiss();
                    }

                })
                .bindListeners()
                .show();

        loginDialog.setTitle(title);
    }

    /**
     * Shows the recharge prompt. Its button calls liveView.onRecharge() and then dismisses the
     * dialog.
     */
    public void showRechargePanel() {

        if (rechargeDialog == null) {
            rechargeDialog = new NeedRechargeDialog(context);
        }

        rechargeDialog.build()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setListener(new NeedRechargeDialog.ButtonClickListener() {

                    @Override
                    public void onButtonClick(int buttonType) {
                        liveView.onRecharge();
                        rechargeDialog.dismiss();

                    }

                })
                .bindListeners()
                .show();
    }

    /**
     * The context must be an Activity; the slide animation applies to the login screen's entry.
     */
    private void openLogin() {
        Intent intent = new Intent(context, LoginActivity.class);
        ((Activity) context).startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void prepare() {
    }

    /**
     * Keeps to one balance request at a time; both checkBalance callbacks clear it.
     */
    private boolean paying;


    /**
     * Loads the balance with a new BalanceChecker, shows it through view.showMessage and records
     * it for later price checks. While a request is pending, further calls return at once. popup
     * may be null, as in the refresh after a gift is sent, and then no loading indicator is
     * toggled. On error the previous balance and balanceLoaded flag are kept.
     */
    public void checkBalance(final GiftPopupWindow popup) {

        if (paying) return;

        paying = true;
        if (popup != null) {
            popup.setLoading(true);
        }

        BalanceChecker checker = new BalanceChecker();
        checker.fetchBalance(new BalanceChecker.BalanceListener() {

            @Override
            public void onLoaded(int balance) {
                balanceLoaded = true;
                GiftPresenter.this.balance = balance;
                view.showMessage("" + balance);
                paying = false;
                if (popup != null) {
                    popup.setLoading(false);
                }
            }

            @Override
            public void onError() {
                paying = false;
                if (popup != null) {
                    popup.setLoading(false);
                }
            }

        });
    }

    /**
     * Sends the selected gift rather than a text message; isQuickBarrage true stops the send from
     * extending a combo.
     */
    public void sendGift(boolean isQuickBarrage) {
        sendItem(false, null, isQuickBarrage);
    }

    public void sendItem(boolean fromTextMessag, String textMessage, boolean isQuickBarrage) {

        // Checks run in order: connection, then price against a loaded balance, then gift
        // selection, then room info. Any failure returns before state changes.
        if (!connected) {
            AppContext.showToast("弹幕连接失败");
            return;
        }

        // The price is the selected gift's and is read before the text-or-gift branch, so it
        // applies to text messages as well. With a balance of 5 and a selected gift priced 10, the
        // recharge panel opens and nothing is sent.
        int price = state.getPrice();
        if(balanceLoaded && price > balance){
            showRechargePanel();
            return;
        }

        // type	1:普通礼物	2:弹幕	3:同一礼物
        int type = 1;
        // Text messages are type 2. A selected gift whose continuity flag (stored as giftType) is
        // 1 becomes type 3, and anything else stays type 1.
        if (fromTextMessag) {
            type = 2;
        } else if (state.getGiftType() == 1) {
            type = 3;
        }

        // Text messages use defaultGiftId, taken from the catalogue in loadGifts or from the
        // initial literal, and a continuity of 1.
        String giftId = fromTextMessag ? defaultGiftId : state.getGiftId();
        int continuitynum = fromTextMessag ? 1 : state.getContinuity();

        // Only gift sends need a selection; text sends always have defaultGiftId.
        if (!fromTextMessag && TextUtils.isEmpty(giftId)) {
            AppContext.showToast("请选择礼物");
            return;
        }

        if (roomInfo == null) {
            return;
        }

        // 连续发送最后一次礼物的个数
        int count = 1;

        // A combo continues only for a type-3 send of the same gift as last time that is not
        // quick. Sending one type-3 gift three times gives counts 1, 2, 3: the first send finds a
        // different lastGiftId and resets. A different gift, a text message or a quick send resets
        // the count to 1.
        if (type == 3 && giftId.equals(state.getLastGiftId()) && !isQuickBarrage) {
            // 连续发送
            state.increment();
            count = state.getCount();
        } else {
            // 单独发送
            state.reset();
        }
        // Recorded before the request is made, so a send that later fails still counts toward the
        // next combo.
        state.setLastGiftId(giftId);

        dispatchGift(giftId, count, textMessage, type, continuitynum);
    }

    /**
     * Requests the catalogue only when none is held, so a loaded list is not refreshed. On success
     * the default entry is removed before the view shows the list. A parse failure leaves gifts
     * and the view unchanged. The outer catch covers exceptions thrown while starting the request.
     */
    public void loadGifts() {

        if (gifts == null || gifts.size() == 0) {

            try {
                GXLiveManager.getStoreShop(new StringCallback() {

                    @Override
                    public void onResponse(String s) {

                        Gson gson = new Gson();
                        GiftContentBean giftsBean = null;
                        try {
                            giftsBean = gson.fromJson(s, GiftContentBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (giftsBean != null && giftsBean.getInfo() != null) {
                            gifts = giftsBean.getInfo();
                            extractDefaultGift(gifts);
                            view.showGifts(gifts);
                        }
                    }

                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 提取默认礼物（弹幕）
     */
    private void extractDefaultGift(List<GiftContentBean.InfoBean> list) {

        // Removes only the first entry with shop type 1 and then stops; without one, defaultGiftId
        // keeps its previous value. The removal changes the same list that getGifts returns, so
        // selectGift positions index the list without that entry.
        int size = list.size();
        for (int i = 0; i < size; i++) {
            GiftContentBean.InfoBean bean = list.get(i);
            if (1 == bean.getShop_type()) {
                defaultGiftId = String.valueOf(bean.getShop_id());
                list.remove(i);
                break;
            }
        }

    }

    public List<GiftContentBean.InfoBean> getGifts() {
        return gifts;
    }

    /**
     * True when the selected gift's continuity flag is 1, the same test sendItem uses to pick type
     * 3.
     */
    public boolean isSingleGift() {
        return state.getGiftType() == 1;
    }

    /**
     * Clears all selection flags, then marks the gift at position and copies its id, continuity
     * flag and price into state. A position past the end leaves nothing marked, but state keeps
     * the previously selected gift.
     */
    public void selectGift(GiftListAdapter adapter, GiftPopupWindow popup, int position) {

        clearSelection();

        if (gifts != null && position < gifts.size()) {
            GiftContentBean.InfoBean bean = gifts.get(position);
            bean.setSelectted(true);
            adapter.notifyDataSetChanged();

            String giftid = String.valueOf(bean.getShop_id());
            int is_continuity = gifts.get(position).getIs_continuity();

            if (state != null) {
                state.setGift(giftid, is_continuity, bean.getPrice());
            }
        }
    }

    /**
     * Clears only the display flags; GiftState still holds the last selected gift.
     */
    public void clearSelection() {
        if (gifts != null) {
            for (int i = 0; i < gifts.size(); i++) {
                gifts.get(i).setSelectted(false);
            }
        }
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    /**
     * 发送礼物到SDK和服务器
     */
    public void dispatchGift(final String giftId, final int count, final String content, final int giftType, int continuity) {

        // count is what postGift sends as the server's continuitynum. The subscriber keeps type,
        // count and content for the later IM send.
        GiftSendSubscriber subscriber = new GiftSendSubscriber(giftId, count, content, giftType, continuity);
        postGift(giftId, String.valueOf(count), subscriber);
    }

    /**
     * roomInfo must be non-null here, as sendItem ensures. When the account is offline, accid
     * stays null and appears as the text "null" in the signed string. The signed string lists the
     * parameters in ASCII key order joined by "&", followed by the app key again, and is hashed
     * with MD5. Both host_app_id and appid come from the same string resource.
     */
    public void postGift(String giftid, String continuitynum, BaseSubscriber<SendGiftResponse> subscriber) {

        String url = ApiUrls.spendUrl;

        String appkey = AppConfig.mallAppKey;
        String hostid = roomInfo.getAnchorid();
        String roomid = roomInfo.getRoomid();
        String hostAppId = AppContext.getContext().getString(R.string.east_live_app_id);
        String appid = AppContext.getContext().getString(R.string.east_live_app_id);
        AccountManager accountManager = AccountManager.getInstance(AppContext.getContext());
        LoginInfo loginInfo = accountManager.getCurrentLoginInfo(AppContext.getContext());
        String accid = null;
        if (accountManager.isOnLine()) {
            accid = loginInfo.getAccid();
        }
        String para = "accid=" + accid + "&appid=" + appid + "&appkey=" + appkey + "&continuitynum=" + continuitynum
                + "&giftid=" + giftid + "&host_app_id=" + hostAppId + "&hostid=" + hostid + "&roomid=" + roomid + appkey;
        String sign = Md5Util.md5(para);
        ApiService gxApi = RetrofitFactory.createApi(ApiService.class);
        BonusInteractor.getInstance().refresh();

        // The request runs on the IO scheduler, and the map step below also runs there before
        // results are delivered. The subscriber then receives them on the Android main thread.
        gxApi.sendGift(url, accid, appkey, hostid, giftid, roomid, continuitynum, hostAppId, appid, sign)
                .subscribeOn(ExecutorHolder.getIoScheduler())
                // 先让订阅者检查响应，再把结果交给它
                .map(new Func1() {
                    @Override
                    public Object call(Object o) {
                        // For GiftSendSubscriber, checkResult stores the response and returns
                        // false, so setChecked always receives false on this path.
                        SendGiftResponse gift = (SendGiftResponse) o;
                        boolean result = subscriber.checkResult(gift);
                        subscriber.setChecked(result);
                        return gift;
                    }
                })
                .unsubscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 赠送礼物
     */
    public class GiftSendSubscriber extends BaseSubscriber<SendGiftResponse> {

        /**
         * Set by checkResult on the background thread before onCompleted reads it on the main
         * thread; it stays null if no item arrived.
         */
        SendGiftResponse response;

        String giftId;
        int count;
        String content;
        int type;
        int continuity;

        public GiftSendSubscriber(String giftId, int count, String content, int type
                , int continuity) {
            this.giftId = giftId;
            this.count = count;
            this.content = content;
            this.type = type;
            this.continuity = continuity;
        }

        @Override
        public boolean checkResult(SendGiftResponse response) {
            return storeResponse(response);
        }

        /**
         * Keeps the response for onCompleted and always returns false.
         */
        public boolean storeResponse(SendGiftResponse response) {

            this.response = response;
            return false;
        }

        @Override
        public void onCompleted() {
            // 网络请求成功
            if (response != null) {
                // Only status "ok" leads to the IM send, using the server's order number. Any
                // other status shows the server's message as a toast.
                if (response.getStatus().equals("ok")) {
                    // 成功，通过 SDK 发送礼物消息
                    String orderNo = response.getOrderno();
                    try {
                        // After the IM SDK answers, the balance is fetched again without a popup.
                        // Only a type-1 gift closes the gift popup, and that happens through
                        // AppContext.runOnUiThread; combo gifts and text messages leave it open.
                        GXIMManager.sendGift(orderNo, type, count, content, new GXIMRequestCallback() {
                            @Override
                            public void responseData(JSONObject jsonObject) {
                                // 重新获取用户余额
                                checkBalance(null);
                                if (type == 1) {
                                    AppContext.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            liveView.dismissGiftPopup();
                                        }
                                    });
                                }
                            }
                        });
                    } catch (Exception e) {
                        // By this point the server charge has already succeeded; only starting the
                        // IM send failed.
                        AppContext.showToast("网络连接异常。");
                        e.printStackTrace();
                    }
                } else {
                    AppContext.showToast("" + response.getMsg());
                }
            }
        }

        @Override
        public void onError(Throwable t) {

            // A text message, which carries defaultGiftId, gets the comment-failure toast; any
            // other send gets the gift-failure toast.
            if (giftId != null && giftId.equals(defaultGiftId)) {
                AppContext.showToast("弹幕发送失败");
            } else {
                AppContext.showToast("礼物发送失败");
            }
        }
    }

    /**
     * Holds the current selection and the combo counter. count starts at 0, but sendItem always
     * calls reset or increment before reading it.
     */
    public class GiftState {

        int giftType;
        String giftId;
        int continuity = 1;
        int price;

        int count;

        String lastGiftId;

        /**
         * The type argument is the gift's continuity flag, which getGiftType later returns.
         */
        public void setGift(String giftId, int type, int price) {
            this.giftId = giftId;
            this.giftType = type;
            this.price = price;
        }

        public String getGiftId() {
            return giftId;
        }

        public int getContinuity() {
            return continuity;
        }

        public int getPrice() {
            return price;
        }

        public int getGiftType() {
            return giftType;
        }

        public String getLastGiftId() {
            return lastGiftId;
        }

        public void setLastGiftId(String lastGiftId) {
            this.lastGiftId = lastGiftId;
        }

        public int getCount() {
            return count;
        }

        public void increment() {
            count = count + 1;
        }

        /**
         * Resets to 1, not 0, because the send that triggers the reset is itself the first of a
         * new run.
         */
        public void reset() {
            count = 1;
        }

    }
}
