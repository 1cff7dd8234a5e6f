/*
 * Builds or rebinds a news row with one thumbnail. On first use it inflates the layout and caches
 * its views in a holder; on every call it restyles the row for day or night mode. When the list
 * item carries a NewsEntity, it also fills in the topic, source, thumbnail, tags, click listener
 * and ad logo. The screen width minus a fixed inset is split between the thumbnail and the topic
 * text. The topic is then measured at its share of that width, and its line count decides whether
 * the top or the bottom layout is shown. The holder saves the top layout's inflated size and
 * margins, so a recycled row can be switched back.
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
 * Extends NewsTagHelper so that showTags and NewsItemClickListener can be used unqualified. Most
 * views come in pairs, one for the top layout and one for the bottom layout, and both members of a
 * pair are filled.
 */
public class HotspotOneItem extends NewsTagHelper {
    private RelativeLayout itemLayout;
    private TextView topicText;
    private TextView sourceText;
    private TextView sourceTextAlt;
    private TextView timeText;
    private TextView timeTextAlt;

    private TextView newTimeText;
    private TextView newTimeTextAlt;
    private LinearLayout timeLayout;
    private LinearLayout timeLayoutSecond;
    private ImageView image;
    private View lineView;
    private RelativeLayout imageContainer;
    public AdTouchListener adHolder;
    private LinearLayout topLayout;
    private LinearLayout bottomLayout;
    private ImageView adLogo;
    /**
     * Height, then left, top, right and bottom margins of topLayout as inflated. They are read
     * once, before any rebind collapses the layout to zero, and are used to restore it.
     */
    private int[] topLayoutSpec;

    /**
     * Returns convertView when non-null, otherwise a new row. A non-null convertView must carry a
     * HotspotOneItem tag. When the extra object is not a NewsEntity, only the theme styling is
     * applied.
     */
    public static View buildView(Context context, NewsDetailListInfo newsDetailListInfo, TopNewsInfo topNewsInfo, View convertView, ViewGroup parent) {
        HotspotOneItem mViewItem;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_detailnews1_item_hotspot, parent, false);
            mViewItem = new HotspotOneItem();

            mViewItem.itemLayout = (RelativeLayout) convertView.findViewById(R.id.ll_item1);
            mViewItem.timeLayout = (LinearLayout) convertView.findViewById(R.id.ll_time);
            mViewItem.timeLayoutSecond = (LinearLayout) convertView.findViewById(R.id.ll_time1);
            mViewItem.topLayout = (LinearLayout) convertView.findViewById(R.id.ll_top);
            mViewItem.bottomLayout = (LinearLayout) convertView.findViewById(R.id.ll_bottom);
            // The cast assumes topLayout sits directly in a RelativeLayout.
            RelativeLayout.LayoutParams topInit = (RelativeLayout.LayoutParams) mViewItem.topLayout.getLayoutParams();
            mViewItem.topLayoutSpec = new int[]{topInit.height, topInit.leftMargin, topInit.topMargin, topInit.rightMargin, topInit.bottomMargin};
            mViewItem.topicText = (TextView) convertView.findViewById(R.id.tv_topic);
            mViewItem.sourceText = (TextView) convertView.findViewById(R.id.tv_source);
            mViewItem.sourceTextAlt = (TextView) convertView.findViewById(R.id.tv_source1);
            mViewItem.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            mViewItem.timeTextAlt = (TextView) convertView.findViewById(R.id.tv_time1);

            mViewItem.newTimeText = (TextView) convertView.findViewById(R.id.tv_new_time);
            mViewItem.newTimeTextAlt = (TextView) convertView.findViewById(R.id.tv_new_time1);

            mViewItem.image = (ImageView) convertView.findViewById(R.id.iv);
            mViewItem.lineView = (View) convertView.findViewById(R.id.line);
            mViewItem.imageContainer = (RelativeLayout) convertView.findViewById(R.id.content_img);

