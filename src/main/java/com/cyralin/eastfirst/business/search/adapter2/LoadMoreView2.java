/*
 * Builds the footer row of the search result list and switches it between three states: load
 * failed, more data pending, and everything loaded. A newly inflated footer stores a LoadMoreView2
 * holder in its tag, so a recycled footer skips the view lookups. Each call reapplies the
 * background and picks the state from the two flags. In the pending state the listener is called
 * during binding; in the failed state a RetryClickListener calls it when the footer is tapped.
 */
package com.cyralin.eastfirst.business.search.adapter2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.search.adapter.SearchResultAdapter;
import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

/**
 * 搜索结果列表底部的加载更多控件
 */

public class LoadMoreView2
{
	public View layout;

	public TextView errorView;

	/**
	 * The listener must be non-null whenever isLoadFailed or hasMore is true, because the failed
	 * path stores it and the pending path calls it.
	 */
	public static View getView(Activity context, View view, boolean isLoadFailed, boolean hasMore, SearchResultAdapter.OnLoadFinishListener onLoadFinishListener)
	{
		if (view == null)
		{
			view = LayoutInflater.from(context).inflate(R.layout.load_more, null);
			LoadMoreView2 holder = new LoadMoreView2();
			holder.layout = view.findViewById(R.id.ll_load_more);
			holder.errorView = (TextView) view.findViewById(R.id.load_more_error_tv);
			view.setTag(holder);
		}

		// Both branches reach this line, so a view passed in for reuse must carry the holder tag
		// that this method sets.
		LoadMoreView2 holder = (LoadMoreView2) view.getTag();

		if (AppState.isNightMode)
		{
			view.setBackgroundResource(R.color.bg_news_night);
			holder.errorView.setTextColor(AppUtils.getColor2(R.color.font_list_item_title_night));
		}
		else
		{
			view.setBackgroundResource(R.color.bg_news_day);
			holder.errorView.setTextColor(AppUtils.getColor2(R.color.font_list_item_title_night));
		}

		if (isLoadFailed)
		{
			holder.layout.setVisibility(View.GONE);
			holder.errorView.setVisibility(View.VISIBLE);
			holder.errorView.setText(AppUtils.getString4(R.string.search_load_data_fail));
			// Only the failed state enables the footer. The other states disable it below, so a
			// retry listener left over from an earlier failed bind does not fire.
			view.setClickable(true);
			view.setEnabled(true);
			view.setOnClickListener(new RetryClickListener(holder, onLoadFinishListener));
		}
		else
		{
			if (hasMore)
			{
				holder.layout.setVisibility(View.VISIBLE);
				holder.errorView.setVisibility(View.GONE);
				// A pending footer asks for the next page as soon as it is bound, with no tap
				// needed.
				onLoadFinishListener.onDataLoaded();
			}
			else
			{
				holder.layout.setVisibility(View.GONE);
				holder.errorView.setVisibility(View.VISIBLE);
				holder.errorView.setText(AppUtils.getString4(R.string.search_load_data_all));
			}
			view.setClickable(false);
			view.setEnabled(false);
		}

		return view;
	}

	static class RetryClickListener implements View.OnClickListener
	{
		LoadMoreView2 holder;

		SearchResultAdapter.OnLoadFinishListener listener;

		public RetryClickListener(LoadMoreView2 holder, SearchResultAdapter.OnLoadFinishListener listener)
		{
			this.holder = holder;
			this.listener = listener;
		}

		@Override
		public void onClick(View v)
		{
			// Swaps the error text back to the loading layout before asking the listener to load
			// again.
			holder.layout.setVisibility(View.VISIBLE);
			holder.errorView.setVisibility(View.GONE);
			listener.onDataLoaded();
		}
	}

}
