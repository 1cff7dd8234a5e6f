/*
 * Builds and binds a list row that shows a feed ad as a large picture with title, source and a
 * badge line. The static bindView inflates the row once, caches its child views in a
 * TopNewsAdHolder stored as the view's tag, and on each call reapplies theme colours, text size,
 * picture size, ad icons, click handlers and divider visibility from the NewsEntity the adapter
 * returns for the position. Rows are recycled, so anything one item sets on a view stays until a
 * later bind overwrites it. Row clicks go to AdClickDispatcher, while the close area calls back
 * the adapter's item-click listener.
 */
package com.cyralin.eastfirst.business.ad.layout;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adsdk.core.tag.AdTag;
import com.nineoldandroids.view.ViewHelper;
import com.cyralin.common.image.ImageLoader;
import com.cyralin.common.util.screen.ScreenUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.ad.AdClickDispatcher;
import com.cyralin.eastfirst.business.ad.AdTouchListener;
import com.cyralin.eastfirst.business.ad.NewsAdHelper;
import com.cyralin.eastfirst.business.ad.bean.AdLocationInfo;
import com.cyralin.eastfirst.business.ad.bean.GLAdTag;
import com.cyralin.eastfirst.business.newsstream.util.ResourceCache;
import com.cyralin.eastfirst.business.newsstream.view.adapter.NewsListAdapter2;
import com.cyralin.eastfirst.business.newsstream.view.badge.NewsBadgeHelper;
import com.cyralin.eastfirst.common.domain.model.Image;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.ClickUtils;
import com.cyralin.eastfirst.utils.DensityUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.toutiao.yangtse.R;

import java.util.List;

/**
 * Holds the row's child views so a recycled convertView can be rebound without repeated
 * findViewById lookups.
 */
public class TopNewsAdHolder {

    private LinearLayout itemLayout;
    private LinearLayout timeLayout;
    private TextView titleText;
    private ImageView thumbImage;
    private TextView sourceText;
    private TextView timeText;
    private View lineView;
    private ImageView closeIcon;
    private ImageView adLogoIcon;
    private RelativeLayout imageLayout;
    private LinearLayout closeLayout;
    private ImageView adLogo;
    /**
     * Public, but this layout hides it on every bind.
     */
    public ADShowBtnView showButton;
    /**
     * Replaced with a new listener on each bind; the row click handler reads it at click time, so
     * it always uses the one for the current item.
     */
    private AdTouchListener adViewHelper;

    public static View bindView(final Context context, NewsListAdapter2 adapter, int position,
                                View convertView, ViewGroup parent, final TitleInfo titleInfo,
                                final NewsListAdapter2.OnItemClickListener listener, int itemCount) {
        final NewsEntity news;
        final TopNewsAdHolder holder;
        // A null convertView means a new row: inflate it against the parent without attaching,
        // look up every child once and store the holder as the tag; otherwise the holder is read
        // back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_news_topnews_new_big_ad, parent, false);
            holder = new TopNewsAdHolder();

            holder.showButton = (ADShowBtnView) convertView.findViewById(R.id.ad_show_btn);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item);
            holder.timeLayout = (LinearLayout) convertView.findViewById(R.id.ll_time);
            holder.titleText = (TextView) convertView.findViewById(R.id.txt_toptitle);
            holder.thumbImage = (ImageView) convertView.findViewById(R.id.img_topnews);
            holder.sourceText = (TextView) convertView.findViewById(R.id.tv_source);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            holder.lineView = convertView.findViewById(R.id.line);
            holder.closeIcon = (ImageView) convertView.findViewById(R.id.iv_close);
            holder.adLogoIcon = (ImageView) convertView.findViewById(R.id.iv_adlogo);
            holder.imageLayout = (RelativeLayout) convertView.findViewById(R.id.rl_iv);
            holder.closeLayout = (LinearLayout) convertView.findViewById(R.id.ll_close);
            holder.adLogo = (ImageView) convertView.findViewById(R.id.iv_ad_logo);

