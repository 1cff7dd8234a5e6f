/*
 * Pager base that wraps subclass content in a LoadingPage. The constructor builds the LoadingPage,
 * which forwards view creation and data loading back to the subclass's abstract onSuccessedView
 * and onLoad. baseShow, showNotifyInfo and hiddenNotifyInfo pass through to it, and check maps a
 * loaded result to a LoadingPage state.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.cyralin.eastfirst.utils.AppUtils;

import java.util.List;

public abstract class BaseIntroducePager extends BasePager {
	/** 生成加载成功后的view */
	public abstract View onSuccessedView();

	/** 初始化数据 */
	public abstract LoadingPage.ResultState onLoad(String source);

	/**
	 * Created in getView; each call to getView replaces it, so the show and notify methods act on
	 * the latest page.
	 */
	private LoadingPage loadingPage;

	public abstract void onRefresh();

	public BaseIntroducePager(Activity activity) {
		super(activity);
		// Runs after BasePager's constructor has already called initView, so rootView is set
		// before the loading page exists.
		getView();
	}

	public View getView() {
		// Built with the application context from AppUtils rather than the Activity passed in.
		loadingPage = new LoadingPage(AppUtils.getContext()) {

			@Override
			public View onCreateSuccessedView() {
				return BaseIntroducePager.this.onSuccessedView();
			}

			@Override
			public ResultState onLoad(String source) {
				return BaseIntroducePager.this.onLoad(source);
			}

			public void refreshListView() {
				
			};
		};
		return loadingPage;
	}

	/**
	 * Empties the whole parent container, not just this page; it assumes the page has already been
	 * attached to a ViewGroup.
	 */
	public void onDestroyView() {
		((ViewGroup) loadingPage.getParent()).removeAllViews();
	}

	/** 显示加载页面 */
	public void baseShow(String source) {
		if (null != loadingPage) {
			System.out.println("fragments");
			loadingPage.show(source, false);
		}
	}

	/** 显示通知 */
	public void showNotifyInfo(String info) {
		if (null != loadingPage) {
			loadingPage.showNotifyInfo(info);
		}
	}

	/** 隐藏通知 */
	public void hiddenNotifyInfo() {
		if (null != loadingPage) {
			loadingPage.hiddenNotifyInfo(false);
		}
	}

	/*
	 * 判断结果得帮助方法
	 */
	public LoadingPage.ResultState check(Object obj) {
		// Only a List counts: non-empty gives success, empty gives STATE_EMPTY, and null or any
		// other type gives STATE_ERROR.
		if (obj != null && obj instanceof List) {
			List list = (List) obj;
			if (list.size() > 0) {
				return LoadingPage.ResultState.STATE_SUCCESSED;
			} else if (list.size() == 0) {
				return LoadingPage.ResultState.STATE_EMPTY;
			}
		}
		return LoadingPage.ResultState.STATE_ERROR;
	}

}
