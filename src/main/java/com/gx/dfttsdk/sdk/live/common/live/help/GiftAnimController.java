/*
 * Keeps one process-wide controller that inflates a gift-animation overlay into a host container
 * and sends each incoming gift to one of three animation views. createView2 (or init) must run
 * first: it inflates the layout, wires the finish callbacks, registers on the EventBus and waits
 * for the container's first global layout, which sets layoutReady and allows playback.
 * showGiftWithUser then stores the message, user, title and callback in shared fields through
 * prepareGift. playNextGift reads those fields to build a GiftMessage2 and queue it on the view
 * that animType selects. clearView removes the overlay and resets every flag; it runs on release
 * or when a finish event names the bound activity class.
 */
package com.gx.dfttsdk.sdk.live.common.live.help;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.gx.dfttsdk.components.eventbus.ComponentsCustomerEvent;
import com.gx.dfttsdk.live.core_framework.log.Logger;
import com.gx.dfttsdk.live.core_framework.utils.lang.NumberUtils;
import com.gx.dfttsdk.live.core_framework.utils.text.StringUtils;
import com.gx.dfttsdk.sdk.live.R;
import com.gx.dfttsdk.sdk.live.common.bean.User;
import com.gx.dfttsdk.sdk.live.common.config.CustomerEvent;
import com.gx.dfttsdk.sdk.live.common.live.help.bean.GiftMessage;
import com.gx.dfttsdk.sdk.live.common.live.help.bean.GiftMessageType;
import com.gx.dfttsdk.sdk.live.common.live.help.bean.GiftMsgViewContent;
import com.gx.dfttsdk.sdk.live.common.live.help.bean.UserInfo;
import com.gx.dfttsdk.sdk.live.common.util.UrlUtils;
import com.gx.dfttsdk.sdk.live.common.widget.giftlist.AnimFinishCallBack;
import com.gx.dfttsdk.sdk.live.common.widget.giftlist.GiftFrameLayout;
import com.gx.dfttsdk.sdk.live.common.widget.giftlist.GiftLayout;
import com.gx.dfttsdk.sdk.live.common.widget.giftlist.GiftMessage2;
import com.gx.dfttsdk.sdk.live.common.widget.giftlist.GiftQueueListener;
import com.gx.dfttsdk.sdk.live.common.widget.qmjsongift.gift.GiftView;

import java.util.concurrent.ArrayBlockingQueue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 礼物控制器
 */
public class GiftAnimController {

	/**
	 * Created lazily by getInstance, so the whole process shares one controller and the views of
	 * the one bound activity.
	 */
	private static GiftAnimController instance = null;

	protected CustomerEvent appConfig;
	protected EventBus eventBus;
	private Activity activity;
	private FrameLayout container;

	private View rootView;
	private GiftLayout giftLayout;//letfin礼物动画显示
	private GiftFrameLayout normalGiftLayout;//单帧礼物动画显示
	private GiftView qmGiftView;//QM礼物动画显示
	private AnimFinishCallBack animCallback;

	private boolean animEnabled = true;

	private GiftMessage message;
	private GiftMessage2.GiftAnimType animType = GiftMessage2.GiftAnimType.LETFIN_TOPOUT_NUM_CHANGE;
	private GiftMsgViewContent content;

	private boolean viewCreated = false;
	private boolean layoutReady = false;

	private boolean letfinStarted = false;
	private boolean normalStarted = false;
	private boolean qmStarted = false;

	private String sourceTag;
	private User user;

	//单例模式
	public static GiftAnimController getInstance() {
		// Checked outside and again inside the class lock, so only the first caller constructs the
		// controller.
		if (instance == null) {
			synchronized (GiftAnimController.class) {
				if (instance == null) {
					instance = new GiftAnimController();
				}
			}
		}
		return instance;
	}

	private GiftAnimController(){
		appConfig = CustomerEvent.getInstance();
		eventBus = EventBus.getDefault();
	}

	/**
	 * 显示礼物
	 */
	public void showGift(Activity activity, GiftMessage giftMessage, AnimFinishCallBack callback){

		UserInfo info = giftMessage.getSendUserInfo();
		User user = GiftMessageFactory.toUser(info);

		// Uses an empty title and always animates; user is null when the message has no sender
		// info, and createGiftItem then skips the user fields.
		showGiftWithUser(activity, user, giftMessage, "", true, callback);
	}

