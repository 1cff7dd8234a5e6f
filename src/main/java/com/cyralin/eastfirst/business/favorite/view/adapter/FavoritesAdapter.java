/*
 * Binds the favourites list to a ListView. Each FavoritesItem is drawn in one of three row
 * layouts: text only, one thumbnail, or three thumbnails. getItemViewType picks the layout from
 * the item's miniimg count and the image-mode flag, which is read once at construction. getView
 * inflates a row or reuses a recycled one through its holder, then rebinds text, colours, time,
 * checkbox and images. Per-row listeners write checkbox state back into the item, and on click
 * either toggle selection (edit mode) or open the matching news detail screen. The editMode field
 * decides both the checkbox visibility and the click behaviour.
 */
package com.cyralin.eastfirst.business.favorite.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyralin.common.image.ImageLoader;
import com.cyralin.common.device.NetworkUtils;
import com.cyralin.common.util.screen.ScreenUtils;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.newsstream.view.badge.HiddenDateChecker;
import com.cyralin.eastfirst.common.domain.model.FavoritesItem;
import com.cyralin.eastfirst.common.domain.model.Image;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.ClickBlockUtils;
import com.cyralin.eastfirst.utils.ClickUtils;
import com.cyralin.eastfirst.utils.DimenUtils;
import com.cyralin.eastfirst.utils.DrawableUtils;
import com.cyralin.eastfirst.utils.NewsNavigator;
import com.cyralin.eastfirst.utils.helper.NotifyHub;
import com.nineoldandroids.view.ViewHelper;
import com.toutiao.yangtse.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 收藏列表的适配器
 */
public class FavoritesAdapter extends BaseAdapter{

    /**
     * Built from the constructor's context and used for every row inflation.
     */
    private LayoutInflater inflater;
    /**
     * The caller's list, held by reference; a null list is reported as zero rows by getCount.
     */
    private List<FavoritesItem> items;
    private Context context;

    /**
     * When true, rows show their delete checkbox and a click toggles it instead of opening the
     * news.
     */
    private boolean editMode;

    /**
     * When true, every row is forced to the text-only layout. It is computed only in the
     * constructor, so later preference or network changes take effect only in a new adapter.
     */
    private boolean imageMode;

    /**
     * One formatter per adapter for favourite times, using the default locale and time zone. It is
     * called from getView.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * View-type ids returned by getItemViewType; getViewTypeCount reports three, matching the ids
     * 0 to 2.
     */
    private final int typeNoImage = 0;
    private final int typeOneImage = 1;
    private final int typeThreeImage = 2;
    private final int typeOther = 3;

    @Override
    public Object getItem(int position) {
        // Returns the FavoritesItem itself, so callers of getItem can cast it back.
        return getFavoriteItem(position);
    }

    public FavoritesAdapter(Context context, List<FavoritesItem> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
        // Must run after context is assigned, because the preference and network lookups need it.
        loadImageMode();
    }

    /**
     * 获取图片策略
     */
    private void loadImageMode(){
        // Image mode is on only when the stored "image_mode" boolean is true and NetworkUtils
        // reports a network type of 2 or 0. Any other type leaves it false, so images are shown.
        imageMode = NewsPreferences.getBoolean(context, "image_mode", Boolean.valueOf(false))
                && (NetworkUtils.getNetworkType(context) == 2 || NetworkUtils.getNetworkType(context) == 0);
    }

    @Override
    public int getCount() {
        return items == null? 0 : items.size();
    }

    @Override
    public int getViewTypeCount() {
        // Must stay equal to the number of distinct ids getItemViewType can return, or ListView
        // may hand getView a recycled row of the wrong holder class.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Assumes the item and its TopNewsInfo are non-null; only the image list is null-checked.
        FavoritesItem favoritesItem = getFavoriteItem(position);
        TopNewsInfo topNewsInfo = favoritesItem.getTopNewsInfo();

        List<Image> images = topNewsInfo.getMiniimg();

        // 无图模式下一律按无图样式显示
        boolean mode = imageMode;
        // An item with no thumbnails, or a null thumbnail list, always gets the text-only layout,
        // whatever the mode. One or two thumbnails map to the one-image layout, and three or more
        // map to the three-image layout. For example, two images with imageMode false give
        // typeOneImage, showing only the first image.
        if(images == null || images.size() == 0){
            return typeNoImage;
        }else if(images.size() < 3){
            return mode ? typeNoImage : typeOneImage;
        }else{
            return mode ? typeNoImage : typeThreeImage;
        }
    }

