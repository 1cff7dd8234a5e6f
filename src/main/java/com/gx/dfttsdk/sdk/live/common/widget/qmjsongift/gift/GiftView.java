/*
 * Plays queued gift animations one at a time, driven by a Handler message loop. startQueue posts a
 * poll, and each poll either takes the next queued gift or retries after 300 ms. A gift that is
 * found is prepared: its unzipped folder is checked, downloaded through GiftManager if absent, and
 * then started. onUpdate loads the Game on the first frame after setGiftResources and ticks and
 * renders it until it is over. The finish callback then hides the view and posts a finish message,
 * which tells the AnimFinishCallBack and schedules the next poll. pause holds the polling without
 * touching a running animation, and stop drops every later message.
 */
package com.gx.dfttsdk.sdk.live.common.widget.qmjsongift.gift;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;

import com.gx.dfttsdk.live.core_framework.log.Logger;
import com.gx.dfttsdk.live.core_framework.utils.text.StringUtils;
import com.gx.dfttsdk.sdk.live.business.normal.live.avatar.ImageUrlUtil;
import com.gx.dfttsdk.sdk.live.common.bean.LiveGift;
import com.gx.dfttsdk.sdk.live.common.util.GiftManager;
import com.gx.dfttsdk.sdk.live.common.util.UrlUtils;
import com.gx.dfttsdk.sdk.live.common.widget.giftlist.AnimFinishCallBack;
import com.gx.dfttsdk.sdk.live.common.widget.giftlist.GiftMessage2;
import com.gx.dfttsdk.sdk.live.common.widget.qmjsongift.animate.AnimateView2;
import com.gx.dfttsdk.sdk.live.common.widget.qmjsongift.animate.Game;
import com.gx.dfttsdk.sdk.live.common.widget.qmjsongift.animate.Loader;
import com.gx.dfttsdk.sdk.live.common.widget.qmjsongift.config.GiftConfig;
import com.gx.dfttsdk.sdk.live.common.widget.qmjsongift.utils.GiftCachePaths;
import com.gx.dfttsdk.sdk.live.common.widget.qmjsongift.utils.SoundPlayer;

import java.io.File;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * A simple canvas that can render gift animation
 */
public class GiftView extends AnimateView2 {
	private final int delayMillis;
	private final int queueCapacity;
	private ArrayBlockingQueue<QueuedGift> giftQueue;
	private Handler handler;
	/**
	 * The gift being prepared or played; notifyAnimFinish sends it in the finish message so the
	 * listener gets the matching GiftMessage2.
	 */
	private QueuedGift currentGift;
	private boolean paused;
	private boolean stopped;
	private Context context;

	private AnimFinishCallBack animFinishListener;

	public GiftView(Context context) {
		this(context, null);
	}

	public GiftView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GiftView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		delayMillis = 300;
		queueCapacity = 1000;
		giftQueue = new ArrayBlockingQueue<QueuedGift>(queueCapacity);
		// Created with no Looper argument, so it binds to the Looper of the thread that constructs
		// the view, and all queue messages are handled there one at a time.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Once stop() has run, every message is dropped, which ends the poll chain;
				// nothing in this class clears stopped.
				if (stopped) {
					return;
				}

