/*
 * Binds one video news row: it reuses or inflates the row, keeps its child views in a
 * VideoNewsItemView holder set as the row tag, then restyles the row for night or day mode and
 * fills title, source, duration, badges and counts from the NewsEntity at the adapter position.
 * The cover box is resized to a 16:9 frame spanning the screen width minus a margin, and its
 * picture comes from imgstr or lbimg depending on the channel's column type. A tap on the close
 * area goes to the adapter's item listener, and the last row's divider is hidden.
 */
package com.cyralin.eastfirst.business.newsstream.view.item;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.cyralin.common.util.screen.ScreenUtils;
import com.cyralin.common.util.time.TimeFormatUtils;
import com.cyralin.common.image.ImageLoader;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.ad.AdTouchListener;
import com.cyralin.eastfirst.business.newsstream.util.ResourceCache;
import com.cyralin.eastfirst.business.newsstream.view.adapter.NewsListAdapter2;
import com.cyralin.eastfirst.business.newsstream.view.badge.NewsBadgeHelper;
import com.cyralin.eastfirst.common.domain.model.Image;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.DensityUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.toutiao.yangtse.R;

import java.util.List;

/**
 * 视频
 */
public class VideoNewsItemView {
    private ImageView videoImage;
    private ImageView playIcon;
    private TextView titleView;
    private TextView sourceView;
    private TextView timeView;
    private TextView durationView;
    private TextView commentView;
    private TextView readView;
    private LinearLayout rootLayout;
    private LinearLayout timeLayout;
    private RelativeLayout videoLayout;
    private View divider;
    /**
     * Public touch binder for the row, replaced with one built for this row on every bind.
     */
    public AdTouchListener adBinder;

    private ImageView closeView;
    private LinearLayout closeLayout;

    public static View getView(final Context context, final NewsListAdapter2 adapter, int position, View convertView,
                               ViewGroup parent, TitleInfo titleInfo, final NewsListAdapter2.OnItemClickListener listener, int totalSize) {
        VideoNewsItemView view;
        // A row is inflated only when none is offered for reuse; a reused row must carry a
        // VideoNewsItemView tag, or the cast fails.
        if (convertView == null) {
            view = new VideoNewsItemView();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_newsinfo_video_item, parent, false);

            view.videoImage = (ImageView) convertView.findViewById(R.id.iv_video);
            view.playIcon = (ImageView) convertView.findViewById(R.id.iv_stop);
            view.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            view.sourceView = (TextView) convertView.findViewById(R.id.tv_news_source);
            view.timeView = (TextView) convertView.findViewById(R.id.tv_new_time);
            view.durationView = (TextView) convertView.findViewById(R.id.tv_news_time);
            view.commentView = (TextView) convertView.findViewById(R.id.tv_comment);
            view.readView = (TextView) convertView.findViewById(R.id.tv_read);
            view.rootLayout = (LinearLayout) convertView.findViewById(R.id.root_layout);
            view.timeLayout = (LinearLayout) convertView.findViewById(R.id.layout_time);
            view.videoLayout = (RelativeLayout) convertView.findViewById(R.id.layout_video);
            view.divider = convertView.findViewById(R.id.view_line);
            view.closeView = (ImageView) convertView.findViewById(R.id.iv_close);
            view.closeLayout = (LinearLayout) convertView.findViewById(R.id.ll_close);

            convertView.setTag(view);
        } else view = (VideoNewsItemView) convertView.getTag();

        view.adBinder = new AdTouchListener(convertView);

