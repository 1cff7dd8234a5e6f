/*
 * Backs a list of downloaded offline news with five row layouts: plain text, one image beside the
 * title, three images, a section header and a trailing "more" row. getItemViewType picks the
 * layout from each item's tag and image count, and getView hands the row to one builder per
 * layout. Each builder reuses a recycled row through its view holder, reapplies day or night
 * colours from AppState.isNightMode, and fills in text and images. Images come from files under
 * the app's external offline folder when the item's tag folder exists, and otherwise from the
 * stored source string. A row's date area shows either the formatted publish time or a set of
 * channel tags, taken from the last eight characters of the item's title-display string and parsed
 * into two adapter-wide lists that each bind overwrites; clicks open a per-tag screen for "more"
 * rows and the news detail flow for ordinary rows.
 */
package com.cyralin.eastfirst.business.offdownload.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.cyralin.common.util.screen.ScreenUtils;
import com.cyralin.common.image.ImageLoader;
import com.cyralin.common.storage.DayPreferences;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.newsstream.view.badge.HiddenDateChecker;
import com.cyralin.eastfirst.business.newsstream.view.badge.NewsBadgeHelper;
import com.cyralin.eastfirst.business.offdownload.data.NewsImageInfo;
import com.cyralin.eastfirst.business.offdownload.data.OffLineNewsInfo;
import com.cyralin.eastfirst.business.offdownload.manager.OffLineDownLoadManager;
import com.cyralin.eastfirst.business.offdownload.view.activity.OfflineReadDetailActivity;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.DensityUtils;
import com.cyralin.eastfirst.utils.NewsNavigator;
import com.toutiao.yangtse.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Holds the caller's list by reference, so changes the caller makes show up after
 * notifyDataSetChanged. Click handlers read the list when the click happens, not when the row was
 * bound.
 */
@SuppressLint({ "NewApi", "SimpleDateFormat" })
public class OfflineNewsAdapter extends BaseAdapter {
    
    // Used for inflation, resources and starting activities; getThreeImageView casts it to
    // Activity when it inflates a row, so it must be an Activity by then.
    private Context context;
    private List<OffLineNewsInfo> newsList;

    // Scratch state shared by all rows: refreshTags clears and refills it for one item just before
    // bindDate reads it, so it only has meaning inside a single bind. showFlags only ever receives
    // true, one entry per tag to draw.
    private List<Boolean> showFlags = new ArrayList<Boolean>();
    // Parallel to showFlags: at each position it holds the 0..7 index of that tag within the
    // eight-character window parsed by parseTagFlags.
    private List<Integer> showIndexes = new ArrayList<Integer>();
    
    // The list is not copied; later edits by the caller are visible to this adapter.
    public OfflineNewsAdapter(Context context , List<OffLineNewsInfo> newsList){
        this.context = context;
        this.newsList = newsList;
    }
    
    // Maps an item to one of the five layouts. Example: tag "title" gives 3, "loadmore" 4 and
    // "noimage" 0. Any other tag falls through to the image count: a null list gives 0, zero to
    // two images give 1, and three or more give 2. Positions outside the list, or a null list,
    // give -1, which getView's switch does not match.
    @Override
    public int getItemViewType(int position) {
        if (newsList != null && position >= 0 && position < newsList.size()) {
            String tag = newsList.get(position).getTag();
            if ("title".equals(tag)) {
                return 3;
            }else if ("loadmore".equals(tag)) {
                return 4;
            }else if ("noimage".equals(tag)) {
                return 0;
            }else {
                
                List<NewsImageInfo> images = newsList.get(position).getMiniimg();
                if (images == null) {
                    return 0;
                }
                int size = images.size();
                if (size < 3) {
                    return 1;
                }else {
                    return 2;
                }
            }
        }
        return -1;
    }
    
    @Override
    public int getViewTypeCount() {
        // Must match the distinct values 0..4 returned by getItemViewType, because the framework
        // keeps a separate recycle pool for each type index.
        return 5;
    }
    
    @Override
    public int getCount() {
        return newsList == null ? 0 : newsList.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions and a null list yield null instead of throwing.
        if(newsList == null || position < 0 || position >= newsList.size()){
            return null;
        }
        return newsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not identify an item across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The framework only passes back a convertView of this same type, so each builder can cast
        // the stored tag to its own holder class.
        final int viewType = getItemViewType(position);
        final OffLineNewsInfo info = (OffLineNewsInfo) getItem(position);

        View currentView = convertView;
        
        // An out-of-range position gives -1, which has no case here, so convertView is returned as
        // passed in.
        switch (viewType) {
        case 0:
            currentView = getNoImageView(position, convertView, info);
            break;
        case 1:
            currentView = getSuperscriptView(position, convertView, info);
            break;
        case 2:
            currentView = getThreeImageView(position, convertView, info);
            break;
        case 3:
            currentView = getTitleView(position, convertView, info);
            break;
        case 4:
            currentView = getMoreView(position, convertView, info);
            break;
        }
        
        return currentView;
    }

