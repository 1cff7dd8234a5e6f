/*
 * Shows a paged ListView of DivideRewardsEntity.Data rows, each with a date and a bonus text,
 * followed by one footer row that drives loading. addData appends each page and records whether
 * loading failed or whether more pages remain. When the footer is bound, getView does one of three
 * things: it shows an error that retries on tap, it calls OnLoadMoreListener.onLoadMore for the
 * next page, or it shows a no-more-data message. The answer to onLoadMore reaches the adapter
 * through addData, where null marks a failure.
 */
package com.cyralin.eastfirst.common.presentation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.common.domain.model.DivideRewardsEntity;
import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

import java.util.List;

public class DivideRewardsAdapter extends BaseAdapter{
	private Context context;
	private List<DivideRewardsEntity.Data> items;
	private OnLoadMoreListener loadMoreListener;

	/**
	 * Only addData changes this flag; it starts false, so before the first page arrives the footer
	 * shows the no-more-data text.
	 */
	private boolean canLoadMore = false;
	private boolean loadFailed = false;

	/**
	 * Leaves context and items null, and getCount then reports no rows.
	 */
	public DivideRewardsAdapter() {
	}

	public DivideRewardsAdapter(Context context, List<DivideRewardsEntity.Data> items) {
		this.context = context;
		this.items = items;
	}

	public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}

	/**
	 * Examples: a page of 10 entries is appended and allows further loading; a page of 7 is
	 * appended and ends loading; an empty list adds nothing and ends loading; null adds nothing
	 * and marks a failure, leaving canLoadMore as it was.
	 */
	public void addData(List<DivideRewardsEntity.Data> list) {
		if (list != null && list.size() > 0) {
			this.items.addAll(list);
		}
		//判断是加载更多的数据失败，还是没有更多数据了
		loadFailed = false;
		if (list == null) {
			loadFailed = true;
		} else if (list.size() >= 10) {
			canLoadMore = true;
		} else {
			canLoadMore = false;
		}
		super.notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position) {
		// The position one past the last entry is the footer (type 0), and every other position is
		// an entry (type 1).
		int index = position == items.size() ? 0 : 1;
		return index;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getCount() {
		// Adds one row for the footer when there are entries; an empty or null list shows nothing,
		// not even the footer.
		return items == null || items.size() <= 0 ? 0 : items.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		int type = getItemViewType(position);

		DivideRewardViewHolder holder = null;

		if (type == 0) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.load_more, null);
				LoadMoreViewHolder loadMoreHolder = new LoadMoreViewHolder();
				loadMoreHolder.loadMoreView = convertView.findViewById(R.id.ll_load_more);
				loadMoreHolder.errorText = (TextView) convertView.findViewById(R.id.load_more_error_tv);
				convertView.setTag(loadMoreHolder);
			}
			LoadMoreViewHolder loadMoreHolder = (LoadMoreViewHolder) convertView.getTag();

			if(AppState.flagM){
				convertView.setBackgroundResource(R.color.bg_news_night);
				loadMoreHolder.errorText.setTextColor(AppUtils.getColor2(R.color.font_list_item_title_night));
			}else{
				convertView.setBackgroundResource(R.color.bg_news_day);
				loadMoreHolder.errorText.setTextColor(AppUtils.getColor2(R.color.font_list_item_title_night));
			}

			// A failure is checked first, so the retry text shows even while canLoadMore is still
			// true from the previous page.
			if (loadFailed) {
				//加载数据失败，点击重试
				loadMoreHolder.loadMoreView.setVisibility(View.GONE);
				loadMoreHolder.errorText.setVisibility(View.VISIBLE);
				loadMoreHolder.errorText.setText("数据加载失败");
				convertView.setClickable(true);
				convertView.setEnabled(true);
				convertView.setOnClickListener(new RetryClickListener(loadMoreHolder));
			} else {
				//继续加载更多，或者没有更多数据
				if (canLoadMore) {
					loadMoreHolder.loadMoreView.setVisibility(View.VISIBLE);
					loadMoreHolder.errorText.setVisibility(View.GONE);
					// Loading starts as a side effect of binding the footer, so it fires every
					// time the footer is bound while canLoadMore is true, and loadMoreListener
					// must already be set.
					loadMoreListener.onLoadMore();
				} else {
					loadMoreHolder.loadMoreView.setVisibility(View.GONE);
					loadMoreHolder.errorText.setVisibility(View.VISIBLE);
					loadMoreHolder.errorText.setText("没有更多数据");
				}
				convertView.setClickable(false);
				convertView.setEnabled(false);
			}
		} else if (type == 1) {
			if (convertView == null) {
				holder = new DivideRewardViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_divide_reward_details, null);
				holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
				holder.detailView = (TextView) convertView.findViewById(R.id.tv_detail);
				convertView.setTag(holder);
			} else {
				holder = (DivideRewardViewHolder) convertView.getTag();
			}
			DivideRewardsEntity.Data  data = items.get(position);
			// A null entry leaves the recycled row showing whatever text it last had.
			if (data != null) {
				String time = data.getDate();
				String detail = data.getBonus();
				holder.timeView.setText(time);
				holder.detailView.setText(detail);
			}
		} else {
			convertView = null;
		}

		return convertView;
	}

	/**
	 * Switches the footer back to the progress view and asks for the page again; the result comes
	 * back through addData.
	 */
	class RetryClickListener implements View.OnClickListener {
		LoadMoreViewHolder holder;

		public RetryClickListener(LoadMoreViewHolder holder) {
			this.holder = holder;
		}

		@Override
		public void onClick(View v) {
			holder.loadMoreView.setVisibility(View.VISIBLE);
			holder.errorText.setVisibility(View.GONE);
			loadMoreListener.onLoadMore();
		}
	}

	class DivideRewardViewHolder{
		TextView timeView;
		TextView detailView;
	}

	public interface OnLoadMoreListener {
		public void onLoadMore();
	}

	public class LoadMoreViewHolder {
		public View loadMoreView;
		public TextView errorText;
	}

}