    public FavoritesItem getFavoriteItem(int position){
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FavoritesItem favoritesItem = getFavoriteItem(position);
        TopNewsInfo topNewsInfo = favoritesItem.getTopNewsInfo();

        // The type decides which holder class the tag of a recycled convertView holds. The cast in
        // each branch relies on ListView only passing rows of the same type.
        int type = getItemViewType(position);
        if(type == typeNoImage){
            NoImageHolder noImageHolder;
            if(convertView == null){
                // Inflated without a parent, so the root's layout_ parameters from XML are not
                // applied; the three-image branch passes the parent instead.
                convertView = inflater.inflate(R.layout.item_favorites_noimg, null);
                noImageHolder = new NoImageHolder();
                noImageHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_delete);
                noImageHolder.topicView = (TextView) convertView.findViewById(R.id.tv_topic);
                noImageHolder.sourceView = (TextView) convertView.findViewById(R.id.tv_source);
                noImageHolder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
                noImageHolder.tujiView = (TextView) convertView.findViewById(R.id.tv_tuji);
                noImageHolder.dividerLine = convertView.findViewById(R.id.line);
                convertView.setTag(noImageHolder);
            }else{
                noImageHolder = (NoImageHolder) convertView.getTag();
            }

            if(editMode){
                noImageHolder.checkBox.setVisibility(View.VISIBLE);
            }else{
                noImageHolder.checkBox.setVisibility(View.GONE);
            }
            // The new listener is attached before setChecked. If the check state changes on a
            // recycled row, the write then lands on this item and not on the item the row showed
            // before. The listener also posts its code when the state changes.
            noImageHolder.checkBox.setOnCheckedChangeListener(new CheckChangedListener(favoritesItem));
            noImageHolder.checkBox.setChecked(favoritesItem.isSelected());
            // Text size follows the app-wide AppUtils.currentTextSize on every bind, so a size
            // change shows on rows as they are rebound.
            noImageHolder.topicView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.getTextSizePx(context, AppUtils.currentTextSize));
            noImageHolder.topicView.setText(topNewsInfo.getTopic());
            noImageHolder.sourceView.setText(topNewsInfo.getSource());

            // Colours are reset on every bind because a recycled row may still carry the other
            // theme's colours.
            if(AppConfig.isNightMode){
                convertView.setBackgroundResource(R.drawable.night_listview_item_backgroud);
                noImageHolder.checkBox.setButtonDrawable(R.drawable.selector_checkbox_delmsg_night);
                noImageHolder.topicView.setTextColor(AppUtils.getColor2(R.color.font_list_item_title_night));
                noImageHolder.sourceView.setTextColor(AppUtils.getColor2(R.color.night_source));
                noImageHolder.timeView.setTextColor(AppUtils.getColor2(R.color.night_source));
                noImageHolder.tujiView.setTextColor(AppUtils.getColor2(R.color.night_source));
                noImageHolder.dividerLine.setBackgroundColor(AppUtils.getColor2(R.color.common_line_night));
            }else {
                convertView.setBackgroundResource(R.drawable.listview_item_backgroud_day);
                noImageHolder.checkBox.setButtonDrawable(R.drawable.selector_checkbox_delmsg_day);
                noImageHolder.topicView.setTextColor(AppUtils.getColor2(R.color.font_list_item_title_day));
                noImageHolder.sourceView.setTextColor(AppUtils.getColor2(R.color.day_source));

                noImageHolder.timeView.setTextColor(AppUtils.getColor2(R.color.day_source));
                noImageHolder.tujiView.setTextColor(AppUtils.getColor2(R.color.day_source));
                noImageHolder.dividerLine.setBackgroundColor(AppUtils.getColor2(R.color.common_line_day));
            }