        if (AppState.isNightMode) {
            view.videoLayout.setBackgroundDrawable(ResourceCache.getCachedDrawable(R.drawable.imageview_frame_shape_night));
            ViewHelper.setAlpha(view.videoImage, 0.7f);
            view.rootLayout.setBackgroundResource(R.drawable.water_ripple_night);
            view.divider.setBackgroundColor(ResourceCache.getCachedColor(R.color.night_line));
            view.sourceView.setTextColor(ResourceCache.getCachedColor(R.color.night_source));
            view.readView.setTextColor(ResourceCache.getCachedColor(R.color.night_source));
            view.commentView.setTextColor(ResourceCache.getCachedColor(R.color.night_source));
            view.closeView.setImageDrawable(ResourceCache.getCachedDrawable(R.drawable.news_close_night));
        } else {
            view.videoLayout.setBackgroundDrawable(ResourceCache.getCachedDrawable(R.drawable.imageview_frame_shape_day));
            ViewHelper.setAlpha(view.videoImage, 1.7f);
            view.rootLayout.setBackgroundResource(R.drawable.water_ripple_day);
            view.divider.setBackgroundColor(ResourceCache.getCachedColor(R.color.day_line));
            view.sourceView.setTextColor(ResourceCache.getCachedColor(R.color.day_source));
            view.readView.setTextColor(ResourceCache.getCachedColor(R.color.day_source));
            view.commentView.setTextColor(ResourceCache.getCachedColor(R.color.day_source));
            view.closeView.setImageDrawable(ResourceCache.getCachedDrawable(R.drawable.news_close_day));
        }

        // Title size is recomputed in pixels from the current text-size setting on each bind, so
        // recycled rows follow a changed setting.
        view.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.getTextSizePx(context, AppUtils.currentTextSize));

        // The entity is looked up from the adapter by position, so position must be valid for the
        // adapter's current data.
        final NewsEntity data = (NewsEntity) adapter.getItem(position);

        NewsBadgeHelper.applyReadColor(view.titleView, data);
        NewsBadgeHelper.bindTagLayoutWithDate(data, view.timeLayout, titleInfo, view.timeView);
        // The play-count step runs after the counts step and is handed the same read label, so any
        // text it sets replaces what the counts step put there.
        NewsBadgeHelper.bindCountsHideAsInvisible(data, view.commentView, view.readView);
        NewsBadgeHelper.bindPlayCount(data, view.readView);

        // Width is the screen width less 30dp in pixels, and height is 9/16 of it with integer
        // division: on a 1080-pixel screen at density 3, width is 1080 - 90 = 990 and height is
        // 990 * 9 / 16 = 556.
        float density = context.getResources().getDisplayMetrics().density;
        int screenWidth = ScreenUtils.getScreenWidth(context);
        int width = screenWidth - (int) (30 * density);

        // The existing layout params are edited and set back so the new size takes effect; they
        // exist because the box comes from an inflated layout.
        ViewGroup.LayoutParams params = view.videoLayout.getLayoutParams();
        params.width = width;
        params.height = width * 9 / 16;
        view.videoLayout.setLayoutParams(params);


        // Column type 1 takes the first imgstr picture and every other type the first lbimg
        // picture; with a null or empty list the address stays empty and is still passed to the
        // loader along with the night or day placeholder.
        String picAddress = "";
        if (titleInfo.getColumntype() == 1) {
            List<Image> images = data.getImgstr();
            if (null != images && images.size() > 0) {
                picAddress = images.get(0).getSrc();
            }
        } else {
            List<Image> images = data.getLbimg();
            if (null != images && images.size() > 0) {
                picAddress = images.get(0).getSrc();
            }
        }

        if (AppState.isNightMode) {
            ImageLoader.postLoadImageWithPlaceholder(context, view.videoImage, picAddress, ResourceCache.getCachedDrawable(R.drawable.detail_backgroud_night));
        } else {
            ImageLoader.postLoadImageWithPlaceholder(context, view.videoImage, picAddress, ResourceCache.getCachedDrawable(R.drawable.detail_backgroud));
        }

        view.titleView.setText(data.getTopic());
        view.sourceView.setText(data.getSource());
        view.durationView.setText(TimeFormatUtils.formatDuration(data.getVideoalltime()));
        // The handler captures this bind's entity and position, and does nothing when no listener
        // was given.
        view.closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    ClickLogger.reportClick("", null);
                    listener.onItemClick(v, position, data);
                }
            }
        });

        // With totalSize 1, position 0 is last and loses its divider; a totalSize of 0 or less
        // keeps every divider visible.
        if (totalSize > 0 && position == totalSize - 1) {
            view.divider.setVisibility(View.GONE);
        } else {
            view.divider.setVisibility(View.VISIBLE);
        }

        return convertView;
    }
}
