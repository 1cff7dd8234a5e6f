/*
 * Builds or recycles one news-list row for a small video: a thumbnail with a duration label beside
 * the title, plus source, counts and a close control. The layout holds two info bars, a top one
 * and a bottom one; after setting the title the method measures it against the width left beside
 * the thumbnail, then shows the top bar when the title wraps to fewer than three lines and
 * otherwise the bottom bar with the title capped at three lines. Counts, tags, source and close
 * handlers are bound into both bars on every call, so whichever is chosen already has its data.
 * Child views are looked up once and kept as the view's tag, and theme and text size come from
 * global state on each bind.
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
import com.cyralin.common.util.time.TimeFormatUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.ad.AdTouchListener;
import com.cyralin.eastfirst.business.newsstream.util.ResourceCache;
import com.cyralin.eastfirst.business.newsstream.view.adapter.NewsListAdapter2;
import com.cyralin.eastfirst.business.newsstream.view.badge.NewsBadgeHelper;
import com.cyralin.eastfirst.common.domain.model.Image;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.utils.DensityUtils;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.DrawableUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.toutiao.yangtse.R;

import java.util.List;

/**
 * 新闻流的小视频样式
 */

public class VideoSmallItemHolder {

	private LinearLayout rootLayout;
	public AdTouchListener adHolder;
	/**
	 * Bar shown with the title when it takes fewer than three lines; bottomLayout is shown instead
	 * for three or more.
	 */
	private LinearLayout topLayout;
	private LinearLayout bottomLayout;
	private ImageView videoImage;
	private TextView title;
	private TextView source;
	private TextView sourceAlt;
	private TextView date;
	private TextView dateAlt;
	private TextView read;
	private TextView readAlt;
	private TextView time;
	private ImageView stopImage;
	private TextView newTime;
	private TextView newTimeAlt;
	private TextView comment;
	private TextView commentAlt;
	private LinearLayout timeLayout;
	private LinearLayout timeLayoutAlt;
	private ImageView closeImage;
	private ImageView closeImageAlt;
	private LinearLayout timeBar;
	private RelativeLayout videoLayout;
	private View lineTop;
	private View lineBottom;
	private LinearLayout closeLayout;
	private LinearLayout closeLayoutAlt;

