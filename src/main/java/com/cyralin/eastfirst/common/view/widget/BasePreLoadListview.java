/*
 * Extends ListView with two optional preload callbacks that fire when scrolling stops. The
 * callbacks get the visible index range widened by one item before it. One internal scroll
 * listener, installed by every constructor, records the first visible index, the visible range and
 * whether item 0 is visible. It then forwards each event to the listener stored by the overridden
 * setOnScrollListener. Callers therefore keep normal scroll callbacks without replacing the
 * preload logic.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 可以预加载之前几项的listview
 * 
 */
public class BasePreLoadListview extends ListView {
	/**
	 * Set on each onScroll, true exactly when item 0 is the first visible item; subclasses can
	 * read it.
	 */
	protected boolean mIsFirstVisible = true;
	private AbsListView.OnScrollListener mOnScrollListener;
	/**
	 * Updated only in onScroll; on SCROLL_STATE_IDLE they hold the range from the last scroll
	 * callback.
	 */
	private int mVisbleStartIndex;
	private int mVisbleEndIndex;
	private OnDownloadHtmlListener mSetOnDownloadHtmlListener;
	private OnDownloadVideoListener mSetOnDownloadVideoListener;

	public BasePreLoadListview(Context context) {
		super(context);
		setAction();
	}

	public BasePreLoadListview(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAction();
	}

	public BasePreLoadListview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setAction();
	}

	private void setAction() {
		// Registered through super so the override below cannot replace it.
		super.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					if (mSetOnDownloadHtmlListener != null) {
						// The start is one item before the first visible one, and the end is
						// firstVisible + visibleCount: first visible 5 with 4 visible gives
						// downloadHtml(4, 9). At the top of the list the start is -1.
						mSetOnDownloadHtmlListener.downloadHtml(mVisbleStartIndex - 1, mVisbleEndIndex);
					}
					if (mSetOnDownloadVideoListener != null) {
						mSetOnDownloadVideoListener.downloadVideo(mVisbleStartIndex - 1, mVisbleEndIndex);
					}
					break;
				}

				if (mOnScrollListener != null) {
					mOnScrollListener.onScrollStateChanged(view, scrollState);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// 记录第一项是否可见
				if (firstVisibleItem == 0) {
					mIsFirstVisible = true;
				} else {
					mIsFirstVisible = false;
				}

				// 获取listview当前的显示范围
				mVisbleStartIndex = firstVisibleItem;
				mVisbleEndIndex = firstVisibleItem + visibleItemCount;

				if (mOnScrollListener != null) {
					mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}
			}
		});
	}

	/**
	 * 用户停止滑动时加载可见项及前后各一项
	 * 
	 * 
	 */
	public interface OnDownloadHtmlListener {
		public void downloadHtml(int start, int end);
	}

	public void setOnDownloadHtmlListener(OnDownloadHtmlListener onDownloadHtml) {
		mSetOnDownloadHtmlListener = onDownloadHtml;
	}

	/**
	 * 用户停止滑动时加载可见项及前后各一项内视频
	 * 
	 * 
	 */
	public interface OnDownloadVideoListener {
		public void downloadVideo(int start, int end);
	}

	public void setOnDownloadVideoListener(OnDownloadVideoListener onDownloadHtml) {
		mSetOnDownloadVideoListener = onDownloadHtml;
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
		mOnScrollListener = onScrollListener;
	}
}
