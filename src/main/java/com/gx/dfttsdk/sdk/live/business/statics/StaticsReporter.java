/*
 * Counts user actions on the live push and pull screens and reports each one. Every `report`
 * method increments its own field in the shared `StaticsCounters` and hands the new total to
 * `sendEvent`. `sendEvent` first posts a reused `LiveStaticsQuotesEvent` on the default
 * `EventBus`, unless the call is upload-only. It then asks `StaticsUploader` to send the code and
 * count. The class is used through `getInstance`, and `flush` asks the counters to save
 * themselves.
 */
package com.gx.dfttsdk.sdk.live.business.statics;

import com.gx.dfttsdk.components.config.DFTTSdkSharePlatform;
import com.gx.dfttsdk.live.core_framework.common.net.callback.ApiCallback;
import com.gx.dfttsdk.sdk.live.business.open.event.statics.LiveStaticsEventEnum;
import com.gx.dfttsdk.sdk.live.business.open.event.statics.LiveStaticsQuotesEvent;
import com.gx.dfttsdk.sdk.live.business.serverbean.Server;
import com.gx.dfttsdk.sdk.live.business.statics.net.StaticsUploader;
import com.gx.dfttsdk.live.core_framework.utils.EmptyUtils;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 数据统计器
 * 
 */
public class StaticsReporter {
	/**
	 * Created lazily by `getInstance`, with a second null check inside the lock.
	 */
	private static StaticsReporter instance = null;
	
	/**
	 * One event object is mutated and reposted for every report, so subscribers see the fields of
	 * the latest call.
	 */
	private LiveStaticsQuotesEvent quotesEvent = LiveStaticsQuotesEvent.getInstance();
	private EventBus eventBus = EventBus.getDefault();
	
	/**
	 * Holds one running total per action; each report increments its total before sending it.
	 */
	private StaticsCounters counters = null;
	
	private StaticsReporter(){
		counters = new StaticsCounters();
	}
	
	public static StaticsReporter getInstance(){
		if(instance == null){
			synchronized (StaticsReporter.class) {
				if(instance == null){
					instance = new StaticsReporter();
				}
			}
		}
		return instance;
	}
	
	
	/**
	 * 保存统计计数
	 */
	public void flush(){
		// Recreates the counters if they are empty, so `save` always has an object to run on.
		if(EmptyUtils.isEmpty(counters))
			counters = new StaticsCounters();
		counters.save();
	}
	
	/**
	 * 上报事件
	 * @param data 计数
	 * @param quotes 统计码
	 * @param eventEnum 事件类型
	 * @param staticsCode 事件码
	 */
	private void reportEvent(long data, String quotes, LiveStaticsEventEnum eventEnum, int staticsCode){
		// Reports carry no extra payload; the share reports call `sendEvent` directly to attach
		// the platform.
		sendEvent(null, data, quotes, eventEnum, staticsCode);
	}
	
	private void sendEvent(Object data1, long data, String quotes, LiveStaticsEventEnum eventEnum, int staticsCode){
		// -2147483647 表示只上报，不发送事件
		if(!EmptyUtils.isEmpty(eventEnum) && staticsCode != -2147483647){
			quotesEvent.eventEnum = eventEnum;
			quotesEvent.data = data;
			quotesEvent.staticsCode = staticsCode;
			//扩展参数
			if(!EmptyUtils.isEmpty(data1))
				quotesEvent.data1 = data1;
			eventBus.post(quotesEvent);
		}
		// 统计上报
		StaticsUploader.getInstance().uploadStatics(quotes, data, new ApiCallback<Server, Server>(){
			@Override
			public void onSuccess(Server result, Server cache, Response response) {}
		});
	}

