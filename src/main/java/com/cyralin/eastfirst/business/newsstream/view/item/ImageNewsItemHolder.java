/*
 * Builds or recycles one news-list row with a headline, source, counts and three thumbnails, for
 * NewsListAdapter2. On first use the row is inflated, its child views are looked up once and kept
 * in a holder stored as the row's tag, and the three image frames are sized from the screen width;
 * a recycled row reuses that holder and those sizes. Each call then rebinds everything from the
 * entity at the given position: ad state, night or day look, headline size, badges, thumbnails,
 * picture-count badge, close handler and bottom divider. Theme and text size are read from global
 * state on every bind, so a change shows on the next redraw.
 */
package com.cyralin.eastfirst.business.newsstream.view.item;

import android.content.Context;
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
import com.cyralin.eastfirst.business.ad.AdTouchListener;
import com.cyralin.eastfirst.business.ad.NewsAdHelper;
import com.cyralin.eastfirst.business.newsstream.util.ResourceCache;
import com.cyralin.eastfirst.business.newsstream.view.adapter.NewsListAdapter2;
import com.cyralin.eastfirst.business.newsstream.view.badge.NewsBadgeHelper;
import com.cyralin.eastfirst.common.domain.model.Image;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.DensityUtils;
import com.cyralin.eastfirst.utils.DrawableUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.toutiao.yangtse.R;

import java.util.List;

/**
 * 普通新闻列表图文样式
 */

public class ImageNewsItemHolder {
	private LinearLayout itemLayout;
	/**
	 * Public so code outside the holder can reach it; a new listener is built for the row's view
	 * on every bind, replacing the one from the row's earlier use.
	 */
	public AdTouchListener adHolder;
	private TextView source;
	private TextView read;
	private TextView topic;
	private TextView time;
	private LinearLayout timeBar;
	private TextView newTime;
	private TextView comment;
	private ImageView image1;
	private ImageView image2;
	private ImageView image3;
	private RelativeLayout imageLayout1;
	private RelativeLayout imageLayout2;
	private RelativeLayout imageLayout3;
	private TextView imageCount;
	private LinearLayout bottomInfoBar;
	private LinearLayout closeLayout;
	private View line;
	private ImageView closeImage;
	private ImageView adLogo;

	/**
	 * position indexes the adapter's items, and count is used only to find the last row, whose
	 * divider is hidden; zero or less means no row counts as last. listener may be null, and then
	 * tapping the close control does nothing. Returns the row to show, either the passed
	 * convertView or a newly inflated one.
	 */
	public static View getView(final Context context, final NewsListAdapter2 mNewsListAdapter,
							   final int position, View convertView, ViewGroup parent, final TitleInfo curTitle,
							   final NewsListAdapter2.OnItemClickListener listener, int count) {
		ImageNewsItemHolder holder;
		// The view lookups and sizing below run only when there is no row to recycle, which is why
		// every value bound after this block must be set again on each call.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.layout_newsinfo3_item, parent, false);
			holder = new ImageNewsItemHolder();

			holder.itemLayout = convertView.findViewById(R.id.ll_item);
			holder.topic = convertView.findViewById(R.id.tv_topic);
			holder.source = convertView.findViewById(R.id.tv_source);
			holder.time = convertView.findViewById(R.id.tv_time);
			holder.timeBar = convertView.findViewById(R.id.ll_time);
			holder.newTime = convertView.findViewById(R.id.tv_new_time);
			holder.comment = convertView.findViewById(R.id.tv_comment);
			holder.read = convertView.findViewById(R.id.tv_read);
			holder.image1 = convertView.findViewById(R.id.iv1);
			holder.image2 = convertView.findViewById(R.id.iv2);
			holder.image3 = convertView.findViewById(R.id.iv3);
			holder.closeImage = convertView.findViewById(R.id.iv_close);
			holder.imageLayout1 = convertView.findViewById(R.id.rl_iv_one);
			holder.imageLayout2 = convertView.findViewById(R.id.rl_iv_two);
			holder.imageLayout3 = convertView.findViewById(R.id.rl_iv_three);
			holder.imageCount = convertView.findViewById(R.id.tv_image_news_number);
			holder.bottomInfoBar = convertView.findViewById(R.id.ll_bottom_info_bar);
			holder.closeLayout = convertView.findViewById(R.id.ll_close);
			holder.adLogo = convertView.findViewById(R.id.iv_ad_logo);

			float density = context.getResources().getDisplayMetrics().density;
			int screenWidth = ScreenUtils.getScreenWidth(context);
			ViewGroup.LayoutParams milp = holder.imageLayout1.getLayoutParams();
			// Each frame gets a third of the screen width less 36 dp, with height two thirds of
			// width. On a 1080 px screen at density 3, 36 dp is 108 px, so width = (1080 - 108) /
			// 3 = 324 px and height = 324 * 2 / 3 = 216 px; integer division drops any remainder.
			milp.width = (screenWidth - (int) (density * 36)) / 3;
			milp.height = milp.width * 2 / 3;
			holder.imageLayout1.setLayoutParams(milp);

			ViewGroup.LayoutParams milpTwo = holder.imageLayout2.getLayoutParams();
			milpTwo.width = (screenWidth - (int) (density * 36)) / 3;
			milpTwo.height = milpTwo.width * 2 / 3;
			holder.imageLayout2.setLayoutParams(milpTwo);

			ViewGroup.LayoutParams milpThree = holder.imageLayout3.getLayoutParams();
			milpThree.width = (screenWidth - (int) (density * 36)) / 3;
			milpThree.height = milpThree.width * 2 / 3;
			holder.imageLayout3.setLayoutParams(milpThree);

			holder.line = convertView.findViewById(R.id.line);
			// A recycled convertView must have been made by this method, since its tag is cast
			// back to this holder type below.
			convertView.setTag(holder);
		} else {
			holder = (ImageNewsItemHolder) convertView.getTag();
		}
		holder.adHolder = new AdTouchListener(convertView);
        LinearLayout.LayoutParams imageLP = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		// The item at position must be a NewsEntity, or the cast throws.
		final NewsEntity newsInfo = (NewsEntity) mNewsListAdapter.getItem(position);

