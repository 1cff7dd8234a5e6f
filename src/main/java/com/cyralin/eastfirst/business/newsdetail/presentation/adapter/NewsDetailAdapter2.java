/*
 * Supplies the rows of a ListView of news-detail content and picks one of several row layouts for
 * each item. getItemViewType asks NewsItemViewHelper for a type code per NewsEntity and falls back
 * to 1. getView then routes 0 to a header row, 1 to a video row and every other code to
 * getNewsView, which binds 4 (text only), 2 (one thumbnail) and 3 (three thumbnails). Each builder
 * either inflates a layout and caches its child views in a holder stored as the view's tag, or
 * reuses the holder of a recycled view. It then applies day or night colours from
 * AppState.nightMode and binds text, images and labels. News rows get an ItemClickListener that
 * forwards the view and entity to the listener from setListener, and tagFlags and tagIndexes are
 * scratch lists that fillTags rebuilds for every video row.
 */
package com.cyralin.eastfirst.business.newsdetail.presentation.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.cyralin.common.image.ImageLoader;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.common.util.screen.ScreenUtils;
import com.cyralin.common.util.time.TimeFormatUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.ad.AdTouchListener;
import com.cyralin.eastfirst.business.ad.NewsAdHelper;
import com.cyralin.eastfirst.business.ad.NewsItemViewHelper;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.newsstream.view.badge.NewsBadgeHelper;
import com.cyralin.eastfirst.common.domain.model.Image;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.view.OnItemClickListener;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.DensityUtils;
import com.cyralin.eastfirst.utils.DrawableUtils;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.List;

public class NewsDetailAdapter2 extends BaseAdapter {

    /**
     * Always holds an Activity, because the constructor only accepts one; the three-image builder
     * relies on this when it casts the field to Activity to read window metrics.
     */
    private Context context;
    private final LayoutInflater inflater;
    /**
     * The caller's list, kept by reference and indexed directly by position in getCount,
     * getItemViewType and every view builder.
     */
    private List<NewsEntity> newsList;
    /**
     * Paired scratch lists filled by parseTitleFlags for the row being bound: entries at the same
     * index belong together, and tagIndexes holds the position, 0 to 7, of a set flag within the
     * last eight characters of the title display string. Both are cleared before each use, so no
     * row sees another row's entries.
     */
    private List<Boolean> tagFlags = new ArrayList<>();
    private List<Integer> tagIndexes = new ArrayList<>();
    /**
     * Source of the row type codes, of the initial click listener and of the label binding used by
     * the news rows; built once per adapter from the same Activity and TopNewsInfo.
     */
    private NewsItemViewHelper adHelper;
    private OnItemClickListener listener;

    /**
     * Installs the helper's click listener as the starting listener, so rows forward clicks to the
     * helper until setListener replaces it.
     */
    public NewsDetailAdapter2(Activity context, List<NewsEntity> newsList, TopNewsInfo topNewsInfo) {
        this.context = context;
        this.newsList = newsList;
        inflater = LayoutInflater.from(this.context);
        adHelper = new NewsItemViewHelper(context, topNewsInfo);
        setListener(adHelper.onItemClickListener);
    }

