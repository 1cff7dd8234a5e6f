/*
 * Drives a reward payment for a news item and reports the outcome to a RewardPayView; it also
 * loads and subscribes to the author's centre. requestReward fetches payment parameters and, based
 * on pay_type, either opens RechargeActivity with a payment URL or sends a WeChatPay request.
 * Results arrive as a PayEventType on EventBus, or through refreshRewardStatus checking a saved
 * order id. The paying flag blocks overlapping requests and the progress dialog spans each
 * request. The constructor registers with EventBus, so release must be called when the view is
 * done.
 */
package com.cyralin.eastfirst.business.reward.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.text.StringUtils;
import com.cyralin.eastfirst.ContextHolder;
import com.cyralin.eastfirst.business.eastlive.pay.PayHelper;
import com.cyralin.eastfirst.business.eastlive.pay.WeChatPay;
import com.cyralin.eastfirst.business.eastlive.pay.bean.PayEventType;
import com.cyralin.eastfirst.business.eastmark.data.model.EastMarkCentreInfo;
import com.cyralin.eastfirst.business.eastmark.data.model.EastMarkCentreInfoData;
import com.cyralin.eastfirst.business.eastmark.data.model.EastMarkSub;
import com.cyralin.eastfirst.business.eastmark.data.provider.EastMarkDataProvider;
import com.cyralin.eastfirst.business.eastmark.data.provider.EastMarkDetailDataProvider;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.nativeh5.view.activity.RechargeActivity;
import com.cyralin.eastfirst.business.reward.bean.RewardParamsResponseInfo;
import com.cyralin.eastfirst.business.reward.bean.RewardStatusResponseInfo;
import com.cyralin.eastfirst.business.reward.model.RewardParamsRequest;
import com.cyralin.eastfirst.business.reward.model.RewardStatusRequest;
import com.cyralin.eastfirst.business.reward.view.RewardPayView;
import com.cyralin.eastfirst.common.domain.interactor.background.BonusInteractor;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.common.view.widget.WProgressDialog;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.helper.NotifyHub;
import com.toutiao.yangtse.R;

