/*
 * Wraps ViewPager so that construction swaps its private mScroller for a NoSpeedScroller by
 * reflection, and both setCurrentItem overloads set that scroller's no-duration flag before
 * delegating.
 */
package com.cyralin.eastfirst.common.view.widget.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.lang.reflect.Field;

public class NoSpeedViewPager extends ViewPager{

	private NoSpeedScroller mNoSpeedScroller;
	public NoSpeedViewPager(Context context) {
		this(context,null);
	}

	public NoSpeedViewPager(Context context, AttributeSet attrs) {
		super(context,attrs);
		setViewPagerScrollSpeed();
	}



	@Override
	public void setCurrentItem(int item) {
		// The flag is set before the super call so the scroll it starts sees the current value.
		checkRangeMoreOneItem(item);
		super.setCurrentItem(item);
	}



	/**
	 * 设置ViewPager页面切换的速度
	 */
	private void setViewPagerScrollSpeed() {
		// ViewPager的mScroller属性
		Field mScroller;
		try {
			mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			// 将mScroller属性值替换成自定义构造的Scroller属性值
			mNoSpeedScroller = new NoSpeedScroller(getContext());
			// If reflection fails, mNoSpeedScroller stays null and checkRangeMoreOneItem returns
			// early.
			mScroller.set(this, mNoSpeedScroller);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 当viewpager切换的距离大于一页时，取消动画，切换的距离大于一页的情况 es:viewpager从索引0跳转到索引2这种情况。
	 */
	private void checkRangeMoreOneItem(int item) {
		if (mNoSpeedScroller == null) {
			return;
		}
		// Moving from index 0 to 2 gives |0 - 2| = 2 > 1, so the flag is true; 0 to 1 gives false.
		if (Math.abs(getCurrentItem() - item) > 1) {
			mNoSpeedScroller.setNoDuration(true);
		} else {
			mNoSpeedScroller.setNoDuration(false);
		}
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		checkRangeMoreOneItem(item);
		super.setCurrentItem(item,smoothScroll);
	}
}
