/*
 * Builds and binds a list row for a video-style feed ad: a 16:9 cover picture with play icon,
 * title, duration, source, hot words, a show button and a gap below. The static bindView inflates
 * the row once, caches its children in a VideoAdHolder kept as the view's tag, and on each call
 * reapplies theme colours, size, texts and click handlers from the given NewsEntity. The
 * surrounding list decides whether the gap is shown, and an optional factory supplies the
 * listeners for the info and cover areas. The show button either passes download ads to
 * ApkDownloadManager or opens the detail page, as the root view does.
 */
package com.cyralin.eastfirst.business.ad.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.cyralin.eastfirst.business.video.presentation.adapter.VideoListAdapter;
import com.cyralin.eastfirst.common.domain.model.Image;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.utils.ClickUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.toutiao.yangtse.R;

import java.util.List;

/**
 * Holds the video ad row's child views; fields are public because the click-listener factory
 * receives the holder itself.
 */
public class VideoAdHolder {

    public RelativeLayout videoLayout;
    public RelativeLayout infoLayout;
    public RelativeLayout coverLayout;
    public LinearLayout hotWordLayout;
    public View lineView;
    public View gapView;
    public ImageView playIcon;
    public ImageView thumbImage;
    public TextView sourceText;
    public TextView timeText;
    public TextView titleText;
    public ImageView adLogo;
    public ADShowBtnView showButton;
    public View rootView;
    public FrameLayout videoContainer;
    /**
     * Recreated on every bind so clicks report location info for the current item.
     */
    public AdTouchListener adViewHelper;

    public static View bindView(final int position,
                          View convertView, final NewsEntity news,
                          final Context context, final TitleInfo titleInfo,
                          final NewsListAdapter2.OnItemClickListener listener,
                          int itemCount, final List<NewsEntity> datas, VideoListAdapter.AdClickListenerFactory factory) {
        final VideoAdHolder holder;
        final View view;
        // A null convertView means a new row: inflate it, look up each child once and store the
        // holder in the tag; otherwise reuse the cached holder.
        if (convertView == null) {
            holder = new VideoAdHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_video_xxl_video_ad, null);
            holder.rootView = view.findViewById(R.id.root);
            holder.showButton = (ADShowBtnView) view.findViewById(R.id.ad_show_btn);
            holder.playIcon = (ImageView) view.findViewById(R.id.iv_video_play);
            holder.thumbImage = (ImageView) view.findViewById(R.id.iv_video_thumb);
            holder.sourceText = (TextView) view.findViewById(R.id.tv_video_source);
            holder.timeText = (TextView) view.findViewById(R.id.tv_video_time);
            holder.titleText = (TextView) view.findViewById(R.id.tv_video_title);
            holder.videoLayout = (RelativeLayout) view.findViewById(R.id.layout_video);
            holder.infoLayout = (RelativeLayout) view.findViewById(R.id.layout_info);
            holder.coverLayout = (RelativeLayout) view.findViewById(R.id.layout_video_cover);
            holder.hotWordLayout = (LinearLayout) view.findViewById(R.id.layout_hot_word);
            holder.lineView = view.findViewById(R.id.view_line);
            holder.gapView = view.findViewById(R.id.view_gap);
            holder.videoContainer = (FrameLayout) view.findViewById(R.id.layout_video_container);
            holder.adLogo = (ImageView) view.findViewById(R.id.iv_ad_logo);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (VideoAdHolder) view.getTag();
        }
        holder.adViewHelper = new AdTouchListener(view);
        // Both theme branches set the same views, so a recycled row picks up the current mode
        // fully.
        if (AppState.isNightMode) {
            holder.lineView.setBackgroundColor(ResourceCache.getCachedColor(R.color.common_line_night));
            holder.gapView.setBackgroundColor(ResourceCache.getCachedColor(R.color.video_item_gap_night));
            holder.sourceText.setTextColor(ResourceCache.getCachedColor(R.color.color_6));
            holder.titleText.setTextColor(ResourceCache.getCachedColor(R.color.color_6));
            holder.infoLayout.setBackgroundDrawable(ResourceCache.getCachedDrawable(R.drawable.night_listview_item_backgroud));
            ViewHelper.setAlpha(holder.adLogo, 0.7f);
        } else {
            holder.lineView.setBackgroundColor(ResourceCache.getCachedColor(R.color.common_line_day));
            holder.gapView.setBackgroundColor(ResourceCache.getCachedColor(R.color.video_item_gap_day));
            holder.sourceText.setTextColor(ResourceCache.getCachedColor(R.color.color_1));
            holder.titleText.setTextColor(ResourceCache.getCachedColor(R.color.white));
            holder.infoLayout.setBackgroundDrawable(ResourceCache.getCachedDrawable(R.drawable.listview_item_backgroud_day));
            ViewHelper.setAlpha(holder.adLogo,1.0f);
        }
        int width = ScreenUtils.getScreenWidth(context);
        ViewGroup.LayoutParams params = holder.videoLayout.getLayoutParams();
        params.width = width;
        // The video area keeps a 16:9 ratio at full screen width: 1080 wide gives 1080 * 9 / 16 =
        // 607 after integer division.
        params.height = width * 9 / 16;
        holder.videoLayout.setLayoutParams(params);
        // The cover address falls back to an empty string when the item has no image list, and the
        // loader is still called with the placeholder.
        String address = "";
        List<Image> lbimg = news.getLbimg();
        if (lbimg != null && lbimg.size() > 0) {
            Image image = lbimg.get(0);
            address = image.getSrc();
        }
        if (AppState.isNightMode) {
            ImageLoader.loadImageWithPlaceholder(context, holder.thumbImage, address, ResourceCache.getCachedDrawable(R.drawable.video_detail_backgroud_night));
        } else {
            ImageLoader.loadImageWithPlaceholder(context, holder.thumbImage, address, ResourceCache.getCachedDrawable(R.drawable.video_detail_backgroud));
        }

