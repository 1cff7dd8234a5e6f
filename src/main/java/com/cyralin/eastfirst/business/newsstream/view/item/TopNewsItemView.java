/*
 * Binds one headline news row with a single picture: it reuses or inflates the row, keeps its
 * child views in a TopNewsItemView holder set as the row tag, then restyles the row for night or
 * day mode and fills it from the NewsEntity at the given adapter position. Ad entries get a logo
 * and container from their AdTag or GLAdTag, only non-ad rows show the close control, and a tap on
 * close goes to the adapter's item listener. The divider under the last row is hidden.
 */
package com.cyralin.eastfirst.business.newsstream.view.item;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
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
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.ad.AdTouchListener;
import com.cyralin.eastfirst.business.ad.bean.GLAdTag;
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

public class TopNewsItemView {
    private LinearLayout itemLayout;
    private LinearLayout timeLayout;
    private TextView titleView;
    private ImageView imageView;
    private TextView sourceView;
    private TextView timeView;
    private View divider;
    private ImageView closeView;
    private ImageView adLogoView;
    /**
     * Public so code holding the row's tag can reach the touch binder; it is replaced with one
     * built for this row on every bind.
     */
    public AdTouchListener adBinder;
    private LinearLayout closeLayout;
    private TextView imageCountView;
    private RelativeLayout imageLayout;

    public static View getView(final Context context, final NewsListAdapter2 adapter, int position, View convertView, ViewGroup parent, TitleInfo titleInfo, final NewsListAdapter2.OnItemClickListener listener, int totalSize) {
        TopNewsItemView view;
        // Inflating happens only when no row is offered for reuse; a reused row must carry a
        // TopNewsItemView tag, or the cast fails.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_news_topnews, parent, false);

            view = new TopNewsItemView();
            view.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item);
            view.timeLayout = (LinearLayout) convertView.findViewById(R.id.ll_time);
            view.titleView = (TextView) convertView.findViewById(R.id.txt_toptitle);
            view.imageView = (ImageView) convertView.findViewById(R.id.img_topnews);
            view.sourceView = (TextView) convertView.findViewById(R.id.tv_source);
            view.timeView = (TextView) convertView.findViewById(R.id.tv_new_time);
            view.divider = convertView.findViewById(R.id.line);
            view.closeView = (ImageView) convertView.findViewById(R.id.iv_close);
            view.adLogoView = (ImageView) convertView.findViewById(R.id.iv_adlogo);
            view.imageCountView = (TextView) convertView.findViewById(R.id.tv_image_number);
            view.imageLayout = (RelativeLayout) convertView.findViewById(R.id.rl_iv);
            view.closeLayout = (LinearLayout) convertView.findViewById(R.id.ll_close);

