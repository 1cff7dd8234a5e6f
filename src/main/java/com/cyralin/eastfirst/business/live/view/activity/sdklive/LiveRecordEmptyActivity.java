/*
 * Placeholder screen for pushing (recording) a live stream. It takes a push config from its intent
 * and opens the SDK's recording screen straight away, with no network check. It stays subscribed
 * to the SDK's events to handle share requests and the push-finished signal. It remembers which
 * kind of share was last requested, so that notify code 192 is answered with the matching
 * share-response event.
 */
package com.cyralin.eastfirst.business.live.view.activity.sdklive;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.gx.dfttsdk.sdk.live.business.open.entity.ShareLiveEntity;
import com.gx.dfttsdk.sdk.live.business.open.event.LiveCustomerQuotesEvent;
import com.gx.dfttsdk.sdk.live.business.open.event.LiveQuotesEventEnum;
import com.gx.dfttsdk.sdk.live.business.open.event.statics.LiveStaticsQuotesEvent;
import com.gx.dfttsdk.sdk.live.business.open.live.LiveSdkUIManager;
import com.gx.dfttsdk.sdk.live.business.open.liveconfig.LivePushConfig;
import com.cyralin.eastfirst.business.live.helper.LiveShareHelper;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.toutiao.yangtse.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>Description:录制直播占位 <p>
 */

public class LiveRecordEmptyActivity extends BaseActivity {
    private EventBus eventBus;
    private LiveCustomerQuotesEvent customerQuotesEvent;
    /**
     * Records the last share request: 0 for in-living, 1 for before-living. It starts at 0, so
     * code 192 with no earlier share gets the in-living response.
     */
    private int roomState;
    public LiveRecordEmptyActivity(){
        super();
        eventBus=EventBus.getDefault();
        customerQuotesEvent=LiveCustomerQuotesEvent.getInstance();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_sdk_push_empty);
        // Registration comes before launching the SDK screen, so requests the SDK posts are
        // received from the start.
        eventBus.register(this);
        Intent intent=getIntent();
        Parcelable parcelable=intent.getParcelableExtra("DFTT_LIVE_PUSH_CONFIG");
        if(parcelable!=null&&parcelable instanceof LivePushConfig){
            LivePushConfig pullConfig=(LivePushConfig)parcelable;
            // If the SDK rejects the config, the screen shows a toast and finishes; with no valid
            // extra it just stays empty.
            if(!LiveSdkUIManager.toLiveRecordActivity(LiveRecordEmptyActivity.this,pullConfig)){
                AppUtils.showToast(getResources().getString(R.string.live_sdk_param_err));
                finish();
            }
        }
    }
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvenLiveCustomerQuotestMainThread(LiveCustomerQuotesEvent event) {
        if(event==null)return;
        switch (event.eventEnum){
            case DFTT_LIVE_SDK_REQUEST_SHARE_LIVING_ROOM_IN_LIVING:
                Object sharedataobj = event.data;
                // instanceof is false for null, so a missing payload skips the share and leaves
                // roomState unchanged.
                if (sharedataobj instanceof ShareLiveEntity) {
                    LiveShareHelper.shareLive(LiveRecordEmptyActivity.this, (ShareLiveEntity) sharedataobj);
                    roomState=0;
                }
                break;
            case DFTT_LIVE_SDK_REQUEST_SHARE_LIVING_ROOM_BEFORE_LIVING:
                Object sharedataobj2 = event.data;
                if (sharedataobj2 instanceof ShareLiveEntity) {
                    LiveShareHelper.shareLive(LiveRecordEmptyActivity.this, (ShareLiveEntity) sharedataobj2);
                    roomState=1;
                }
                break;
            case DFTT_LIVE_SDK_LIVING_PUSH_FINISH_SUCCESS:
                // Closing the placeholder once the SDK reports the push ended successfully.
                finish();
                break;
            default:
        }
    }
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvenLiveStatisticsCustomerQuotestMainThread(LiveStaticsQuotesEvent event) {
        if(event==null)return;
        //统计：内部id
        ClickLogger.reportClick(event.staticsCode + "",
                null);

    }
    @Override
    protected void onNotifyMessage(NotifyMsgEntity notifyMsgEntity) {
        if (notifyMsgEntity.getCode() == 192) {
            // Chooses the response that matches the most recent share request, so the SDK can tell
            // which share completed.
            if(roomState==0){
                customerQuotesEvent.eventEnum=LiveQuotesEventEnum.DFTT_LIVE_SDK_RESPONSE_SHARE_LIVING_ROOM_IN_LIVING;
            }else{
                customerQuotesEvent.eventEnum=LiveQuotesEventEnum.DFTT_LIVE_SDK_RESPONSE_SHARE_LIVING_ROOM_BEFORE_LIVING;
            }
            eventBus.post(customerQuotesEvent);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }
}
