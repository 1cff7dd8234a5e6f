/*
 * Binds one news-list row that shows a single thumbnail beside the title, using the adapter
 * view-holder pattern. getView either inflates the row and caches its child views in a holder
 * stored as the view's tag, or takes the holder back from a recycled view. Each call then
 * reapplies the day or night theme, the ad-dependent close buttons, the badges and counts, and the
 * thumbnail size worked out from the screen width. It then measures the title to choose between
 * two mirrored meta rows, one above and one below. Because rows are recycled, the theme,
 * visibility and click listeners are set again on every call rather than only at inflation.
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
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.ad.AdTouchListener;
import com.cyralin.eastfirst.business.ad.NewsAdHelper;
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

/**
 * Holds the child views of one row so that recycled rows skip the findViewById lookups; its fields
 * are filled only inside getView.
 */
public class NewsInfo1Holder {
    /**
     * Row root; its background switches between the day and night ripple drawables on every bind.
     */
    private LinearLayout itemLayout;
    /** 图片 */
    private ImageView image;
    /** 标题 */
    private TextView topic;
    /**标题顶部布局 */
    private LinearLayout topLayout;
    /** 标题底部布局 */
    private LinearLayout bottomLayout;
    /** 时间布局 */
    private LinearLayout timeLayout;
    /** 时间1 */
    private TextView time;
    /** 新时间1 */
    private TextView newTime;
    /** 时间布局1 */
    private LinearLayout timeLayout1;
    /** 时间2 */
    private TextView time1;
    /** 新时间2 */
    private TextView newTime1;
    /** 标题顶部布局中来源 */
    private LinearLayout sourceLayout;
    /**标题底部布局中来源 */
    private LinearLayout sourceLayout1;
    /** 来源1 */
    private TextView source;
    /** 来源2 */
    private TextView source1;
    /** 评论 */
    private TextView comment;
    /** 阅读量 */
    private TextView read;
    /** 评论1 */
    private TextView comment1;
    /** 阅读量1 */
    private TextView read1;
    /** 分割线 */
    private View line;
    /** 分割线1 */
    private View line1;
    /**删除按钮*/
    private ImageView close;
    /**删除按钮1*/
    private ImageView close1;
    /** 删除按钮布局 */
    private LinearLayout closeLayout;
    /** 删除按钮布局1 */
    private LinearLayout closeLayout1;
    /** 图集张数显示 */
    private TextView imageNumber;
    /** 首图布局 */
    private RelativeLayout imageLayout;
    /** 广告标识*/
    private ImageView adLogo;
    /**
     * Created anew from the row view on every getView call, so it refers to the view currently
     * being bound; unlike the other fields it is public.
     */
    public AdTouchListener adHolder;