            convertView.setTag(view);


        } else view = (TopNewsItemView) convertView.getTag();

        view.adBinder = new AdTouchListener(convertView);

        if (AppState.isNightMode) {
            view.itemLayout.setBackgroundResource(R.drawable.water_ripple_night);
            view.sourceView.setTextColor(ResourceCache.getCachedColor(R.color.night_source));
            view.divider.setBackgroundDrawable(ResourceCache.getCachedDrawable(R.drawable.night_line_backgroud));
            view.closeView.setImageDrawable(ResourceCache.getCachedDrawable(R.drawable.news_close_night));
            view.imageLayout.setBackgroundDrawable(ResourceCache.getCachedDrawable(R.drawable.imageview_frame_shape_night));
        } else {
            view.itemLayout.setBackgroundResource(R.drawable.water_ripple_day);
            view.sourceView.setTextColor(ResourceCache.getCachedColor(R.color.day_source));
            view.divider.setBackgroundDrawable(ResourceCache.getCachedDrawable(R.drawable.line_backgroud));
            view.closeView.setImageDrawable(ResourceCache.getCachedDrawable(R.drawable.news_close_day));
            view.imageLayout.setBackgroundDrawable(ResourceCache.getCachedDrawable(R.drawable.imageview_frame_shape_day));
        }

        // The picture-count badge background is rebuilt on each bind from the cached black color.
        GradientDrawable imageViewFrameDrawable = DrawableUtils.createRoundDrawableWithAlpha(ResourceCache.getCachedColor(R.color.black), 10, 153);
        DrawableUtils.setViewBackground(view.imageCountView, imageViewFrameDrawable);

        // Title size is recomputed in pixels from the app's current text-size setting on every
        // bind, so a recycled row picks up a setting changed since it was built.
        view.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.getTextSizePx(context, AppUtils.currentTextSize));

        // The entity is looked up from the adapter by position, so position must be valid for the
        // adapter's current data.
        final NewsEntity entity = (NewsEntity) adapter.getItem(position);

        AdTag adTag = entity.getAdTag();
        if (adTag != null) {
            adTag.showAdLogo(context, view.adLogoView);
            adTag.bindAdContainer(convertView);
        }

        // This second ad source applies only when isadv is "1" and isdsp is not "1"; an entry can
        // pass both this check and the AdTag branch, and both then write to the same logo view.
        if ("1".equals(entity.getIsadv()) && !"1".equals(entity.getIsdsp())) {
            //显示优量汇广告icon
            GLAdTag glAdTag = entity.getGlAdTag();
            if (glAdTag != null) {
                glAdTag.setAdOriginIcon(context, view.adLogoView);
                glAdTag.setAdContainer(convertView);
            }
        }

        // Close shows only when there is no AdTag and the entry is not such an ad: isadv "1" with
        // isdsp "0" hides close, while isadv "1" with isdsp "1" shows it. INVISIBLE rather than
        // GONE keeps the close area's space in the layout.
        if (adTag == null && (!"1".equals(entity.getIsadv()) || "1".equals(entity.getIsdsp()))) {
            view.adLogoView.setVisibility(View.GONE);
            view.closeLayout.setVisibility(View.VISIBLE);
        } else view.closeLayout.setVisibility(View.INVISIBLE);

        view.titleView.setText(entity.getTopic());

        // Only the first lbimg picture is used; with a null or empty list no image load is
        // started.
        String picAddress = null;
        List<Image> images = entity.getLbimg();
        if (null != images && 0 != images.size()) {
            picAddress = images.get(0).getSrc();
        }
        NewsBadgeHelper.applyReadColor(view.titleView, entity);
        NewsBadgeHelper.bindTagLayoutWithDate(entity, view.timeLayout, titleInfo, view.timeView);

        // Night mode dims the picture to 0.7 alpha and passes a night placeholder to the loader;
        // day mode restores full alpha.
        if (AppState.isNightMode) {
            if (!TextUtils.isEmpty(picAddress)) {
                ViewHelper.setAlpha(view.imageView, 0.7f);
                ImageLoader.postLoadImageDefault(context, view.imageView, picAddress, ResourceCache.getCachedDrawable(R.drawable.mo_top_news_night));
            }
        } else {
            if (!TextUtils.isEmpty(picAddress)) {
                ViewHelper.setAlpha(view.imageView, 1.0f);
                ImageLoader.postLoadImageDefault(context, view.imageView, picAddress, ResourceCache.getCachedDrawable(R.drawable.mo_top_news));
            }
        }

        view.sourceView.setText(entity.getSource());
        // The count badge shows picnums only when istuji is 1; in every other case it is removed
        // from the layout.
        if (1 == entity.getIstuji()) {
            view.imageCountView.setVisibility(View.VISIBLE);
            view.imageCountView.setText(entity.getPicnums() + "");
        } else {
            view.imageCountView.setVisibility(View.GONE);
        }
        // The handler captures this bind's entity and position, and does nothing when no listener
        // was given.
        view.closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    ClickLogger.reportClick("", null);
                    listener.onItemClick(v, position, entity);
                }
            }
        });

        // With totalSize 5, position 4 is last and its divider is hidden; a totalSize of 0 or less
        // keeps every divider visible.
        if (totalSize > 0 && position == totalSize - 1) {
            view.divider.setVisibility(View.GONE);
        } else {
            view.divider.setVisibility(View.VISIBLE);
        }

        return convertView;
    }
}