	/**
	 * 创建直播，切换摄像头
	 */
	public void reportCreateCameraSwitch(){
		counters.createCameraSwitch++;
		// An empty code means the switch is counted and posted as an event but never uploaded.
		reportEvent(counters.createCameraSwitch, "", LiveStaticsEventEnum.DFTT_LIVE_SDK_STATICS_PUSH_CREATE_CAMERA_SWITCH, 487);
	}
	
	/**
	 * 创建直播，美颜
	 */
	public void reportCreateBeauty(){
		counters.createBeauty++;
		// Example: the third beauty tap posts the event with data 3 and uploads "48800:3".
		reportEvent(counters.createBeauty, "48800", LiveStaticsEventEnum.DFTT_LIVE_SDK_STATICS_PUSH_CREATE_BEAUTY, 488);
	}
	
	/**
	 * 创建直播，设置旋转角度
	 */
	public void reportCreateOrientation(){
		counters.createOrientation++;
		reportEvent(counters.createOrientation, "48900", LiveStaticsEventEnum.DFTT_LIVE_SDK_STATICS_PUSH_CREATE_ORIENTION, 489);
	}
	
	/**
	 * 创建直播，分享
	 */
	public void reportCreateShare(DFTTSdkSharePlatform p){
		counters.createShare++;
		// Passes the chosen platform as `data1` so that event subscribers can tell where the share
		// went.
		sendEvent(p, counters.createShare, "49000", LiveStaticsEventEnum.DFTT_LIVE_SDK_STATICS_PUSH_CREATE_SHARE, 490);
	}
	
	/**
	 * 创建直播，开始按钮
	 */
	public void reportCreateStart(){
		counters.createStart++;
		reportEvent(counters.createStart, "", LiveStaticsEventEnum.DFTT_LIVE_SDK_STATICS_PUSH_CREATE_START, 491);
	}
	
	/**
	 * 创建直播，关闭按钮
	 */
	public void reportCreateClose(){
		counters.createClose++;
		reportEvent(counters.createClose, "", LiveStaticsEventEnum.DFTT_LIVE_SDK_STATICS_PUSH_CREATE_CLOSE, 492);
	}
	
	/**
	 * 直播点击头像
	 */
	public void reportPushOwnerInfo(){
		counters.pushOwnerInfo++;
		reportEvent(counters.pushOwnerInfo, "49300", LiveStaticsEventEnum.DFTT_LIVE_SDK_STATICS_PUSH_OWNER_INFO, 493);
	}
	
	/**
	 * 直播点击美颜
	 */
	public void reportPushBeauty(){
		counters.pushBeauty++;
		reportEvent(counters.pushBeauty, "49400", LiveStaticsEventEnum.DFTT_LIVE_SDK_STATICS_PUSH_BEAUTY, 494);
	}
	
	/**
	 * 直播点击分享
	 */
	public void reportPushShare(DFTTSdkSharePlatform p){
		counters.pushShare++;
		sendEvent(p, counters.pushShare, "49500", LiveStaticsEventEnum.DFTT_LIVE_SDK_STATICS_PUSH_SHARE, 495);
	}
	
	/**
	 * 直播点击切换摄像头
	 */
	public void reportPushCameraSwitch(){
		counters.pushCameraSwitch++;
		reportEvent(counters.pushCameraSwitch, "", LiveStaticsEventEnum.DFTT_LIVE_SDK_STATICS_PUSH_CAMERA_SWITCH, 496);
	}
	
	/**
	 * 直播点击关闭
	 */
	public void reportPushClose(){
		counters.pushClose++;
		reportEvent(counters.pushClose, "", LiveStaticsEventEnum.DFTT_LIVE_SDK_STATICS_PUSH_CLOSE, 497);
	}
	
	/**
	 * “直播结束”页面，点击关闭
	 */
	public void reportPushFinishClose(){
		counters.pushFinishClose++;
		reportEvent(counters.pushFinishClose, "49900", LiveStaticsEventEnum.DFTT_LIVE_SDK_STATICS_PUSH_FINISH_CLOSE, 499);
	}
	