	/**
	 * curTitle must not be null, since its column type picks which image list supplies the
	 * thumbnail, and the item at position must be a NewsEntity. count only serves to find the last
	 * row, whose dividers are hidden. A null listener makes both close controls do nothing.
	 */
	public static View getView(final Context context, final NewsListAdapter2 mNewsListAdapter,
							   final int position, View convertView, ViewGroup parent, final TitleInfo curTitle,
							   final NewsListAdapter2.OnItemClickListener listener, int count) {
		VideoSmallItemHolder holder;
		// Lookups run only for a new row; a recycled convertView must come from this method, as
		// its tag is cast back to this holder type.
		if (convertView == null) {
			holder = new VideoSmallItemHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.layout_newsinfo_video_small_item, parent, false);

			holder.topLayout = convertView.findViewById(R.id.ll_top);
			holder.bottomLayout = convertView.findViewById(R.id.ll_bottom);
			holder.videoImage = convertView.findViewById(R.id.iv_video);
			holder.stopImage = convertView.findViewById(R.id.iv_stop);
			holder.title = convertView.findViewById(R.id.tv_title);
			holder.source = convertView.findViewById(R.id.tv_news_source);
			holder.sourceAlt = convertView.findViewById(R.id.tv_news_source1);
			holder.date = convertView.findViewById(R.id.tv_news_date);
			holder.dateAlt = convertView.findViewById(R.id.tv_news_date1);
			holder.newTime = convertView.findViewById(R.id.tv_new_time);
			holder.newTimeAlt = convertView.findViewById(R.id.tv_new_time1);
			holder.comment = convertView.findViewById(R.id.tv_comment);
			holder.commentAlt = convertView.findViewById(R.id.tv_comment1);
			holder.read = convertView.findViewById(R.id.tv_read);
			holder.readAlt = convertView.findViewById(R.id.tv_read1);
			holder.time = convertView.findViewById(R.id.tv_time);
			holder.rootLayout = convertView.findViewById(R.id.root_layout);
			holder.timeLayout = convertView.findViewById(R.id.layout_time);
			holder.timeLayoutAlt = convertView.findViewById(R.id.layout_time1);
			holder.timeBar = convertView.findViewById(R.id.ll_time);
			holder.videoLayout = convertView.findViewById(R.id.layout_video);
			holder.lineTop = convertView.findViewById(R.id.view_line);
			holder.lineBottom = convertView.findViewById(R.id.view_line1);
			holder.closeImage = convertView.findViewById(R.id.iv_close);
			holder.closeImageAlt = convertView.findViewById(R.id.iv_close1);
			holder.closeLayout = convertView.findViewById(R.id.ll_close);
			holder.closeLayoutAlt = convertView.findViewById(R.id.ll_close1);

			convertView.setTag(holder);
		} else {
			holder = (VideoSmallItemHolder) convertView.getTag();
		}
		// A new listener is built for the row's view on each bind, replacing the one from its
		// earlier use.
		holder.adHolder = new AdTouchListener(convertView);
		// Both bars' count colours and close icons are themed together so whichever bar ends up
		// visible matches the current mode.
		if (AppState.nightMode) {
			ViewHelper.setAlpha(holder.videoImage, 0.7f);
			holder.rootLayout.setBackgroundResource(R.drawable.water_ripple_night);
			holder.lineTop.setBackgroundColor(ResourceCache.getCachedColor(R.color.night_line));
			holder.lineBottom.setBackgroundColor(ResourceCache.getCachedColor(R.color.night_line));
			holder.source.setTextColor(ResourceCache.getCachedColor(R.color.night_source));
			holder.read.setTextColor(ResourceCache.getCachedColor(R.color.night_source));
			holder.readAlt.setTextColor(ResourceCache.getCachedColor(R.color.night_source));
			holder.comment.setTextColor(ResourceCache.getCachedColor(R.color.night_source));
			holder.commentAlt.setTextColor(ResourceCache.getCachedColor(R.color.night_source));
			holder.closeImage.setImageDrawable(ResourceCache.getCachedDrawable(R.drawable.news_close_night));
			holder.closeImageAlt.setImageDrawable(ResourceCache.getCachedDrawable(R.drawable.news_close_night));
			holder.videoLayout.setBackgroundDrawable(ResourceCache.getCachedDrawable(R.drawable.imageview_frame_shape_night));
		} else {
			ViewHelper.setAlpha(holder.videoImage, 1.7f);
			holder.rootLayout.setBackgroundResource(R.drawable.water_ripple_day);
			holder.lineTop.setBackgroundColor(ResourceCache.getCachedColor(R.color.day_line));
			holder.lineBottom.setBackgroundColor(ResourceCache.getCachedColor(R.color.day_line));
			holder.source.setTextColor(ResourceCache.getCachedColor(R.color.day_source));
			holder.read.setTextColor(ResourceCache.getCachedColor(R.color.day_source));
			holder.readAlt.setTextColor(ResourceCache.getCachedColor(R.color.day_source));
			holder.comment.setTextColor(ResourceCache.getCachedColor(R.color.day_source));
			holder.commentAlt.setTextColor(ResourceCache.getCachedColor(R.color.day_source));
			holder.closeImage.setImageDrawable(ResourceCache.getCachedDrawable(R.drawable.news_close_day));
			holder.closeImageAlt.setImageDrawable(ResourceCache.getCachedDrawable(R.drawable.news_close_day));
			holder.videoLayout.setBackgroundDrawable(ResourceCache.getCachedDrawable(R.drawable.imageview_frame_shape_day));
		}

		holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.getTextSizePixels(context, AppUtils.currentTextSize));

		final NewsEntity newsInfo = (NewsEntity) mNewsListAdapter.getItem(position);

        // bindPlayCount runs after bindCountsDual on the same read views, so any text it sets
        // replaces what the earlier call wrote there.
        NewsBadgeHelper.bindCountsDual(newsInfo, holder.comment, holder.read, holder.commentAlt, holder.readAlt);
        NewsBadgeHelper.applyReadColor(holder.title, newsInfo);
        NewsBadgeHelper.bindTagLayoutWithDate(newsInfo, holder.timeLayout, curTitle, holder.newTime);
        NewsBadgeHelper.bindTagLayoutWithDate(newsInfo, holder.timeLayoutAlt, curTitle, holder.newTimeAlt);

        NewsBadgeHelper.bindPlayCount(newsInfo, holder.read);
        NewsBadgeHelper.bindPlayCount(newsInfo, holder.readAlt);

		// The duration label sits on a rounded background built fresh on each bind, and its text
		// is the video length formatted by TimeFormatUtils.
		GradientDrawable gd = DrawableUtils.createRoundDrawableWithAlpha(ResourceCache.getCachedColor(R.color.black30), 10, 153);
		DrawableUtils.setViewBackground(holder.timeBar, gd);
		holder.time.setText(TimeFormatUtils.formatDuration(newsInfo.getVideoalltime()));

		float density = context.getResources().getDisplayMetrics().density;
		int screenWidth = ScreenUtils.getScreenWidth(context);
		ViewGroup.LayoutParams videoLayoutParams = holder.videoLayout.getLayoutParams();
		// The thumbnail frame takes 57/167 of the screen width less 45 dp, with height two thirds
		// of width. On a 1080 px screen at density 3: 45 dp = 135 px, 945 * 57 / 167 = 322 px
		// after integer division, height = 322 * 2 / 3 = 214 px.
		videoLayoutParams.width = (screenWidth - (int) (45 * density)) * 57 / 167;
		videoLayoutParams.height = videoLayoutParams.width * 2 / 3;
		holder.videoLayout.setLayoutParams(videoLayoutParams);

		// Column type 1 takes the first imgstr image and any other type the first lbimg image; a
		// null or empty list leaves imgSrc at its initial value for the loader.
		String imgSrc = "";
		if (curTitle.getColumntype().intValue() == 1) {
			List<Image> imstrs = newsInfo.getImgstr();
			if (null != imstrs && imstrs.size() > 0) {
				imgSrc = imstrs.get(0).getSrc();
			}

		} else {
			List<Image> lbimgs = newsInfo.getLbimg();
			if (null != lbimgs && lbimgs.size() > 0) {
				imgSrc = lbimgs.get(0).getSrc();
			}
		}

		if (AppState.nightMode) {
			ImageLoader.loadImageCenterCropPlaceholder(context, holder.videoImage, imgSrc,
					ResourceCache.getCachedDrawable(R.drawable.detail_backgroud_night));
		} else {
			ImageLoader.loadImageCenterCropPlaceholder(context, holder.videoImage, imgSrc,
					ResourceCache.getCachedDrawable(R.drawable.detail_backgroud));
		}
		// The text here and the size set above must both be in place before the measure below,
		// since the line count comes from that measurement.
		holder.title.setText(newsInfo.getTopic());

		// The title gets the other 110/167 of the same span, so 57 + 110 shares split it between
		// thumbnail and title; with the numbers above, 945 * 110 / 167 = 622 px. Width is measured
		// AT_MOST that, the height spec is UNSPECIFIED so its size is not a limit, and
		// getLineCount then gives the wrapped line count.
		int maxTitleW = (screenWidth - (int) (45 * density)) * 110 / 167;
		int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxTitleW, View.MeasureSpec.AT_MOST);
		int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxTitleW, View.MeasureSpec.UNSPECIFIED);
		holder.title.measure(widthMeasureSpec, heightMeasureSpec);
		int lineCount = holder.title.getLineCount();

		// Under three lines the top bar gets wrap height and a 40 px top margin while the bottom
		// bar is collapsed to zero height and made INVISIBLE; otherwise the roles swap, with a 6
		// px top margin and the title held to three lines.
		if (lineCount < 3) {
			RelativeLayout.LayoutParams topParams = (RelativeLayout.LayoutParams) holder.topLayout.getLayoutParams();
			topParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
			topParams.setMargins(0, 40, 0, 0);
			holder.topLayout.setLayoutParams(topParams);
			holder.topLayout.setVisibility(View.VISIBLE);

			RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) holder.bottomLayout.getLayoutParams();
			bottomParams.height = 0;
			bottomParams.setMargins(0, 0, 0, 0);
			holder.bottomLayout.setLayoutParams(bottomParams);
			holder.bottomLayout.setVisibility(View.INVISIBLE);
		} else {
			RelativeLayout.LayoutParams topParams = (RelativeLayout.LayoutParams) holder.topLayout.getLayoutParams();
			topParams.height = 0;
			topParams.setMargins(0, 0, 0, 0);
			holder.topLayout.setLayoutParams(topParams);
			holder.topLayout.setVisibility(View.INVISIBLE);

			RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) holder.bottomLayout.getLayoutParams();
			bottomParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
			bottomParams.setMargins(0, 6, 0, 0);
			holder.bottomLayout.setLayoutParams(bottomParams);
			holder.bottomLayout.setVisibility(View.VISIBLE);
			holder.title.setMaxLines(3);
		}

		holder.source.setText(newsInfo.getSource());
		holder.sourceAlt.setText(newsInfo.getSource());

		// Both close controls report the same click with this row's position and entity, captured
		// at bind time so a recycled row reports its current item.
		holder.closeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					ClickLogger.reportClick("", null);
					listener.onItemClick(v, position, newsInfo);
				}
			}
		});
		holder.closeLayoutAlt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					ClickLogger.reportClick("", null);
					listener.onItemClick(v, position, newsInfo);
				}
			}
		});

		// The last row hides both dividers; other rows show only the divider that goes with the
		// visible bar. With count 5, position 2 and a two-line title, lineTop shows and lineBottom
		// is GONE.
		if (count > 0 && position == count - 1) {
			holder.lineTop.setVisibility(View.GONE);
			holder.lineBottom.setVisibility(View.GONE);
		} else {
			if (lineCount < 3) {
				holder.lineTop.setVisibility(View.VISIBLE);
				holder.lineBottom.setVisibility(View.GONE);
			} else {
				holder.lineTop.setVisibility(View.GONE);
				holder.lineBottom.setVisibility(View.VISIBLE);
			}
		}

		return convertView;
	}
}
