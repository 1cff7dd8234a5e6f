/*
 * Placeholder screen for pulling a live stream. It reads a pull config from its intent, optionally
 * shows a full-screen prompt on one network type, then opens the SDK's player screen. It stays
 * open underneath as the SDK's bridge to the app. Requests arriving as LiveCustomerQuotesEvent
 * trigger the app's balance lookup, recharge flow, signed gift-payment call, share, login or
 * phone-binding check. Results and notify messages go back to the SDK by reposting one singleton
 * event with a new eventEnum and sometimes data. Subscription runs from onCreate to onDestroy, and
 * onDestroy also dismisses any open bind-mobile dialog.
 */
package com.cyralin.eastfirst.business.live.view.activity.sdklive;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.gx.dfttsdk.sdk.live.business.open.entity.PayOrderEntity;
import com.gx.dfttsdk.sdk.live.business.open.entity.ShareLiveEntity;
import com.gx.dfttsdk.sdk.live.business.open.event.LiveCustomerQuotesEvent;
import com.gx.dfttsdk.sdk.live.business.open.event.LiveQuotesEventEnum;
import com.gx.dfttsdk.sdk.live.business.open.event.statics.LiveStaticsQuotesEvent;
import com.gx.dfttsdk.sdk.live.business.open.live.LiveSdkUIManager;
import com.gx.dfttsdk.sdk.live.business.open.liveconfig.LivePullConfig;
import com.gx.dfttsdk.sdk.live.global.DFTTSdkLiveConfig;
import com.cyralin.common.device.NetworkUtils;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.business.eastlive.data.model.SendGiftResponse;
import com.cyralin.eastfirst.business.eastlive.pay.balance.BalanceChecker;
import com.cyralin.eastfirst.business.eastlive.pay.flow.PayFlowController;
import com.cyralin.eastfirst.business.live.helper.LiveConfigFactory;
import com.cyralin.eastfirst.business.live.helper.LiveShareHelper;
import com.cyralin.eastfirst.business.login.view.activity.LoginActivity;
import com.cyralin.eastfirst.business.video.presenter.VideoPlayManager;
import com.cyralin.eastfirst.business.video.view.widget.VideoFlowOptimiView;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.BindMonbileDiaFactory;
import com.cyralin.eastfirst.common.view.widget.CommonDialog;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.Md5Util;
import com.cyralin.eastfirst.utils.NewsNavigator;
import com.cyralin.eastfirst.utils.SystemInfoUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.toutiao.yangtse.R;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>Description:拉流占位 <p>
 */

public class LivePlayerEmptyActivity extends BaseActivity {

    private LinearLayout rootLayout;
    private EventBus eventBus;
    /**
     * Shared singleton; its data field is not cleared between posts, so a post that sets only
     * eventEnum still carries the last data set.
     */
    private LiveCustomerQuotesEvent customerQuotesEvent;