	/**
	 * “直播结束”页面，继续直播
	 */
	public void reportPushFinishContinue(){
		counters.pushFinishContinue++;
		reportEvent(counters.pushFinishContinue, "49800", LiveStaticsEventEnum.DFTT_LIVE_SDK_STATICS_PUSH_FINISH_CONTINUE, 498);
	}
	
	
	
	/**
	 * 观看点击头像
	 */
	public void reportPullOwnerInfo(){
		counters.pullOwnerInfo++;
		reportEvent(counters.pullOwnerInfo, "50000", LiveStaticsEventEnum.DFTT_LIVE_SDK_STATICS_PULL_OWNER_INFO, 500);
	}
	
	/**
	 * 观看点击弹幕
	 */
	public void reportPullDanmu(){
		counters.pullDanmu++;
		reportEvent(counters.pullDanmu, "50100", LiveStaticsEventEnum.DFTT_LIVE_SDK_STATICS_PULL_DANMU, 501);
	}
	
	/**
	 * 观看点击分享
	 */
	public void reportPullShare(DFTTSdkSharePlatform p){
		counters.pullShare++;
		sendEvent(p, counters.pullShare, "50200", LiveStaticsEventEnum.DFTT_LIVE_SDK_STATICS_PULL_SHARE, 502);
	}
	
	/**
	 * 观看点击礼物
	 */
	public void reportPullGift(){
		counters.pullGift++;
		reportEvent(counters.pullGift, "50300", LiveStaticsEventEnum.DFTT_LIVE_SDK_STATICS_PULL_GIFT, 503);
	}
	
	/**
	 * 观看页面，主播信息举报
	 */
	public void reportPullOwnerInfoReport(){
		counters.pullOwnerInfoReport++;
		reportEvent(counters.pullOwnerInfoReport, "", LiveStaticsEventEnum.DFTT_LIVE_SDK_STATICS_PULL_OWNER_INFO_REPORT, 504);
	}
	
	/**
	 * 观看点击关闭
	 */
	public void reportPullClose(){
		counters.pullClose++;
		reportEvent(counters.pullClose, "", LiveStaticsEventEnum.DFTT_LIVE_SDK_STATICS_PULL_CLOSE, 505);
	}
	
	/**
	 * “直播已结束”页面，点击关注
	 */
	public void reportPullFinishAttention(){
		counters.pullFinishAttention++;
		reportEvent(counters.pullFinishAttention, "50600", LiveStaticsEventEnum.DFTT_LIVE_SDK_STATICS_PULL_FINISH_ATTENTION, 506);
	}
	
	/**
	 * 横向播放，点击弹幕开关
	 */
	public void reportPullLandDanmuSwitch(){
		counters.pullLandDanmuSwitch++;
		reportEvent(counters.pullLandDanmuSwitch, "", LiveStaticsEventEnum.DFTT_LIVE_SDK_STATICS_PULL_ORIENTION_LAND_DANMU_SWITCH, 507);
	}
	
	
	//other
	/**
	 * 推流界面
	 */
	public void reportPushDataOnly(){
		counters.pushDataOnly++;
		// A null enum and the sentinel code make this upload-only, with no event posted.
		reportEvent(counters.pushDataOnly, "50900", null, -2147483647);
	}
	
	/**
	 * 拉流界面
	 */
	public void reportPullDataOnly(){
		counters.pullDataOnly++;
		reportEvent(counters.pullDataOnly, "51000", null, -2147483647);
	}

	/**
	 * Alias for `reportPullOwnerInfoReport`; it has an empty code, so it is counted and posted but
	 * not uploaded.
	 */
	public void onReportClick(){
		reportPullOwnerInfoReport();
	}

	/**
	 * Alias for `reportPullShare`, which forwards the platform with the event.
	 */
	public void onShareClick(DFTTSdkSharePlatform p){
		reportPullShare(p);
	}
}
