/*
 * Binds a search result that has an image into a row that places the source and time either beside
 * the title or under the image, depending on the title's length. The method sizes the image box
 * and the title width from the screen width, then measures the title to count its lines. It shows
 * exactly one of the two source/time rows, with its matching divider and close slot. Both rows are
 * filled through NewsItemUtils.bindTime. The first image is loaded only when its URL differs from
 * the one last set on this view.
 */
package com.cyralin.eastfirst.business.search.adapter2;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.cyralin.common.image.ImageLoader;
import com.cyralin.common.util.screen.ScreenUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.newsstream.util.ResourceCache;
import com.cyralin.eastfirst.business.search.data.NewsSearchInfo;
import com.cyralin.eastfirst.common.domain.model.Image;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.DensityUtils;
import com.cyralin.eastfirst.utils.DrawableUtils;
import com.toutiao.yangtse.R;

import java.util.List;

/**
 * 搜索结果中带图新闻条目
 */

public class TopNewsItemView
{
	public LinearLayout itemLayout;

	public LinearLayout timeLayout;

	public LinearLayout timeLayout2;

	public LinearLayout topLayout;

	public LinearLayout bottomLayout;

	public TextView titleView;

	public TextView sourceView;

	public TextView sourceView2;

	public TextView newTimeView;

	public TextView newTimeView2;

	public TextView timeView;

	public TextView timeView2;

	public ImageView imageView;

	public View divider;

	public View divider2;

	ImageView closeView;

	ImageView closeView2;

	public TextView imageCountView;

	private RelativeLayout imageContainer;

	/**
	 * NewsInfo must have at least one entry in getImgstr(), whose first element is cast to Image.
	 * A non-null view must carry the holder tag set here.
	 */
	public static View getView(Activity context, int type, NewsSearchInfo.NewsData NewsInfo, View view, List<String> keywords)
	{
		TopNewsItemView holder;

		if (view == null)
		{
			view = LayoutInflater.from(context).inflate(R.layout.layout_topnews_item, null);
			holder = new TopNewsItemView();
			holder.itemLayout = (LinearLayout) view.findViewById(R.id.ll_item1);
			holder.timeLayout = (LinearLayout) view.findViewById(R.id.ll_time);
			holder.timeLayout2 = (LinearLayout) view.findViewById(R.id.ll_time1);
			holder.topLayout = (LinearLayout) view.findViewById(R.id.ll_top);
			holder.bottomLayout = (LinearLayout) view.findViewById(R.id.ll_bottom);
			holder.titleView = (TextView) view.findViewById(R.id.tv_topic);
			holder.sourceView = (TextView) view.findViewById(R.id.tv_source);
			holder.sourceView2 = (TextView) view.findViewById(R.id.tv_source1);
			holder.timeView = (TextView) view.findViewById(R.id.tv_time);
			holder.timeView2 = (TextView) view.findViewById(R.id.tv_time1);
			holder.newTimeView = (TextView) view.findViewById(R.id.tv_new_time);
			holder.newTimeView2 = (TextView) view.findViewById(R.id.tv_new_time1);
			holder.imageView = (ImageView) view.findViewById(R.id.iv);
			holder.divider = (View) view.findViewById(R.id.line);
			holder.divider2 = (View) view.findViewById(com.facebook.stetho.R.id.line1);
			holder.closeView = (ImageView) view.findViewById(R.id.iv_close);
			holder.closeView2 = (ImageView) view.findViewById(R.id.iv_close1);
			holder.imageCountView = (TextView) view.findViewById(R.id.tv_image_number);
			holder.imageContainer = (RelativeLayout)view.findViewById(R.id.rl_iv);
			view.setTag(holder);
		}
		else
		{
			holder = (TopNewsItemView) view.getTag();
		}

		// Both close icons are set GONE again further down, and the visible row's icon is then
		// made INVISIBLE to keep its space.
		holder.closeView.setVisibility(View.GONE);

		if (AppState.isNightMode)
		{
			holder.itemLayout.setBackgroundResource(R.drawable.night_listview_item_backgroud);
			holder.sourceView.setTextColor(AppUtils.getContext().getResources().getColor(R.color.night_source));
			holder.sourceView2.setTextColor(AppUtils.getContext().getResources().getColor(R.color.night_source));
			holder.divider.setBackgroundDrawable(ResourceCache.getCachedDrawable(R.drawable.night_line_backgroud));
			holder.divider2.setBackgroundDrawable(ResourceCache.getCachedDrawable(R.drawable.night_line_backgroud));
			holder.titleView.setTextColor(AppUtils.getContext().getResources().getColor(R.color.news_source_night));
			holder.imageContainer.setBackgroundResource(R.drawable.imageview_frame_shape_night);
		}
		else
		{
			holder.itemLayout.setBackgroundResource(R.drawable.listview_item_backgroud_day);
			holder.sourceView.setTextColor(AppUtils.getContext().getResources().getColor(R.color.day_source));
			holder.sourceView2.setTextColor(AppUtils.getContext().getResources().getColor(R.color.day_source));
			holder.divider.setBackgroundDrawable(ResourceCache.getCachedDrawable(R.drawable.line_backgroud));
			holder.divider2.setBackgroundDrawable(ResourceCache.getCachedDrawable(R.drawable.line_backgroud));
			holder.titleView.setTextColor(ResourceCache.getCachedColor(R.color.news_source_day));
			holder.imageContainer.setBackgroundResource(R.drawable.imageview_frame_shape_day);
		}
		
		float scale = AppUtils.getContext().getResources().getDisplayMetrics().density;
		int width = ScreenUtils.getScreenWidth(AppUtils.getContext());

		ViewGroup.LayoutParams params = holder.imageContainer.getLayoutParams();
		// The screen width minus 45dp is split 57:167 for the image and 110:167 for the title.
		// With a 1080px screen at density 3, this gives 945px of space, a 322px-wide image and a
		// 214px-high image.
		params.width = (width - (int)(45 * scale)) * 57 / 167;
		params.height = params.width * 2 / 3;
		holder.imageContainer.setLayoutParams(params);

		holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				DensityUtils.getScaledTextSize(AppUtils.getContext(), AppUtils.currentTextSize));
		holder.titleView.setText(NewsItemUtils.highlightKeywords(type, NewsInfo.getTitle(), keywords));
		holder.sourceView.setText(NewsInfo.getSource());
		holder.sourceView2.setText(NewsInfo.getSource());