            // The favourite time is taken as seconds and scaled to milliseconds. The long literal
            // makes the product a long, so a value such as 1,700,000,000 is not cut to 32 bits.
            Date time = new Date(favoritesItem.getFavoritesTime()*1000L);
            String timeStr = dateFormat.format(time);

            // The time is shown only when HiddenDateChecker.isHiddenDate returns true for the
            // item's hiddendate; otherwise the view is removed with GONE.
            if(!HiddenDateChecker.getInstance().isHiddenDate(topNewsInfo.getHiddendate())){
                noImageHolder.timeView.setVisibility(View.GONE);
            }else{
                noImageHolder.timeView.setPadding(AppUtils.dpToPx(5), 0, 0, 0);
                noImageHolder.timeView.setVisibility(View.VISIBLE);
                noImageHolder.timeView.setText(timeStr);
            }
            // Only an istuji value of exactly 1 shows the picture-count label, built as picnums
            // followed by the character 图.
            if(1 == topNewsInfo.getIstuji()){
                noImageHolder.tujiView.setVisibility(View.VISIBLE);
                noImageHolder.tujiView.setText(topNewsInfo.getPicnums() + "图");
            }else{
                noImageHolder.tujiView.setVisibility(View.GONE);
            }
            convertView.setVisibility(View.VISIBLE);
            // A new listener per bind captures this item, its position and this row's checkbox,
            // replacing any listener left from the row's previous item.
            convertView.setOnClickListener(new ItemClickListener(favoritesItem, position, noImageHolder.checkBox));
        }else if(type == typeOneImage ){
            OneImageHolder oneImageHolder;
            if(convertView == null){
                convertView = inflater.inflate(R.layout.item_favorites_oneimg, null);
                oneImageHolder = new OneImageHolder();
                oneImageHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_delete);
                oneImageHolder.topicView = (TextView) convertView.findViewById(R.id.tv_topic);
                oneImageHolder.sourceView = (TextView) convertView.findViewById(R.id.tv_source);
                oneImageHolder.bottomSourceView = (TextView) convertView.findViewById(R.id.tv_source1);
                oneImageHolder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
                oneImageHolder.bottomTimeView = (TextView) convertView.findViewById(R.id.tv_time1);
                oneImageHolder.topLayout = (LinearLayout) convertView.findViewById(R.id.ll_top);
                oneImageHolder.bottomLayout = (LinearLayout) convertView.findViewById(R.id.ll_bottom);
                oneImageHolder.imageView = (ImageView) convertView.findViewById(R.id.iv);
                oneImageHolder.imageCountView = (TextView) convertView.findViewById(R.id.tv_image_number);
                oneImageHolder.dividerLine = convertView.findViewById(R.id.line);
                oneImageHolder.imageContainer = (RelativeLayout) convertView.findViewById(R.id.rl_iv);
                convertView.setTag(oneImageHolder);
            }else{
                oneImageHolder = (OneImageHolder) convertView.getTag();
            }

            // Sizing runs on every bind, not only on inflation, so it also follows a change in the
            // screen width.
            float density = context.getResources().getDisplayMetrics().density;
            int windowWidth = ScreenUtils.getScreenWidth(context);
            //图片区域的宽高，根据屏幕宽度求得
            ViewGroup.LayoutParams lp = oneImageHolder.imageContainer.getLayoutParams();
            // Screen width minus 45dp is split 57:110 between the image and the title, and 57 +
            // 110 = 167. For example, 1080 px at density 3 gives (1080 - 135) * 57 / 167 = 322 px
            // wide and 2 * 322 / 3 = 214 px high.
            lp.width = (windowWidth - (int)(45.0f * density)) * 57 / 167;
            lp.height = 2*lp.width / 3;
            oneImageHolder.imageContainer.setLayoutParams(lp);

            if(editMode){
                oneImageHolder.checkBox.setVisibility(View.VISIBLE);
            }else{
                oneImageHolder.checkBox.setVisibility(View.GONE);
            }
            oneImageHolder.checkBox.setOnCheckedChangeListener(new CheckChangedListener(favoritesItem));
            oneImageHolder.checkBox.setChecked(favoritesItem.isSelected());
            oneImageHolder.topicView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.getTextSizePx(context, AppUtils.currentTextSize));
            oneImageHolder.topicView.setText(topNewsInfo.getTopic());
            oneImageHolder.sourceView.setText(topNewsInfo.getSource());
            oneImageHolder.bottomSourceView.setText(topNewsInfo.getSource());

            // Width available to the title: with the same 1080 px, density 3 screen, 945 * 110 /
            // 167 = 622 px.
            int width = (windowWidth - (int)(45.0f * density)) * 110 / 167;
            int widthMS = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
            // Measuring with AT_MOST on the width and UNSPECIFIED on the height makes getLineCount
            // reflect how the title wraps at that width before the row is laid out.
            int heightMS = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.UNSPECIFIED);
            oneImageHolder.topicView.measure(widthMS, heightMS);
            int lineCount = oneImageHolder.topicView.getLineCount();
            // Top margin in pixels for the source/time row placed under a short title: 50 for one
            // line, and 30 for two lines or an unmeasured count of zero.
            int paddingMargin = 30;
            if(lineCount == 1){
                paddingMargin = 50;
            }else if (lineCount < 3 ) {
                paddingMargin = 30;
            }

            // One or two title lines put source and time in the top block beside the image. Three
            // or more lines collapse that block to zero height and move source and time to the
            // bottom block under the image. Both blocks hold the same text, so only the visibility
            // and height decide which one the user sees.
            if(lineCount < 3){
                //把正文两行的区域的layout移到上面，并显示
                RelativeLayout.LayoutParams topLayoutParams = (RelativeLayout.LayoutParams) oneImageHolder.topLayout.getLayoutParams();
                topLayoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                topLayoutParams.setMargins(0, paddingMargin, 0, 0);
                oneImageHolder.topLayout.setLayoutParams(topLayoutParams);
                oneImageHolder.topLayout.setVisibility(View.VISIBLE);

                RelativeLayout.LayoutParams bottomLayoutParams = (RelativeLayout.LayoutParams) oneImageHolder.bottomLayout.getLayoutParams();
                bottomLayoutParams.height = 0;
                bottomLayoutParams.setMargins(0, 0, 0, 0);
                oneImageHolder.bottomLayout.setLayoutParams(bottomLayoutParams);
                // INVISIBLE with zero height rather than GONE; RelativeLayout siblings anchored to
                // this layout still find it.
                oneImageHolder.bottomLayout.setVisibility(View.INVISIBLE);
            }else{
                //正文三行的区域的layout移到下面，并显示
                RelativeLayout.LayoutParams topLayoutParams = (RelativeLayout.LayoutParams) oneImageHolder.topLayout.getLayoutParams();
                topLayoutParams.height = 0;
                topLayoutParams.setMargins(0, 0, 0, 0);
                oneImageHolder.topLayout.setLayoutParams(topLayoutParams);
                oneImageHolder.topLayout.setVisibility(View.INVISIBLE);

                RelativeLayout.LayoutParams bottomLayoutParams = (RelativeLayout.LayoutParams) oneImageHolder.bottomLayout.getLayoutParams();
                bottomLayoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                // Fixed 10 px gap above the bottom block when the title takes three or more lines.
                bottomLayoutParams.setMargins(0, 10, 0, 0);
                oneImageHolder.bottomLayout.setLayoutParams(bottomLayoutParams);
                oneImageHolder.bottomLayout.setVisibility(View.VISIBLE);

                // 限制最大行数
                oneImageHolder.topicView.setMaxLines(3);
            }

            if(AppConfig.isNightMode){
                convertView.setBackgroundResource(R.drawable.night_listview_item_backgroud);
                oneImageHolder.checkBox.setButtonDrawable(R.drawable.selector_checkbox_delmsg_night);
                oneImageHolder.topicView.setTextColor(AppUtils.getColor2(R.color.font_list_item_title_night));
                oneImageHolder.sourceView.setTextColor(AppUtils.getColor2(R.color.night_source));
                oneImageHolder.bottomSourceView.setTextColor(AppUtils.getColor2(R.color.night_source));

                oneImageHolder.timeView.setTextColor(AppUtils.getColor2(R.color.night_source));
                oneImageHolder.bottomTimeView.setTextColor(AppUtils.getColor2(R.color.night_source));
                oneImageHolder.dividerLine.setBackgroundColor(AppUtils.getColor2(R.color.common_line_night));
            }else {
                convertView.setBackgroundResource(R.drawable.listview_item_backgroud_day);
                oneImageHolder.checkBox.setButtonDrawable(R.drawable.selector_checkbox_delmsg_day);
                oneImageHolder.topicView.setTextColor(AppUtils.getColor2(R.color.font_list_item_title_day));
                oneImageHolder.sourceView.setTextColor(AppUtils.getColor2(R.color.day_source));
                oneImageHolder.bottomSourceView.setTextColor(AppUtils.getColor2(R.color.day_source));

                oneImageHolder.timeView.setTextColor(AppUtils.getColor2(R.color.day_source));
                oneImageHolder.bottomTimeView.setTextColor(AppUtils.getColor2(R.color.day_source));
                oneImageHolder.dividerLine.setBackgroundColor(AppUtils.getColor2(R.color.common_line_day));
            }

            // Same seconds-to-milliseconds conversion as the text-only row. The top and bottom
            // time views get identical text, so whichever block is visible shows it.
            Date time = new Date(favoritesItem.getFavoritesTime()*1000L);
            String timeStr = dateFormat.format(time);

            if(!HiddenDateChecker.getInstance().isHiddenDate(topNewsInfo.getHiddendate())){
                oneImageHolder.timeView.setVisibility(View.GONE);
                oneImageHolder.bottomTimeView.setVisibility(View.GONE);
            }else{
                oneImageHolder.timeView.setPadding(AppUtils.dpToPx(5), 0, 0, 0);
                oneImageHolder.bottomTimeView.setPadding(AppUtils.dpToPx(5), 0, 0, 0);
                oneImageHolder.timeView.setVisibility(View.VISIBLE);
                oneImageHolder.bottomTimeView.setVisibility(View.VISIBLE);
                oneImageHolder.timeView.setText(timeStr);
                oneImageHolder.bottomTimeView.setText(timeStr);
            }

            // 夜间模式
            if(AppConfig.isNightMode){
                // The thumbnail is dimmed in night mode, and its alpha is reset to 1 in day mode
                // so recycled rows do not stay dim.
                ViewHelper.setAlpha(oneImageHolder.imageView, 0.4f);
            } else{
                ViewHelper.setAlpha(oneImageHolder.imageView, 1f);
            }

            // Reached only when the list has one or two entries, but checked again before get(0).
            if (topNewsInfo.getMiniimg() != null && topNewsInfo.getMiniimg().size() > 0) {
                String image1 = topNewsInfo.getMiniimg().get(0).getSrc();
                // The URL is stored under the R.id.iv tag key. A rebind with the same URL skips
                // the loader, so scrolling back to a row does not restart its image request.
                // getSrc must not return null, or equals throws.
                if (!image1.equals(oneImageHolder.imageView.getTag(R.id.iv))) {
                    oneImageHolder.imageView.setTag(R.id.iv, image1);
                    ImageLoader.postLoadImageCenterCrop(context, oneImageHolder.imageView, image1, R.drawable.detail_backgroud);
                }
            }
            //处理textview的背景
            GradientDrawable drawable = DrawableUtils.createRoundDrawableWithAlpha(context.getResources().getColor(R.color.black), 10, 153);
            DrawableUtils.setViewBackground(oneImageHolder.imageCountView, drawable);

            if(1 == topNewsInfo.getIstuji()){
                oneImageHolder.imageCountView.setVisibility(View.VISIBLE);
                oneImageHolder.imageCountView.setText(topNewsInfo.getPicnums() + "图");
            }else{
                oneImageHolder.imageCountView.setVisibility(View.GONE);
            }
            convertView.setVisibility(View.VISIBLE);
            convertView.setOnClickListener(new ItemClickListener(favoritesItem, position, oneImageHolder.checkBox));
        }else if(type == typeThreeImage ){
            ThreeImageHolder threeImageHolder;
            if(convertView == null){
                // Unlike the other two branches, the parent is passed with attachToRoot false, so
                // the XML root's layout parameters are kept but the row is not added to the list
                // here.
                convertView = inflater.inflate(R.layout.item_favorites_threeimg, parent, false);
                threeImageHolder = new ThreeImageHolder();
                threeImageHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_delete);
                threeImageHolder.topicView = (TextView) convertView.findViewById(R.id.tv_topic);
                threeImageHolder.sourceView = (TextView) convertView.findViewById(R.id.tv_source);
                threeImageHolder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
                threeImageHolder.cover1 = (ImageView)convertView.findViewById(R.id.iv1);
                threeImageHolder.cover2 = (ImageView)convertView.findViewById(R.id.iv2);
                threeImageHolder.cover3 = (ImageView)convertView.findViewById(R.id.iv3);
                threeImageHolder.imageContainer = (RelativeLayout) convertView.findViewById(R.id.rl_iv_three);
                threeImageHolder.imageCountView = (TextView) convertView.findViewById(R.id.tv_image_news_number);
                threeImageHolder.contentLayout = (LinearLayout) convertView.findViewById(R.id.content_img);
                threeImageHolder.dividerLine = convertView.findViewById(R.id.line);

                float density = context.getResources().getDisplayMetrics().density;
                // Requires the context to be an Activity, or the cast throws. The width is the
                // display width minus 36dp.
                int windowWidth = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth() - (int)(density * 36.0f);
                // Each cover gets a third of that width and two thirds of it as height. For
                // example, 1080 px at density 3 gives 1080 - 108 = 972, so 324 px wide and 216 px
                // high. Sizes are set only at inflation, so a reused row keeps the sizes it was
                // built with.
                int realIvWidth = (int)(windowWidth/3.0);
                int realIvHeight = (int)(realIvWidth * 2/3.0);

                ViewGroup.LayoutParams params = threeImageHolder.cover1.getLayoutParams();
                params.width = realIvWidth;
                params.height = realIvHeight;
                threeImageHolder.cover1.setLayoutParams(params);

                params = threeImageHolder.cover2.getLayoutParams();
                params.width = realIvWidth;
                params.height = realIvHeight;
                threeImageHolder.cover2.setLayoutParams(params);

                // The third slot is sized through its container rather than cover3 directly.
                params = threeImageHolder.imageContainer.getLayoutParams();
                params.width = realIvWidth;
                params.height = realIvHeight;
                threeImageHolder.imageContainer.setLayoutParams(params);

                convertView.setTag(threeImageHolder);
            }else{
                threeImageHolder = (ThreeImageHolder) convertView.getTag();
            }

            // All three covers are made visible on every bind.
            threeImageHolder.cover1.setVisibility(View.VISIBLE);
            threeImageHolder.cover2.setVisibility(View.VISIBLE);
            threeImageHolder.cover3.setVisibility(View.VISIBLE);
            // 夜间模式为每个控件设置透明度
            if(AppConfig.isNightMode){
                // Night mode dims the three covers to 0.7 alpha, less than the 0.4 used in the
                // one-image row; day mode resets them to 1.
                ViewHelper.setAlpha(threeImageHolder.cover1, 0.7f);
                ViewHelper.setAlpha(threeImageHolder.cover2, 0.7f);
                ViewHelper.setAlpha(threeImageHolder.cover3, 0.7f);
                convertView.setBackgroundResource(R.drawable.night_listview_item_backgroud);
                threeImageHolder.checkBox.setButtonDrawable(R.drawable.selector_checkbox_delmsg_night);
                threeImageHolder.topicView.setTextColor(AppUtils.getColor2(R.color.font_list_item_title_night));
                threeImageHolder.sourceView.setTextColor(AppUtils.getColor2(R.color.night_source));
                threeImageHolder.timeView.setTextColor(AppUtils.getColor2(R.color.night_source));

                threeImageHolder.dividerLine.setBackgroundColor(AppUtils.getColor2(R.color.common_line_night));
            }else {
                ViewHelper.setAlpha(threeImageHolder.cover1, 1f);
                ViewHelper.setAlpha(threeImageHolder.cover2, 1f);
                ViewHelper.setAlpha(threeImageHolder.cover3, 1f);
                convertView.setBackgroundResource(R.drawable.listview_item_backgroud_day);
                threeImageHolder.checkBox.setButtonDrawable(R.drawable.selector_checkbox_delmsg_day);
                threeImageHolder.topicView.setTextColor(AppUtils.getColor2(R.color.font_list_item_title_day));
                threeImageHolder.sourceView.setTextColor(AppUtils.getColor2(R.color.day_source));
                threeImageHolder.timeView.setTextColor(AppUtils.getColor2(R.color.day_source));

                threeImageHolder.dividerLine.setBackgroundColor(AppUtils.getColor2(R.color.common_line_day));
            }

            if(editMode){
                threeImageHolder.checkBox.setVisibility(View.VISIBLE);
            }else{
                threeImageHolder.checkBox.setVisibility(View.GONE);
            }
            threeImageHolder.checkBox.setOnCheckedChangeListener(new CheckChangedListener(favoritesItem));
            threeImageHolder.checkBox.setChecked(favoritesItem.isSelected());
            threeImageHolder.topicView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.getTextSizePx(context, AppUtils.currentTextSize));
            threeImageHolder.topicView.setText(topNewsInfo.getTopic());
            threeImageHolder.sourceView.setText(topNewsInfo.getSource());

            // Seconds to milliseconds again, formatted with the shared dateFormat.
            Date time = new Date(favoritesItem.getFavoritesTime()*1000L);
            String timeStr = dateFormat.format(time);

            if(!HiddenDateChecker.getInstance().isHiddenDate(topNewsInfo.getHiddendate())){
                threeImageHolder.timeView.setVisibility(View.GONE);
            }else{
                threeImageHolder.timeView.setVisibility(View.VISIBLE);
                threeImageHolder.timeView.setPadding(AppUtils.dpToPx(5), 0, 0, 0);
                threeImageHolder.timeView.setText(timeStr);
            }

            // Guaranteed by getItemViewType for this type, since imageMode would have chosen the
            // text-only layout instead. Each cover uses its own tag key (iv1, iv2, iv3) to skip
            // reloading a URL it already shows.
            if(topNewsInfo.getMiniimg().size() >= 3){
                String image1 = topNewsInfo.getMiniimg().get(0).getSrc();
                if (!image1.equals(threeImageHolder.cover1.getTag(R.id.iv1))) {
                    threeImageHolder.cover1.setTag(R.id.iv1, image1);
                    ImageLoader.postLoadImageCenterCrop(context, threeImageHolder.cover1, image1, R.drawable.detail_backgroud);
                }

                String image2 = topNewsInfo.getMiniimg().get(1).getSrc();
                if (!image2.equals(threeImageHolder.cover2.getTag(R.id.iv2))) {
                    threeImageHolder.cover2.setTag(R.id.iv2, image2);
                    ImageLoader.postLoadImageCenterCrop(context, threeImageHolder.cover2, image2, R.drawable.detail_backgroud);
                }

                String image3 = topNewsInfo.getMiniimg().get(2).getSrc();
                if (!image3.equals(threeImageHolder.cover3.getTag(R.id.iv3))) {
                    threeImageHolder.cover3.setTag(R.id.iv3, image3);
                    ImageLoader.postLoadImageCenterCrop(context, threeImageHolder.cover3, image3, R.drawable.detail_backgroud);
                }
            }

            //处理textview的背景
            GradientDrawable drawable = DrawableUtils.createRoundDrawableWithAlpha(context.getResources().getColor(R.color.black), 10, 153);
            DrawableUtils.setViewBackground(threeImageHolder.imageCountView, drawable);

            // 设置图集上的图片数量信息
            if(1 == topNewsInfo.getIstuji()){
                threeImageHolder.imageCountView.setVisibility(View.VISIBLE);
                threeImageHolder.imageCountView.setText(topNewsInfo.getPicnums() + "图");
            }else{
                threeImageHolder.imageCountView.setVisibility(View.GONE);
            }

            convertView.setVisibility(View.VISIBLE);
            convertView.setOnClickListener(new ItemClickListener(favoritesItem, position, threeImageHolder.checkBox));
        }

        return convertView;
    }

    /**
     * Cached child views of the text-only row, stored as the row's tag.
     */
    class NoImageHolder{
        TextView topicView;
        TextView sourceView;
        TextView timeView;
        TextView tujiView;
        CheckBox checkBox;
        View dividerLine;
    }

    /**
     * Cached child views of the three-image row. The cover sizes are fixed when it is created.
     */
    class ThreeImageHolder{
        TextView topicView;
        TextView sourceView;
        TextView timeView;
        ImageView cover1;
        ImageView cover2;
        ImageView cover3;
        LinearLayout contentLayout;
        TextView imageCountView;
        RelativeLayout imageContainer;
        CheckBox checkBox;
        View dividerLine;
    }

    /**
     * Cached child views of the one-image row. It has two copies of source and time, one above and
     * one below the image, for the short and long title layouts.
     */
    class OneImageHolder{
        TextView topicView;
        TextView sourceView;
        TextView bottomSourceView;
        TextView timeView;
        TextView bottomTimeView;
        ImageView imageView;
        TextView imageCountView;
        LinearLayout topLayout;
        LinearLayout bottomLayout;
        CheckBox checkBox;
        View dividerLine;
        RelativeLayout imageContainer;
    }

    /**
     * Links a row checkbox to one FavoritesItem, so the selection survives row recycling and can
     * be read from the items list.
     */
    private class CheckChangedListener implements CompoundButton.OnCheckedChangeListener{

        private FavoritesItem item;

        CheckChangedListener(FavoritesItem item){
            this.item = item;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The item's selected flag mirrors the checkbox. The code 161 is then posted through
            // NotifyHub for whatever listens for selection changes.
            item.setSelected(isChecked);
            NotifyHub.getInstance().postCode(161);
        }
    }

    /**
     * Handles a tap on a whole row. The position is the one captured at bind time.
     */
    private class ItemClickListener implements View.OnClickListener{

        private FavoritesItem item;

        private int position;

        private CheckBox checkBox;

        ItemClickListener(FavoritesItem item, int position, CheckBox checkBox){
            this.item = item;
            this.position = position;
            this.checkBox = checkBox;
        }

        @Override
        public void onClick(View view) {
            // Taps that ClickUtils.canClick rejects are ignored entirely, in both modes.
            if(ClickUtils.canClick()){
                // In edit mode the tap flips the checkbox. That fires CheckChangedListener, which
                // updates the item and posts the notification.
                if(editMode){
                    if(checkBox.isChecked()){
                        checkBox.setChecked(false);
                    }else{
                        checkBox.setChecked(true);
                    }
                }else{
                    // The news is not opened when ClickBlockUtils reports the item's URL as
                    // blocked.
                    if (ClickBlockUtils.isNewsClickBlocked(item.getUrl())) {
                        return;
                    }
                    TopNewsInfo topNewsInfo = item.getTopNewsInfo();
                    // Routing order matters: issptopic 1 wins over istuji 1, and east is checked
                    // only when neither is 1. Only the first route passes the row position, as a
                    // string; the picture-set route passes -1.
                    if(topNewsInfo.getIssptopic() == 1){
                        NewsNavigator.startNewsDetailDefault(context, topNewsInfo, "" + position, "favorite", "Favorite");
                    }else if(topNewsInfo.getIstuji() == 1){
                        NewsNavigator.startImageNewsDetail(context, topNewsInfo, "-1", "favorite", "Favorite");
                    }else{
                        if (topNewsInfo.getEast() == 1){
                            NewsNavigator.startNewsDetailEntry(context, topNewsInfo, "favorite", "Favorite");
                        }else {
                            NewsNavigator.startNewsTopicDefault(context, topNewsInfo, "favorite", "Favorite");
                        }
                    }
                }
            }
        }
    }

    /**
     * Reports the mode last set through setEditMode; it starts false.
     */
    public boolean getEditMode() {
        return editMode;
    }

    /**
     * Only stores the flag; rows change checkbox visibility and click behaviour only when getView
     * runs again, for example after notifyDataSetChanged.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

}
