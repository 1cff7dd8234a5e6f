/*
 * Fills one list row for a video search result with a full-width cover at 16:9, creating the row
 * and its view holder on first use and reusing the holder stored as the tag on recycled rows. It
 * takes two data objects. The title, source, cover image and duration come from content, while the
 * visibility of the duration label depends on the hidden-date value of data. Theme colors and
 * sizes are reapplied on every bind.
 */
package com.cyralin.eastfirst.business.search.adapter2;

import android.app.Activity;
import android.view.Gravity;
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
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.business.newsstream.util.ResourceUtils;
import com.cyralin.eastfirst.business.newsstream.view.badge.HiddenDateChecker;
import com.cyralin.eastfirst.business.search.data.NewsSearchInfo;
import com.cyralin.eastfirst.common.domain.model.Image;
import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

import java.util.List;

/**
 * <p>描述：搜索列表视频新闻控件</p>
 */

public class VideoItem {

    /**
     * View references looked up once at inflation and kept in the holder stored as the row's tag.
     */
    public ImageView videoImage;
    public ImageView stopIcon;
    public TextView title;
    public TextView source;
    public TextView date;
    public TextView time;
    public TextView newTime;
    public View line;
    public LinearLayout rootLayout;
    public LinearLayout timeLayout;
    public RelativeLayout videoLayout;
    ImageView closeButton;

    /**
     * Returns the row, reusing convertView when it is not null. content supplies everything
     * displayed; data is read only for its hidden-date value.
     */
    public static View getView(Activity activity, NewsSearchInfo.NewsData data, View convertView, NewsSearchInfo.NewsData content) {
        VideoItem viewHolder = null;
        if (convertView == null) {
            viewHolder = new VideoItem();
            convertView = LayoutInflater.from(activity).inflate(R.layout.layout_topnews_video_item, null);
            viewHolder.videoImage = (ImageView) convertView.findViewById(R.id.iv_video);
            viewHolder.stopIcon = (ImageView) convertView.findViewById(R.id.iv_stop);
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.source = (TextView) convertView.findViewById(R.id.tv_news_source);
            viewHolder.date = (TextView) convertView.findViewById(R.id.tv_news_date);
            viewHolder.time = (TextView) convertView.findViewById(R.id.tv_news_time);
            viewHolder.newTime = (TextView) convertView.findViewById(R.id.tv_new_time);
            viewHolder.rootLayout = (LinearLayout) convertView.findViewById(R.id.root_layout);
            viewHolder.timeLayout = (LinearLayout) convertView.findViewById(R.id.layout_time);
            viewHolder.videoLayout = (RelativeLayout) convertView.findViewById(R.id.layout_video);
            viewHolder.line = convertView.findViewById(R.id.view_line);
            viewHolder.closeButton = (ImageView) convertView.findViewById(R.id.iv_close);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (VideoItem) convertView.getTag();
        }

        // GONE hides the close button and gives up its space in the row.
        viewHolder.closeButton.setVisibility(View.GONE);


        // 控制视频大小
        float density = AppUtils.getContext().getResources().getDisplayMetrics().density;
        int screenWidth = ScreenUtils.getScreenWidth(AppUtils.getContext());
        ViewGroup.LayoutParams layoutParams = viewHolder.videoLayout.getLayoutParams();
        // The cover spans the screen less a 24dp margin, at 16:9. For example, with 1080px at
        // density 3: 1080 - 72 = 1008px wide, and 1008 * 9 / 16 = 567px high.
        layoutParams.width = screenWidth - (int) (24 * density);
        layoutParams.height = layoutParams.width * 9 / 16;
        viewHolder.videoLayout.setLayoutParams(layoutParams);
        // The first image's src is used; with a null or empty list the URL stays empty and the
        // loader is left with the placeholder passed below.
        List<Image> imageList = content.getImgstr();
        String imageUrl = "";
        if (imageList != null && imageList.size() > 0) {
            imageUrl = imageList.get(0).getSrc();
        }
        // The theme is reapplied on every bind, since a recycled row may have been styled for the
        // other mode.
        if (AppConfig.isNightMode) {
            ViewHelper.setAlpha(viewHolder.videoImage, 0.7f);
            viewHolder.rootLayout.setBackgroundResource(R.drawable.night_listview_item_backgroud);
            viewHolder.line.setBackgroundColor(AppUtils.getColor2(R.color.night_line));
            viewHolder.source.setTextColor(AppUtils.getContext().getResources().getColor(R.color.night_source));
            ImageLoader.displayImage(AppUtils.getContext(), viewHolder.videoImage, imageUrl, R.drawable.detail_backgroud_night);
        } else {
            ViewHelper.setAlpha(viewHolder.videoImage, 1.7f);
            viewHolder.rootLayout.setBackgroundResource(R.drawable.listview_item_backgroud_day);
            viewHolder.line.setBackgroundColor(AppUtils.getColor2(R.color.day_line));
            viewHolder.source.setTextColor(AppUtils.getContext().getResources().getColor(R.color.day_source));
            ImageLoader.displayImage(AppUtils.getContext(), viewHolder.videoImage, imageUrl, R.drawable.detail_backgroud);
        }
        if (AppConfig.isNightMode) {
            viewHolder.title.setTextColor(AppUtils.getContext().getResources().getColor(R.color.news_source_night));
        } else {
            viewHolder.title.setTextColor(ResourceUtils.getColor(R.color.news_source_day));
        }

        viewHolder.title.setText(content.getTitle());
        // The stored text size, 18 when the key is absent, goes through setTextSize(float), which
        // treats it as scaled pixels (sp).
        viewHolder.title.setTextSize(NewsPreferences.getInt(AppUtils.getContext(), "text_size", 18));
        viewHolder.source.setText(content.getSource());
        // The duration label is filled first; the check below then decides whether it shows.
        viewHolder.time.setText(TimeFormatUtils.formatDuration(content.getVideoalltime()));
        // The label is GONE unless the checker reports this item's hidden-date value as hidden;
        // when shown, it gets a 5dp right padding and vertical centering.
        if (!HiddenDateChecker.getInstance().isHiddenDate(data.getHiddendate())) {
            viewHolder.time.setVisibility(View.GONE);
        } else {
            viewHolder.time.setVisibility(View.VISIBLE);
            viewHolder.time.setPadding(0, 0, AppUtils.dpToPx(5), 0);
            viewHolder.time.setGravity(Gravity.CENTER_VERTICAL);
        }

        return convertView;
    }


}