    private LivePullConfig pullConfig;
    /**
     * Kept as a field so onDestroy can dismiss it if it is still showing.
     */
    private CommonDialog bindMobileDialog;
    public LivePlayerEmptyActivity(){
        super();
        eventBus=EventBus.getDefault();
        customerQuotesEvent=LiveCustomerQuotesEvent.getInstance();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_sdk_pull_empty);
        eventBus.register(this);
        rootLayout=(LinearLayout)findViewById(R.id.root_layout);
        Intent intent=getIntent();
        // When the extra is absent or not a LivePullConfig, pullConfig stays null and nothing is
        // launched.
        Parcelable parcelable=intent.getParcelableExtra("DFTT_LIVE_PULL_CONFIG");
        if(parcelable!=null&&parcelable instanceof LivePullConfig){
            pullConfig=(LivePullConfig)parcelable;
            showEmptyState();
        }
    }

    private void showEmptyState() {
        int networkState = NetworkUtils.getNetworkType(LivePlayerEmptyActivity.this);
        if (networkState == 2
                ) {
            // 40 * 60 * 1000 = 2,400,000 ms (40 minutes). The prompt appears only when the last
            // play is older than that; otherwise the player opens at once.
            if (System.currentTimeMillis() - VideoPlayManager.lastPlayTime > 40 * 60 * 1000) {
                VideoFlowOptimiView optimiView = new VideoFlowOptimiView(LivePlayerEmptyActivity.this);
                optimiView.setFromSdkLive(true);
                // The -1, -1 arguments are MATCH_PARENT width and height.
                rootLayout.addView(optimiView,-1, -1);
                optimiView.setVideoFlowClickListerer(new VideoFlowOptimiView.VideoFlowClickListener() {
                    @Override
                    public void onClickVideoFlow(View view) {
                        hideLoading4();
                    }
                });
            }else{
                hideLoading4();
            }
        }else{
            hideLoading4();
        }
    }
    private void hideLoading4(){
        // Opens the SDK player with pullConfig. If the SDK refuses it, the screen shows a toast
        // and finishes.
        if(!LiveSdkUIManager.toLivePlayerActivity(LivePlayerEmptyActivity.this,pullConfig)){
            AppUtils.showToast(getResources().getString(R.string.live_sdk_param_err));
            finish();
        }
    }
    /**
     * On success, posts the balance to the SDK as a string, for example 150 becomes "150". onError
     * posts nothing, so the SDK gets no reply on failure.
     */
    private void requestBalance() {
        new BalanceChecker()
                .fetchBalance(new BalanceChecker.BalanceListener() {
                    @Override
                    public void onLoaded(int balance) {
                        customerQuotesEvent.data= ""+balance;
                        customerQuotesEvent.eventEnum= LiveQuotesEventEnum.DFTT_LIVE_SDK_RESPONSE_BALANCE;
                        //返回结果
                        eventBus.post(customerQuotesEvent);

                    }

                    @Override
                    public void onError() {

                    }
                });
    }

    /**
     * After a successful recharge, the balance is fetched again, so the SDK receives an updated
     * balance response.
     */
    private void recharge() {
        PayFlowController payFlowController=
                new PayFlowController(LivePlayerEmptyActivity.this);
        payFlowController.setRechargeListener(new PayFlowController.RechargeListener() {
            @Override
            public void onRechargeSuccess() {
                requestBalance();
            }
        });
        payFlowController.openRecharge();
    }

    /**
     * Builds an MD5 signature over the order fields and sends the gift-payment request on the IO
     * scheduler. The outcome is handled on the main thread: either a pay-result post to the SDK or
     * a toast.
     */
    private void sendPayOrder(final PayOrderEntity payOrder) {

        String url = ApiUrls.spendNewUrl;

        String accid = SystemInfoUtils.getUserId();
        String appKey = AppConfig.mallAppKey;
        String continuitynum = "" + payOrder.commodityCount;
        String giftid = "" + payOrder.commodityId;
        String hostid = payOrder.liveOwnerId;
        String roomid = payOrder.liveRoomRowId;
        String host_app_id = AppUtils.getContext().getString(R.string.east_live_app_id);
        String appid = AppUtils.getContext().getString(R.string.east_live_app_id);
        String tradeno = payOrder.sn;
        String price = ""+payOrder.commodityPrice;

        //生成sign   参数必须升序
        TreeMap<String, String> map = new TreeMap<>();
        map.put("accid", accid);
        map.put("appid", appid);
        map.put("appkey", appKey);
        map.put("continuitynum", continuitynum);
        map.put("giftid", giftid);
        map.put("host_app_id", host_app_id);
        map.put("hostid", hostid);
        map.put("roomid", roomid);
        map.put("tradeno", tradeno);
        map.put("price", price);
        List<String> keys = new ArrayList<String>(map.keySet());
        StringBuilder sb = new StringBuilder();
        // Joins the pairs as "k=v" separated by '&', with none after the last, e.g.
        // "accid=U&appid=A&...&tradeno=T".
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            sb.append(key).append("=").append(map.get(key));
            if (i < keys.size() - 1) {
                sb.append("&");
            }
        }
        // The app key is appended directly after the last pair with no separator before hashing,
        // so the string ends "...tradeno=T" followed by the key.
        sb.append(appKey);
        String md5 = Md5Util.md5(sb.toString());

        ApiService apiService = RetrofitFactory.createApi(ApiService.class);
        // The request fields must match the signed values: continuitynum is rebuilt the same way
        // from commodityCount, and commodityId is passed unconverted.
        apiService.sendGiftWithPrice(url,accid, appKey, hostid, payOrder.commodityId,
                roomid, "" + payOrder.commodityCount,
                host_app_id, appid, md5, tradeno,price)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onNext(Object o) {
                        // The subscriber is untyped, so the item is cast to SendGiftResponse here.
                        handleResponse((SendGiftResponse) o);
                    }
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppUtils.showToast("发送失败");
                    }
                    // Status "ok" returns the original order to the SDK as the pay result.
                    // Otherwise the toast text is chosen in order: code "6", then the extend
                    // message, then the top-level message, then a generic failure text.
                    public void handleResponse(SendGiftResponse response){
                        if (response == null) {
                            AppUtils.showToast("发送失败");
                            return;
                        }
                        String status = response.getStatus();
                        String code = response.getCode();
                        if ("ok".equals(status)) {
                            customerQuotesEvent.data = payOrder;
                            customerQuotesEvent.eventEnum = LiveQuotesEventEnum.DFTT_LIVE_SDK_RESPONSE_PAY_RESULT;
                            eventBus.post(customerQuotesEvent);
                        } else {
                            //6 余额不足
                            if ("6".equals(code)) {
                                AppUtils.showToast("余额不足");
                            } else if (response.getExtend() != null && !TextUtils.isEmpty(response.getExtend().getMsg())) {
                                AppUtils.showToast(response.getExtend().getMsg());
                            } else if (!TextUtils.isEmpty(response.getMsg())) {
                                AppUtils.showToast(response.getMsg());
                            } else {
                                AppUtils.showToast("发送失败");
                            }
                        }
                    }
                });



    }
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvenLiveCustomerQuotestMainThread(LiveCustomerQuotesEvent event) {
        if(event==null)return;
        // Each SDK request is routed to the matching helper; requests not listed are ignored.
        switch (event.eventEnum){
            case DFTT_LIVE_SDK_LIVING_PULL_CURRENT_USER_EXIT:
                finish();
                break;
            case DFTT_LIVE_SDK_REQUEST_RECHARGE:
                recharge();
                break;
            case DFTT_LIVE_SDK_REQUEST_BALANCE:
                requestBalance();
                break;
            case DFTT_LIVE_SDK_REQUEST_PAY_RESULT:
                Object obj =event.data;
                // Pay requests without a PayOrderEntity payload are dropped without a reply.
                if (obj!=null&&obj instanceof PayOrderEntity){
                    sendPayOrder((PayOrderEntity)obj);
                }
                break;
            case DFTT_LIVE_SDK_REQUEST_SHARE_LIVING_ROOM_IN_LIVING:
                Object sharedataobj = event.data;
                if (sharedataobj != null && sharedataobj instanceof ShareLiveEntity) {
                    LiveShareHelper.shareLive(LivePlayerEmptyActivity.this, (ShareLiveEntity) sharedataobj);
                }
                break;
            case DFTT_LIVE_SDK_REQUEST_LOGIN_OR_REAL_NAME_SYSTEM:
                Object obj2=event.data;
                // The payload must be an Activity, since the bind-mobile dialog is shown on top of
                // it rather than on this placeholder.
                if(obj2 instanceof Activity){
                    verifyLoginAndRealName((Activity)obj2);
                }

                break;
            case DFTT_LIVE_SDK_REQUEST_USER_LOGIN:
                startActivity(new Intent(this,LoginActivity.class));
                break;
            default:
        }
    }

    //如果未登录，去登陆
    //已登录但是未绑定手机号，去绑定手机
    private void verifyLoginAndRealName(Activity activity){
        //检查登录
        if(SystemInfoUtils.isUserLoggedIn()){
            //检查是否绑定手机号
            if(AccountManager.getInstance(activityContext).needBindMobileForLive()){
                // Tapping bind in this dialog starts SMS verification through bindMobileCallback.
                bindMobileDialog = BindMonbileDiaFactory.create(activity,bindMobileCallback);
                bindMobileDialog.show();
            }else{
                markRealNameSystemed();
            }
        }else{
            Intent intent =new Intent(this ,LoginActivity.class);
            intent.putExtra("from",26);
            startActivity(intent);
        }
    }
    private void markRealNameSystemed(){
        // Sets the SDK-wide flag that real-name checks are done. It is reached when no phone
        // binding is needed, or on notify code 193.
        DFTTSdkLiveConfig.getInstance().setRealNameSystemed(true);
    }
    /**
     * Created with the instance, so it exists before any dialog uses it; it opens SMS verification
     * with argument 0.
     */
    BindMonbileDiaFactory.BindMobileCallBack bindMobileCallback=new BindMonbileDiaFactory.BindMobileCallBack() {
        @Override
        public void doBindMobile() {
            NewsNavigator.startSmsVerify(LivePlayerEmptyActivity.this, 0);
        }
    };

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvenLiveStatisticsCustomerQuotestMainThread(LiveStaticsQuotesEvent event) {
        if(event==null)return;
        //统计：内部id
        ClickLogger.reportClick(event.staticsCode + "",
                null);

    }
    @Override
    protected void onNotifyMessage(NotifyMsgEntity notifyMsgEntity) {
        // Only one branch runs per message: 194 rebuilds the pull config for the room and sends
        // the login response, 192 sends the in-room share response, and 193 sets the real-name
        // flag.
        if (notifyMsgEntity.getCode() == 194) {
            if(pullConfig!=null){
                LiveConfigFactory.createPullConfig(LivePlayerEmptyActivity.this, pullConfig.getRoomKey());
                customerQuotesEvent.eventEnum=LiveQuotesEventEnum.DFTT_LIVE_SDK_RESPONSE_USER_LOGIN;
                eventBus.post(customerQuotesEvent);
            }
        } else if (notifyMsgEntity.getCode() == 192) {
            customerQuotesEvent.eventEnum=LiveQuotesEventEnum.DFTT_LIVE_SDK_RESPONSE_SHARE_LIVING_ROOM_IN_LIVING;
            eventBus.post(customerQuotesEvent);
        }else if (notifyMsgEntity.getCode() == 193) {
            markRealNameSystemed();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
        // Dismissing here keeps the dialog from outliving the screen.
        if(bindMobileDialog!=null){
            bindMobileDialog.disMiss();
        }
    }
}