	/**
	 * 显示礼物
	 */
	public void showGiftWithUser(Activity activity, User user, GiftMessage giftMessage, String title, boolean showAnim, AnimFinishCallBack callback) {
		if (UrlUtils.isEmpty(giftMessage)) {
			return;
		}

		// Gifts are dropped silently until createView2 has run.
		if (!viewCreated) {
			return;
		}

		// Throws when the stored activity, the passed activity or the container is empty, or when
		// the passed activity's class differs from the bound one; only class names are compared,
		// so another instance of the same activity class passes.
		if (UrlUtils.isEmpty(this.activity)
				|| UrlUtils.isEmpty(activity)
				|| UrlUtils.isEmpty(container)
				|| !StringUtils.equals(activity.getClass().getName(), this.activity.getClass().getName())) {
			throw new IllegalAccessError("createView() must be call before showAnim()!!!");
		}

		Logger.debug(viewCreated);
		Logger.debug(layoutReady);
		Logger.debug(letfinStarted+"--"+normalStarted);

		// Gifts that arrive before the container's first layout pass are dropped, not queued.
		if (!layoutReady) {
			return;
		}

		// prepareGift must come first because playNextGift reads content, animType, user,
		// sourceTag and animEnabled from the fields it sets.
		prepareGift(activity, showAnim, user, giftMessage, title, callback);
		playNextGift();

	}