            mViewItem.adLogo = (ImageView) convertView.findViewById(R.id.iv_ad_logo);
            convertView.setTag(mViewItem);
        } else {
            mViewItem = (HotspotOneItem) convertView.getTag();
        }
        // A new AdTouchListener is built for the row on every bind, replacing the one left from
        // its previous position.
        mViewItem.adHolder = new AdTouchListener(convertView);
        // Each branch sets the same views, so a recycled row never keeps the other theme. In night
        // mode the thumbnail and ad logo are dimmed to 70% opacity.
        if (AppState.isNightMode) {
            mViewItem.itemLayout.setBackgroundDrawable(ResourceCache.getDrawable(R.drawable.night_newsdetail_listview_item_backgroud));
            mViewItem.sourceText.setTextColor(ResourceCache.getColor(R.color.night_source));
            mViewItem.sourceTextAlt.setTextColor(ResourceCache.getColor(R.color.night_source));
            mViewItem.lineView.setBackgroundDrawable(ResourceCache.getDrawable(R.drawable.night_line_backgroud));
            mViewItem.topicText.setTextColor(ResourceCache.getColor(R.color.ranks_top_button_text_unselected_night));
            mViewItem.imageContainer.setBackgroundDrawable(ResourceCache.getDrawable(R.drawable.imageview_frame_shape_night));
            ViewHelper.setAlpha(mViewItem.image, 0.7f);
            ViewHelper.setAlpha(mViewItem.adLogo, 0.7f);
        } else {
            mViewItem.itemLayout.setBackgroundDrawable(ResourceCache.getDrawable(R.drawable.listview_item_backgroud));
            mViewItem.sourceText.setTextColor(ResourceCache.getColor(R.color.day_source));
            mViewItem.sourceTextAlt.setTextColor(ResourceCache.getColor(R.color.day_source));
            mViewItem.lineView.setBackgroundDrawable(ResourceCache.getDrawable(R.drawable.line_backgroud));
            mViewItem.topicText.setTextColor(ResourceCache.getColor(R.color.setting_item_text));
            mViewItem.imageContainer.setBackgroundDrawable(ResourceCache.getDrawable(R.drawable.imageview_frame_shape_day));
            ViewHelper.setAlpha(mViewItem.image, 1.f);
            ViewHelper.setAlpha(mViewItem.adLogo, 1.f);
        }

        Object o = newsDetailListInfo.getExtraObj();
        if (o instanceof NewsEntity) {
            NewsEntity newsEntity = (NewsEntity) o;
            // The ad container is bound before any text is set.
            NewsAdHelper.bindAdContainer(newsEntity, convertView);

            // The text size must be set before the measure call below, because the line count
            // depends on it. 16 is converted to pixels with DensityUtils and applied in px units.
            mViewItem.topicText.setTextSize(TypedValue
                    .COMPLEX_UNIT_PX, DensityUtils
                    .toPixels(context, 16));
            mViewItem.topicText.setText(newsEntity.getTopic());

            mViewItem.sourceText.setText(newsEntity.getSource());
            mViewItem.sourceTextAlt.setText(newsEntity.getSource());

            //根据屏幕宽度计算文字的实际宽度
            float scale = context.getResources().getDisplayMetrics().density;
            // Example: a screen 1080 px wide with density 2.0 gives an inset of 90 px, leaving 990
            // px.
            int screenwidth = ScreenUtils.getScreenWidth(context);
            int left = (int) (45 * scale);
            screenwidth -= left;

            // 57 and 110 add up to 167, so the thumbnail and the topic text share the remaining
            // width. With 990 px, the thumbnail gets 57*990/167 = 337 px after integer division.
            int movelayoutwidth = 57 * screenwidth / 167;
            //修改图片的宽高比为3:2
            ViewGroup.LayoutParams imageParams = mViewItem.image.getLayoutParams();
            imageParams.width = movelayoutwidth;
            // A height of two thirds of the width gives a 3:2 box; 337*2/3 = 224 px.
            imageParams.height = movelayoutwidth * 2 / 3;
            mViewItem.image.setLayoutParams(imageParams);

            // The topic gets 110/167 of the remaining width; with 990 px that is 652 px. This is
            // the width the measurement below wraps at.
            int movetextwidth = 110 * screenwidth / 167;
            // AT_MOST lets the text wrap within movetextwidth. The height spec is UNSPECIFIED, so
            // its size is ignored and the text takes as many lines as it needs.
            int widthDeviceSpec = View.MeasureSpec.makeMeasureSpec(movetextwidth, View.MeasureSpec.AT_MOST);
            int heightDeviceSpec = View.MeasureSpec.makeMeasureSpec(movetextwidth, View.MeasureSpec.UNSPECIFIED);
            // The TextView is measured by hand so its line count is known before the row is laid
            // out.
            mViewItem.topicText.measure(widthDeviceSpec, heightDeviceSpec);
            // One or two lines: show the top layout at its saved size and collapse the bottom
            // layout to zero height and margins. Three or more lines: do the opposite.
            if (mViewItem.topicText.getLineCount() < 3) {
                RelativeLayout.LayoutParams topParams = (RelativeLayout.LayoutParams) mViewItem.topLayout.getLayoutParams();
                topParams.height = mViewItem.topLayoutSpec[0];
                topParams.setMargins(mViewItem.topLayoutSpec[1], mViewItem.topLayoutSpec[2], mViewItem.topLayoutSpec[3], mViewItem.topLayoutSpec[4]);
                mViewItem.topLayout.setLayoutParams(topParams);
                mViewItem.topLayout.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) mViewItem.bottomLayout.getLayoutParams();
                bottomParams.height = 0;
                bottomParams.setMargins(0, 0, 0, 0);
                mViewItem.bottomLayout.setLayoutParams(bottomParams);
                mViewItem.bottomLayout.setVisibility(View.INVISIBLE);
            } else {
                // The collapsed layout is given zero height and margins as well as INVISIBLE,
                // because INVISIBLE alone would still take up space.
                RelativeLayout.LayoutParams topParams = (RelativeLayout.LayoutParams) mViewItem.topLayout.getLayoutParams();
                topParams.height = 0;
                topParams.setMargins(0, 0, 0, 0);
                mViewItem.topLayout.setLayoutParams(topParams);
                mViewItem.topLayout.setVisibility(View.INVISIBLE);
                RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) mViewItem.bottomLayout.getLayoutParams();
                bottomParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                // setMargins takes pixels, so this top margin is 4 px whatever the density.
                bottomParams.setMargins(0, 4, 0, 0);
                mViewItem.bottomLayout.setLayoutParams(bottomParams);
                mViewItem.bottomLayout.setVisibility(View.VISIBLE);
                // In this case the title is capped at three lines.
                mViewItem.topicText.setMaxLines(3);
            }
            // Only the first mini image is used. With a null or empty list, no load is started.
            if (newsEntity.getMiniimg() != null && newsEntity.getMiniimg().size() > 0) {
                String imgsrc = ((Image) newsEntity.getMiniimg().get(0)).getSrc();

                // The two branches differ only in the default drawable that is passed along with
                // the image URL.
                if (AppState.isNightMode) {
                    ImageLoader.postLoadImageDefault(
                            context,
                            mViewItem.image,
                            imgsrc,
                            ResourceCache.getDrawable(R.drawable.detail_backgroud_night));

                } else {
                    ImageLoader.postLoadImageDefault(
                            context,
                            mViewItem.image,
                            imgsrc,
                            ResourceCache.getDrawable(R.drawable.detail_backgroud));

                }

            }
            // Tags are shown for both time layouts, so whichever of the top or bottom layout is
            // visible has the same content.
            showTags(newsEntity, mViewItem.timeLayout, mViewItem.newTimeText);
            showTags(newsEntity, mViewItem.timeLayoutSecond, mViewItem.newTimeTextAlt);

            // Sets the row visible on every bind, so a recycled view that was hidden does not stay
            // hidden.
            convertView.setVisibility(View.VISIBLE);
            // A new click listener is built on every bind, so a recycled row opens its current
            // entity, not the one it showed before.
            convertView.setOnClickListener(new NewsItemClickListener(context, topNewsInfo, newsEntity));
            NewsAdHelper.loadLogo(mViewItem.adLogo, newsEntity);
        }
        return convertView;
    }
}