				// Only one message of the chain is pending at a time, so only one gift is in
				// progress: a poll either hands over a gift or re-posts itself, and the next poll
				// comes only from the finish message.
				switch (msg.what) {
				case GIFT_MESSAGE_ENQUEUE:
					currentGift = (QueuedGift) msg.obj;
					Logger.log(currentGift);
					prepareGift();
					break;
				case GIFT_MESSAGE_POLL:
					// While paused, the poll re-posts itself every delayMillis (300 ms) without
					// taking a gift, so queued gifts wait until resume().
					if (paused || stopped) {
						handler.sendEmptyMessageDelayed(GIFT_MESSAGE_POLL, delayMillis);
						return;
					}
					QueuedGift giftMessage = giftQueue.poll();
					if (giftMessage != null) {
						Message message = Message.obtain();
						message.obj = giftMessage;
						message.what = GIFT_MESSAGE_ENQUEUE;
						handler.sendMessage(message);
					} else {
						handler.sendEmptyMessageDelayed(GIFT_MESSAGE_POLL, delayMillis);
					}
					break;
				case GIFT_MESSAGE_NOTIFY_FINISH:
					QueuedGift obj = (QueuedGift) msg.obj;
					if (obj != null && animFinishListener != null && !UrlUtils.isEmpty(obj.giftInfo)) {
						animFinishListener.onFinish(obj.giftInfo);
					}
					// This re-post is the only way the loop continues after a gift, so every path
					// out of prepareGift, failures included, must reach notifyAnimFinish.
					handler.sendEmptyMessageDelayed(GIFT_MESSAGE_POLL, delayMillis);
					break;
				}
			}
		};
		this.context = context;
	}

	public void setCallback(FinishCallback callback) {
		finishCallback = callback;
	}

	/**
	 * Add game text.
	 */
	public void setExtraText(String text1, String text2) {
		extraText1 = text1;
		extraText2 = text2;
	}

	/**
	 * A failure in setText is logged and loading carries on, but a failure in Loader leaves game
	 * null, so onUpdate calls this again on the next frame.
	 */
	protected void loadResources() {
		String animFile = animationFile;
		try {
			if (animFile != null) {
				game = Loader.loadFromData(getContext(), animationFile);
				try {
					game.setText(getContext(), giftName, giftLabel);
					if (extraText1 != null || extraText2 != null) {
						game.setExtraText(getContext(), extraText1, extraText2);
					}
				} catch (Throwable e) {
					Log.w("GiftView", "loadResources, can't setText", e);
				}
				game.reset();
				Log.d("GiftView", "loadResources,done");
			}
		} catch (Throwable e) {
			Log.w("GiftView", "loadResources failed", e);
		}
	}

	@Override
	public void start() {
		super.start();
		// Sound errors are swallowed so the animation still runs.
		try {
			playSound(animationFile);
		} catch (Exception e) {
		}
	}

	// Plays the sound file from the unzipped gift folder
	private void playSound(String resourceKey) {
		// For key brush the path is unzipDir/brush/sound.m4a, the same folder prepareGift checked
		// before starting.
		SoundPlayer.playFile(new File(GiftCachePaths.unzipDir(getContext()) + File.separator + resourceKey
				+ File.separator + GiftConfig.soundFileName));
	}

	/**
	 * Override onUpdate: needs to load assets
	 */
	@Override
	protected void onUpdate(Canvas canvas, final int width, final int height) {
		super.onUpdate(canvas, width, height);
		// setGiftResources sets game to null, so the first frame of each gift loads it here.
		if (game == null && animationFile != null) {
			loadResources();
		}
		if (game != null && !game.isOver()) {
			game.tick();
			game.render(canvas, width, height);
		} else if (finishCallback != null) {
			finishCallback.onFinish(this);
		} else if (game != null) {
			game.reset();
		}
	}


	public void queueGift(GiftMessage2 gift) {
		addGift(gift);
	}

	public void setAnimFinishCallBack(AnimFinishCallBack listener) {
		this.animFinishListener = listener;
	}

	/**
	 * Each call starts its own poll chain.
	 */
	public void startQueue() {
		handler.sendEmptyMessage(GIFT_MESSAGE_POLL);
	}

	// 停止队列
	@Override
	public void stop() {
		stopped = true;
	}

	// 回复播放队列
	public void resume() {
		paused = false;
	}

	// 暂停播放队列
	public void pause() {
		paused = true;
	}

	// 清理，释放资源
	public void release() {
		stop();
		// Only waiting gifts are cleared; the one in progress is left as it is.
		giftQueue.clear();
	}

	// 添加礼物到队列
	public void addGift(GiftMessage2 gift) {
		// A null gift is ignored; otherwise the resource key becomes the animation key, the title
		// the name and the content the label.
		if (UrlUtils.isEmpty(gift)) {
			return;
		}

		enqueueGift(gift, gift.getResourseKey(), gift.getTitle(), gift.getContent(), null, null);
	}

	public void enqueueGift(GiftMessage2 gift, String animFile, String giftName, String label, String extraText1, String extraText2) {
		// QueuedGift takes these in order, so its giftName holds animFile, its userName holds
		// giftName and its receiverName holds label; startAnimation reads them back in that same
		// order.
		QueuedGift queuedGift = new QueuedGift(gift, animFile, giftName, label, extraText1, extraText2);
		// add throws IllegalStateException once 1000 gifts are waiting.
		giftQueue.add(queuedGift);
	}

	private static final int GIFT_MESSAGE_ENQUEUE = 10000000;
	private static final int GIFT_MESSAGE_POLL = 10000001;
	private static final int GIFT_MESSAGE_NOTIFY_FINISH = 10000002;


	/**
	 * Each early return posts the finish message so that the loop moves on to the next gift.
	 */
	private void prepareGift() {
		if (UrlUtils.isEmpty(currentGift)) {
			notifyAnimFinish();
			return;
		}

		LiveGift liveGift = createGift();
		if (UrlUtils.isEmpty(liveGift)) {
			notifyAnimFinish();
			return;
		}

		String animFilePath = GiftCachePaths.unzipPath(context, liveGift.getAnimResourceKeySimple());
		File animFileDir = new File(animFilePath);// /gift/unzip/brush/
		if (UrlUtils.isEmpty(animFileDir)) {
			notifyAnimFinish();
			return;
		}

		// A missing folder means the gift has not been unzipped; the download callbacks continue
		// the flow, starting the animation on success or posting finish on failure.
		if (!animFileDir.exists() || !animFileDir.isDirectory()) {
			GiftManager.getInstance().downloadGift(liveGift, new GiftManager.GiftDownloadCallback() {
				@Override
				public void onDownloaded(LiveGift gift) {
					startAnimation();
				}
				@Override
				public void onFailed() {
					notifyAnimFinish();
				}
			});
		} else {// 开始动画
			startAnimation();
		}
	}

	private void startAnimation() {
		// Replaced for every gift; when the game ends, onUpdate calls this, which hides the view
		// and posts the finish message that schedules the next poll.
		setCallback(new FinishCallback() {
			@Override
			public void onFinish(GiftView giftView) {
				giftView.setVisibility(GONE);
				notifyAnimFinish();
			}
		});
		setVisibility(VISIBLE);
		// Clears game, so the next onUpdate loads this gift's animation.
		setGiftResources(currentGift.giftName, currentGift.userName, currentGift.receiverName);
		setExtraText(currentGift.extraTextA, currentGift.extraTextB);
		start();
	}

	/**
	 * Returns null when there is no current gift or its key is empty; for key brush the LiveGift
	 * gets the simple key brush, the full key f:brush and a URL built from f:brush.
	 */
	private LiveGift createGift() {
		LiveGift liveGift = new LiveGift();
		if (UrlUtils.isEmpty(currentGift) || StringUtils.isEmpty(currentGift.giftName)) {
			return null;
		}

		liveGift.setAnimResourceKeySimple(currentGift.giftName);
		liveGift.setAnimResourceKey("f:" + currentGift.giftName);
		liveGift.setAnimResourceUrl(ImageUrlUtil.toFullImageUrl(liveGift.getAnimResourceKey()));

		Logger.log(liveGift);

		return liveGift;
	}

	/**
	 * Posts the finish message for the current gift.
	 */
	private void notifyAnimFinish() {
		Message msg = Message.obtain();
		msg.what = GIFT_MESSAGE_NOTIFY_FINISH;
		msg.obj = currentGift;
		handler.sendMessage(msg);
	}

	// 用于区分播放
	private static class QueuedGift {
		GiftMessage2 giftInfo;
		String giftName;
		String userName;
		String receiverName;
		String extraTextA;
		String extraTextB;

		public QueuedGift(GiftMessage2 giftInfo, String giftName, String userName, String receiverName, String extraTextA, String extraTextB) {
			this.giftInfo = giftInfo;
			this.giftName = giftName;
			this.userName = userName;
			this.receiverName = receiverName;
			this.extraTextA = extraTextA;
			this.extraTextB = extraTextB;
		}
	}

	// Callback interface

	public interface FinishCallback {
		void onFinish(GiftView view);
	}

	/**
	 * Read only by onUpdate; startAnimation sets it for each gift.
	 */
	private FinishCallback finishCallback;

	// Data
	private volatile String animationFile = null;
	private volatile String giftName = null;
	private volatile String giftLabel = null;
	private String extraText1;
	private String extraText2;

	// Game object
	private volatile Game game = null;

	public void setGiftResources(String animationFile, String giftName, String giftLabel) {
		this.animationFile = animationFile;
		this.giftName = giftName;
		this.giftLabel = giftLabel;
		game = null; // trigger load on next update
	}



}