            convertView.setTag(holder);
        } else {
            holder = (TopNewsAdHolder) convertView.getTag();
        }
        // The touch listener is rebuilt on every bind, not only on inflation, so the location info
        // it reports belongs to the view's current binding.
        holder.adViewHelper = new AdTouchListener(convertView);
        // Both branches set the same set of properties so a row recycled after a theme change gets
        // all of them switched.
        if (AppState.isNightMode) {
            holder.itemLayout.setBackgroundResource(R.drawable.water_ripple_night);
            holder.sourceText.setTextColor(ResourceCache.getCachedColor(R.color.night_source));
            holder.timeText.setTextColor(ResourceCache.getCachedColor(R.color.night_source));
            holder.lineView.setBackgroundDrawable(ResourceCache.getCachedDrawable(R.drawable.night_line_backgroud));
            holder.closeIcon.setImageDrawable(ResourceCache.getCachedDrawable(R.drawable.news_close_night));
            holder.imageLayout.setBackgroundDrawable(ResourceCache.getCachedDrawable(R.drawable.imageview_frame_shape_night));
            ViewHelper.setAlpha(holder.adLogo, 0.8f);
        } else {
            holder.itemLayout.setBackgroundResource(R.drawable.water_ripple_day);
            holder.sourceText.setTextColor(ResourceCache.getCachedColor(R.color.day_source));
            holder.timeText.setTextColor(ResourceCache.getCachedColor(R.color.day_source));
            holder.lineView.setBackgroundDrawable(ResourceCache.getCachedDrawable(R.drawable.line_backgroud));
            holder.closeIcon.setImageDrawable(ResourceCache.getCachedDrawable(R.drawable.news_close_day));
            holder.imageLayout.setBackgroundDrawable(ResourceCache.getCachedDrawable(R.drawable.imageview_frame_shape_day));
            ViewHelper.setAlpha(holder.adLogo, 1.0f);
        }
        holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                DensityUtils.getTextSizePx(context, AppUtils.currentTextSize));
        news = (NewsEntity) adapter.getItem(position);
        // The density converts the 30dp margin to pixels below.
        float density = context.getResources().getDisplayMetrics().density;
        // The height-to-width ratio defaults to 0.5 when there is no image or when either
        // dimension is zero or negative, which also avoids dividing by zero.
        float radio = 0.5f;
        int width = ScreenUtils.getScreenWidth(context);
        List<Image> lbimgs = news.getLbimg();
        if (lbimgs != null && lbimgs.size() > 0) {
            Image image = lbimgs.get(0);
            float height = image.getImgheight();
            float widthIamge = image.getImgwidth();
            if (height > 0 && widthIamge > 0) {
                // Example: an image 600 high and 1200 wide gives 0.5; one 900 by 1200 gives 0.75.
                radio = height / widthIamge;
            }
        }
        ViewGroup.LayoutParams params = holder.thumbImage.getLayoutParams();
        //图片宽度等于屏幕宽度减去30dp，高度按图片宽高比计算
        params.width = width - (int) (density * 30.0f);
        // Example: a 1080px-wide screen at density 3 gives width 1080 - 90 = 990 and, at ratio
        // 0.5, height 495; the cast truncates any fraction.
        params.height = (int) (radio * params.width);
        holder.thumbImage.setLayoutParams(params);
        NewsAdHelper.bindAdContainer(news, convertView);
        // An item can pass both checks; the GL origin icon is applied after the tag icon, so on
        // the same ImageView it is the last one set.
        if (NewsAdHelper.hasAdTag(news)) {
            AdTag adTag = news.getAdTag();
            if (adTag != null) {
                adTag.showIcon(context, holder.adLogoIcon);
            }
        }

        if (NewsAdHelper.isGlAd(news)) {
            GLAdTag adTag = news.getGlAdTag();
            if (adTag != null) {
                adTag.setAdOriginIcon(context, holder.adLogoIcon);
            }
        }
        NewsAdHelper.loadLogo(holder.adLogo, news);

        // The show button is hidden for this row type whatever the item is.
        holder.showButton.setVisibility(View.GONE);
        ADShowBtnView showButton = holder.showButton;
        // The handler captures the final holder and news, so a click reports the item bound at
        // that time; the dispatch runs only when ClickUtils.isFastClick() returns true.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    AdLocationInfo info = holder.adViewHelper == null? null: holder.adViewHelper.getLocationInfo();
                    AdClickDispatcher.handleAdClickNoView(context, news, 1, titleInfo, info);
                }
            }
        });

        // Tagged and GL ads hide the close area; other items hide the ad icon and show the close
        // area instead.
        if (NewsAdHelper.hasAdTag(news) || NewsAdHelper.isGlAd(news)) {
            holder.closeLayout.setVisibility(View.GONE);
        } else {
            holder.adLogoIcon.setVisibility(View.GONE);
            holder.closeLayout.setVisibility(View.VISIBLE);
        }


        holder.titleText.setText(news.getTopic());
        // imgUrl stays null when the item has no image list or it is empty, and then no image load
        // is started below.
        String imgUrl = null;
        if (news.getLbimg() != null && news.getLbimg().size() != 0) {
            imgUrl = news.getLbimg().get(0).getSrc();
        }
        NewsBadgeHelper.applyReadColor(holder.titleText, news);

        NewsBadgeHelper.bindTagLayout(news, holder.timeLayout, titleInfo);
        if (AppState.isNightMode) {
            // The night branch dims the picture to 0.7 alpha and uses the night placeholder; the
            // day branch restores full alpha.
            if (!TextUtils.isEmpty(imgUrl)) {
                ViewHelper.setAlpha(holder.thumbImage, 0.7f);
                ImageLoader.postLoadImageDefault(context, holder.thumbImage, imgUrl,
                        ResourceCache.getCachedDrawable(R.drawable.mo_top_news_night));
            }
        } else {
            if (!TextUtils.isEmpty(imgUrl)) {
                ViewHelper.setAlpha(holder.thumbImage, 1.0f);
                ImageLoader.postLoadImageDefault(context, holder.thumbImage, imgUrl,
                        ResourceCache.getCachedDrawable(R.drawable.mo_top_news));
            }
        }
        holder.sourceText.setText(news.getSource());
        // The close area only forwards to the listener with this row's position and news; with a
        // null listener the click does nothing.
        holder.closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    ClickLogger.reportClick("", null);
                    listener.onItemClick(v, position, news);
                }
            }
        });

        // Only the last row hides its divider: with itemCount 10, position 9 hides it and
        // positions 0 to 8 show it. When itemCount is 0, the divider is always shown.
        if (itemCount > 0 && (position == itemCount - 1)) {
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
