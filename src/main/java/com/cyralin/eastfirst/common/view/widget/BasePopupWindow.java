/*
 * Shows a subclass-supplied content view inside a transparent PopupWindow that covers the screen,
 * with an arrow view above it. The content is placed either at an offset from a parent view or
 * centred. The constructor builds an AbsoluteLayout root holding the content and arrow views and
 * sizes the window to the display. A caller measures the content through setSize, then shows it
 * now or later through the delayed* methods, which all share one PopupWindowTimer. Each show
 * rebuilds the root's children at absolute positions and records the content's bounds. The touch
 * interceptor uses those bounds to dismiss on a press outside the content.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.nineoldandroids.view.ViewHelper;
import com.cyralin.common.logging.LogUtils;
import com.toutiao.yangtse.R;

/**
 * popupWindow基类
 * 
 */
public abstract class BasePopupWindow extends PopupWindow {
	/**
	 * Tag for the log helpers: the runtime subclass's name, so each subclass logs under its own
	 * class name.
	 */
	private String mTag = this.getClass().getName();
	protected Context mContext;
	protected View mParent;
	protected int mWidthMeasureSpecMode;
	protected int mHeightMeasureSpecMode;

	/**
	 * Root layout given to setContentView; content, arrow and night views are positioned in it by
	 * absolute x/y, rebuilt on every show.
	 */
	protected AbsoluteLayout mRootView;
	protected View mContentView;
	protected View mTopView;
	private ImageView mArrowsIv;
	private View mNightView;
	/**
	 * Bounds of the content inside mRootView, updated by packingView/packingViewCenter; the touch
	 * interceptor treats a press outside them as a dismiss. It starts empty, so until the first
	 * packing every press counts as outside.
	 */
	protected Rect mContentViewRect;
	/**
	 * Single timer shared by every delayed show or dismiss; the public methods cancel any pending
	 * action before posting a new one, so at most one is queued.
	 */
	protected PopupWindowTimer mPopupWindowTimer;

	/**
	 * 创建键面对象
	 * 
	 * @return
	 */
	protected abstract View onCreateContentView();

	/**
	 * The spec modes decide the content's layout params here and its measure mode in setSize:
	 * EXACTLY fills, any other mode wraps. onCreateContentView is called from this constructor, so
	 * subclass fields are not yet initialised when it runs.
	 */
	public BasePopupWindow(Context context, View parent, int widthSpecMode, int heightSpecMode) {
		super(context);

		mContext = context;
		mParent = parent;
		mWidthMeasureSpecMode = widthSpecMode;
		mHeightMeasureSpecMode = heightSpecMode;
		mPopupWindowTimer = new PopupWindowTimer();

		// 外部接收events
		setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
		// The popup is not focusable but touches outside it still reach mOnTouchListener, which
		// decides whether to dismiss.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOutsideTouchable(true);
		setTouchInterceptor(mOnTouchListener);
		// 弹出后不接收events
		setFocusable(false);
		mContentViewRect = new Rect();

		mRootView = new AbsoluteLayout(mContext);

		// Content and arrow views are added here with placeholder params at 0,0; packingView
		// replaces them with measured sizes and real positions before each show.
		mContentView = onCreateContentView();
		AbsoluteLayout.LayoutParams contentViewParams = new AbsoluteLayout.LayoutParams(
				getParamsWidthHeight(mWidthMeasureSpecMode), getParamsWidthHeight(mHeightMeasureSpecMode), 0, 0);
		mRootView.addView(mContentView, contentViewParams);

		// getTopView also assigns mArrowsIv, which the setArrowsIcon/getArrowsIcon methods use
		// without a null check.
		mTopView = getTopView();
		AbsoluteLayout.LayoutParams topViewParams = new AbsoluteLayout.LayoutParams(
				getParamsWidthHeight(View.MeasureSpec.AT_MOST), getParamsWidthHeight(View.MeasureSpec.AT_MOST), 0, 0);
		mRootView.addView(mTopView, topViewParams);

		setContentView(mRootView);

		// 获取手机屏幕宽高
		fullScreen();
	}

	/**
	 * 获取状态栏高度
	 * 
	 * @return
	 */
	public int getStatusBarHeight() {
		Rect frame = new Rect();
		return frame.top;
	}

