/*
 * Builds or recycles one list row for a video-list banner ad. The row scales its image to the full
 * screen width, shows the title, source and ad logo, and reports clicks to AdClickDispatcher. The
 * holder is cached in the view's tag, so a recycled convertView skips inflation and view lookup. A
 * new AdTouchListener is attached on every bind, so the click handler uses touch positions from
 * the current binding. Night mode and the divider check are reapplied on each bind, because a
 * recycled row may carry the previous item's state.
 */
package com.cyralin.eastfirst.business.ad.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyralin.common.image.ImageLoader;
import com.cyralin.common.util.screen.ScreenUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.ad.AdClickDispatcher;
import com.cyralin.eastfirst.business.ad.AdTouchListener;
import com.cyralin.eastfirst.business.ad.NewsAdHelper;
import com.cyralin.eastfirst.business.ad.bean.AdLocationInfo;
import com.cyralin.eastfirst.business.newsstream.util.ResourceCache;
import com.cyralin.eastfirst.business.newsstream.view.adapter.NewsListAdapter2;
import com.cyralin.eastfirst.common.domain.model.Image;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.utils.ClickUtils;
import com.toutiao.yangtse.R;

import java.util.List;

/**
 * 视频列表中的图片广告
 */
public class AdBannerHolder {
    private ImageView bannerImage;
    private TextView titleText;
    private TextView sourceText;
    private ImageView adLogo;
    private View gapView;
    private AdTouchListener adViewHelper;

    public static View bindView(int position, View convertView, final NewsEntity news,
                                final Context context, final TitleInfo titleInfo,
                                NewsListAdapter2.OnItemClickListener listener, int itemCount,
                                List<NewsEntity> datas) {
        final AdBannerHolder holder;
        // No recycled view: inflate the row and store the holder as its tag so later binds can
        // reuse it.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_video_banner_ad, null);
            holder = new AdBannerHolder();
            holder.bannerImage = (ImageView) convertView.findViewById(R.id.iv_banner);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
            holder.sourceText = (TextView) convertView.findViewById(R.id.tv_source);
            holder.adLogo = (ImageView) convertView.findViewById(R.id.iv_ad_logo);
            holder.gapView = convertView.findViewById(R.id.view_gap);
            convertView.setTag(holder);
        } else {
            holder = (AdBannerHolder) convertView.getTag();
        }
        holder.adViewHelper = new AdTouchListener(convertView);
        // Read on every bind so a recycled row follows the current mode.
        if (AppState.isNightMode) {
            holder.titleText.setTextColor(ResourceCache.getCachedColor(R.color.color_6));
            holder.gapView.setBackgroundColor(ResourceCache.getCachedColor(R.color.video_item_gap_night));
        } else {
            holder.titleText.setTextColor(ResourceCache.getCachedColor(R.color.color_1));
            holder.gapView.setBackgroundColor(ResourceCache.getCachedColor(R.color.video_item_gap_day));
        }

        // Used when there is no image or its size is missing. On a 1080-pixel screen it gives a
        // height of 607 after the cast truncates 607.5.
        float ratio = 9 / 16f;
        String imageUrl = null;
        List<Image> lbimg = news.getLbimg();
        if (lbimg != null && lbimg.size() > 0) {
            Image image = lbimg.get(0);
            imageUrl = image.getSrc();
            if (image.getImgwidth() > 0 && image.getImgheight() > 0) {
                // The first image's own aspect ratio wins. For a 720x400 image the ratio is
                // 400/720, so a 1080-pixel-wide row is 600 pixels high.
                ratio = (float) image.getImgheight() / image.getImgwidth();
            }
        }
        ViewGroup.LayoutParams params = holder.bannerImage.getLayoutParams();
        params.width = ScreenUtils.getScreenWidth(context);
        params.height = (int) (params.width * ratio);
        holder.bannerImage.setLayoutParams(params);
        ImageLoader.loadImage(context, holder.bannerImage, imageUrl);

        holder.titleText.setText(news.getTopic());
        holder.sourceText.setText(news.getSource());
        NewsAdHelper.loadLogo(holder.adLogo, news);
        // The gap is hidden only when a next item exists and its type is "divider_flag". For the
        // last row the gap is always shown.
        if (position + 1 < datas.size() && "divider_flag".equals(datas.get(position + 1).getType())) {
            holder.gapView.setVisibility(View.GONE);
        } else {
            holder.gapView.setVisibility(View.VISIBLE);
        }

        // Binds the ad to this row for NewsAdHelper, once per bind.
        NewsAdHelper.bindAdContainer(news, convertView);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is handled only when ClickUtils.isFastClick() returns true. It passes
                // 1, the tab info and the latest touch location to the dispatcher.
                if (ClickUtils.isFastClick()) {
                    AdLocationInfo info = holder.adViewHelper == null ? null : holder.adViewHelper.getLocationInfo();
                    AdClickDispatcher.handleAdClickNoView(context, news, 1, titleInfo, info);
                }
            }
        });
        return convertView;
    }
}
