/*
 * Builds or recycles one row of a news list that shows a video-style ad with a cover image, title,
 * source, duration and counts. getView inflates the layout only when no recycled view is given,
 * and keeps the looked-up child views in a holder stored as the view's tag. Every call then
 * rebinds the theme, text size, badges, a 16:9 cover area, the image and three click handlers.
 * Each bind attaches a fresh AdTouchListener, and the handlers read its location info at click
 * time before passing it to NewsAdHelper.
 */
package com.cyralin.eastfirst.business.ad.layout;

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
import com.cyralin.common.image.ImageLoader;
import com.cyralin.common.util.screen.ScreenUtils;
import com.cyralin.common.util.time.TimeFormatUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.ad.AdTouchListener;
import com.cyralin.eastfirst.business.ad.ApkDownloadManager;
import com.cyralin.eastfirst.business.ad.NewsAdHelper;
import com.cyralin.eastfirst.business.ad.bean.AdLocationInfo;
import com.cyralin.eastfirst.business.newsstream.util.ResourceCache;
import com.cyralin.eastfirst.business.newsstream.view.adapter.NewsListAdapter2;
import com.cyralin.eastfirst.business.newsstream.view.badge.NewsBadgeHelper;
import com.cyralin.eastfirst.common.domain.model.Image;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.DensityUtils;
import com.cyralin.eastfirst.utils.ClickUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.toutiao.yangtse.R;

import java.util.List;

/**
 * description: 视频图文流广告
 */

public class VideoAdItemHolder {
    private ImageView videoImage;//封面图
    private TextView titleView;//标题
    private TextView sourceView;//来源
    private TextView commentView;//评论数
    private TextView readView;//浏览数
    private View divider;
    public ADShowBtnView adShowBtn;//广告按钮
    /**
     * Replaced on every getView call, so click handlers read it through the holder at click time
     * rather than capturing one instance.
     */
    public AdTouchListener adHelper;//广告助手
    private LinearLayout rootLayout;//根布局
    private LinearLayout timeLayout;//时间布局
    private RelativeLayout videoLayout;//视频布局
    private TextView newTimeView;//新时间
    private TextView timeView;//时长
    private ImageView stopImage;// 暂停按钮
    private LinearLayout closeLayout;
    private ImageView closeImage;

    /**
     * position indexes newsListAdapter, and size is the row count, used only to hide the divider
     * on the last row; view is null for a new row or a recycled row tagged with this holder.
     */
    public static View getView(final Context context, final NewsListAdapter2 newsListAdapter, final int position,
                               View view, ViewGroup viewGroup,
                               final TitleInfo titleInfo, final NewsListAdapter2.OnItemClickListener clickListener, final int size) {
        VideoAdItemHolder holder;
        // Inflation passes the parent for layout params but does not attach, since the adapter
        // attaches the returned row; the tag lets later calls skip every findViewById.
        if (view == null) {
            holder = new VideoAdItemHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.layout_newsinfo_video_item_for_ad, viewGroup, false);
            holder.adShowBtn = view.findViewById(R.id.ad_show_btn);
            holder.videoImage = view.findViewById(R.id.iv_video);
            holder.stopImage = view.findViewById(R.id.iv_stop);
            holder.titleView = view.findViewById(R.id.tv_title);
            holder.sourceView = view.findViewById(R.id.tv_news_source);
            holder.newTimeView = view.findViewById(R.id.tv_new_time);
            holder.timeView = view.findViewById(R.id.tv_news_time);
            holder.commentView = view.findViewById(R.id.tv_comment);
            holder.readView = view.findViewById(R.id.tv_read);
            holder.rootLayout = view.findViewById(R.id.root_layout);
            holder.timeLayout = view.findViewById(R.id.layout_time);
            holder.videoLayout = view.findViewById(R.id.layout_video);
            holder.divider = view.findViewById(R.id.view_line);
            holder.closeImage = view.findViewById(R.id.iv_close);
            holder.closeLayout = view.findViewById(R.id.ll_close);
            view.setTag(holder);
        } else
            holder = (VideoAdItemHolder) view.getTag();
        // The anonymous listeners below need a final reference to the holder.
        final VideoAdItemHolder adItemHolder = holder;