    /** 
     * @Description: 获取无图模式的视图展示
     */
    private View getNoImageView(int position, View convertView, OffLineNewsInfo info) {
        NoImageViewHolder holder;
        View currentView = convertView;
        if (currentView == null) {
            // Inflated without a parent, so the root's layout_* attributes from XML are not
            // applied. The holder keeps the child lookups so that later binds of this row skip
            // findViewById.
            currentView = LayoutInflater.from(context).inflate(R.layout.layout_topnews_item_noimg, null);
            holder = new NoImageViewHolder();
            holder.itemLayout = (LinearLayout) currentView.findViewById(R.id.ll_item1);
            holder.timeLayout = (LinearLayout) currentView.findViewById(R.id.ll_time);
            holder.topicView = (TextView) currentView.findViewById(R.id.tv_topic);
            holder.sourceView = (TextView) currentView.findViewById(R.id.tv_source);
            holder.timeView = (TextView) currentView.findViewById(R.id.tv_time);
            holder.line = currentView.findViewById(R.id.line);
            holder.closeView = (ImageView) currentView.findViewById(R.id.iv_close);
            currentView.setTag(holder);
        }else {
            holder = (NoImageViewHolder) currentView.getTag();
        }
        
        //隐藏关闭按钮
        holder.closeView.setVisibility(View.INVISIBLE);
        
        // Colours are reapplied on every bind, not only at inflation, because a recycled row may
        // last have been drawn in the other mode.
        if (AppState.isNightMode) {
            holder.itemLayout.setBackgroundResource(R.drawable.night_listview_item_backgroud);
            holder.sourceView.setTextColor(context.getResources().getColor(R.color.night_source));
            holder.timeView.setTextColor(context.getResources().getColor(R.color.night_source));
            holder.line.setBackgroundResource(R.drawable.night_line_backgroud);
        }else {
            holder.itemLayout.setBackgroundResource(R.drawable.listview_item_backgroud_day);
            holder.sourceView.setTextColor(context.getResources().getColor(R.color.day_source));
            holder.timeView.setTextColor(context.getResources().getColor(R.color.day_source));
            holder.line.setBackgroundResource(R.drawable.line_backgroud);
        }
        
        if (info != null) {          
            //新闻标题
            setTitleColor(holder.topicView, info);
            // The size is given in raw pixels converted from 16dp. This keeps the title at that
            // size whatever the user's font scale, which a plain sp size would follow.
            holder.topicView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp2px(AppUtils.getContext(), 16));
            holder.topicView.setText(info.getTopic());
            //新闻来源
            holder.sourceView.setText(info.getSource());
            //发布时间
            bindDate(info, holder.timeLayout, holder.timeView);
            currentView.setVisibility(View.VISIBLE);
            // Each bind installs a new listener holding this row's position, replacing the one
            // left by the row's previous item.
            currentView.setOnClickListener(new ItemClickListener(position));
        }
        return currentView;
    }

    /** 
     * @Description: 获取右上角类型的视图展示
     */
    private View getSuperscriptView(int position, View convertView,OffLineNewsInfo info) {
        SuperscriptViewHolder holder;
        View currentView = convertView;
        // Inflated only when nothing can be recycled; otherwise the cached holder is reused.
        if (currentView == null) {
            currentView = LayoutInflater.from(context).inflate(R.layout.layout_topnews_item_superscript, null);
            holder = new SuperscriptViewHolder();
            holder.topLayout = (LinearLayout) currentView.findViewById(R.id.ll_top);
            holder.bottomLayout = (LinearLayout) currentView.findViewById(R.id.ll_bottom);
            holder.itemLayout = (RelativeLayout) currentView.findViewById(R.id.ll_item1);
            holder.timeLayout = (LinearLayout) currentView.findViewById(R.id.ll_time);
            holder.bottomTimeLayout = (LinearLayout) currentView.findViewById(R.id.ll_time1);
            holder.topicView = (TextView) currentView.findViewById(R.id.tv_topic);
            holder.sourceView = (TextView) currentView.findViewById(R.id.tv_source);
            holder.bottomSourceView = (TextView) currentView.findViewById(R.id.tv_source1);
            holder.timeView = (TextView) currentView.findViewById(R.id.tv_time);
            holder.bottomTimeView = (TextView) currentView.findViewById(R.id.tv_time1);
            holder.imageView = (ImageView) currentView.findViewById(R.id.iv);
            holder.line = currentView.findViewById(R.id.line);
            currentView.setTag(holder);
        }else {
            holder = (SuperscriptViewHolder) currentView.getTag();
        }
        
        Resources resources = context.getResources();
        // The screen width minus 45dp of fixed spacing is split between image and title in a
        // 57:110 ratio, and the two shares add up to 167. Example at 1080px wide and density 3:
        // 1080 - 135 = 945, image width 945*57/167 = 322, height 322*2/3 = 214. Integer division
        // truncates at each step.
        float mDisplayDensity = resources.getDisplayMetrics().density;
        //重新设置图片大小
        int screenWidth = ScreenUtils.getScreenWidth(context);//获取屏幕宽度
        LayoutParams layoutParams = holder.imageView.getLayoutParams();
        layoutParams.width = (screenWidth - (int)(mDisplayDensity*45))*57/167;
        layoutParams.height = layoutParams.width*2/3;
        holder.imageView.setLayoutParams(layoutParams);

        //根据标题行数调整布局
        holder.topicView.setText(info.getTopic());
        // The title takes the other share: 945*110/167 = 622 in the same example. The title is
        // measured at that width before layout so that getLineCount reflects how it will wrap next
        // to the image.
        int newWidth = (screenWidth - (int)(mDisplayDensity*45))*110/167;
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(newWidth, View.MeasureSpec.AT_MOST);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(newWidth, View.MeasureSpec.UNSPECIFIED);
        holder.topicView.measure(widthMeasureSpec, heightMeasureSpec);
        // Titles under three lines show the top row, and the bottom row is collapsed to height 0
        // but kept INVISIBLE. Three or more lines hide the top row, give the bottom row
        // WRAP_CONTENT (-2) and cap the title at three lines. The margins here are raw pixels, not
        // dp.
        if (holder.topicView.getLineCount() < 3) {
            holder.topLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.bottomLayout.getLayoutParams();
            params.height = 0;
            params.setMargins(0, 20, 0, 0);
            holder.bottomLayout.setLayoutParams(params);
            holder.bottomLayout.setVisibility(View.INVISIBLE);
        }else {
            holder.topLayout.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.bottomLayout.getLayoutParams();
            params.height = -2;
            params.setMargins(0, 4, 0, 0);
            holder.bottomLayout.setLayoutParams(params);
            holder.bottomLayout.setVisibility(View.VISIBLE);
            holder.topicView.setMaxLines(3);
        }

        // The title colour set in this block is overwritten by setTitleColor whenever info is
        // non-null.
        if (AppState.isNightMode) {
            //夜间模式
            holder.itemLayout.setBackgroundResource(R.drawable.night_listview_item_backgroud);

            holder.sourceView.setTextColor(context.getResources().getColor(R.color.night_source));
            holder.bottomSourceView.setTextColor(context.getResources().getColor(R.color.night_source));
            holder.timeView.setTextColor(context.getResources().getColor(R.color.night_source));
            holder.bottomTimeView.setTextColor(context.getResources().getColor(R.color.night_source));
            holder.line.setBackgroundResource(R.drawable.night_line_backgroud);
            holder.topicView.setTextColor(context.getResources().getColor(R.color.night_tv_topic));
        } else {
            //白天模式
            holder.itemLayout.setBackgroundResource(R.drawable.listview_item_backgroud_day);

            holder.sourceView.setTextColor(context.getResources().getColor(R.color.day_source));
            holder.bottomSourceView.setTextColor(context.getResources().getColor(R.color.day_source));
            holder.timeView.setTextColor(context.getResources().getColor(R.color.day_source));
            holder.bottomTimeView.setTextColor(context.getResources().getColor(R.color.day_source));
            holder.line.setBackgroundResource(R.drawable.line_backgroud);
            holder.topicView.setTextColor(Color.BLACK);
        }

        if (info != null) {
            //新闻标题
            setTitleColor(holder.topicView, info);
            holder.topicView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp2px(AppUtils.getContext(), 16));

            //新闻来源
            holder.sourceView.setText(info.getSource());
            holder.bottomSourceView.setText(info.getSource());
            //发布时间

            TextView time = null;
            // Child 0 of the container is reused when present, so repeated binds do not stack
            // TextViews. bindDate later restyles or replaces it, so that call decides what this
            // container finally shows.
            if (holder.timeLayout.getChildCount() > 0) {
                time = (TextView) holder.timeLayout.getChildAt(0);
            } else {
                time = new TextView(AppUtils.getContext());
                holder.timeLayout.addView(time);
            }
            // The one-argument setTextSize is in sp, unlike the pixel sizes used for the title.
            time.setTextSize(11);
            time.setText(info.getDate());
            time.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));

            TextView timeM = null;
            // Same reuse for the bottom row's container, which needs its own TextView because only
            // one of the two rows is visible.
            if (holder.bottomTimeLayout.getChildCount() > 0) {
                timeM = (TextView) holder.bottomTimeLayout.getChildAt(0);
            } else {
                timeM = new TextView(AppUtils.getContext());
                holder.bottomTimeLayout.addView(timeM);
            }
            timeM.setTextSize(11);
            timeM.setText(info.getDate());
            timeM.setBackgroundColor(context.getResources().getColor( android.R.color.transparent));
            
            if (AppState.isNightMode) {
                time.setTextColor(context.getResources().getColor(R.color.night_source));
                timeM.setTextColor(context.getResources().getColor(R.color.night_source));
            }else {
                time.setTextColor(context.getResources().getColor(R.color.day_source));
                timeM.setTextColor(context.getResources().getColor(R.color.day_source));
            }

            // This layout shows only the first image; items with one or two images, and non-null
            // lists with none, are routed here by getItemViewType.
            List<NewsImageInfo> imageList = info.getMiniimg();
            if (imageList != null && imageList.size() > 0) {
                String imageUrl = imageList.get(0).getSrc();
                //判断是否已加载过同一张图片
                if (!imageUrl.equals(holder.imageView.getTag(R.id.iv))) {

                    // The URL is stored under a keyed tag (R.id.iv) so it does not collide with
                    // the holder stored via setTag. When a recycled row shows the same URL again,
                    // the load and the alpha change are skipped.
                    holder.imageView.setTag(R.id.iv, imageUrl);
                    // Resolves to the downloaded copy in the tag folder when that folder exists.
                    String imagePath = getImageLocalPath(info.getTagType(), imageUrl);
                    // Night mode dims the image to 70% opacity and uses a darker placeholder. Day
                    // mode restores full opacity, which a recycled view may not have.
                    if (AppState.isNightMode) {
                        //夜间模式则设置透明度
                        ViewHelper.setAlpha(holder.imageView, 0.7f);
                        ImageLoader.postLoadImageCenterCrop(context, holder.imageView, imagePath, R.drawable.detail_backgroud_night);
                    }else {
                        //白天模式则恢复透明度
                        ViewHelper.setAlpha(holder.imageView, 1);
                        ImageLoader.postLoadImageCenterCrop(context, holder.imageView, imagePath, R.drawable.detail_backgroud);
                    }
                }
            }
            //设置时间或标签
            bindDate(info, holder.timeLayout, holder.timeView);
            // Both date containers are bound because the line count above decides which of the two
            // rows is visible.
            bindDate(info, holder.bottomTimeLayout, holder.bottomTimeView);
            currentView.setVisibility(View.VISIBLE);
            // Reached only for non-null info, so the click listener is never set for an
            // out-of-range row.
            currentView.setOnClickListener(new ItemClickListener(position));
        }
        return currentView;
    }

    /** 
     * @Description: 获取三图模式的视图展示
     */
    private View getThreeImageView(int position, View convertView,OffLineNewsInfo info) {
        ThreeImageViewHolder holder;
        View currentView = convertView;
        if (currentView == null) {
            // Image sizes below are set only at inflation; recycled rows keep the sizes they were
            // created with.
            currentView = LayoutInflater.from(context).inflate(R.layout.layout_topnews3_item_superscript, null);
            holder = new ThreeImageViewHolder();
            holder.itemLayout = (RelativeLayout) currentView.findViewById(R.id.ll_item);
            holder.thirdImageLayout = (RelativeLayout) currentView.findViewById(R.id.rl_iv_three);
            holder.topicView = (TextView) currentView.findViewById(R.id.tv_topic);
            holder.sourceView = (TextView) currentView.findViewById(R.id.tv_source);
            holder.timeView = (TextView) currentView.findViewById(R.id.tv_time);
            holder.timeLayout = (LinearLayout) currentView.findViewById(R.id.ll_time);
            holder.imageLayout = (LinearLayout) currentView.findViewById(R.id.ll_iv);
            holder.firstImage = (ImageView) currentView.findViewById(R.id.iv1);
            holder.secondImage = (ImageView) currentView.findViewById(R.id.iv2);
            holder.thirdImage = (ImageView) currentView.findViewById(R.id.iv3);
            holder.contentImageLayout = (RelativeLayout) currentView.findViewById(R.id.content_img);
            //重新设置图片大小
            Resources resources = context.getResources();
            float mDisplayDensity = resources.getDisplayMetrics().density;
            // The cast requires context to be an Activity, otherwise it throws ClassCastException.
            final Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
            // Three equal cells span the display minus 36dp of spacing, each two-thirds as high as
            // it is wide. Example at 1080px and density 3: (1080 - 108) / 3.0 = 324 wide and
            // 324*2/3.0 = 216 high.
            int newWidth = (int)((display.getWidth()-(int)(mDisplayDensity*36))/3.0);
            int height = (int)(newWidth*2/3.0);

            // The first image is sized through its container, the second directly, and the third
            // through its RelativeLayout.
            LayoutParams layoutParams = holder.contentImageLayout.getLayoutParams();
            layoutParams.width = newWidth;
            layoutParams.height = height;
            holder.contentImageLayout.setLayoutParams(layoutParams);

            layoutParams = holder.secondImage.getLayoutParams();
            layoutParams.width = newWidth;
            layoutParams.height = height;
            holder.secondImage.setLayoutParams(layoutParams);

            layoutParams = holder.thirdImageLayout.getLayoutParams();
            layoutParams.width = newWidth;
            layoutParams.height = height;
            holder.thirdImageLayout.setLayoutParams(layoutParams);

            holder.line = currentView.findViewById(R.id.line);
            currentView.setTag(holder);
        }else {
            holder = (ThreeImageViewHolder) currentView.getTag();
        }
        
        if (AppState.isNightMode) {
            holder.itemLayout.setBackgroundResource(R.drawable.night_listview_item_backgroud);
            holder.sourceView.setTextColor(context.getResources().getColor(R.color.night_source));
            holder.timeView.setTextColor(context.getResources().getColor(R.color.night_source));
            holder.line.setBackgroundResource(R.drawable.night_line_backgroud);
            holder.topicView.setTextColor(context.getResources().getColor(R.color.night_tv_topic));
        } else {
            holder.itemLayout.setBackgroundResource(R.drawable.listview_item_backgroud_day);
            holder.sourceView.setTextColor(context.getResources().getColor(R.color.day_source));
            holder.timeView.setTextColor(context.getResources().getColor(R.color.day_source));
            holder.line.setBackgroundResource(R.drawable.line_backgroud);
            holder.topicView.setTextColor(Color.BLACK);
        }
        
        // All three images are made visible on every bind.
        holder.firstImage.setVisibility(View.VISIBLE);
        holder.secondImage.setVisibility(View.VISIBLE);
        holder.thirdImage.setVisibility(View.VISIBLE);
        
        if (info != null) {
            
            //新闻标题
            setTitleColor(holder.topicView, info);
            holder.topicView.setTextSize(TypedValue.COMPLEX_UNIT_PX,DensityUtils.dp2px(AppUtils.getContext(), 16));
            holder.topicView.setText(info.getTopic());
            //新闻来源
            holder.sourceView.setText(info.getSource());
            //发布时间
            
            TextView time = null;
            if (holder.timeLayout.getChildCount() > 0) {
                time = (TextView) holder.timeLayout.getChildAt(0);
            } else {
                time = new TextView(AppUtils.getContext());
                holder.timeLayout.addView(time);
            }
            time.setTextSize(11);
            time.setText(info.getDate());
            time.setBackgroundColor(context.getResources().getColor( android.R.color.transparent));

            if (AppState.isNightMode) {
                time.setTextColor(context.getResources().getColor(R.color.night_source));
            }else {
                time.setTextColor(context.getResources().getColor(R.color.day_source));
            }
            List<NewsImageInfo> imageList = info.getMiniimg();
            // getItemViewType only routes items with three or more images here, so indices 0..2
            // exist. The size check repeats that condition for this method.
            if (imageList != null && imageList.size() >= 3) {
                String imageUrl = info.getMiniimg().get(0).getSrc();
                // Each ImageView has its own tag key, so the three URL checks are independent and
                // an image reloads only when its own URL changes.
                if (!imageUrl.equals(holder.firstImage.getTag(R.id.iv1))) {

                    holder.firstImage.setTag(R.id.iv1, imageUrl);
                    String imagePath = getImageLocalPath(info.getTagType(), imageUrl);
                    if (!AppState.isNightMode) {
                        //白天模式则恢复透明度
                        ViewHelper.setAlpha(holder.firstImage, 1);
                        ImageLoader.postLoadImageCenterCrop(context,holder.firstImage, imagePath, R.drawable.detail_backgroud);
                    }else {
                        //夜间模式则设置透明度
                        ViewHelper.setAlpha(holder.firstImage, 0.7f);
                        ImageLoader.postLoadImageCenterCrop(context, holder.firstImage, imagePath, R.drawable.detail_backgroud_night);
                    }
                }

                // Same check for the second image, keyed by R.id.iv2, with the same day and night
                // handling.
                imageUrl = info.getMiniimg().get(1).getSrc();
                if (!imageUrl.equals(holder.secondImage.getTag(R.id.iv2))) {

                    holder.secondImage.setTag(R.id.iv2, imageUrl);
                    String imagePath = getImageLocalPath(info.getTagType(), imageUrl);
                    if (!AppState.isNightMode) {
                        //白天模式则恢复透明度
                        ViewHelper.setAlpha(holder.secondImage, 1);
                        ImageLoader.postLoadImageCenterCrop(context,holder.secondImage, imagePath, R.drawable.detail_backgroud);
                    }else {
                        //夜间模式则设置透明度
                        ViewHelper.setAlpha(holder.secondImage, 0.7f);
                        ImageLoader.postLoadImageCenterCrop(context, holder.secondImage, imagePath, R.drawable.detail_backgroud_night);
                    }
                }

                // Same check for the third image, keyed by R.id.iv3.
                imageUrl = info.getMiniimg().get(2).getSrc();
                if (!imageUrl.equals(holder.thirdImage.getTag(R.id.iv3))) {

                    holder.thirdImage.setTag(R.id.iv3, imageUrl);
                    String imagePath = getImageLocalPath(info.getTagType(), imageUrl);
                    if (!AppState.isNightMode) {
                        //白天模式则恢复透明度
                        ViewHelper.setAlpha(holder.thirdImage, 1);
                        ImageLoader.postLoadImageCenterCrop(context,holder.thirdImage, imagePath, R.drawable.detail_backgroud);
                    }else {
                        //夜间模式则设置透明度
                        ViewHelper.setAlpha(holder.thirdImage, 0.7f);
                        ImageLoader.postLoadImageCenterCrop(context, holder.thirdImage, imagePath, R.drawable.detail_backgroud_night);
                    }
                }
            }
            //设置时间或标签
            bindDate(info, holder.timeLayout, holder.timeView);
            
            // bindDate has already run on the time container, so it now shows either the formatted
            // date or the channel tags.
            currentView.setVisibility(View.VISIBLE);
            currentView.setOnClickListener(new ItemClickListener(position));
        }
        return currentView;
    }
    
    /** 
     * @Description: 获取小标题模式的视图展示
     */
    private View getTitleView(int position, View convertView,OffLineNewsInfo info) {
        TitleViewHolder holder;
        View currentView = convertView;
        if (currentView == null) {
            holder = new TitleViewHolder();
            // Header rows have their own layout type, so this holder never meets a recycled row of
            // another layout.
            currentView = LayoutInflater.from(context).inflate(R.layout.layout_topnews_item_download_title, null);
            holder.background = (RelativeLayout) currentView.findViewById(R.id.layout_bg);
            holder.titleView = (TextView) currentView.findViewById(R.id.tv_title);
            holder.timeView = (TextView) currentView.findViewById(R.id.tv_time);
            currentView.setTag(holder);
        }else {
            holder = (TitleViewHolder) currentView.getTag();
        }
        
        // Header colours come from dedicated header resources rather than the row backgrounds used
        // by news rows.
        if (AppState.isNightMode) {
            holder.background.setBackgroundColor(context.getResources().getColor(R.color.header_offline_bg_night));
            holder.timeView.setTextColor(context.getResources().getColor(R.color.header_offline_time_night));
            holder.titleView.setTextColor(context.getResources().getColor(R.color.header_offline_title_night));
        }else {
            holder.background.setBackgroundColor(context.getResources().getColor(R.color.header_offline_bg_day));
            holder.timeView.setTextColor(context.getResources().getColor(R.color.header_offline_time_day));
            holder.titleView.setTextColor(context.getResources().getColor(R.color.header_offline_title_day));
        }

        if (info != null) {
            // A new formatter is built on each bind and uses the device's default locale and time
            // zone. getTime() is read as epoch milliseconds, giving month-day hour:minute followed
            // by a fixed suffix.
            SimpleDateFormat sf = new SimpleDateFormat("MM-dd HH:mm");
            holder.timeView.setText(sf.format(new Date(info.getTime()))+" 更新");
            // Header rows show the tag name instead of a headline, and getTitleView sets no click
            // listener.
            holder.titleView.setText(info.getTagName());
        }
        return currentView;
    }
    
    /** 
     * @Description: 获取末尾的更多模式的视图展示
     */
    private View getMoreView(int position, View convertView,OffLineNewsInfo info) {
        MoreViewHolder holder;
        View currentView = convertView;
        if (currentView == null) {
            holder = new MoreViewHolder();
            currentView = LayoutInflater.from(context).inflate(R.layout.layout_topnews_item_download_more, null);
            holder.background = (RelativeLayout) currentView.findViewById(R.id.layout_bg);
            holder.moreView = (TextView) currentView.findViewById(R.id.tv_more);
            currentView.setTag(holder);
        }else {
            holder = (MoreViewHolder) currentView.getTag();
        }
        
        // Night and day use different text colour resources for the "more" label.
        if (AppState.isNightMode) {
            holder.background.setBackgroundResource(R.drawable.night_listview_item_backgroud);
            holder.moreView.setTextColor(context.getResources().getColor(R.color.night_history_number));
        }else {
            holder.background.setBackgroundResource(R.drawable.listview_item_backgroud_day);
            holder.moreView.setTextColor(context.getResources().getColor(R.color.main_red_day));
        }

        if (info != null) {
            // Example: tag name X with a news number of 12 gives 更多X新闻(12条).
            holder.moreView.setText("更多"+info.getTagName()+"新闻("+info.getNewsNumber()+"条)");
            // A click takes the loadmore branch of ItemClickListener, which opens
            // OfflineReadDetailActivity.
            currentView.setOnClickListener(new ItemClickListener(position));
        }
        return currentView;
    }
    
    // Each holder caches one layout's child lookups. It is stored as the row's tag at inflation
    // and cast back when the row is recycled, so it must match the layout its builder inflates.
    class NoImageViewHolder{
        public LinearLayout timeLayout;
        public LinearLayout itemLayout;
        public View line;
        public TextView topicView;
        public TextView sourceView;
        public TextView timeView;
        public ImageView closeView;
    }
    
    // Holds both the top and bottom source/time views because the title's line count decides which
    // row is visible.
    class SuperscriptViewHolder{
        public LinearLayout topLayout;
        public LinearLayout bottomLayout;
        public LinearLayout timeLayout;
        public LinearLayout bottomTimeLayout;
        public RelativeLayout itemLayout;
        public View line;
        public TextView topicView;
        public TextView sourceView;
        public TextView bottomSourceView;
        public TextView timeView;
        public TextView bottomTimeView;
        public ImageView imageView;
    }
    
    // contentImageLayout and thirdImageLayout are the wrappers that receive the computed cell size
    // at inflation.
    class ThreeImageViewHolder{
        public LinearLayout timeLayout;
        public View line;
        public LinearLayout imageLayout;
        public RelativeLayout itemLayout;
        public RelativeLayout thirdImageLayout;
        public TextView topicView;
        public TextView sourceView;
        public TextView timeView;
        public ImageView firstImage;
        public ImageView secondImage;
        public ImageView thirdImage;
        public RelativeLayout contentImageLayout;
    }
    
    class TitleViewHolder{
        public RelativeLayout background;
        public TextView titleView;
        public TextView timeView;
    }
    
    class MoreViewHolder{
        public RelativeLayout background;
        public TextView moreView;
    }
    
    // Created per bind with the row's position. The item is fetched from newsList when the click
    // happens, so the list must still hold an entry at that position.
    private class ItemClickListener implements View.OnClickListener {

        private int position;
        public ItemClickListener(int position) {
            this.position = position;
        }
        @Override
        public void onClick(View v) {
            OffLineNewsInfo info = newsList.get(position);
            String value = info.getTitledisplay();
            // The hook runs for every click, header rows included, before the early return.
            NewsBadgeHelper.emptyHook(context,value);
            if ("title".equals(info.getTag())) {
                return;
            }
            // The east value is derived from the title-display string before dispatch, so
            // toTopNewsInfo below copies the updated value.
            info.setEast(NewsBadgeHelper.titleFlagValue(info.getTitledisplay()));
            if ("loadmore".equals(info.getTag())) {
                Intent intent = new Intent(context,OfflineReadDetailActivity.class);
                // putExtra accepts this object only if OffLineNewsInfo is Serializable or
                // Parcelable.
                intent.putExtra("newsinfo", info);
                context.startActivity(intent);
            }else {
                TopNewsInfo topNewsInfo = toTopNewsInfo(info);
                // The row position is passed as a string, along with the tag type and a fixed
                // source label.
                NewsNavigator.startNewsDetailAuto(context, topNewsInfo, position+"", info.getTagType(), "offLine");
            }
        }
        
    }
    
    // Copies seven fields into a new TopNewsInfo; all other fields keep their defaults.
    private TopNewsInfo toTopNewsInfo(OffLineNewsInfo info){
        TopNewsInfo topNewsInfo = new TopNewsInfo();
        topNewsInfo.setType(info.getType());
        topNewsInfo.setRecommendtype(info.getRecommendtype());
        topNewsInfo.setUrl(info.getUrl());
        topNewsInfo.setTopic(info.getTopic());
        topNewsInfo.setPreload(info.getPreload());
        topNewsInfo.setEast(info.getEast());
        topNewsInfo.setIsoriginal(info.getIsoriginal());
        return topNewsInfo;
    }


    // Returns a local file path when the item's tag folder exists and the source string unchanged
    // otherwise, so ImageLoader receives either a file path or the original source. Example: with
    // base folder .../offline and tag type t, the result is .../offline/t/ followed by the name
    // buildLocalFileName derives from src. Only the folder is checked, not the file.
    private String getImageLocalPath(String tagType, String src) {
        String imageLocalPath = src;
        // getExternalFilesDir exists from API 8, so older platforms get an empty path.
        if (Build.VERSION.SDK_INT < 8) {
            return "";
        }
        // getExternalFilesDir returns null when shared storage is unavailable, which is handled
        // below.
        File baseDir = context.getExternalFilesDir("offline");
        if (baseDir == null || !baseDir.exists()) {
            return imageLocalPath;
        }
        File file = new File(baseDir.getAbsolutePath() + "/" + tagType);
        if (file.exists()) {
            String imageName = OffLineDownLoadManager.getInstance().buildLocalFileName(src);
            imageLocalPath = file.getAbsolutePath() + "/" + imageName;
        }
        return imageLocalPath;
    }
    
    // Fills container with either the publish time or channel tags for newsInfo. It rebuilds
    // showFlags and showIndexes first, so the lists it reads always belong to this item. This
    // method only ever hides tv_time, never shows it.
    @SuppressLint("ResourceAsColor")
    private void bindDate(OffLineNewsInfo newsInfo, LinearLayout container,
            TextView tv_time) {

        refreshTags(newsInfo);
        if (showFlags.size() == 0) {
            // Taken when parseTagFlags found no '1' in the window, or the title-display value was
            // empty or shorter than eight characters.
            String dateStr = AppUtils.formatPublishTimeString(newsInfo.getDate());
            TextView tv = null;
            if (container.getChildCount() > 0) {
                tv = (TextView) container.getChildAt(0);
                // Keeps child 0 and drops the rest, clearing tag views left by an earlier bind of
                // this recycled container. With exactly one child the count is 0 and nothing is
                // removed.
                container.removeViews(1, container.getChildCount() - 1);
            } else {
                tv = new TextView(AppUtils.getContext());
                container.addView(tv);
            }
            // The pixel size comes from a dimension resource, so it overrides the 11sp set earlier
            // by the callers.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    context.getResources().getDimensionPixelSize(
                            R.dimen.font_title_bottom));
            tv.setText(dateStr);
            tv.setBackgroundColor(context.getResources().getColor(
                    R.color.transparent));
            if (AppState.isNightMode) {
                tv.setTextColor(context.getResources().getColor(
                        R.color.night_source));
            } else {
                tv.setTextColor(context.getResources().getColor(
                        R.color.day_source));
            }

            // The date text is shown only when HiddenDateChecker reports the item's hiddendate as
            // hidden, and then gets 5dp right padding and vertical centring; otherwise it is GONE.
            if (!HiddenDateChecker.getInstance().isHiddenDate(
                    newsInfo.getHiddendate())) {
                tv.setVisibility(View.GONE);
            } else {
                tv.setPadding(0, 0, AppUtils.dpToPx(5), 0);
                tv.setGravity(Gravity.CENTER_VERTICAL);
            }
        } else {
            // Tag path: every child is removed, including the date view, and one styled TextView
            // is added per flag in the order parseTagFlags stored them. Example: indexes [7, 5, 2]
            // add three tags styled for 7, 5 and 2, left to right.
            container.removeAllViews();
            for (int i = 0; i < showFlags.size(); i++) {
                if (showFlags.get(i)) {
                    tv_time.setVisibility(View.GONE);
                    TextView tag = new TextView(AppUtils.getContext());
                    tag.setTextSize(9);
                    // The style is chosen by the tag's index within the window, not by its
                    // position in the row.
                    AppUtils.setChannelButtonStyle(tag, showIndexes.get(i),AppState.isNightMode);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    // A 5dp right margin separates adjacent tags.
                    params.setMargins(0, 0, AppUtils.dpToPx(5), 0);
                    container.addView(tag, params);
                }
            }
        }
    }
    
    /**
     * @Description: 设置标题文本的颜色
     * @param tv_title
     * @param newsInfo 
     */
    private void setTitleColor(TextView tv_title, OffLineNewsInfo newsInfo) {

        // Read state: the title is dimmed when the item's URL occurs anywhere in the cached
        // string. This is a plain substring test on the stored text, not a lookup by id.
        String cache = DayPreferences.getString(AppUtils.getContext(),
                "news_ids_cache", "");
        String getInfoUrl = newsInfo.getUrl();
        // An empty URL or an empty cache always gives the unread colour for the current mode.
        if (!TextUtils.isEmpty(getInfoUrl) && !TextUtils.isEmpty(cache)) {
            if (cache.contains(getInfoUrl)) {
                if (AppState.isNightMode) {
                    // 已读浅色
                    tv_title.setTextColor(context.getResources().getColor(
                            R.color.item_selected_night));
                } else {
                    tv_title.setTextColor(context.getResources().getColor(
                            R.color.item_selected));
                }
            } else {
                if (AppState.isNightMode) {
                    tv_title.setTextColor(context.getResources().getColor(
                            R.color.night_tv_topic));
                } else {
                    tv_title.setTextColor(context.getResources().getColor(
                            R.color.news_source_day));
                }
            }
        } else {
            if (AppState.isNightMode) {
                tv_title.setTextColor(context.getResources().getColor(
                        R.color.night_tv_topic));
            } else {
                tv_title.setTextColor(context.getResources().getColor(
                        R.color.news_source_day));
            }
        }
    }
    
    // Clears both shared lists before parsing so flags from the previous item never carry over.
    // Because the lists belong to the adapter, calling this from outside changes them only until
    // the next bind rebuilds them.
    public void refreshTags(OffLineNewsInfo item) {
        showFlags.clear();
        showIndexes.clear();
        parseTagFlags(item);
    }

    // Reads the last eight characters of titledisplay from right to left, and each '1' adds a flag
    // and its index within that window. Example: a value ending in 00100101 yields indexes 7, 5
    // and 2. Values that are empty or shorter than eight characters add nothing, which sends
    // bindDate down the date path.
    private void parseTagFlags(OffLineNewsInfo item) {
        String value = item.getTitledisplay();
        //取末8位，'1'表示显示对应位置的标签
        if (!TextUtils.isEmpty(value) && value.length() >= 8) {
            String tagStr = value.substring(value.length() - 8);
            char[] tags = tagStr.toCharArray();
            for (int i = tags.length - 1; i >= 0; i--) {
                if ('1' == tags[i]) {
                    showFlags.add(true);
                    showIndexes.add(i);
                }
            }
        }
    }
    
}