        NewsAdHelper.bindAdContainer(newsInfo, convertView);

		// Ad rows hide the close control with INVISIBLE, so it keeps its space in the layout,
		// remove the comment count with GONE and hide the read count.
		if (NewsAdHelper.hasAdTag(newsInfo) || NewsAdHelper.isGlAd(newsInfo)) {
			holder.closeLayout.setVisibility(View.INVISIBLE);
			holder.comment.setVisibility(View.GONE);
			holder.read.setVisibility(View.INVISIBLE);
		} else {
			holder.closeLayout.setVisibility(View.VISIBLE);
		}

		// Every themed property is set in both branches so a recycled row never keeps the other
		// mode's colours; thumbnails and the ad logo are dimmed to 0.7 alpha at night and set back
		// to full alpha by day.
		if (AppState.nightMode) {
			holder.itemLayout.setBackgroundResource(R.drawable.water_ripple_night);
			holder.source.setTextColor(ResourceCache.getCachedColor(R.color.night_source));
			holder.read.setTextColor(ResourceCache.getCachedColor(R.color.night_source));
			holder.comment.setTextColor(ResourceCache.getCachedColor(R.color.night_source));
			holder.newTime.setTextColor(ResourceCache.getCachedColor(R.color.night_source));
			holder.line.setBackgroundDrawable(ResourceCache.getCachedDrawable(R.drawable.night_line_backgroud));
			holder.closeImage.setImageDrawable(ResourceCache.getCachedDrawable(R.drawable.news_close_night));
			holder.imageLayout1.setBackgroundDrawable(ResourceCache.getCachedDrawable(R.drawable.imageview_frame_shape_night));
			holder.imageLayout2.setBackgroundDrawable(ResourceCache.getCachedDrawable(R.drawable.imageview_frame_shape_night));
			holder.imageLayout3.setBackgroundDrawable(ResourceCache.getCachedDrawable(R.drawable.imageview_frame_shape_night));
			ViewHelper.setAlpha(holder.image1, 0.7f);
			ViewHelper.setAlpha(holder.image2, 0.7f);
			ViewHelper.setAlpha(holder.image3, 0.7f);
			ViewHelper.setAlpha(holder.adLogo, 0.7f);
		} else {
			holder.itemLayout.setBackgroundResource(R.drawable.water_ripple_day);
			holder.source.setTextColor(ResourceCache.getCachedColor(R.color.day_source));
			holder.read.setTextColor(ResourceCache.getCachedColor(R.color.day_source));
			holder.comment.setTextColor(ResourceCache.getCachedColor(R.color.day_source));
			holder.newTime.setTextColor(ResourceCache.getCachedColor(R.color.day_source));
			holder.line.setBackgroundDrawable(ResourceCache.getCachedDrawable(R.drawable.line_backgroud));
			holder.closeImage.setImageDrawable(ResourceCache.getCachedDrawable(R.drawable.news_close_day));
			holder.imageLayout1.setBackgroundDrawable(ResourceCache.getCachedDrawable(R.drawable.imageview_frame_shape_day));
			holder.imageLayout2.setBackgroundDrawable(ResourceCache.getCachedDrawable(R.drawable.imageview_frame_shape_day));
			holder.imageLayout3.setBackgroundDrawable(ResourceCache.getCachedDrawable(R.drawable.imageview_frame_shape_day));
			ViewHelper.setAlpha(holder.image1, 1f);
			ViewHelper.setAlpha(holder.image2, 1f);
			ViewHelper.setAlpha(holder.image3, 1f);
			ViewHelper.setAlpha(holder.adLogo, 1f);
		}