    /**
     * Returns the bound row for the adapter item at position. convertView may be null, and then a
     * new row is inflated; info is only passed on to the badge helper, listener may be null, and
     * listSize is used only to hide the divider of the last row.
     */
    public static View getView(final Context context, final NewsListAdapter2 adapter, final int position, View convertView, ViewGroup parent,
                               TitleInfo info, final NewsListAdapter2.OnItemClickListener listener, int listSize) {
        NewsInfo1Holder holder;
        if (convertView == null) {
            // Inflating with attachToRoot false lets parent supply the layout params without
            // adding the view to it, as adapter rows require.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_newsinfo1_item, parent, false);
            holder = new NewsInfo1Holder();
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item1);
            holder.timeLayout = (LinearLayout) convertView.findViewById(R.id.ll_time);
            holder.timeLayout1 = (LinearLayout) convertView.findViewById(R.id.ll_time1);
            holder.topLayout = (LinearLayout) convertView.findViewById(R.id.ll_top);
            holder.bottomLayout = (LinearLayout) convertView.findViewById(R.id.ll_bottom);
            holder.sourceLayout=(LinearLayout) convertView.findViewById(R.id.ll_source);
            holder.sourceLayout1=(LinearLayout) convertView.findViewById(R.id.ll_source1);
            holder.topic = (TextView) convertView.findViewById(R.id.tv_topic);
            holder.source = (TextView) convertView.findViewById(R.id.tv_source);
            holder.source1 = (TextView) convertView.findViewById(R.id.tv_source1);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.time1 = (TextView) convertView.findViewById(R.id.tv_time1);
            holder.newTime = (TextView) convertView.findViewById(R.id.tv_new_time);
            holder.newTime1 = (TextView) convertView.findViewById(R.id.tv_new_time1);
            holder.comment = (TextView) convertView.findViewById(R.id.tv_comment);
            holder.comment1 = (TextView) convertView.findViewById(R.id.tv_comment1);
            holder.read = (TextView) convertView.findViewById(R.id.tv_read);
            holder.read1 = (TextView) convertView.findViewById(R.id.tv_read1);
            holder.image = (ImageView) convertView.findViewById(R.id.iv);
            holder.line = convertView.findViewById(R.id.line);
            holder.line1 = convertView.findViewById(R.id.line1);
            holder.close = (ImageView) convertView.findViewById(R.id.iv_close);
            holder.close1 = (ImageView) convertView.findViewById(R.id.iv_close1);
            holder.imageNumber = (TextView) convertView.findViewById(R.id.tv_image_number);
            holder.imageLayout = (RelativeLayout) convertView.findViewById(R.id.rl_iv);
            holder.closeLayout = (LinearLayout) convertView.findViewById(R.id.ll_close);
            holder.closeLayout1 = (LinearLayout) convertView.findViewById(R.id.ll_close1);
            holder.adLogo = (ImageView) convertView.findViewById(R.id.iv_ad_logo);
            // Storing the holder as the tag is what lets the else branch recover it from a
            // recycled row; the cast there assumes convertView was created by this method.
            convertView.setTag(holder);
        } else {
            holder = (NewsInfo1Holder) convertView.getTag();
        }
        holder.adHolder = new AdTouchListener(convertView);
        // Both branches set the same views, so a recycled row does not keep colours from the other
        // theme. Each top-row view has a bottom-row twin (source1, read1 and so on) that gets the
        // same treatment.
        if (AppState.isNightMode) {
            holder.itemLayout.setBackgroundResource(R.drawable.water_ripple_night);
            holder.source.setTextColor(ResourceCache.getCachedColor(R.color.night_source));
            holder.source1.setTextColor(ResourceCache.getCachedColor(R.color.night_source));
            holder.read.setTextColor(ResourceCache.getCachedColor(R.color.night_source));
            holder.read1.setTextColor(ResourceCache.getCachedColor(R.color.night_source));
            holder.comment.setTextColor(ResourceCache.getCachedColor(R.color.night_source));
            holder.comment1.setTextColor(ResourceCache.getCachedColor(R.color.night_source));
            holder.newTime.setTextColor(ResourceCache.getCachedColor(R.color.night_source));
            holder.newTime1.setTextColor(ResourceCache.getCachedColor(R.color.night_source));
            holder.line.setBackgroundDrawable(ResourceCache.getCachedDrawable(R.drawable.night_line_backgroud));
            holder.line1.setBackgroundDrawable(ResourceCache.getCachedDrawable(R.drawable.night_line_backgroud));
            holder.close.setImageDrawable(ResourceCache.getCachedDrawable(R.drawable.news_close_night));
            holder.close1.setImageDrawable(ResourceCache.getCachedDrawable(R.drawable.news_close_night));
            ViewHelper.setAlpha(holder.adLogo, 0.8f);
        } else {
            holder.itemLayout.setBackgroundResource(R.drawable.water_ripple_day);
            holder.source.setTextColor(ResourceCache.getCachedColor(R.color.day_source));
            holder.source1.setTextColor(ResourceCache.getCachedColor(R.color.day_source));
            holder.read.setTextColor(ResourceCache.getCachedColor(R.color.day_source));
            holder.read1.setTextColor(ResourceCache.getCachedColor(R.color.day_source));
            holder.comment.setTextColor(ResourceCache.getCachedColor(R.color.day_source));
            holder.comment1.setTextColor(ResourceCache.getCachedColor(R.color.day_source));
            holder.newTime.setTextColor(ResourceCache.getCachedColor(R.color.day_source));
            holder.newTime1.setTextColor(ResourceCache.getCachedColor(R.color.day_source));
            holder.line.setBackgroundDrawable(ResourceCache.getCachedDrawable(R.drawable.line_backgroud));
            holder.line1.setBackgroundDrawable(ResourceCache.getCachedDrawable(R.drawable.line_backgroud));
            holder.close.setImageDrawable(ResourceCache.getCachedDrawable(R.drawable.news_close_day));
            holder.close1.setImageDrawable(ResourceCache.getCachedDrawable(R.drawable.news_close_day));
            ViewHelper.setAlpha(holder.adLogo, 1.0f);
        }
        // The text size must be set before the measure call below, because the line count depends
        // on it; AppUtils.currentTextSize goes through DensityUtils.toPx and is applied as pixels.
        holder.topic.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.toPx(context, AppUtils.currentTextSize));
        final NewsEntity news = (NewsEntity) adapter.getItem(position);
        NewsAdHelper.bindAdContainer(news, convertView);
        // Ad items get no close button; hiding both close layouts covers whichever meta row ends
        // up visible.
        if(NewsAdHelper.hasAdTag(news) || NewsAdHelper.isGlAd(news)){
            holder.closeLayout.setVisibility(View.GONE);
            holder.closeLayout1.setVisibility(View.GONE);
        }else{
            holder.closeLayout.setVisibility(View.VISIBLE);
            holder.closeLayout1.setVisibility(View.VISIBLE);
        }
        NewsBadgeHelper.applyReadColor(holder.topic, news);
        // The date/tag badge is bound into both time layouts because which one shows is decided
        // only after the title is measured.
        NewsBadgeHelper.bindTagLayoutWithDate(news, holder.timeLayout, info, holder.newTime);
        NewsBadgeHelper.bindTagLayoutWithDate(news, holder.timeLayout1, info, holder.newTime1);
        NewsBadgeHelper.bindCountsDual(news, holder.comment, holder.read, holder.comment1, holder.read1);

        float density = context.getResources().getDisplayMetrics().density;
        //获取屏幕宽度
        int width = ScreenUtils.getScreenWidth(context);
        ViewGroup.LayoutParams imageParams = holder.imageLayout.getLayoutParams();
        // The screen width minus 45 dp is split 57:110 between thumbnail and title (57 + 110 =
        // 167). For example, a width of 1080 px at density 3 leaves 945 px, so the thumbnail is
        // 945*57/167 = 322 px wide and 322*2/3 = 214 px tall, both truncated by integer division.
        imageParams.width = (width - (int)(45 * density)) * 57 / 167;
        imageParams.height = imageParams.width * 2 / 3;
        holder.imageLayout.setLayoutParams(imageParams);
        holder.topic.setText(news.getTopic());
        // Measuring with the title's share of the width as an AT_MOST limit and an unspecified
        // height makes getLineCount reflect the real wrapping before the row is laid out; with the
        // numbers above that share is 945*110/167 = 622 px. setText must come first or the count
        // would belong to the previous item's text.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec((width - (int)(45 * density)) * 110 / 167, View.MeasureSpec.AT_MOST);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        holder.topic.measure(widthMeasureSpec, heightMeasureSpec);
        int lineCount = holder.topic.getLineCount();
        // Titles of one or two lines use the meta row in the top layout; the bottom layout is
        // collapsed to zero height and made invisible so it takes no space. The casts to
        // LinearLayout.LayoutParams and RelativeLayout.LayoutParams must match the parents of
        // topLayout and bottomLayout in the inflated layout, or they throw ClassCastException.
        if(lineCount < 3){
            //标题只有1-2行，固定显示在顶部
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.topLayout.getLayoutParams();//固定顶部的高度
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.topLayout.setLayoutParams(params);
            holder.topLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.bottomLayout.getLayoutParams();//底部布局的高度
            layoutParams.height = 0;
            layoutParams.setMargins(0,0,0,0);//下子标题的顶部距离
            holder.bottomLayout.setLayoutParams(layoutParams);
            holder.bottomLayout.setVisibility(View.INVISIBLE);
        }else{
            //标题有3行及以上，固定显示在底部
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.topLayout.getLayoutParams();//固定顶部的高度
            // For three or more lines the roles swap: the top layout is collapsed and the bottom
            // one is shown with a 6 px top margin, since setMargins takes pixels.
            params.height = 0;
            holder.topLayout.setLayoutParams(params);
            holder.topLayout.setVisibility(View.INVISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.bottomLayout.getLayoutParams();//底部布局的高度
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.setMargins(0,6,0,0);//下子标题的顶部距离
            holder.bottomLayout.setLayoutParams(layoutParams);
            holder.bottomLayout.setVisibility(View.VISIBLE);

            //标题最多显示3行
            holder.topic.setMaxLines(3);
        }

        holder.source.setText(news.getSource());
        holder.source1.setText(news.getSource());

        // The last row shows no divider; the listSize > 0 check keeps an empty list from matching
        // position -1. Otherwise only the divider that belongs to the visible meta row is shown.
        if(listSize > 0 && position == listSize - 1){
            holder.line.setVisibility(View.GONE);
            holder.line1.setVisibility(View.GONE);
        }else if(lineCount < 3){
            holder.line.setVisibility(View.VISIBLE);
            holder.line1.setVisibility(View.GONE);
        }else{
            holder.line.setVisibility(View.GONE);
            holder.line1.setVisibility(View.VISIBLE);
        }
        // Only the first thumbnail is used, so the list must hold at least one entry, and that
        // entry is cast to Image.
        String miniimg = ((Image) news.getMiniimg().get(0)).getSrc();

        // The thumbnail frame, the image alpha and the placeholder passed to ImageLoader all
        // follow the theme; the placeholder is the night or day detail background drawable.
        if (AppState.isNightMode) {
            //首图背景
            holder.imageLayout.setBackgroundDrawable(ResourceCache.getCachedDrawable(R.drawable.imageview_frame_shape_night));
            ViewHelper.setAlpha( holder.image,0.7f);
            ImageLoader.postLoadImageDefault(context, holder.image, miniimg, ResourceCache.getCachedDrawable(R.drawable.detail_backgroud_night));

        } else {
            //首图背景
            holder.imageLayout.setBackgroundDrawable(ResourceCache.getCachedDrawable(R.drawable.imageview_frame_shape_day));
            ViewHelper.setAlpha( holder.image,1.0f);
            ImageLoader.postLoadImageDefault(context, holder.image, miniimg, ResourceCache.getCachedDrawable(R.drawable.detail_backgroud));
        }
        // A new background drawable is built for the picture-count badge on every bind.
        GradientDrawable itemDrawable = DrawableUtils.createBackground(ResourceCache.getCachedColor(R.color.black), 10, 153);
        DrawableUtils.setBackground(holder.imageNumber, itemDrawable);

        //图片数显示
        if( 1 == news.getIstuji()){
            holder.imageNumber.setVisibility(View.VISIBLE);
            holder.imageNumber.setText(news.getPicnums() + "");
        }else{
            holder.imageNumber.setVisibility(View.GONE);
        }

        // Listeners are replaced on each bind so the captured position and news belong to the
        // current item; both close layouts report the same click to the listener.
        holder.closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    ClickLogger.log("",null);
                    listener.onItemClick(view, position, news);
                }
            }
        });

        holder.closeLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    ClickLogger.log("", null);
                    listener.onItemClick(view, position, news);
                }
            }
        });

        // Called for every item, ad or not; what happens for an item without an ad is left to
        // NewsAdHelper.loadLogo.
        NewsAdHelper.loadLogo(holder.adLogo, news);
        return convertView;
    }


}
