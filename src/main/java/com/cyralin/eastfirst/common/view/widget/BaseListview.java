/*
 * ListView that tracks which rows are on screen while scrolling. Each constructor installs its own
 * scroll listener, which records the visible range and whether the first row is visible. When
 * scrolling stops, the registered OnDownloadHtmlListener is handed that range.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 自定义ListView
 */
public class BaseListview extends ListView {

	/**
	 * 第一个item是否可见
	 */
	protected boolean mIsFirstVisible;
	/**
	 * Optional; when null, scroll stops are simply ignored.
	 */
	private OnDownloadHtmlListener mSetOnDownloadHtmlListener;
	private int mVisbleStartIndex;
	private int mVisbleEndIndex;

	public BaseListview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setAction();
	}

	public BaseListview(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAction();

	}

	public BaseListview(Context context) {
		super(context);
		setAction();
	}

	private void setAction() {

		// This is the list's only scroll listener, and a later setOnScrollListener call would
		// replace it and stop the tracking.
		setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_IDLE:
					if (mSetOnDownloadHtmlListener != null) {
						// Fired only on reaching idle, never during flings or touch scrolls; the
						// start is one before the first visible row, so it can be -1.
						mSetOnDownloadHtmlListener.downloadHtml(
								mVisbleStartIndex - 1, mVisbleEndIndex);
					}
					break;
				case OnScrollListener.SCROLL_STATE_FLING:
					break;
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				if (firstVisibleItem == 0) {
					mIsFirstVisible = true;
				} else {
					mIsFirstVisible = false;
				}
				mVisbleStartIndex = firstVisibleItem;
				// End is exclusive: first 5 with 4 visible gives start 5 and end 9, reported as
				// downloadHtml(4, 9).
				mVisbleEndIndex = firstVisibleItem + visibleItemCount;
			}
		});
	}

	public void setOnDownloadHtmlListener(OnDownloadHtmlListener listener) {
		this.mSetOnDownloadHtmlListener = listener;
	}

	public interface OnDownloadHtmlListener {
		public void downloadHtml(int startIndex, int endIndex);
	}
}
