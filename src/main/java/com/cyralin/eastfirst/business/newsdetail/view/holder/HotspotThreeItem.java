/*
 * Builds or rebinds a news row with three thumbnails. On first inflation it caches the views in a
 * holder and sizes three image boxes to a third of the usable screen width at a 3:2 ratio. Every
 * call restyles the row for day or night mode. When the list item carries a NewsEntity, the call
 * also sets the topic and source, loads three thumbnails, shows the tags and attaches the click
 * listener and ad logo. Tag display and the click listener come from NewsTagHelper.
 */
package com.cyralin.eastfirst.business.newsdetail.view.holder;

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
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.ad.AdTouchListener;
import com.cyralin.eastfirst.business.ad.NewsAdHelper;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.newsstream.data.model.NewsDetailListInfo;
import com.cyralin.eastfirst.business.newsstream.util.ResourceCache;
import com.cyralin.eastfirst.common.domain.model.Image;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.utils.DensityUtils;
import com.toutiao.yangtse.R;

/**
 * View holder stored in the row's tag, so a recycled row skips the lookups and the box sizing.
 */
public class HotspotThreeItem {
    private RelativeLayout itemLayout;
    private LinearLayout timeLayout;
    private TextView topicText;
    private TextView sourceText;
    private TextView timeText;
    private TextView newTimeText;
    private LinearLayout imageLayout;
    private ImageView firstImage;
    private ImageView secondImage;
    private ImageView thirdImage;
    private View lineView;
    /**
     * The two layouts named in the trailing comment, sized and themed the same way as
     * imageContainer.
     */
    private RelativeLayout threeImageLayout, twoImageLayout;//三图布局，双图布局
    private RelativeLayout imageContainer;
    public AdTouchListener adHolder;
    private ImageView adLogo;

