/*
 * Pages between pre-built screens: each BasePager keeps its own rootView, and the adapter attaches
 * it when the page is needed and detaches it when the page leaves, so the views live on in their
 * pagers between visits.
 */
package com.cyralin.eastfirst.common.presentation.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.cyralin.eastfirst.common.view.widget.BasePager;

import java.util.List;

/**
 * 主界面pager适配器
 */
public class MainPagerAdapter extends PagerAdapter {

	public List<BasePager> pagers;
	private Context context;

	public MainPagerAdapter(Context context, List<BasePager> pagers) {
		this.context = context;
		this.pagers = pagers;
	}

	@Override
	public int getCount() {
		return pagers.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object o) {
		return view == o;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// addView fails if rootView still has a parent, so destroyItem must have removed it first.
		BasePager pager = pagers.get(position);
		View rootView = pager.rootView;
		container.addView(rootView);
		return rootView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