        // The gap is hidden when the next item's type is "divider_flag" and shown otherwise. For
        // the last item the check is skipped and the gap's visibility is left as the previous
        // binding set it.
        if (position + 1 < datas.size()) {
            NewsEntity nextNews = datas.get(position + 1);
            if ("divider_flag".equals(nextNews.getType())) {
                holder.gapView.setVisibility(View.GONE);
            } else {
                holder.gapView.setVisibility(View.VISIBLE);
            }
        }

        holder.titleText.setText(news.getTopic());
        holder.timeText.setText(TimeFormatUtils.formatDuration(news.getVideoalltime()));
        holder.sourceText.setText(news.getSource());
        NewsAdHelper.loadLogo(holder.adLogo,news);

        // Each area gets its own listener from the factory. Without a factory both keep whatever
        // listener they had before.
        if (factory != null) {
            holder.infoLayout.setOnClickListener(factory.createClickListener(position, holder));
            holder.coverLayout.setOnClickListener(factory.createClickListener(position,holder));
        }

        HotWordBinder binder = new HotWordBinder();
        binder.bindNews(news, holder.hotWordLayout);
        holder.showButton.bindNews(news);
        // Download ads go to the download manager only when ClickUtils.isFastClick() returns true.
        // For GL download ads the click is reported first, and it is reported again if handleClick
        // returns true. Other ads log the click and open the detail page.
        holder.showButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdLocationInfo info = holder.adViewHelper == null? null : holder.adViewHelper.getLocationInfo();
                if (NewsAdHelper.isDownloadAd(news)) {
                    if (ClickUtils.isFastClick()) {
                        ADShowBtnView btnView = (ADShowBtnView) v;
                        if (NewsAdHelper.isGlAd(news)) {
                            // 广量SDK展示按钮被点击时，通知广量点击
                            NewsAdHelper.handleAdClick(news, titleInfo, context, view, true, "vedioplay",info);
                        }
                        if (ApkDownloadManager.getInstance(context).handleClick(context, news, btnView)) {
                            NewsAdHelper.handleAdClick(news, titleInfo, context, view, true, "vedioplay",info);
                        }
                    }
                } else {
                    // isScheme is true when no player view is attached to the video container.
                    boolean isScheme = holder.videoContainer.getChildCount() <= 0;
                    ClickLogger.reportClick("", null);
                    NewsAdHelper.openNewsDetail(context, news, titleInfo, view, isScheme, false, "vedioplay",info);
                }
            }
        });
        NewsAdHelper.bindAdContainer(news, view);

        // Root clicks always open the detail page, with no download handling, no fast-click check
        // and no click logging, using the same container check for isScheme.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdLocationInfo info = holder.adViewHelper == null? null : holder.adViewHelper.getLocationInfo();
                boolean isScheme = holder.videoContainer.getChildCount() <= 0;
                NewsAdHelper.openNewsDetail(context, news, titleInfo, view, isScheme, false, "vedioplay",info);
            }
        });
        // The returned view is the reused or newly inflated row.
        return view;
    }

}