		int titleViewWidth = (width - (int)(45 * scale)) * 110 / 167;

		// 测量标题行数，决定来源/时间显示在标题旁还是图片下方
		int widthMode = View.MeasureSpec.makeMeasureSpec(titleViewWidth, View.MeasureSpec.AT_MOST);
		// The size in this spec has no effect under UNSPECIFIED, so the title's height is
		// unbounded. Only the width limit sets where lines wrap.
		int heightMode = View.MeasureSpec.makeMeasureSpec(titleViewWidth, View.MeasureSpec.UNSPECIFIED);
		holder.titleView.measure(widthMode, heightMode);
		int lineCount = holder.titleView.getLineCount();
		// Titles of one or two lines keep the source/time row beside them and collapse the row
		// under the image to zero height.
		if (lineCount < 3)
		{
			LinearLayout.LayoutParams topLayoutParams = (LinearLayout.LayoutParams)holder.topLayout.getLayoutParams();
			topLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			holder.topLayout.setLayoutParams(topLayoutParams);
			holder.topLayout.setVisibility(View.VISIBLE);

			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)holder.bottomLayout.getLayoutParams();
			layoutParams.height = 0;
			layoutParams.setMargins(0, 0, 0, 0);
			holder.bottomLayout.setLayoutParams(layoutParams);
			holder.bottomLayout.setVisibility(View.INVISIBLE);
		}
		else
		{
			LinearLayout.LayoutParams topLayoutParams = (LinearLayout.LayoutParams)holder.topLayout.getLayoutParams();
			topLayoutParams.height = 0;
			holder.topLayout.setLayoutParams(topLayoutParams);
			holder.topLayout.setVisibility(View.INVISIBLE);

			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)holder.bottomLayout.getLayoutParams();
			layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			layoutParams.setMargins(0, (int) (6), 0, 0);
			holder.bottomLayout.setLayoutParams(layoutParams);
			holder.bottomLayout.setVisibility(View.VISIBLE);
			// Longer titles are capped at three lines and move the source/time row under the
			// image. This is applied after measuring, so lineCount still reflects the uncapped
			// text.
			holder.titleView.setMaxLines(3);
		}

		holder.closeView.setVisibility(View.GONE);
		holder.closeView2.setVisibility(View.GONE);
		if (lineCount < 3)
		{
			holder.divider.setVisibility(View.VISIBLE);
			holder.divider2.setVisibility(View.GONE);
			holder.closeView.setVisibility(View.INVISIBLE);
		}
		else
		{
			holder.divider.setVisibility(View.GONE);
			holder.divider2.setVisibility(View.VISIBLE);
			holder.closeView2.setVisibility(View.INVISIBLE);
		}

		// Both time areas are bound, since either row may be the visible one. Each call re-parses
		// titledisplay, so the two rows get the same badges.
		NewsItemUtils.bindTime(NewsInfo, holder.timeLayout, holder.newTimeView);
		NewsItemUtils.bindTime(NewsInfo, holder.timeLayout2, holder.newTimeView2);

		String url = ((Image) NewsInfo.getImgstr().get(0)).getSrc();
		// The URL is stored under the R.id.iv tag key. A recycled row already showing this URL
		// skips the reload and keeps its alpha and placeholder.
		if (!url.equals(holder.imageView.getTag(R.id.iv)))
		{
			holder.imageView.setTag(R.id.iv, url);
			if (AppState.isNightMode)
			{
				// Night mode dims the picture to 70% opacity and uses the night placeholder while
				// the image loads.
				ViewHelper.setAlpha(holder.imageView, 0.7f);
				ImageLoader.postLoadImageCenterCrop(AppUtils.getContext(), holder.imageView, url,
						R.drawable.detail_backgroud_night);
			}
			else
			{
				ViewHelper.setAlpha(holder.imageView, 1f);
				ImageLoader.postLoadImageCenterCrop(AppUtils.getContext(), holder.imageView, url,
						R.drawable.detail_backgroud);
			}
		}

		// The count label's background is rebuilt on every bind from the black colour resource.
		GradientDrawable drawable = DrawableUtils.createRoundDrawableWithAlpha(AppUtils.getContext().getResources()
				.getColor(R.color.black), 10, 153);
		DrawableUtils.setViewBackground(holder.imageCountView, drawable);

		if (1 == NewsInfo.getIstuji())
		{
			holder.imageCountView.setVisibility(View.VISIBLE);
			holder.imageCountView.setText(NewsInfo.getPicnums() + "图");
		}
		else
		{
			holder.imageCountView.setVisibility(View.GONE);
		}

		return view;
	}


}