	/**
	 * 获取手机屏幕宽高
	 */
	private void fullScreen() {
		// Sets the window to the full default-display size so mRootView spans the screen and
		// absolute child positions are relative to the screen's top-left.
		WindowManager w = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE));
		Display d = w.getDefaultDisplay();
		int screenWidth = d.getWidth();
		int screenHeight = d.getHeight();
		setWidth(screenWidth);
		setHeight(screenHeight);
	}

	/**
	 * 获取ContentView参数
	 * 
	 * @param heightSpecMode
	 * @return
	 */
	private int getParamsWidthHeight(int heightSpecMode) {
		// Maps a MeasureSpec mode to a layout size: EXACTLY gives FILL_PARENT; AT_MOST and
		// UNSPECIFIED give WRAP_CONTENT.
		return heightSpecMode == View.MeasureSpec.EXACTLY ? ViewGroup.LayoutParams.FILL_PARENT
				: ViewGroup.LayoutParams.WRAP_CONTENT;
	}

	/**
	 * Consumes BACK while showing so that the matching key-up can dismiss; any other key, or BACK
	 * while hidden, returns false.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && isShowing()) {
			return true;
		}
		return false;
	}

	/**
	 * The host must forward its key events here, since this class has no key listener of its own.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && isShowing()) {
			dismiss();
			return true;
		}
		return false;
	}

	/**
	 * 设置popuWindow大小
	 * 
	 * @param width
	 * @param height
	 */
	public void setSize(int width, int height) {
		// Must be called before showing: packingView and packingViewCenter place views at their
		// measured size, and an unmeasured view measures 0x0. The arrow is always measured AT_MOST
		// within the given size; the content uses the modes from the constructor, e.g. width
		// EXACTLY 600 forces a content width of 600.
		if (mContentView != null) {
			int topWidthSpecMode = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
			int topHeightSpecMode = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST);
			mTopView.measure(topWidthSpecMode, topHeightSpecMode);

			int contentWidthSpecMode = View.MeasureSpec.makeMeasureSpec(width, mWidthMeasureSpecMode);
			int contentHeightSpecMode = View.MeasureSpec.makeMeasureSpec(height, mHeightMeasureSpecMode);
			mContentView.measure(contentWidthSpecMode, contentHeightSpecMode);
		}
	}

	/**
	 * 获取父布局
	 * 
	 * @param
	 * @return
	 */
	public View getParentView() {
		return mParent;
	}

	/**
	 * Returns the content's measured size, not the window size set by fullScreen; code that needs
	 * the window size calls super.getHeight()/super.getWidth().
	 */
	@Override
	public int getHeight() {
		return mContentView != null ? mContentView.getMeasuredHeight() : 0;
	}

	@Override
	public int getWidth() {
		return mContentView != null ? mContentView.getMeasuredWidth() : 0;
	}

	/**
	 * 获取上方箭头view
	 * 
	 * @return
	 */
	private View getTopView() {
		// 关联popuwindow顶部箭头
		LayoutInflater inflater = (LayoutInflater)
				mContext.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		View topView = inflater.inflate(R.layout.popup_window_top_view,
				null);
		mArrowsIv = (ImageView) topView.findViewById(R.id.iv_popupWindowTopView_arrows);
		return topView;
	}

	/**
	 * 封装数据view
	 * 
	 * @param positionInWindow
	 * @param positionOnScreen
	 */
	private void packingView(final int[] positionInWindow, final int[] positionOnScreen) {
		// positionInWindow here receives the caller's offset from show, not a location in a
		// window.
		if (mParent == null || mContentView == null) {
			return;
		}

		// The views are already children from the constructor or an earlier show, so they are
		// detached before re-adding with new params.
		mRootView.removeAllViews();

		// 包装contentView
		int contentViewX = positionInWindow[0] + positionOnScreen[0];
		int contentViewY = positionInWindow[1] + positionOnScreen[1];

		// Content goes at offset plus the parent's screen position: offset (10, 50) with the
		// parent at (0, 200) puts it at (10, 250).
		AbsoluteLayout.LayoutParams contentViewParams = new AbsoluteLayout.LayoutParams(mContentView.getMeasuredWidth(),mContentView.getMeasuredHeight(), contentViewX, contentViewY);
		mRootView.addView(mContentView, contentViewParams);
		// 记录contentView范围，用来接收点击事件
		mContentViewRect.set(contentViewX, contentViewY,contentViewX += mContentView.getMeasuredWidth(), contentViewY += mContentView.getMeasuredHeight());

		//此处的mTopView表示标题上显示的箭头
		int topViewX = (mParent.getWidth() - mTopView.getMeasuredWidth()) / 2 + positionOnScreen[0];
		// The arrow is centred horizontally over the parent and shares the content's top edge:
		// parent width 300, arrow width 40 and parent x 20 give x = 130 + 20 = 150. A negative
		// result is clamped to 0 to keep it on screen.
		int topViewY = positionInWindow[1] + positionOnScreen[1];
		if(topViewX < 0){
			topViewX = 0;
		}
		AbsoluteLayout.LayoutParams topViewParams = new AbsoluteLayout.LayoutParams(mTopView.getMeasuredWidth(),mTopView.getMeasuredHeight(), topViewX, topViewY);
		mRootView.addView(mTopView, topViewParams);

		// 夜间模式
		int nightViewX = positionInWindow[0] + positionOnScreen[0];
		int nightViewY = positionInWindow[1] + positionOnScreen[1];
		AbsoluteLayout.LayoutParams nightParams = new AbsoluteLayout.LayoutParams(mContentView.getMeasuredWidth(),
		        mContentView.getMeasuredHeight(), nightViewX, nightViewY);
		// A new overlay is created on each packing, matching the content's size and position, and
		// starts GONE.
		mNightView = new View(mContext);
		mNightView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		mNightView.setBackgroundColor(mContext.getResources().getColor(R.color.translucence));
		mRootView.addView(mNightView, nightParams);
		mNightView.setVisibility(View.GONE);
	}

	/**
	 * 居中封装contentView
	 */
	private void packingViewCenter() {
		if (mParent == null || mContentView == null) {
			return;
		}
		mRootView.removeAllViews();
		// Centres using the window size set by fullScreen: a 1080-wide window and 600-wide content
		// give x = 240.
		int x = (super.getWidth() - mContentView.getMeasuredWidth()) / 2;
		int y = (super.getHeight() - mContentView.getMeasuredHeight()) / 2;

		AbsoluteLayout.LayoutParams contentViewParams = new AbsoluteLayout.LayoutParams(mContentView.getMeasuredWidth(),
				mContentView.getMeasuredHeight(), x, y);
		mRootView.addView(mContentView, contentViewParams);

		// 记录contentView范围，用来接收点击事件
		mContentViewRect.set(x, y, x += mContentView.getMeasuredWidth(), y += mContentView.getMeasuredHeight());
	}

	/**
	 * popwindow位移某一点显示
	 * 
	 * @param offsetPixel 相对mParent 位移相素
	 */
	private void show(final int[] offsetPixel) {
		if (mParent == null) {
			return;
		}

		// Hook for subclasses, called before every show (positioned or centred); the base version
		// does nothing.
		onReset();

		final int[] positionInWindow = new int[2];
		final int[] positionOnScreen = new int[2];
		// 获取mParent在mParent的window的位置
		mParent.getLocationInWindow(positionInWindow);

		// 获取mParent在屏幕上的位置
		mParent.getLocationOnScreen(positionOnScreen);

		// Shifts the parent's screen y up by the value getStatusBarHeight returns before it is
		// used for placement.
		int statusBarHeight = getStatusBarHeight();
		positionOnScreen[1] -= statusBarHeight;

		packingView(offsetPixel, positionOnScreen);

		// The popup is shown at minus the gap between the parent's screen and window positions;
		// with the window at screen (0, 0), e.g. both positions (0, 200), the offset is 0.
		int windowOffsetX = positionOnScreen[0] - positionInWindow[0];
		int windowOffsetY = positionOnScreen[1] - positionInWindow[1];
		showAtLocation(mParent, Gravity.TOP | Gravity.LEFT, -windowOffsetX, -windowOffsetY);
	}

	/**
	 * 居中显示
	 */
	private void showCenter() {
		if (mParent == null) {
			return;
		}

		onReset();

		final int[] positionInWindow = new int[2];
		final int[] positionOnScreen = new int[2];
		mParent.getLocationInWindow(positionInWindow);
		mParent.getLocationOnScreen(positionOnScreen);
		int statusBarHeight = getStatusBarHeight();
		positionOnScreen[1] -= statusBarHeight;
		packingViewCenter();
		int windowOffsetX = positionOnScreen[0] - positionInWindow[0];
		int windowOffsetY = positionOnScreen[1] - positionInWindow[1];
		showAtLocation(mParent, Gravity.TOP | Gravity.LEFT, -windowOffsetX, -windowOffsetY);
	}

	/**
	 * 延时显示
	 * 
	 * @param delayMillis
	 * @param offsetInParent
	 *            相对mParent 位移
	 */
	public void delayedShow(long delayMillis, int[] offsetInParent) {
		// 在定时器的情况下，先取消
		if (mPopupWindowTimer.isPending()) {
			// Cancels a pending show, centred show or dismiss so the new request replaces it
			// rather than adding to it.
			mPopupWindowTimer.removeTimer();
		}

		// Zero or negative delay shows at once; otherwise the offset is copied into the timer and
		// shown later.
		if (delayMillis <= 0) {
			show(offsetInParent);
		}
		else {
			mPopupWindowTimer.startTimerShow(delayMillis, offsetInParent);
		}
	}

	/**
	 * 延时居中显示
	 * 
	 * @param delayMillis
	 * @param
	 */
	public void delayedShowCenter(long delayMillis) {
		// 在定时器的情况下，先取消
		if (mPopupWindowTimer.isPending()) {
			mPopupWindowTimer.removeTimer();
		}
		if (delayMillis <= 0) {
			showCenter();
		}
		else {
			mPopupWindowTimer.startTimerShowCenter(delayMillis);
		}
	}

	/**
	 * 延时消失
	 * 
	 * @param delayMillis
	 */
	public void delayedDismiss(long delayMillis) {
		if (mPopupWindowTimer.isPending()) {
			// timer相关中
			mPopupWindowTimer.removeTimer();
			// The pending action is read after cancelling; run() dispatches on it even after
			// removeTimer.
			int action = mPopupWindowTimer.getAction();

			// A pending show is run at once when the new dismiss is delayed, so the popup appears
			// before its hide is scheduled: pending show plus delayedDismiss(1000) shows now and
			// hides 1000 ms later. With a delay of 0, or a pending hide, the pending action is
			// simply dropped.
			if (0 == delayMillis || PopupWindowTimer.ACTION_HIDE == action) {
				// 不延时或者已经取消了延时显示
			}
			else {
				// 取消上次延时，立即执行
				mPopupWindowTimer.run();
			}
		}

		// Zero or negative delay dismisses now; otherwise a hide is posted on the shared timer.
		if (delayMillis <= 0) {
			dismiss();
		}
		else {
			mPopupWindowTimer.startTimerHide(delayMillis);
		}
	}

	/**
	 * 取消定時器事務
	 */
	public void removeTimer() {
		if (mPopupWindowTimer.isPending()) {
			mPopupWindowTimer.removeTimer();
		}
	}

	/**
	 * 设置箭头icon
	 * 
	 * @param drawable
	 */
	public void setArrowsIcon(Drawable drawable) {
		mArrowsIv.setImageDrawable(drawable);
	}

	/**
	 * //Drawable id
	 * 
	 * @param resId
	 */
	public void setArrowsIcon(int resId) {
		mArrowsIv.setImageResource(resId);
	}

	/**
	 * 设置箭头icon bitmap
	 * 
	 * @param bitmap
	 */
	@SuppressWarnings("deprecation")
	public void setArrowsIcon(Bitmap bitmap) {
		mArrowsIv.setImageBitmap(bitmap);
	}

	/**
	 * 设置透明度
	 * 
	 * @param alpha
	 */
	@SuppressLint("NewApi")
	public void setAlpha(int alpha) {
		if (mArrowsIv != null) {
			ViewHelper.setAlpha(mArrowsIv, alpha);
		}
	}

	public Drawable getArrowsIcon() {
		return mArrowsIv.getDrawable();
	}

	/**
	 * 设置整个pupo的蒙版颜色
	 * 
	 * @see android.view.View #setBackgroundColor(int color)
	 * @param color
	 */
	protected void setOutsideBackgroundColor(int color) {
		mRootView.setBackgroundColor(color);
	}

	/**
	 * 设置整个pupo的蒙版颜色
	 * 
	 * @see android.view.View #setBackgroundDrawable(Drawable background)
	 * @param drawable
	 */
	@SuppressWarnings("deprecation")
	protected void setOutsideBackgroundDrawable(Drawable drawable) {
		mRootView.setBackgroundDrawable(drawable);
	}

	/**
	 * 设置整个pupo的蒙版颜色
	 * 
	 * @see android.view.View #setBackgroundResource(int resid)
	 * @param resId
	 */
	protected void setOutsideBackgroundResource(int resId) {
		mRootView.setBackgroundResource(resId);
	}

	/**
	 * 日志输出
	 * 
	 * @param msg
	 */
	protected void log(String msg) {
		LogUtils.debugWithTag(mTag, msg);
	}

	/**
	 * 日志输出
	 * 
	 * @param msg
	 */
	protected void log(String msg, Throwable tr) {
		LogUtils.printThrowableWithTag(mTag, msg, tr);
	}

	/**
	 * 错误输出
	 * 
	 * @param msg
	 */
	protected void logError(String msg) {
		LogUtils.errorWithTag(mTag, msg);
	}

	/**
	 * 错误输出
	 * 
	 * @param msg
	 *            调试信息
	 * @param tr
	 *            异常
	 */
	protected void logError(String msg, Throwable tr) {
		LogUtils.printThrowableWithTag(mTag, msg, tr);
	}

	/**
	 * 错误输出
	 * 
	 * @param tr
	 *            异常
	 */
	protected void logError(Throwable tr) {
		LogUtils.printMessageAndThrowable(mTag, tr);
	}

	/**
	 * Empty by default; subclasses override it to reset state before each display.
	 */
	protected void onReset() {

	}
	
	/**
	 * Installed as the touch interceptor, so events arrive in root-view coordinates and are
	 * compared with mContentViewRect directly.
	 */
	private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean isConsume = false;

			if (null == mContentView) {
				return isConsume;
			}

			// 获取相对mContentView事件坐标
			final int action = event.getAction();
			final int x = (int) event.getX();
			final int y = (int) event.getY();

			// Only ACTION_DOWN outside the content dismisses and consumes the event; presses
			// inside, and later events of the gesture, are left unconsumed so the content handles
			// them.
			if (null == mContentViewRect // 没在mContentView范围内
					|| !mContentViewRect.contains(x, y)) {
				if (action == MotionEvent.ACTION_DOWN) { // 关闭pupoWindow
					dismiss();
					isConsume = true;
				}
			}
			return isConsume;
		}
	};

	/**
	 * 延时执行定时器
	 */
	private class PopupWindowTimer extends Handler implements Runnable {
		/** 显示 */
		public static final int ACTION_SHOW = 1;
		/** 隐藏 */
		public static final int ACTION_HIDE = 2;
		/** 居中显示 */
		public static final int ACTION_SHOW_CENTER = 3;

		/**
		 * Private copy of the offset, so a caller changing its array after delayedShow does not
		 * move the popup.
		 */
		private int[] mPositionInParent = new int[2];

		private boolean mTimerPending = false;
		private int mAction;

		/**
		 * Created with Handler's no-argument constructor, so it is bound to the Looper of the
		 * thread that built the popup. Posting this Runnable again before cancelling would run it
		 * twice; the outer methods cancel first.
		 */
		public void startTimerShow(long delayMillis, int[] positionInParent) {
			mAction = ACTION_SHOW;
			mPositionInParent[0] = positionInParent[0];
			mPositionInParent[1] = positionInParent[1];

			// 启动定时器
			this.postDelayed(this, delayMillis);
			mTimerPending = true;
		}

		public void startTimerShowCenter(long delayMillis) {
			mAction = ACTION_SHOW_CENTER;
			this.postDelayed(this, delayMillis);
			mTimerPending = true;
		}

		public void startTimerHide(long delayMillis) {
			mAction = ACTION_HIDE;
			this.postDelayed(this, delayMillis);
			mTimerPending = true;
		}

		public boolean isPending() {
			return this.mTimerPending;
		}

		/**
		 * Returns true only if a post was pending and has been removed; mAction is kept.
		 */
		public boolean removeTimer() {
			if (this.mTimerPending) {
				this.mTimerPending = false;
				removeCallbacks(this);
				return true; // 取消成功
			} else {
				return false; // 木有定时器
			}
		}

		public int getAction() {
			return mAction;
		}

		@Override
		public void run() {
			switch (mAction) {
			case ACTION_SHOW:
				show(mPositionInParent);
				break;

			case ACTION_HIDE:
				dismiss();
				break;
			case ACTION_SHOW_CENTER:
				showCenter();
				break;
			default:
				break;
			}

			// Cleared after the action runs so isPending reports false once the post has fired.
			mTimerPending = false;
		}
	}

}