import rx.Subscriber;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RewardPresenter {
    private RewardPayView view;
    /**
     * Set only when the payment URL is opened without the payment app installed. A non-empty value
     * means refreshRewardStatus has an order to check; it is cleared by requestReward and by every
     * status reply or error.
     */
    private String orderId = "";
    private RewardParamsRequest paramsRequest;
    private WProgressDialog progressDialog;
    private EastMarkDetailDataProvider detailProvider;
    private Activity activity;
    private EastMarkDataProvider centreProvider;
    private RewardStatusRequest statusRequest;
    private Context context;
    /**
     * True from requestReward until its response or error arrives, or until a PayEventType flag 1
     * or 2 comes in. While it is true, further requestReward calls are ignored.
     */
    private boolean paying = false;

    public RewardPresenter(RewardPayView view, Activity activity) {
        this.view = view;
        this.activity = activity;
        detailProvider = new EastMarkDetailDataProvider();
        // Registration pairs with release(); without that call EventBus keeps this presenter, and
        // its activity, reachable.
        EventBus.getDefault().register(this);
        context = ContextHolder.getInstance().getContext();
    }

    /**
     * Does nothing while a request is in flight or when topNewsInfo is null. amount and payType
     * are sent as decimal strings, so 5 and 1 become "5" and "1".
     */
    public void requestReward(TopNewsInfo topNewsInfo, String id, int amount, int payType) {
        // 正在支付
        if (paying || topNewsInfo == null) {
            return;
        }
        paying = true;
        orderId = "";
        showProgress();
        if (paramsRequest == null) {
            paramsRequest = new RewardParamsRequest();
        }
        // news_id is the last path segment of the URL up to ".html". For example,
        // "news/abc123.html" gives "abc123", a segment without ".html" is kept whole, a trailing
        // slash uses the segment before it, and any exception leaves it empty.
        String news_id = "";
        if (topNewsInfo.getUrl() != null) {
            try {
                String[] split = topNewsInfo.getUrl().split("/");
                if (split.length > 0) {
                    String[] split2 = split[split.length - 1].split(".html");
                    if (split2.length > 0) {
                        news_id = split2[0];
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
                news_id = "";
            }
        }
        // id fills the newsId slot of requestRewardParams, so a non-empty id makes
        // RewardParamsRequest send the reduced parameter set. news_id fills the id slot, and the
        // video id is always empty.
        paramsRequest.requestRewardParams(id, "", payType + "", amount + "",
                news_id, topNewsInfo.getDfh_uid(),
                topNewsInfo.getDfh_nickname(), topNewsInfo.getDfh_headpic(), topNewsInfo.getTopic(),
                topNewsInfo.getUrl(), new BaseSubscriber<RewardParamsResponseInfo>() {
            @Override
            public void onNext(RewardParamsResponseInfo rewardParamsResponseInfo) {
                onSubscribed(rewardParamsResponseInfo);
            }

            public void onSubscribed(RewardParamsResponseInfo rewardParamsResponseInfo) {
                super.onNext(rewardParamsResponseInfo);
                // Only the exact string "true" counts as accepted; anything else, null included,
                // ends the request with onRewardFailed.
                if ("true".equals(rewardParamsResponseInfo.getStatus())) {
                    // pay_type "1" opens the returned data as a URL in RechargeActivity; any other
                    // pay_type treats the data as query parameters for WeChatPay.
                    if ("1".equals(rewardParamsResponseInfo.getPay_type())) {
                        if (rewardParamsResponseInfo.getData() != null) {
                            // needNoDisplay carries whether the app is installed. Only in the
                            // not-installed case is out_trade_no kept, which lets
                            // refreshRewardStatus check this order later.
                            boolean alipayInstalled = PayHelper.isAlipayInstalled();
                            //检测到没安装支付宝时，解析订单数据
                            if (!alipayInstalled) {
                                HashMap<String, String> params = PayHelper.parseUrlParams(rewardParamsResponseInfo.getData());
                                if (params != null) {
                                    orderId = params.get("out_trade_no");
                                }
                            }
                            Intent it = new Intent(activity, RechargeActivity.class);
                            it.putExtra("needNoDisplay", alipayInstalled);
                            it.putExtra("type", 2);
                            it.putExtra("url", rewardParamsResponseInfo.getData());
                            activity.startActivity(it);
                        }
                        // Cleared as soon as the screen is launched, so on this path the paying
                        // flag does not cover the payment itself.
                        paying = false;
                        hideProgress();
                    } else {
                        // Null data or params start no payment: paying and the dialog are cleared
                        // all the same.
                        if (rewardParamsResponseInfo.getData() != null) {
                            HashMap<String, String> params = PayHelper.parseUrlParams(rewardParamsResponseInfo.getData());
                            if (params != null) {
                                String partnerid = params.get("partnerid");
                                String prepayid = params.get("prepayid");
                                String noncestr = params.get("noncestr");
                                String timestamp = params.get("timestamp");
                                String sign = params.get("sign");
                                WeChatPay weChatPay = new WeChatPay();
                                // A true result only marks WeChatPay.isPaying; this method reports
                                // no outcome to the view on that path, leaving that to
                                // onEventMainThread. A false result shows a toast instead.
                                boolean pay = weChatPay.sendPayRequest(partnerid, prepayid, noncestr, timestamp, sign);
                                if (pay) {
                                    WeChatPay.isPaying = true;
                                } else {
                                    MToast.makeText(AppUtils.getContext(), AppUtils.getString4(R.string.wake_wx_fail),
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        paying = false;
                        hideProgress();
                    }
                } else {
                    paying = false;
                    hideProgress();
                    view.onRewardFailed();
                }
            }

            @Override
            public boolean preprocess(RewardParamsResponseInfo rewardParamsResponseInfo) {
                return true;
            }

            @Override
            public void onCompleted() {

            }

            // Any error from the request resets paying and the dialog, and reports onNetworkError
            // rather than onRewardFailed.
            @Override
            public void onError(Throwable e) {
                paying = false;
                hideProgress();
                view.onNetworkError();
            }
        });
    }

    /**
     * Subscribes to the author id with the fixed second argument "1" and posts a notification once
     * the call completes; a null id is ignored.
     */
    public void subscribeCentre(String id) {
        if (id != null) {
            EastMarkNotifySubscriber subscriber = new EastMarkNotifySubscriber(id);
            detailProvider.eastMarkSubscribe(activity, id, "1", subscriber);
        }
    }

    class EastMarkNotifySubscriber extends BaseSubscriber<EastMarkSub> {

        String newsId;

        public EastMarkNotifySubscriber(String id) {
            this.newsId = id;
        }

        /**
         * The notification is posted on completion without checking the reply, and errors post
         * nothing.
         */
        @Override
        public void onCompleted() {
            NotifyMsgEntity msg = new NotifyMsgEntity(172,
                    newsId, 1);
            NotifyHub.getInstance().post(msg);
        }

        @Override
        public boolean preprocess(EastMarkSub s) {
            return true;
        }

        @Override
        public void onError(Throwable e) {

        }
    }

    /**
     * Does nothing unless an order id was saved by the not-installed branch of requestReward.
     * orderId is cleared on every reply and error, so no later call re-checks the same order.
     */
    public void refreshRewardStatus() {
        if (StringUtils.isEmptyOrNull(orderId)) {
            return;
        }

        if (statusRequest == null) {
            statusRequest = new RewardStatusRequest();
        }
        statusRequest.requestRewardStatus(orderId, new BaseSubscriber<RewardStatusResponseInfo>() {
            @Override
            public void onNext(RewardStatusResponseInfo rewardStatusResponseInfo) {
                onSubscribed(rewardStatusResponseInfo);
            }

            public void onSubscribed(RewardStatusResponseInfo rewardStatusResponseInfo) {
                super.onNext(rewardStatusResponseInfo);
                orderId = "";
                if(rewardStatusResponseInfo != null){
                    // Only the exact status "success" counts; any other status, a null reply or an
                    // error is reported as a cancel, never as a failure.
                    if("success".equals(rewardStatusResponseInfo.getStatus())){
                        view.onRewardSuccess();
                    }else {
                        view.onRewardCancel();
                    }
                }else {
                    view.onRewardCancel();
                }
            }

            @Override
            public boolean preprocess(RewardStatusResponseInfo rewardStatusResponseInfo) {
                return true;
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                orderId = "";
                view.onRewardCancel();
            }
        });
    }

    /**
     * Flag 1 reports success and flag 2 failure, and both clear paying; other flags and null
     * events change nothing.
     */
    @Subscribe
    public void onEventMainThread(PayEventType payEventType) {
        if (payEventType != null) {
            switch (payEventType.getFlag()) {
                case 1:
                    paying = false;
                    view.onRewardSuccess();
                    break;
                case 2:
                    paying = false;
                    view.onRewardFailed();
                    break;
            }
        }
    }

    public void release() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds a new dialog on first use after a hide, because hideProgress drops the instance.
     */
    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = WProgressDialog.createDialog(activity);
            progressDialog.show();
        } else {
            progressDialog.show();
        }
    }

    /**
     * Dropping the reference makes the next showProgress build a fresh dialog; when no dialog
     * exists, calling this does nothing.
     */
    private void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }


    /**
     * Creates the provider on first use and loads centre info for a non-null id; a null id is
     * ignored.
     */
    public void loadCentreInfo(final String eastmark) {
        if (eastmark != null) {
            CentreInfoSubscriber subscriber = new CentreInfoSubscriber(eastmark);
            if(centreProvider == null){
                centreProvider = new EastMarkDataProvider();
            }
            centreProvider.eastMarkInfo(context, eastmark, subscriber);
        }
    }

    /**
     * Reports centre info to the view only for status 1 with non-null data; other replies,
     * completion and errors leave the view untouched.
     */
    class CentreInfoSubscriber extends BaseSubscriber<EastMarkCentreInfo>{

        EastMarkCentreInfo centreInfo;
        private int retryCount = 0;
        private String eastMarkId;

        public CentreInfoSubscriber(String eastmark) {
            this.eastMarkId = eastmark;
        }

        @Override
        public void onNext(EastMarkCentreInfo eastMarkCentreInfo) {
            onSubscribed(eastMarkCentreInfo);
        }

        public void onSubscribed(EastMarkCentreInfo eastMarkCentreInfo) {
            // 将数据处理放在回调里
            centreInfo = eastMarkCentreInfo;
            if (centreInfo != null) {
                if (centreInfo.getKeystatus() == 0 && retryCount < 0) {
                    Subscriber accountCallBack = new Subscriber() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(Object s) {
                            retryIfKeyValid((String) s);
                        }

                        public void retryIfKeyValid(String sharekey) {
                            if (!TextUtils.isEmpty(sharekey)) {
                                centreProvider.eastMarkInfo(context, eastMarkId,
                                        CentreInfoSubscriber.this);
                            }
                        }
                    };

                    BonusInteractor.getInstance().refreshKey(accountCallBack);
                    retryCount++;
                } else if (centreInfo.getStatus() == 1) {
                    EastMarkCentreInfoData data = centreInfo.getData();
                    if(data != null){
                        view.showCentreInfo(data);
                    }
                }
            }
        }

        @Override
        public boolean preprocess(EastMarkCentreInfo eastMarkCentreInfo) {
            return true;
        }

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {

        }
    }

}