    /**
     * Returns convertView when non-null, otherwise a new row. A non-null convertView must carry a
     * HotspotThreeItem tag. When the extra object is not a NewsEntity, only the theme styling is
     * applied.
     */
    public static View buildView(Context context, NewsDetailListInfo newsDetailListInfo, TopNewsInfo topNewsInfo, View convertView, ViewGroup parent) {
        HotspotThreeItem holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_detailnews3_item_hotspot, parent, false);
            holder = new HotspotThreeItem();
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.ll_item);
            holder.topicText = (TextView) convertView.findViewById(R.id.tv_topic);
            holder.sourceText = (TextView) convertView.findViewById(R.id.tv_source);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            holder.newTimeText = (TextView) convertView.findViewById(R.id.tv_new_time);

            holder.timeLayout = (LinearLayout) convertView.findViewById(R.id.ll_time);
            holder.imageLayout = (LinearLayout) convertView.findViewById(R.id.ll_iv);
            holder.firstImage = (ImageView) convertView.findViewById(R.id.iv1);
            holder.secondImage = (ImageView) convertView.findViewById(R.id.iv2);
            holder.thirdImage = (ImageView) convertView.findViewById(R.id.iv3);
            holder.threeImageLayout = (RelativeLayout) convertView.findViewById(R.id.rl_iv_three);
            holder.twoImageLayout = (RelativeLayout) convertView.findViewById(R.id.rl_iv_two);
            holder.imageContainer = (RelativeLayout) convertView.findViewById(R.id.content_img);
            holder.lineView = (View) convertView.findViewById(R.id.line);

            holder.adLogo = (ImageView) convertView.findViewById(R.id.iv_ad_logo);

            //根据屏幕宽度计算控件宽度
            float scale = context.getResources().getDisplayMetrics().density;
            // Sizing happens only on inflation. A recycled row keeps the sizes computed when it
            // was first built.
            int screenwidth = ScreenUtils.getScreenWidth(context);
            // Example: a screen 1080 px wide with density 2.0 gives an inset of 72 px, leaving
            // 1008 px.
            int leftMargin = (int) (36 * scale);
            screenwidth -= leftMargin;

            //imageContainer控件的宽高比3：2
            ViewGroup.LayoutParams firstImageParams = holder.imageContainer.getLayoutParams();
            // Each box gets a third of the remaining width, 1008/3 = 336 px. Its height is two
            // thirds of that width, 336*2/3 = 224 px, for a 3:2 ratio.
            firstImageParams.width = screenwidth / 3;
            firstImageParams.height = firstImageParams.width * 2 / 3;
            holder.imageContainer.setLayoutParams(firstImageParams);
            //twoImageLayout控件的宽高比3：2
            ViewGroup.LayoutParams twoImageParams = holder.twoImageLayout.getLayoutParams();
            // Same width and 3:2 height as imageContainer, so all three boxes line up.
            twoImageParams.width = screenwidth / 3;
            twoImageParams.height = twoImageParams.width * 2 / 3;
            holder.twoImageLayout.setLayoutParams(twoImageParams);

            //threeImageLayout控件的宽高比3：2
            ViewGroup.LayoutParams threeImageParams = holder.threeImageLayout.getLayoutParams();
            threeImageParams.width = screenwidth / 3;
            threeImageParams.height = threeImageParams.width * 2 / 3;
            holder.threeImageLayout.setLayoutParams(threeImageParams);

            // The tag is set only after sizing, so whatever reads it back gets a row whose boxes
            // are already sized.
            convertView.setTag(holder);
        } else {
            holder = (HotspotThreeItem) convertView.getTag();
        }

        // A new AdTouchListener is built for the row on every bind, replacing the one left from
        // its previous position.
        holder.adHolder = new AdTouchListener(convertView);
        // Both branches set the same views, so a recycled row never keeps the other theme. In
        // night mode all three thumbnails and the ad logo are dimmed to 70% opacity.
        if (AppState.isNightMode) {
            holder.itemLayout.setBackgroundDrawable(ResourceCache.getDrawable(R.drawable.night_newsdetail_listview_item_backgroud));
            holder.sourceText.setTextColor(ResourceCache.getColor(R.color.night_source));
            holder.lineView.setBackgroundDrawable(ResourceCache.getDrawable(R.drawable.night_line_backgroud));
            holder.topicText.setTextColor(ResourceCache.getColor(R.color.night_tv_topic));
            holder.imageContainer.setBackgroundDrawable(ResourceCache.getDrawable(R.drawable.imageview_frame_shape_night));
            holder.twoImageLayout.setBackgroundDrawable(ResourceCache.getDrawable(R.drawable.imageview_frame_shape_night));
            holder.threeImageLayout.setBackgroundDrawable(ResourceCache.getDrawable(R.drawable.imageview_frame_shape_night));
            ViewHelper.setAlpha(holder.firstImage, 0.7f);
            ViewHelper.setAlpha(holder.secondImage, 0.7f);
            ViewHelper.setAlpha(holder.thirdImage, 0.7f);
            ViewHelper.setAlpha(holder.adLogo, 0.7f);
        } else {
            holder.itemLayout.setBackgroundDrawable(ResourceCache.getDrawable(R.drawable.listview_item_backgroud));
            holder.sourceText.setTextColor(ResourceCache.getColor(R.color.day_source));
            holder.lineView.setBackgroundDrawable(ResourceCache.getDrawable(R.drawable.line_backgroud));
            holder.topicText.setTextColor(ResourceCache.getColor(R.color.font_list_item_title_day));
            holder.imageContainer.setBackgroundDrawable(ResourceCache.getDrawable(R.drawable.imageview_frame_shape_day));
            holder.twoImageLayout.setBackgroundDrawable(ResourceCache.getDrawable(R.drawable.imageview_frame_shape_day));
            holder.threeImageLayout.setBackgroundDrawable(ResourceCache.getDrawable(R.drawable.imageview_frame_shape_day));
            ViewHelper.setAlpha(holder.firstImage, 1.f);
            ViewHelper.setAlpha(holder.secondImage, 1.f);
            ViewHelper.setAlpha(holder.thirdImage, 1.f);
            ViewHelper.setAlpha(holder.adLogo, 1.f);
        }
        Object o = newsDetailListInfo.getExtraObj();
        if (o instanceof NewsEntity) {
            NewsEntity newsEntity = (NewsEntity) o;

            // The ad container is bound before any text is set.
            NewsAdHelper.bindAdContainer(newsEntity, convertView);

            // 16 is converted to pixels with DensityUtils and applied in px units.
            holder.topicText.setTextSize(TypedValue
                    .COMPLEX_UNIT_PX, DensityUtils
                    .toPixels(context, 16));
            holder.topicText.setText(newsEntity.getTopic());

            holder.sourceText.setText(newsEntity.getSource());

            // All three thumbnails load only when the list has at least three entries, using
            // entries 0, 1 and 2. With fewer entries, none are loaded.
            if (newsEntity.getMiniimg() != null && newsEntity.getMiniimg().size() >= 3) {
                // The two branches differ only in the default drawable that is passed along with
                // each image URL.
                if (AppState.isNightMode) {

                    ImageLoader.postLoadImageDefault(
                            context,
                            holder.firstImage,
                            ((Image) newsEntity.getMiniimg().get(0)).getSrc(),
                            ResourceCache.getDrawable(R.drawable.detail_backgroud_night));
                    ImageLoader.postLoadImageDefault(
                            context,
                            holder.secondImage,
                            ((Image) newsEntity.getMiniimg().get(1)).getSrc(),
                            ResourceCache.getDrawable(R.drawable.detail_backgroud_night));
                    ImageLoader.postLoadImageDefault(
                            context,
                            holder.thirdImage,
                            ((Image) newsEntity.getMiniimg().get(2)).getSrc(),
                            ResourceCache.getDrawable(R.drawable.detail_backgroud_night));

                } else {
                    ImageLoader.postLoadImageDefault(
                            context,
                            holder.firstImage,
                            ((Image) newsEntity.getMiniimg().get(0)).getSrc(),
                            ResourceCache.getDrawable(R.drawable.detail_backgroud));
                    ImageLoader.postLoadImageDefault(
                            context,
                            holder.secondImage,
                            ((Image) newsEntity.getMiniimg().get(1)).getSrc(),
                            ResourceCache.getDrawable(R.drawable.detail_backgroud));
                    ImageLoader.postLoadImageDefault(
                            context,
                            holder.thirdImage,
                            ((Image) newsEntity.getMiniimg().get(2)).getSrc(),
                            ResourceCache.getDrawable(R.drawable.detail_backgroud));
                }
            }

            // The single time layout and its tag text view are filled here.
            NewsTagHelper.showTags(newsEntity, holder.timeLayout, holder.newTimeText);

            // Sets the row visible on every bind, so a recycled view that was hidden does not stay
            // hidden.
            convertView.setVisibility(View.VISIBLE);
            // A new click listener is built on every bind, so a recycled row opens its current
            // entity.
            convertView.setOnClickListener(new NewsTagHelper.NewsItemClickListener(context, topNewsInfo, newsEntity));
            NewsAdHelper.loadLogo(holder.adLogo, newsEntity);
        }
        // The same view that was passed in or inflated is returned, with its holder still in the
        // tag for the next rebind.
        return convertView;
    }
}