		// The picture-count badge gets a rounded black background built fresh on each bind.
		GradientDrawable gd = DrawableUtils.createRoundDrawableWithAlpha(ResourceCache.getCachedColor(R.color.black), 10, 153);
		DrawableUtils.setViewBackground(holder.imageCount, gd);

		// The global text-size setting is converted by DensityUtils and applied as raw pixels.
		holder.topic.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.getTextSizePixels(context, AppUtils.currentTextSize));

        NewsBadgeHelper.applyReadColor(holder.topic, newsInfo);
        NewsBadgeHelper.bindTagLayoutWithDate(newsInfo, holder.timeBar, curTitle, holder.newTime);
        NewsBadgeHelper.bindCountsHideAsInvisible(newsInfo, holder.comment, holder.read);

		// The image views are made visible on every bind so none stays hidden from a previous use
		// of the row.
		holder.image1.setVisibility(View.VISIBLE);
		holder.image2.setVisibility(View.VISIBLE);
		holder.image3.setVisibility(View.VISIBLE);
		holder.topic.setText(newsInfo.getTopic());
		holder.source.setText(newsInfo.getSource());

        NewsAdHelper.loadLogo(holder.adLogo, newsInfo);

		// The list must not be null, as size() is called on it directly. Thumbnails load only with
		// at least three mini images, taking the first three in order; a fourth or later image is
		// ignored, and with fewer than three no load starts. The placeholder follows the current
		// theme.
		List<Image> miniImages = newsInfo.getMiniimg();
		int miniImagesSize = miniImages.size();
		if (miniImagesSize >= 3) {
			if (AppState.nightMode) {
				ImageLoader.postLoadImageDefault(context, holder.image1, miniImages.get(0).getSrc(),
						ResourceCache.getCachedDrawable(R.drawable.detail_backgroud_night));
				ImageLoader.postLoadImageDefault(context, holder.image2, miniImages.get(1).getSrc(),
						ResourceCache.getCachedDrawable(R.drawable.detail_backgroud_night));
				ImageLoader.postLoadImageDefault(context, holder.image3, miniImages.get(2).getSrc(),
						ResourceCache.getCachedDrawable(R.drawable.detail_backgroud_night));
			} else {
				ImageLoader.postLoadImageDefault(context, holder.image1, miniImages.get(0).getSrc(),
						ResourceCache.getCachedDrawable(R.drawable.detail_backgroud));
				ImageLoader.postLoadImageDefault(context, holder.image2, miniImages.get(1).getSrc(),
						ResourceCache.getCachedDrawable(R.drawable.detail_backgroud));
				ImageLoader.postLoadImageDefault(context, holder.image3, miniImages.get(2).getSrc(),
						ResourceCache.getCachedDrawable(R.drawable.detail_backgroud));
			}
		}

		// An istuji value of 1 shows the badge with the picture count as text; any other value
		// removes it with GONE.
		if (1 == newsInfo.getIstuji()) {
			holder.imageCount.setVisibility(View.VISIBLE);
			holder.imageCount.setText(newsInfo.getPicnums() + "");
		} else {
			holder.imageCount.setVisibility(View.GONE);
		}

		// Set anew on each bind so the handler captures this row's position and entity rather than
		// those of the row's earlier use.
		holder.closeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					ClickLogger.reportClick("", null);
					listener.onItemClick(v, position, newsInfo);
				}
			}
		});

		// With count 10, position 9 hides its divider and positions 0 to 8 show it; with count 0
		// every row shows it.
		if (count > 0 && position == count - 1) {
			holder.line.setVisibility(View.GONE);
		} else {
			holder.line.setVisibility(View.VISIBLE);
		}

		return convertView;
	}
}
