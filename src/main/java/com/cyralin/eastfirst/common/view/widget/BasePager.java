/*
 * Base for pages that an Activity hosts. The constructor calls initView, which inflates a shared
 * frame and keeps its content, title and notify views for subclasses. The page also holds a start
 * time that callers set and read.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.toutiao.yangtse.R;

public class BasePager {

	protected Activity mActivity;
	public View rootView;

	protected View click;

	protected ImageView imageView;
	protected RelativeLayout rl_title;
	protected View notify_view;
	protected FrameLayout fl_content;
	
	/**
	 * Only stored and returned here; setStartTime must be called before getStartTime gives
	 * anything but 0.
	 */
	protected long mStartTime;
	
	public BasePager(Activity activity) {
		mActivity = activity;
		// initView runs inside the constructor, so a subclass override runs before the subclass's
		// own field initialisers.
		rootView = initView();
	}

	// 子类需要时重写此方法，返回其布局
	public View initView() {
		// A subclass that overrides this without calling super leaves fl_content, rl_title and
		// notify_view null.
		View view = View.inflate(mActivity, R.layout.basepager, null);
		fl_content = (FrameLayout) view.findViewById(R.id.fl_basepager_content);
		rl_title=(RelativeLayout)view.findViewById(R.id.rl_title);
		notify_view = view.findViewById(R.id.notify_view);
		return view;
	}

	public void initData() {
		//不写实现，由子类实现
	}

	/**
	 * @return the mStartTime
	 */
	public long getStartTime() {
		return mStartTime;
	}
	
	/**
	 * @param mStartTime the mStartTime to set
	 */
	public void setStartTime(long mStartTime) {
		this.mStartTime = mStartTime;
	}
}