	/**
	 * 创建显示view
	 */
	public void createView2(Activity activity, FrameLayout container) {

		// Later calls are ignored until clearView resets viewCreated, so binding a new screen
		// needs release or the finish event first.
		if (viewCreated) {
			return;
		}

		if (UrlUtils.isEmpty(activity) || UrlUtils.isEmpty(container)) {
			return;
		}

		//先清理容器
		clearView();

		// The clearView call above only acts when an earlier container and root view are still
		// held.
		this.activity = activity;
		this.container = container;

		//注册总线
		if (!eventBus.isRegistered(this)) {
			eventBus.register(this);
		}

		//礼物容器
		rootView = this.activity.getLayoutInflater().inflate(R.layout.shdsw_live_layout_live_reward, this.container, false);

		//letfin礼物动画显示
		giftLayout = (GiftLayout) rootView.findViewById(R.id.gift_con);

		//单帧礼物动画显示
		normalGiftLayout = (GiftFrameLayout) rootView.findViewById(R.id.gift_normal);

		//QM礼物动画显示
		qmGiftView = (GiftView) rootView.findViewById(R.id.gift_qm);

		//添加到容器
		this.container.addView(rootView);

		//设置回调
		bindCallbacks();

		// viewCreated is set before layout finishes; showGiftWithUser still waits for layoutReady.
		viewCreated = true;

		Logger.info(UrlUtils.isEmpty(this.container));

		// 容器完成布局后才允许播放
		this.container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onGlobalLayout() {
				Logger.info(UrlUtils.isEmpty(GiftAnimController.this.container));

				// The listener removes itself, so layoutReady is set once per createView2;
				// removeOnGlobalLayoutListener needs API 16, hence the TargetApi annotation.
				GiftAnimController.this.container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				layoutReady = true;
			}
		});

	}

	/**
	 * 清楚view
	 */
	private void clearView() {
		//清楚容器资源
		if (!UrlUtils.isEmpty(container) && !UrlUtils.isEmpty(rootView)) {

			//清理letfin
			if (!UrlUtils.isEmpty(giftLayout)) {
				giftLayout.stop();
				giftLayout.setVisibility(View.GONE);
			}

			//清理单帧
			if (!UrlUtils.isEmpty(normalGiftLayout)) {
				normalGiftLayout.destroy();
				normalGiftLayout.setVisibility(View.GONE);
			}

			if (!UrlUtils.isEmpty(qmGiftView)) {
				qmGiftView.release();
				qmGiftView.setVisibility(View.GONE);
			}

			// Each view is stopped, destroyed or released before the root is detached from the
			// container.
			container.removeView(rootView);

			//资源释放
			layoutReady = false;
			// Nulling the views and resetting the started flags means the next createView2
			// rebuilds everything and calls each view's start method again; activity is kept, so
			// the finish event still compares against the last bound class.
			container = null;
			rootView = null;
			giftLayout = null;
			normalGiftLayout = null;
			qmGiftView = null;
			animCallback = null;

			letfinStarted = false;
			normalStarted = false;
			qmStarted = false;
			viewCreated = false;

			//注销总线
			if (eventBus.isRegistered(this)) {
				eventBus.unregister(this);
			}
		}
	}

	/**
	 * 设置回调
	 */
	private void bindCallbacks(){

		//letfin
		giftLayout.setAnimFinishCallBack(new AnimFinishCallBack() {
			@Override
			public void onFinish(GiftMessage2 giftItem) {
				// Each wrapper reads animCallback when the animation finishes, so the callback
				// from the latest prepareGift receives finishes from all three views, including
				// gifts queued earlier.
				if (!UrlUtils.isEmpty(animCallback)) {
					animCallback.onFinish(giftItem);
				}
			}
		});

		//单帧
		normalGiftLayout.setAnimFinishCallBack(new AnimFinishCallBack() {
			@Override
			public void onFinish(GiftMessage2 giftItem) {
				if (!UrlUtils.isEmpty(animCallback)) {
					animCallback.onFinish(giftItem);
				}
			}
		});

		//QM
		qmGiftView.setAnimFinishCallBack(new AnimFinishCallBack() {
			@Override
			public void onFinish(GiftMessage2 giftItem) {
				if (!UrlUtils.isEmpty(animCallback)) {
					animCallback.onFinish(giftItem);
				}
			}
		});

		//回调
		normalGiftLayout.setMsgQueueCallBack(new GiftQueueListener() {
			@Override
			public void onQueueChanged(ArrayBlockingQueue<GiftMessage2> itemQueue, boolean recyleComplete) {
				// recyleComplete true hides a visible view with INVISIBLE, which keeps its layout
				// space; false shows it only if it is INVISIBLE, so a view set to GONE stays gone.
				if (!UrlUtils.isEmpty(normalGiftLayout)) {

					if(recyleComplete){
						if (normalGiftLayout.getVisibility()==View.VISIBLE) {
							normalGiftLayout.setVisibility(View.INVISIBLE);
						}
					} else {
						if(View.INVISIBLE == normalGiftLayout.getVisibility()){
							normalGiftLayout.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		});

	}

	/**
	 * 设置数据
	 */
	private void prepareGift(Activity activity, boolean showAnim, User user, GiftMessage giftMessage, String title, AnimFinishCallBack callback){

		if (UrlUtils.isEmpty(giftMessage)) {
			return;
		}

		// These fields are overwritten on every call, so playNextGift and the finish wrappers only
		// see the latest values.
		this.animCallback = callback;
		this.activity = activity;
		this.user = user;
		message = giftMessage;
		content = message.getGift();

		animEnabled = showAnim;
		sourceTag = title;

		Logger.debug("mActivity>>"+this.activity.getClass().getName());

		//礼物类型设置
		GiftMessageType messageType = message.getMessageType();

		// A null message type leaves animType unchanged (LETFIN_TOPOUT_NUM_CHANGE at first), so
		// that message reuses the previous gift's animation.
		if (!UrlUtils.isEmpty(messageType)) {

			// 根据消息的类型，选择动画的类型
			switch (messageType){
				case LETFIN_TOPOUT_NUM_CHANGE:
					animType = GiftMessage2.GiftAnimType.LETFIN_TOPOUT_NUM_CHANGE;
					break;
				case GIF_QM:
					animType = GiftMessage2.GiftAnimType.QM_JSON_GIFT;
					break;
				case GIF_SDK:
					animType = GiftMessage2.GiftAnimType.GIF;
					break;
				default:
					animType = GiftMessage2.GiftAnimType.LETFIN_TOPOUT_NUM_CHANGE;
					break;
			}
		}
	}

	/**
	 * 播放序列礼物
	 */
	private void playNextGift(){

		// With showAnim false the state is stored but nothing is queued.
		if (!animEnabled) {
			return;
		}

		int num = NumberUtils.toInt(content.getGiftNumber());

		// A count below one, such as "0" or "-2", queues nothing.
		if (num < 1) {
			return;
		}

		GiftMessage2 giftItem = createGiftItem(num);

		switch (animType){
			// Letfin sets the repeat count one below the gift count: a count of 5 gives 4.
			case LETFIN_TOPOUT_NUM_CHANGE:

				// Each view's start method runs once; only clearView resets these flags.
				if (!letfinStarted){
					giftLayout.startShow();
					letfinStarted = true;
				}

				//设置重复的次数
				giftItem.setRepeatNum(giftItem.getGiftNum()-1);
				//播放序列礼物
				giftLayout.getGiftManger().addGift(giftItem);

				break;

			// The GIF and QM paths set the repeat count to 0 whatever the gift count is.
			case GIF:

				if (!normalStarted){
					normalGiftLayout.startShow();
					normalStarted = true;
				}

				//设置重复的次数
				giftItem.setRepeatNum(0);
				//播放序列礼物
				normalGiftLayout.getGiftFrameShowManager().addGift(giftItem);

				Logger.info("SDK_GIFT>>"+giftItem);

				break;

			case QM_JSON_GIFT:

				if (!qmStarted){
					qmGiftView.startQueue();
					qmStarted = true;
				}

				//设置重复的次数
				giftItem.setRepeatNum(0);

				qmGiftView.queueGift(giftItem);

				Logger.info("QM_JSON_GIFT>>"+giftItem);

				break;

			// Same as the letfin case.
			default:
				if (!letfinStarted){
					giftLayout.startShow();
					letfinStarted = true;
				}

				//设置重复的次数
				giftItem.setRepeatNum(giftItem.getGiftNum()-1);
				//播放序列礼物
				giftLayout.getGiftManger().addGift(giftItem);

				break;

		}

	}

	/**
	 * 构造礼物动画数据
	 */
	private GiftMessage2 createGiftItem(int num){
		// The item is built from the fields that prepareGift stored: content, user, sourceTag and
		// animType.
		GiftMessage2 giftItem = new GiftMessage2();

		//设置礼物的数量
		giftItem.setGiftNum(num);

		//设置ID
		giftItem.setGiftId(content.getGiftId());

		//设置礼物的图片
		giftItem.setGiftPicUrl(content.getGiftUrl());
		giftItem.setGiftGifPicUrl(content.getGiftGifUrl());

		//设置用户信息
		if(!UrlUtils.isEmpty(user) && !StringUtils.isEmpty(user.getId())){
			// User fields are copied only when the user exists and has a non-empty id.
			giftItem.setUserId(user.getId());
			giftItem.setUserName(user.getNickName());
			giftItem.setUserAvatarUrl(user.getPortraitUrl());
			giftItem.setContent(sourceTag);
		}

		//设置类型
		giftItem.setGiftEnum(animType);

		//帧动画key
		giftItem.setResourseKey(content.getResourceKey());
		//帧动画url
		giftItem.setResourseUrl(content.getResourceUrl());
		//描叙
		giftItem.setTitle(content.getGiftTitle());
		giftItem.setContent(content.getGiftTitle());

		Logger.debug(giftItem);

		return  giftItem;
	}

	/**
	 * 界面消失
	 */
	public void pauseAnimations(){

		// The container check makes the call do nothing after clearView.
		if (!UrlUtils.isEmpty(container)) {
			//letfin
			if (!UrlUtils.isEmpty(giftLayout)) {
				giftLayout.pause();
			}

			//单帧
			if (!UrlUtils.isEmpty(normalGiftLayout)) {
				normalGiftLayout.pause();
			}

			//QM
			if (!UrlUtils.isEmpty(qmGiftView)) {
				qmGiftView.pause();
			}
		}
	}

	/**
	 * 重新开始 动画
	 */
	public void stopAnimations() {
		// Calls resume on each view, which has the same effect as resumeAnimations.
		if (!UrlUtils.isEmpty(container)) {

			if (!UrlUtils.isEmpty(giftLayout)) {
				giftLayout.resume();
			}

			if (!UrlUtils.isEmpty(normalGiftLayout)) {
				normalGiftLayout.resume();
			}

			if (!UrlUtils.isEmpty(qmGiftView)) {
				qmGiftView.resume();
			}

		}
	}

	/**
	 * 释放
	 */
	public void release(){
		clearView();
	}

	/**
	 * Sticky means the EventBus also delivers the last posted event of this type when the
	 * controller registers in createView2.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ComponentsCustomerEvent componentsCustomerEvent) {

		switch (componentsCustomerEvent.coreFrameworkEventEnum) {
			case CORE_FRAMEWORK_BRIDGE_ACTIVITY_LIFE_CYCLE_FINISH:

				String simpleName = (String)componentsCustomerEvent.data;

				// The event data is compared with the bound activity's full class name.
				if(StringUtils.equals(simpleName, this.activity.getClass().getName())) {
					clearView();
				}

				break;

			default:
				break;
		}
	}

	/**
	 * Lifecycle hook for the host screen; it pauses all three views.
	 */
	public void onPause() {
		pauseAnimations();
	}

	public void onResume() {
		resumeAnimations();
	}

	/**
	 * 界面恢复
	 */
	public void resumeAnimations() {
		// Does nothing once clearView has nulled the container.
		if (!UrlUtils.isEmpty(container)) {
			if (!UrlUtils.isEmpty(giftLayout)) {
				giftLayout.resume();
			}
			if (!UrlUtils.isEmpty(normalGiftLayout)) {
				normalGiftLayout.resume();
			}
			if (!UrlUtils.isEmpty(qmGiftView)) {
				qmGiftView.resume();
			}
		}
	}


	/** Same as createView2: builds the gift views inside the container of the given screen. */
	public void init(Activity activity, FrameLayout container) {
		createView2(activity, container);
	}
}