    /**
     * May be called at any time: ItemClickListener reads this field when a click happens, not when
     * the row is bound, so rows already on screen use the new listener at once.
     */
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    @Override
    public int getCount() {
        // A null list and an empty list both give 0 rows, so the ListView shows nothing instead of
        // indexing into a missing list.
        if (newsList != null && newsList.size() != 0) {
            return newsList.size();
        }
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // ListView keeps one recycling pool per type and requires getItemViewType to return 0 to
        // 4, so every code the helper returns must fit that range, and a new row type needs this
        // count raised.
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        // The helper's code is used unless it is -1. In that case, or with no helper or an empty
        // list, the row becomes type 1, the video row; a code of 3, for example, leads getView to
        // the three-image builder.
        int type = 1;
        if (newsList != null && newsList.size() != 0) {
            if (adHelper != null) {
                NewsEntity newsInfo = newsList.get(position);
                int adType = adHelper.getImageType(newsInfo, true);
                if (adType != -1) {
                    return adType;
                }
            }
        }
        return type;
    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed; clicks reach the entity through ItemClickListener instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay meaningful only while the list order is
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ListView only hands back a convertView that was created for the same type code, which is
        // what lets each builder cast the recycled view's tag to its own holder class. Codes other
        // than 0 to 4 reach getNewsView, match none of its branches and get back the convertView
        // passed in, unbound.
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                return getTitleView(position, convertView, parent);
            case 1:
                return getVideoView(position, convertView, parent);
            default:
                return getNewsView(position, type, convertView, parent, newsList.get(position));
        }
    }


    /**
     * Builds the header row: the position is not used, and only the colours of the gap, tag strip,
     * label and background change, so every header looks the same apart from the mode.
     */
    private View getTitleView(int position, View convertView, ViewGroup parent) {
        TitleViewHolder holder;
        if (convertView == null) {
            holder = new TitleViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.relevant_video_title, parent, false);
            holder.gapView = convertView.findViewById(R.id.gap);
            holder.tagView = convertView.findViewById(R.id.hottag);
            holder.hotNewsView = (TextView) convertView.findViewById(R.id.tv_hotnews);
            holder.videoLayout = (LinearLayout) convertView.findViewById(R.id.layout_video);
            convertView.setTag(holder);
        } else {
            holder = (TitleViewHolder) convertView.getTag();
        }

        // Colours are set on every bind, not only at inflation, because a recycled view may have
        // been coloured for the other mode.
        if (AppState.nightMode) {
            holder.gapView.setBackgroundColor(AppUtils.getResColor(R.color.night_line));
            holder.tagView.setBackgroundColor(AppUtils.getResColor(R.color.blue_night));
            holder.hotNewsView.setTextColor(AppUtils.getResColor(R.color.ranks_top_button_text_unselected_night));
            holder.videoLayout.setBackgroundColor(AppUtils.getResColor(R.color.main_red_night));
        } else {
            holder.gapView.setBackgroundColor(AppUtils.getResColor(R.color.day_line));
            holder.tagView.setBackgroundColor(AppUtils.getResColor(R.color.main_red_day));
            holder.hotNewsView.setTextColor(AppUtils.getResColor(R.color.main_red_day));
            holder.videoLayout.setBackgroundColor(AppUtils.getResColor(R.color.bg_news));
        }

        return convertView;
    }

    /**
     * Binds a video row: a preview image sized from the screen width, the title, source, a
     * duration badge, the play count and a strip of labels that fillTags builds from the entity's
     * title display string.
     */
    private View getVideoView(int position, View convertView, ViewGroup parent) {
        final VideoViewHolder holder;
        if (convertView == null) {
            holder = new VideoViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_newsdetail_video_expand, parent, false);
            holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.layout_root);
            holder.videoImage = (ImageView) convertView.findViewById(R.id.iv_video);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.sourceView = (TextView) convertView.findViewById(R.id.tv_source);
            holder.timeLayout = (LinearLayout) convertView.findViewById(R.id.ll_time);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.divider = convertView.findViewById(R.id.line);
            holder.videoLayout = (RelativeLayout) convertView.findViewById(R.id.layout_video);
            holder.hotWordLayout = (LinearLayout) convertView.findViewById(R.id.layout_hot_word);
            holder.playView = (TextView) convertView.findViewById(R.id.item_newsdetail_video_expand_tv_play);
            convertView.setTag(holder);
        } else {
            holder = (VideoViewHolder) convertView.getTag();
        }

        // Read by position straight from the list; the holder above is the only state kept between
        // binds of the same view.
        NewsEntity entity = this.newsList.get(position);

        if (AppState.nightMode) {
            holder.divider.setBackgroundResource(R.drawable.night_line_backgroud);
            holder.rootLayout.setBackgroundResource(R.drawable.night_newsdetail_listview_item_backgroud);
            holder.sourceView.setTextColor(context.getResources().getColor(R.color.night_source));
            holder.playView.setTextColor(context.getResources().getColor(R.color.night_source));
            holder.titleView.setTextColor(context.getResources().getColor(R.color.ranks_top_button_text_unselected_night));
        } else {
            holder.divider.setBackgroundResource(R.drawable.line_backgroud);
            holder.rootLayout.setBackgroundResource(R.drawable.listview_item_backgroud);
            holder.sourceView.setTextColor(context.getResources().getColor(R.color.day_source));
            holder.playView.setTextColor(context.getResources().getColor(R.color.day_source));
            holder.titleView.setTextColor(context.getResources().getColor(R.color.setting_item_text));
        }

        // Splits the screen width minus 45 dp between preview and title in a 57 to 110 ratio out
        // of 167, with the preview at 16:9. On a 1080 px screen at density 3, 1080 - 135 = 945, so
        // the preview is 945 * 57 / 167 = 322 px wide and 322 * 9 / 16 = 181 px tall, and the
        // title 945 * 110 / 167 = 622 px wide; every step truncates by integer division.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float density = dm.density;
        int w = ScreenUtils.getScreenWidth(context);
        ViewGroup.LayoutParams params = holder.videoLayout.getLayoutParams();
        params.width = ((w - (int) (45 * density)) * 57) / 167;
        params.height = params.width * 9 / 16;
        holder.videoLayout.setLayoutParams(params);

        ViewGroup.LayoutParams params1 = holder.titleView.getLayoutParams();
        params1.width = ((w - (int) (45 * density)) * 110) / 167;
        holder.titleView.setLayoutParams(params1);

        // Only the first lbimg entry is shown; a null or empty list leaves the source as an empty
        // string, and the placeholder given to the loader is picked by mode.
        List<Image> lb = entity.getLbimg();
        String src = "";
        if (lb != null && lb.size() > 0) {
            src = lb.get(0).getSrc();
        }

        // Night mode dims the preview to 70 % opacity, and day mode must set it back to full
        // because a recycled view may still carry the dimmed alpha.
        if (AppState.nightMode) {
            ViewHelper.setAlpha(holder.videoImage, 0.7f);
            ImageLoader.loadImageWithSize(context, holder.videoImage, src, R.drawable.detail_backgroud_night);
        } else {
            ViewHelper.setAlpha(holder.videoImage, 1f);
            ImageLoader.loadImageWithSize(context, holder.videoImage, src, R.drawable.detail_backgroud);
        }

        // The label strip is rebuilt from this entity on each bind, since the recycled layout may
        // still hold the labels of a previous row.
        fillTags(entity, holder.hotWordLayout);

        //设置标题
        holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.spToPx(context, 15));
        // The size from DensityUtils.spToPx is applied with COMPLEX_UNIT_PX, so setTextSize does
        // no further scaling of it.
        holder.titleView.setText(entity.getTopic());
        holder.sourceView.setText(entity.getSource());

        GradientDrawable gradientDrawable = DrawableUtils.createRoundDrawableWithAlpha(context.getResources().getColor(R.color.black30), 10, 153);
        // The duration badge gets a newly built rounded background on every bind.
        DrawableUtils.setViewBackground(holder.timeLayout, gradientDrawable);

        long time = entity.getVideoalltime();
        holder.timeView.setText(TimeFormatUtils.formatDuration(time));

        //设置播放次数
        NewsBadgeHelper.bindPlayCount(entity, holder.playView);

        return convertView;
    }

    /**
     * Binds the news row types: 4 text only, 2 one thumbnail with a source bar whose place depends
     * on the title's line count, 3 three thumbnails. Every bound branch finishes the same way: the
     * row is made visible, gets an ItemClickListener for this entity and is passed with the entity
     * to NewsAdHelper.bindAdContainer.
     */
    private View getNewsView(int position, int imgtype, View convertView, ViewGroup parent, NewsEntity info) {
        if (imgtype == 4) {// 无图类型
            NoImgViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_newsinfo0_item_noimg, parent, false);
                holder = new NoImgViewHolder();
                holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item1);
                holder.timeLayout = (LinearLayout) convertView.findViewById(R.id.ll_time);
                holder.topicView = (TextView) convertView.findViewById(R.id.tv_topic);
                holder.sourceView = (TextView) convertView.findViewById(R.id.tv_source);
                holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
                holder.closeView = (ImageView) convertView.findViewById(R.id.iv_close);
                holder.divider = convertView.findViewById(R.id.line);
                convertView.setTag(holder);
            } else {
                holder = (NoImgViewHolder) convertView.getTag();
            }
            // A new AdTouchListener is built for the row on every bind and stored in the holder,
            // replacing the one from any earlier binding of this view.
            holder.adHolder = new AdTouchListener(convertView);
            // The close button of this layout stays hidden on every bind in this list.
            holder.closeView.setVisibility(View.GONE);

            if (AppState.nightMode) {
                holder.itemLayout.setBackgroundResource(R.drawable.night_newsdetail_listview_item_backgroud);
                holder.sourceView.setTextColor(context.getResources().getColor(R.color.night_source));
                holder.timeView.setTextColor(context.getResources().getColor(R.color.night_source));
                holder.divider.setBackgroundResource(R.drawable.night_line_backgroud);
                holder.topicView.setTextColor(context.getResources().getColor(R.color.ranks_top_button_text_unselected_night));
            } else {
                holder.itemLayout.setBackgroundResource(R.drawable.listview_item_backgroud);
                holder.sourceView.setTextColor(context.getResources().getColor(R.color.day_source));
                holder.timeView.setTextColor(context.getResources().getColor(R.color.day_source));
                holder.divider.setBackgroundResource(R.drawable.line_backgroud);
                holder.topicView.setTextColor(context.getResources().getColor(R.color.setting_item_text));
            }

            // Text-only rows follow the stored preference under the key text_size, 15 when unset,
            // while the video and image rows use a fixed 15.
            int currentTextSize = NewsPreferences.getInt(AppUtils.getContext(), "text_size", 15);
            holder.topicView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.spToPx(context, currentTextSize));
            holder.topicView.setText(info.getTopic());

            holder.sourceView.setText(info.getSource());
            adHelper.bindTags(info, holder.timeLayout, holder.timeView);

            convertView.setVisibility(View.VISIBLE);
            convertView.setOnClickListener(new ItemClickListener(info));
            NewsAdHelper.bindAdContainer(info, convertView);
        } else if (imgtype == 2) {// 单图类型
            HotspotViewHolder holder;
            if (convertView == null) {
                // Inflated with no parent, so the root's own layout attributes from the XML are
                // not applied; the text-only and video rows pass the parent with attachToRoot
                // false instead.
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_detailnews1_item_hotspot, null);
                holder = new HotspotViewHolder();
                holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.ll_item1);
                holder.timeLayout = (LinearLayout) convertView.findViewById(R.id.ll_time);
                holder.timeLayout1 = (LinearLayout) convertView.findViewById(R.id.ll_time1);
                holder.topLayout = (LinearLayout) convertView.findViewById(R.id.ll_top);
                holder.bottomLayout = (LinearLayout) convertView.findViewById(R.id.ll_bottom);
                holder.topicView = (TextView) convertView.findViewById(R.id.tv_topic);
                holder.sourceView = (TextView) convertView.findViewById(R.id.tv_source);
                holder.sourceView1 = (TextView) convertView.findViewById(R.id.tv_source1);
                holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
                holder.timeView1 = (TextView) convertView.findViewById(R.id.tv_time1);
                holder.thumbView = (ImageView) convertView.findViewById(R.id.iv);
                holder.divider = convertView.findViewById(R.id.line);
                holder.superscriptView = (TextView) convertView.findViewById(R.id.superscript);
                holder.contentImg = (RelativeLayout) convertView.findViewById(R.id.content_img);
                holder.adLogo = (ImageView) convertView.findViewById(R.id.iv_ad_logo);
                convertView.setTag(holder);
            } else {
                holder = (HotspotViewHolder) convertView.getTag();
            }
            holder.adHolder = new AdTouchListener(convertView);

            if (AppState.nightMode) {
                holder.itemLayout.setBackgroundResource(R.drawable.night_newsdetail_listview_item_backgroud);
                holder.sourceView.setTextColor(context.getResources().getColor(R.color.night_source));
                holder.sourceView1.setTextColor(context.getResources().getColor(R.color.night_source));
                holder.timeView.setTextColor(context.getResources().getColor(R.color.night_source));
                holder.timeView1.setTextColor(context.getResources().getColor(R.color.night_source));
                holder.divider.setBackgroundResource(R.drawable.night_line_backgroud);
                holder.topicView.setTextColor(context.getResources().getColor(R.color.ranks_top_button_text_unselected_night));
                ViewHelper.setAlpha(holder.adLogo, 0.7f);
            } else {
                holder.itemLayout.setBackgroundResource(R.drawable.listview_item_backgroud);
                holder.sourceView.setTextColor(context.getResources().getColor(R.color.day_source));
                holder.sourceView1.setTextColor(context.getResources().getColor(R.color.day_source));
                holder.timeView.setTextColor(context.getResources().getColor(R.color.day_source));
                holder.timeView1.setTextColor(context.getResources().getColor(R.color.day_source));
                holder.divider.setBackgroundResource(R.drawable.line_backgroud);
                holder.topicView.setTextColor(context.getResources().getColor(R.color.setting_item_text));
                ViewHelper.setAlpha(holder.adLogo, 1f);
            }

            holder.topicView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.spToPx(context, 15));
            holder.topicView.setText(info.getTopic());

            holder.sourceView.setText(info.getSource());
            holder.sourceView1.setText(info.getSource());

            // Uses the same split as the video row, but the thumbnail is 3:2: at 1080 px and
            // density 3 it is 322 px wide and 322 * 2 / 3 = 214 px tall, and the title has 622 px.
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            float density = dm.density;
            int w = ScreenUtils.getScreenWidth(context);
            ViewGroup.LayoutParams lp = holder.thumbView.getLayoutParams();
            lp.width = ((w - (int) (45 * density)) * 57) / 167;
            lp.height = lp.width * 2 / 3;
            holder.thumbView.setLayoutParams(lp);
            int size = ((w - (int) (45 * density)) * 110) / 167;
            // Measuring the title at most size wide and unbounded in height, before layout, makes
            // getLineCount below reflect this entity's text at this width.
            int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(size,
                    View.MeasureSpec.AT_MOST);
            int makeMeasureSpec2 = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.UNSPECIFIED);
            // With one or two lines, source and time sit in the top bar beside the title, and the
            // bottom bar is collapsed to zero height and made invisible. With three or more, the
            // top bar collapses, the bottom bar gets WRAP_CONTENT and the title is capped at three
            // lines. Both branches set every affected param, since a recycled row may arrive in
            // the other arrangement.
            holder.topicView.measure(makeMeasureSpec,makeMeasureSpec2);

            // 根据标题行数切换来源时间栏的位置
            if (holder.topicView.getLineCount() < 3) {
                //只有上一行
                RelativeLayout.LayoutParams lpTop = (RelativeLayout.LayoutParams) holder.topLayout.getLayoutParams();
                lpTop.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                // These margins are dp scaled by density, 6 dp top and 10 dp right, while the
                // bottom bar's top margin of 4 below is in raw pixels.
                lpTop.setMargins(0, (int) (6 * density), (int) (10 * density), 0);
                holder.topLayout.setLayoutParams(lpTop);
                holder.topLayout.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams lpBottom = (RelativeLayout.LayoutParams) holder.bottomLayout.getLayoutParams();
                lpBottom.height = 0;
                lpBottom.setMargins(0, 0, 0, 0);
                holder.bottomLayout.setLayoutParams(lpBottom);
                holder.bottomLayout.setVisibility(View.INVISIBLE);

            } else {
                //只有第二行
                RelativeLayout.LayoutParams lpTop = (RelativeLayout.LayoutParams) holder.topLayout.getLayoutParams();
                lpTop.height = 0;
                lpTop.setMargins(0, 0, 0, 0);
                holder.topLayout.setLayoutParams(lpTop);
                holder.topLayout.setVisibility(View.INVISIBLE);

                RelativeLayout.LayoutParams lpBottom = (RelativeLayout.LayoutParams) holder.bottomLayout.getLayoutParams();
                lpBottom.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                lpBottom.setMargins(0, 4, 0, 0);
                holder.bottomLayout.setLayoutParams(lpBottom);
                holder.bottomLayout.setVisibility(View.VISIBLE);
                holder.topicView.setMaxLines(3);
            }

            // Each time bar keeps one date TextView as its first child, created on the first bind
            // and reused later, so rebinding a recycled row replaces the text instead of adding
            // views; any child at index 0 is taken to be a TextView.
            TextView tempTimeTextView1;
            if (holder.timeLayout.getChildCount() > 0) {
                tempTimeTextView1 = (TextView) holder.timeLayout.getChildAt(0);
            } else {
                tempTimeTextView1 = new TextView(AppUtils.getContext());
                holder.timeLayout.addView(tempTimeTextView1);
            }

            // setTextSize without a unit uses sp, so both date views show getDate at 10 sp.
            tempTimeTextView1.setTextSize(10);
            tempTimeTextView1.setText(info.getDate());
            tempTimeTextView1.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));

            // The second bar gets its own date view by the same reuse-or-create step, because only
            // one of the two bars is visible and either may be the one shown.
            TextView tempTimeTextView2;
            if (holder.timeLayout1.getChildCount() > 0) {
                tempTimeTextView2 = (TextView) holder.timeLayout1.getChildAt(0);
            } else {
                tempTimeTextView2 = new TextView(AppUtils.getContext());
                holder.timeLayout1.addView(tempTimeTextView2);
            }

            tempTimeTextView2.setTextSize(10);
            tempTimeTextView2.setText(info.getDate());
            tempTimeTextView2.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));

            NewsAdHelper.loadLogo(holder.adLogo, info);
            if (AppState.nightMode) {
                tempTimeTextView1.setTextColor(context.getResources().getColor(R.color.night_source));
            } else {
                tempTimeTextView1.setTextColor(context.getResources().getColor(R.color.day_source));
            }

            // The URL of the first miniimg entry is stored on the thumbnail under the R.id.iv tag
            // key. Frame, alpha and loading happen only when it differs from the stored URL, so
            // rebinding the same entity while scrolling does not restart the load. An empty URL or
            // an empty list leaves the thumbnail as it was.
            if (info.getMiniimg() != null && info.getMiniimg().size() > 0) {
                String newUrl = ((Image) info.getMiniimg().get(0)).getSrc();
                if (!TextUtils.isEmpty(newUrl)) {
                    Object tempTag1 = holder.thumbView.getTag(R.id.iv);
                    if (!newUrl.equals(tempTag1)) {
                        holder.thumbView.setTag(R.id.iv, newUrl);
                        if (AppState.nightMode) {
                            holder.contentImg.setBackgroundResource(R.drawable.imageview_frame_shape_night);
                            ViewHelper.setAlpha(holder.thumbView, 0.7f);
                            ImageLoader.postLoadImageCenterCrop(context, holder.thumbView, newUrl, R.drawable.detail_backgroud_night);
                        } else {
                            holder.contentImg.setBackgroundResource(R.drawable.imageview_frame_shape_day);
                            ViewHelper.setAlpha(holder.thumbView, 1f);
                            ImageLoader.postLoadImageCenterCrop(context, holder.thumbView, newUrl, R.drawable.detail_backgroud);
                        }
                    }
                }
            }

            // Labels are bound into both time bars because which one is visible was decided by the
            // line count above.
            adHelper.bindTags(info, holder.timeLayout, holder.timeView);
            adHelper.bindTags(info, holder.timeLayout1, holder.timeView1);

            convertView.setVisibility(View.VISIBLE);
            convertView.setOnClickListener(new ItemClickListener(info));
            NewsAdHelper.bindAdContainer(info, convertView);
        } else if (imgtype == 3) {
            ThreeImageViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_detailnews3_item_hotspot, null);
                holder = new ThreeImageViewHolder();
                holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.ll_item);
                holder.topicView = (TextView) convertView.findViewById(R.id.tv_topic);
                holder.sourceView = (TextView) convertView.findViewById(R.id.tv_source);
                holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
                holder.timeLayout = (LinearLayout) convertView.findViewById(R.id.ll_time);
                holder.imageLayout = (LinearLayout) convertView.findViewById(R.id.ll_iv);
                holder.image1 = (ImageView) convertView.findViewById(R.id.iv1);
                holder.image2 = (ImageView) convertView.findViewById(R.id.iv2);
                holder.image3 = (ImageView) convertView.findViewById(R.id.iv3);
                holder.imageRow3 = (RelativeLayout) convertView.findViewById(R.id.rl_iv_three);
                holder.imageRow2 = (RelativeLayout) convertView.findViewById(R.id.rl_iv_two);
                holder.contentImg = (RelativeLayout) convertView.findViewById(R.id.content_img);
                holder.adLogo = (ImageView) convertView.findViewById(R.id.iv_ad_logo);

                // Sizing happens only at inflation, since the screen width is the same for every
                // row. Each of the three frames gets a third of the width minus 36 dp, at 3:2: at
                // 1080 px and density 3 the margin is 108 px, so each frame is (1080 - 108) / 3 =
                // 324 px wide and 216 px tall.
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                float density = dm.density;
                int w = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
                ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();

                // 18 dp on each side of the row, scaled to pixels and truncated once before the
                // width is divided.
                int margin = (int) (18 * 2 * density);
                ViewGroup.LayoutParams lp = holder.contentImg.getLayoutParams();
                lp.width = (w - margin) / 3;
                lp.height = lp.width * 2 / 3;
                holder.contentImg.setLayoutParams(lp);

                ViewGroup.LayoutParams layoutParams2 = holder.imageRow2.getLayoutParams();
                layoutParams2.width = (w - margin) / 3;
                layoutParams2.height = layoutParams2.width * 2 / 3;
                holder.imageRow2.setLayoutParams(layoutParams2);

                ViewGroup.LayoutParams layoutParams3 = holder.imageRow3.getLayoutParams();
                layoutParams3.width = (w - margin) / 3;
                layoutParams3.height = layoutParams3.width * 2 / 3;
                holder.imageRow3.setLayoutParams(layoutParams3);

                holder.divider = convertView.findViewById(R.id.line);
                holder.superscriptView = (TextView) convertView.findViewById(R.id.superscript);
                convertView.setTag(holder);
            } else {
                holder = (ThreeImageViewHolder) convertView.getTag();
            }
            holder.adHolder = new AdTouchListener(convertView);
            // Passes the logo view and entity to NewsAdHelper.loadLogo on every bind; the logo's
            // alpha is then set by mode just below.
            NewsAdHelper.loadLogo(holder.adLogo, info);

            if (AppState.nightMode) {
                holder.itemLayout.setBackgroundResource(R.drawable.night_newsdetail_listview_item_backgroud);
                holder.sourceView.setTextColor(context.getResources().getColor(R.color.night_source));
                holder.timeView.setTextColor(context.getResources().getColor(R.color.night_source));
                holder.divider.setBackgroundResource(R.drawable.night_line_backgroud);
                holder.topicView.setTextColor(context.getResources().getColor(R.color.ranks_top_button_text_unselected_night));
                ViewHelper.setAlpha(holder.adLogo, 0.7f);
            } else {
                holder.itemLayout.setBackgroundResource(R.drawable.listview_item_backgroud);
                holder.sourceView.setTextColor(context.getResources().getColor(R.color.day_source));
                holder.timeView.setTextColor(context.getResources().getColor(R.color.day_source));
                holder.divider.setBackgroundResource(R.drawable.line_backgroud);
                holder.topicView.setTextColor(context.getResources().getColor(R.color.setting_item_text));
                ViewHelper.setAlpha(holder.adLogo, 1f);
            }

            holder.image1.setVisibility(View.VISIBLE);
            holder.image2.setVisibility(View.VISIBLE);
            holder.image3.setVisibility(View.VISIBLE);

            holder.topicView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.spToPx(context, 15));
            if (info != null) {
                holder.topicView.setText(info.getTopic());

                holder.sourceView.setText(info.getSource());

                TextView tempTextView;
                if (holder.timeLayout.getChildCount() > 0) {
                    tempTextView = (TextView) holder.timeLayout.getChildAt(0);
                } else {
                    tempTextView = new TextView(AppUtils.getContext());
                    holder.timeLayout.addView(tempTextView);
                }

                // Three-image rows use a 9 sp date, one step smaller than the 10 sp of the
                // single-thumbnail row.
                tempTextView.setTextSize(9);
                tempTextView.setText(info.getDate());
                tempTextView.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));

                if (AppState.nightMode) {
                    tempTextView.setTextColor(context.getResources().getColor(R.color.night_source));
                } else {
                    tempTextView.setTextColor(context.getResources().getColor(R.color.day_source));
                }

                // Images are bound only when the entity has at least three miniimg entries. Each
                // of the first three URLs is stored on its own view under its own tag key, iv1,
                // iv2 or iv3, and that view reloads only when its URL changes, as in the
                // single-thumbnail row.
                if (info.getMiniimg() != null) {
                    if (info.getMiniimg().size() >= 3) {
                        String newUrl = ((Image) info.getMiniimg().get(0)).getSrc();
                        if (!TextUtils.isEmpty(newUrl)) {
                            Object tag = holder.image1.getTag(R.id.iv1);
                            if (!newUrl.equals(tag)) {
                                holder.image1.setTag(R.id.iv1, newUrl);
                                if (!AppState.nightMode) {
                                    holder.contentImg.setBackgroundResource(R.drawable.imageview_frame_shape_night);
                                    ViewHelper.setAlpha(holder.image1, 1f);
                                    ImageLoader.postLoadImageCenterCrop(context, holder.image1, newUrl, R.drawable.detail_backgroud);
                                } else {
                                    holder.contentImg.setBackgroundResource(R.drawable.imageview_frame_shape_day);
                                    ViewHelper.setAlpha(holder.image1, 0.7f);
                                    ImageLoader.postLoadImageCenterCrop(context, holder.image1, newUrl, R.drawable.detail_backgroud_night);
                                }
                            }
                        }

                        newUrl = ((Image) info.getMiniimg().get(1)).getSrc();
                        if (!TextUtils.isEmpty(newUrl)) {
                            Object tag2 = holder.image2.getTag(R.id.iv2);
                            if (!newUrl.equals(tag2)) {
                                holder.image2.setTag(R.id.iv2, newUrl);
                                if (!AppState.nightMode) {
                                    holder.imageRow2.setBackgroundResource(R.drawable.imageview_frame_shape_night);
                                    ViewHelper.setAlpha(holder.image2, 1f);
                                    ImageLoader.postLoadImageCenterCrop(context, holder.image2, newUrl, R.drawable.detail_backgroud);
                                } else {
                                    holder.imageRow2.setBackgroundResource(R.drawable.imageview_frame_shape_day);
                                    ViewHelper.setAlpha(holder.image2, 0.7f);
                                    ImageLoader.postLoadImageCenterCrop(context, holder.image2, newUrl, R.drawable.detail_backgroud_night);
                                }
                            }
                        }

                        newUrl = ((Image) info.getMiniimg().get(2)).getSrc();

                        if (!TextUtils.isEmpty(newUrl)) {
                            Object tag3 = holder.image3.getTag(R.id.iv3);
                            if (!newUrl.equals(tag3)) {
                                holder.image3.setTag(R.id.iv3, newUrl);
                                if (!AppState.nightMode) {
                                    holder.imageRow3.setBackgroundResource(R.drawable.imageview_frame_shape_night);
                                    ViewHelper.setAlpha(holder.image3, 1f);
                                    ImageLoader.postLoadImageCenterCrop(context, holder.image3, newUrl, R.drawable.detail_backgroud);
                                } else {
                                    holder.imageRow3.setBackgroundResource(R.drawable.imageview_frame_shape_day);
                                    ViewHelper.setAlpha(holder.image3, 0.7f);
                                    ImageLoader.postLoadImageCenterCrop(context, holder.image3, newUrl, R.drawable.detail_backgroud_night);
                                }
                            }
                        }
                    }
                }

                // The superscript is hidden but still filled in: positions 0 to 2 get one
                // background and later positions another, and its text is the one-based rank, so
                // position 0 shows 1.
                holder.superscriptView.setVisibility(View.GONE);
                if (position < 3) {
                    holder.superscriptView.setBackgroundResource(R.drawable.secret_selected);
                } else {
                    holder.superscriptView.setBackgroundResource(R.drawable.search_press);
                }
                holder.superscriptView.setText(position + 1 + "");

                adHelper.bindTags(info, holder.timeLayout, holder.timeView);

                convertView.setVisibility(View.VISIBLE);
                convertView.setOnClickListener(new ItemClickListener(info));
                NewsAdHelper.bindAdContainer(info, convertView);
            }
        }
        return convertView;
    }


    /**
     * Caches the header row's views so rebinding skips findViewById; one holder is made per
     * inflated view and kept as its tag.
     */
    static class TitleViewHolder {
        View gapView;
        View tagView;
        TextView hotNewsView;
        LinearLayout videoLayout;
    }

    /**
     * Views of a video row, looked up once at inflation and reached through the row's tag on every
     * later bind.
     */
    static class VideoViewHolder {
        LinearLayout rootLayout;
        RelativeLayout videoLayout;
        LinearLayout hotWordLayout;
        ImageView videoImage;
        TextView titleView;
        TextView sourceView;
        LinearLayout timeLayout;
        TextView timeView;
        View divider;
        TextView playView;
    }

    /**
     * Views of the single-thumbnail row, with one source and time set for the top bar and a second
     * set, suffixed 1, for the bottom bar; getNewsView shows one bar per bind.
     */
    public static class HotspotViewHolder {
        public RelativeLayout itemLayout;
        public ImageView thumbView;
        public TextView superscriptView;
        public TextView topicView;
        public TextView sourceView;
        public TextView sourceView1;
        public TextView timeView;
        public TextView timeView1;
        public LinearLayout topLayout;
        public LinearLayout bottomLayout;
        public LinearLayout timeLayout;
        public LinearLayout timeLayout1;
        public RelativeLayout contentImg;
        public View divider;
        public ImageView adLogo;
        public AdTouchListener adHolder;
    }

    /**
     * Views of the three-thumbnail row: contentImg, imageRow2 and imageRow3 are the frames sized
     * at inflation whose backgrounds are set when image1, image2 and image3 load.
     */
    public static class ThreeImageViewHolder {
        public RelativeLayout itemLayout;
        public ImageView image1;
        public ImageView image2;
        public ImageView image3;
        public RelativeLayout imageRow3;
        public RelativeLayout imageRow2;
        public TextView superscriptView;
        public TextView topicView;
        public TextView sourceView;
        public TextView timeView;
        public LinearLayout timeLayout;
        public LinearLayout imageLayout;
        public RelativeLayout contentImg;
        public View divider;
        public ImageView adLogo;
        public AdTouchListener adHolder;
    }

    /**
     * Views of the text-only row; adHolder is replaced on each bind.
     */
    public static class NoImgViewHolder {
        public TextView topicView;
        public ImageView closeView;
        public TextView sourceView;
        public TextView timeView;
        public LinearLayout timeLayout;
        public LinearLayout itemLayout;
        public AdTouchListener adHolder;
        public View divider;
    }

    /**
     * Rebuilds a label strip from scratch. refreshTags fills the shared lists for this entity, the
     * layout is emptied, and each set flag adds a 9 sp TextView with a 3 px right margin.
     * AppUtils.setChannelButtonStyle styles that view from the flag's index and the mode. Labels
     * keep the order parseTitleFlags found them in, from the last character backwards, and an
     * entity with no set flags gets an empty strip.
     */
    @SuppressLint("ResourceAsColor")
    private void fillTags(NewsEntity newsInfo, LinearLayout layout_tag) {

        /**
         * 过滤tag
         */
        refreshTags(newsInfo);

        layout_tag.removeAllViews();
        for (int i = 0; i < tagFlags.size(); i++) {
            Boolean visiblity = tagFlags.get(i);
            if (visiblity) {
                TextView textView = new TextView(AppUtils.getContext());
                textView.setTextSize(9);
                AppUtils.setChannelButtonStyle(textView, tagIndexes.get(i), AppState.nightMode);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int margin = 3;
                params.setMargins(0, 0, margin, 0);
                layout_tag.addView(textView, params);
            }
        }
    }


    /**
     * Clearing first is required because both lists are adapter fields shared by every row, so
     * without it each call would append to the labels of earlier rows.
     */
    private void refreshTags(NewsEntity newsInfo) {
        tagFlags.clear();
        tagIndexes.clear();
        parseTitleFlags(newsInfo);
    }

    /**
     * Reads only the last eight characters of the title display string, scanning from the end, and
     * records the index of each '1'; any other character is skipped. For a string ending in
     * 00100101 the indexes added are 7, 5 and 2, in that order. Null, empty or shorter strings add
     * nothing.
     */
    private void parseTitleFlags(NewsEntity newsInfo) {
        String titledisplay = newsInfo.getTitledisplay();
        if (TextUtils.isEmpty(titledisplay) || titledisplay.length() < 8) {
            return;
        }

        String substring = titledisplay.substring(titledisplay.length() - 8);
        char[] chars = substring.toCharArray();
        for (int i = chars.length - 1; i >= 0; i--) {
            if ('1' == chars[i]) {
                tagFlags.add(true);
                tagIndexes.add(i);
            }
        }
    }


    /**
     * Holds the entity of the row it was attached to. Each bind replaces the row's listener, so a
     * click reports the entity the row currently shows.
     */
    private class ItemClickListener implements View.OnClickListener {

        private NewsEntity entity;

        public ItemClickListener(NewsEntity entity) {
            this.entity = entity;
        }

        @Override
        public void onClick(View view) {
            // A null listener turns the click into a no-op.
            if (listener != null) {
                listener.onClick(view, entity);
            }
        }
    }

}
