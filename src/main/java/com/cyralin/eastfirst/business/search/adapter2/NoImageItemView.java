/*
 * Binds a search result that has no image into a reusable list row. A new row is inflated and its
 * child views are cached in a NoImageItemView holder kept in the view's tag. Each bind then
 * reapplies day or night colours, sets the title with keyword highlighting from NewsItemUtils,
 * sets the source, and fills the time area through NewsItemUtils.bindTime. A count label appears
 * only for gallery items.
 */
package com.cyralin.eastfirst.business.search.adapter2;

import android.app.Activity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.newsstream.util.ResourceCache;
import com.cyralin.eastfirst.business.search.data.NewsSearchInfo;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.DensityUtils;
import com.toutiao.yangtse.R;

import java.util.List;

/**
 * 搜索结果中无图新闻条目
 */

public class NoImageItemView
{
	private LinearLayout itemLayout;

	private LinearLayout timeLayout;

	private TextView tujiView;

	private TextView titleView;

	private TextView sourceView;

	private TextView newTimeView;

	private TextView timeView;

	private View divider;

	private ImageView closeView;

	/**
	 * The keywords are passed on to NewsItemUtils.highlightKeywords, where a type of 2 turns
	 * highlighting off. A non-null view must be one this method returned earlier, because its tag
	 * is cast to the holder.
	 */
	public static View getView(Activity context, int type, NewsSearchInfo.NewsData NewsInfo, View view, List<String> keywords)
	{
		NoImageItemView noImageItemView;
		if (view == null)
		{
			view = LayoutInflater.from(context).inflate(R.layout.layout_topnews_item_noimg, null);
			noImageItemView = new NoImageItemView();
			noImageItemView.itemLayout = (LinearLayout) view.findViewById(R.id.ll_item1);
			noImageItemView.timeLayout = (LinearLayout) view.findViewById(R.id.ll_time);
			noImageItemView.titleView = (TextView) view.findViewById(R.id.tv_topic);
			noImageItemView.sourceView = (TextView) view.findViewById(R.id.tv_source);
			noImageItemView.timeView = (TextView) view.findViewById(R.id.tv_time);
			noImageItemView.newTimeView = (TextView) view.findViewById(R.id.tv_new_time);
			noImageItemView.divider = (View) view.findViewById(R.id.line);
			noImageItemView.closeView = (ImageView) view.findViewById(R.id.iv_close);
			noImageItemView.tujiView = (TextView) view.findViewById(R.id.tv_istuji);
			view.setTag(noImageItemView);
		}
		else
		{
			noImageItemView = (NoImageItemView) view.getTag();
		}

		// INVISIBLE rather than GONE, so the close icon's space is kept while the icon is hidden.
		noImageItemView.closeView.setVisibility(View.INVISIBLE);

		if (AppState.isNightMode)
		{
			noImageItemView.itemLayout.setBackgroundResource(R.drawable.night_listview_item_backgroud);
			noImageItemView.sourceView
					.setTextColor(AppUtils.getContext().getResources().getColor(R.color.night_source));
			noImageItemView.divider.setBackgroundResource(R.drawable.night_line_backgroud);
			noImageItemView.titleView.setTextColor(AppUtils.getContext().getResources()
					.getColor(R.color.news_source_night));
		}
		else
		{
			noImageItemView.itemLayout.setBackgroundResource(R.drawable.listview_item_backgroud_day);
			noImageItemView.sourceView
					.setTextColor(AppUtils.getContext().getResources().getColor(R.color.day_source));
			noImageItemView.divider.setBackgroundResource(R.drawable.line_backgroud);
			noImageItemView.titleView.setTextColor(ResourceCache.getCachedColor(R.color.news_source_day));
		}

		// The text size is recomputed on every bind, so a change to AppUtils.currentTextSize shows
		// up when rows are rebound.
		noImageItemView.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				DensityUtils.getScaledTextSize(AppUtils.getContext(), AppUtils.currentTextSize));
		noImageItemView.titleView.setText(NewsItemUtils.highlightKeywords(type, NewsInfo.getTitle(), keywords));
		noImageItemView.sourceView.setText(NewsInfo.getSource());
		// The new-time view is the one passed in, not the tv_time view. The badge layout and that
		// view share the time slot.
		NewsItemUtils.bindTime(NewsInfo, noImageItemView.timeLayout, noImageItemView.newTimeView);

		// An istuji value of 1 shows the picture count followed by the character 图. Any other
		// value hides the label.
		if (1 == NewsInfo.getIstuji())
		{
			noImageItemView.tujiView.setVisibility(View.VISIBLE);
			noImageItemView.tujiView.setText(NewsInfo.getPicnums() + "图");
		}
		else
		{
			noImageItemView.tujiView.setVisibility(View.GONE);
		}

		return view;
	}

}