        holder.adHelper = new AdTouchListener(view);
        // Both branches set the same properties, because a recycled row may still carry the other
        // theme's colors and drawables.
        if (AppState.nightMode) {
            holder.videoLayout.setBackgroundDrawable(ResourceCache.getDrawable(R.drawable.imageview_frame_shape_night));
            ViewHelper.setAlpha(holder.videoImage, 0.7f);
            holder.rootLayout.setBackgroundResource(R.drawable.water_ripple_night);

            holder.divider.setBackgroundColor(ResourceCache.getColor(R.color.night_line));
            holder.sourceView.setTextColor(ResourceCache.getColor(R.color.night_source));
            holder.readView.setTextColor(ResourceCache.getColor(R.color.night_source));
            holder.commentView.setTextColor(ResourceCache.getColor(R.color.night_source));
            holder.closeImage.setImageDrawable(ResourceCache.getDrawable(R.drawable.news_close_night));

        } else {
            holder.videoLayout.setBackgroundDrawable(ResourceCache.getDrawable(R.drawable.imageview_frame_shape_day));
            ViewHelper.setAlpha(holder.videoImage, 1.7f);
            holder.rootLayout.setBackgroundResource(R.drawable.water_ripple_day);

            holder.divider.setBackgroundColor(ResourceCache.getColor(R.color.day_line));
            holder.sourceView.setTextColor(ResourceCache.getColor(R.color.day_source));
            holder.readView.setTextColor(ResourceCache.getColor(R.color.day_source));
            holder.commentView.setTextColor(ResourceCache.getColor(R.color.day_source));
            holder.closeImage.setImageDrawable(ResourceCache.getDrawable(R.drawable.news_close_day));
        }
        // The configured size in dip is converted to pixels and applied in px units, so it is not
        // scaled a second time.
        holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dip2px(context, AppUtils.currentTextSize));

        //标题角标
        final NewsEntity news = (NewsEntity) newsListAdapter.getItem(position);
        NewsBadgeHelper.applyReadColor(holder.titleView, news);
        //时间显示
        NewsBadgeHelper.bindTagLayoutWithDate(news, holder.timeLayout, titleInfo, holder.newTimeView);
        //阅读数评论数
        NewsBadgeHelper.bindCounts(news, holder.commentView, holder.readView);

        float screenDensity = context.getResources().getDisplayMetrics().density;
        // The card width is the screen width minus 30dp; for example, 1080px at density 3 gives
        // 1080 - 90 = 990.
        int width = ScreenUtils.getScreenWidth(context) - (int) (screenDensity * 30);

        /**
         * 设置视频布局的宽高比例
         */
        ViewGroup.LayoutParams params = holder.videoLayout.getLayoutParams();
        int videoWidth = width;
        // Integer 16:9 height: 990 * 9 / 16 = 556 after truncation.
        int videoHeight = videoWidth * 9 / 16;
        params.width = videoWidth;
        params.height = videoHeight;
        holder.videoLayout.setLayoutParams(params);
        /**
         * 设置视频的封面图
         */
        String imageUrl = "";
        // Column type 1 takes the first image from imgstr and any other type takes the first from
        // lbimg; if the chosen list is null or empty, the URL stays empty.
        if (titleInfo.getColumntype() == 1){
            List<Image> imgstr = news.getImgstr();
            if(imgstr != null && imgstr.size() > 0){
                imageUrl = imgstr.get(0).getSrc();
            }
        } else {
            List<Image> lbimg = news.getLbimg();
            if(lbimg != null && lbimg.size() > 0){
                imageUrl = lbimg.get(0).getSrc();
            }
        }
        // Only the fallback drawable handed to the loader depends on the theme.
        if (AppState.nightMode) {
            ImageLoader.loadImage(context, holder.videoImage, imageUrl, ResourceCache.getDrawable(R.drawable.detail_backgroud_night));
        } else {
            ImageLoader.loadImage(context, holder.videoImage, imageUrl, ResourceCache.getDrawable(R.drawable.detail_backgroud));
        }

        //视频标题
        holder.titleView.setText(news.getTopic());
        //来源
        holder.sourceView.setText(news.getSource());
        //时长
        holder.timeView.setText(TimeFormatUtils.formatDuration(news.getVideoalltime()));


        // The close area forwards the click to the adapter's item listener with this row's
        // position and news, and does nothing when no listener was supplied.
        holder.closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    ClickLogger.logEvent("", null);
                    clickListener.onItemClick(v, position, news);
                }
            }
        });

        // The divider is hidden only on the last row, for example size 5 and position 4; size 0
        // always leaves it visible.
        if (size > 0 && position == size - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        // The close area is shown only when the news has no ad tag and is not a GL ad.
        if (!NewsAdHelper.hasAdTag(news) && !NewsAdHelper.isGlAd(news)) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.adShowBtn.getLayoutParams();
            holder.closeLayout.setVisibility(View.VISIBLE);
        } else {
            holder.closeLayout.setVisibility(View.GONE);
        }
        // The root layout, not the whole row, is the view handed to the ad helpers.
        final View rootView = holder.rootLayout;
        //处理下载广告按钮的点击事件
        holder.adShowBtn.bindNews(news);
        holder.adShowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The location info is taken when the click happens; it is null if no touch helper
                // is present.
                AdLocationInfo locationInfo = adItemHolder.adHelper == null ? null
                        : adItemHolder.adHelper.getLocationInfo();
                // For download ads, clicks are throttled by ClickUtils. A GL ad reports
                // handleAdClick before the download manager runs, and handleAdClick runs again
                // whenever handleClick returns true.
                if (NewsAdHelper.isDownloadAd(news)) {
                    if (ClickUtils.canClick()) {
                        if (NewsAdHelper.isGlAd(news)) {
                            NewsAdHelper.handleAdClick(news, titleInfo, context, rootView, true,
                                    "list", locationInfo);
                        }
                        if (ApkDownloadManager.getInstance(context).handleClick(context, news, (ADShowBtnView) v)) {
                            NewsAdHelper.handleAdClick(news, titleInfo, context, rootView, true,
                                    "list", locationInfo);
                        }
                    }
                } else {
                    // A non-download ad button logs the click and opens the detail page, the same
                    // as a row click.
                    ClickLogger.logEvent("", null);
                    NewsAdHelper.openNewsDetail(context, news, titleInfo, rootView, true, false, "list", locationInfo);
                }
            }
        });
        // Binds the ad container to the whole row view.
        NewsAdHelper.bindAdContainer(news, view);
        // A row click always opens the detail page, whatever the ad type, and uses the same
        // location lookup as the button.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdLocationInfo locationInfo = adItemHolder.adHelper == null ? null
                        : adItemHolder.adHelper.getLocationInfo();
                NewsAdHelper.openNewsDetail(context, news, titleInfo, rootView, true, false, "list", locationInfo);
            }
        });
        // Returns either the newly inflated view or the recycled one, now rebound.
        return view;
    }
}
