/*
 * Placeholder screen that takes a playback config from its launching intent and hands off to the
 * SDK's playback screen. On one network type, if the last video play was long enough ago, it first
 * shows a full-screen prompt view and waits for a click. It does not finish after a successful
 * hand-off, so it stays as an EventBus subscriber that answers the SDK's exit, share and login
 * requests. It relays the app's notify messages back to the SDK by reposting one shared quotes
 * event. It registers in onCreate and unregisters in onDestroy.
 */
package com.cyralin.eastfirst.business.live.view.activity.sdklive;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.LinearLayout;

import com.gx.dfttsdk.sdk.live.business.open.entity.ShareLiveEntity;
import com.gx.dfttsdk.sdk.live.business.open.event.LiveCustomerQuotesEvent;
import com.gx.dfttsdk.sdk.live.business.open.event.LiveQuotesEventEnum;
import com.gx.dfttsdk.sdk.live.business.open.event.statics.LiveStaticsQuotesEvent;
import com.gx.dfttsdk.sdk.live.business.open.live.LiveSdkUIManager;
import com.gx.dfttsdk.sdk.live.business.open.liveconfig.LivePlayBackConfig;
import com.cyralin.common.device.NetworkUtils;
import com.cyralin.eastfirst.business.live.helper.LiveConfigFactory;
import com.cyralin.eastfirst.business.live.helper.LiveShareHelper;
import com.cyralin.eastfirst.business.login.view.activity.LoginActivity;
import com.cyralin.eastfirst.business.video.presenter.VideoPlayManager;
import com.cyralin.eastfirst.business.video.view.widget.VideoFlowOptimiView;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.toutiao.yangtse.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>Description:直播回看占位 </p>
 */

public class LivePlayBackEmptyActivity extends BaseActivity {
    
    private LinearLayout rootLayout;

    private EventBus eventBus;
    /**
     * Singleton event reused for every post from this screen; each post overwrites its eventEnum
     * before sending it.
     */
    private LiveCustomerQuotesEvent customerQuotesEvent;
    private LivePlayBackConfig playBackConfig;

    /**
     * Set up in the constructor so both are ready before onCreate registers the subscriber.
     */
    public LivePlayBackEmptyActivity() {
        super();
        eventBus=EventBus.getDefault();
        customerQuotesEvent=LiveCustomerQuotesEvent.getInstance();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_sdk_playback_empty);
        // Sticky subscribers also receive, during this call, any event of their type previously
        // posted with postSticky.
        eventBus.register(this);
        //init
        rootLayout=(LinearLayout)findViewById(R.id.root_layout);
        Intent intent=getIntent();
        Parcelable parcelable=intent.getParcelableExtra("DFTT_LIVE_PLAY_BACK_CONFIG");
        // With a missing or wrong-typed extra, nothing is launched and the screen stays on its
        // empty layout.
        if(parcelable!=null&&parcelable instanceof LivePlayBackConfig){
            playBackConfig=((LivePlayBackConfig)parcelable);
            showEmptyState();
        }
    }

    private void showEmptyState() {
        int networkState = NetworkUtils.getNetworkType(LivePlayBackEmptyActivity.this);
        // Only network type 2 can show the prompt; every other type opens playback at once.
        if (networkState == 2
                ) {
            // 40 * 60 * 1000 = 2,400,000 ms, or 40 minutes. If the last play was 10 minutes ago,
            // 600,000 is not greater, so playback opens directly.
            if (System.currentTimeMillis() - VideoPlayManager.lastPlayTime > 40 * 60 * 1000) {
                VideoFlowOptimiView optimiView = new VideoFlowOptimiView(LivePlayBackEmptyActivity.this);
                optimiView.setFromSdkLive(true);
                // The two -1 values are MATCH_PARENT, so the prompt fills the root layout.
                rootLayout.addView(optimiView,-1, -1);
                optimiView.setVideoFlowClickListerer(new VideoFlowOptimiView.VideoFlowClickListener() {
                    @Override
                    public void onClickVideoFlow(View view) {
                        openPlayBackActivity(playBackConfig);
                    }
                });
            }else{
                openPlayBackActivity(playBackConfig);
            }
        }else{
            openPlayBackActivity(playBackConfig);
        }
    }

    private void openPlayBackActivity(LivePlayBackConfig config){
        // A false return means the SDK rejected the config; the screen shows a parameter-error
        // toast and closes. On success it stays open underneath.
        if(!LiveSdkUIManager.toLivePlayBackActivity(LivePlayBackEmptyActivity.this,config)){
            AppUtils.showToast(getResources().getString(R.string.live_sdk_param_err));
            finish();
        }
    }
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvenLiveCustomerQuotestMainThread(LiveCustomerQuotesEvent event) {
        if(event==null)return;
        switch (event.eventEnum){
            case DFTT_LIVE_SDK_PLAYBACK_CURRENT_USER_EXIT:
                finish();
                break;
            case DFTT_LIVE_SDK_REQUEST_SHARE_PLAYBACK:
                Object obj = event.data;
                // Payloads that are not a ShareLiveEntity are ignored without any response.
                if (obj != null && obj instanceof ShareLiveEntity) {
                    LiveShareHelper.shareLive(LivePlayBackEmptyActivity.this, (ShareLiveEntity) obj);
                }
                
                break;
            case DFTT_LIVE_SDK_REQUEST_USER_LOGIN:
                startActivity(new Intent(LivePlayBackEmptyActivity.this,LoginActivity.class));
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
        // Code 0 rebuilds the config for the same room key and tells the SDK that login has
        // responded. It is skipped when no config arrived in the intent.
        if(notifyMsgEntity.getCode()==0){
            if(playBackConfig!=null){
                LiveConfigFactory.createPlayBackConfig(LivePlayBackEmptyActivity.this, playBackConfig.getRoomKey());
                customerQuotesEvent.eventEnum= LiveQuotesEventEnum.DFTT_LIVE_SDK_RESPONSE_USER_LOGIN;
                eventBus.post(customerQuotesEvent);
            }
        }
        // Code 192 sends the playback share response.
        if (notifyMsgEntity.getCode() == 192) {
            customerQuotesEvent.eventEnum=LiveQuotesEventEnum.DFTT_LIVE_SDK_RESPONSE_SHARE_PLAYBACK;
            eventBus.post(customerQuotesEvent);
        }
        
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops events from reaching the destroyed screen.
        eventBus.unregister(this);
    }
}
