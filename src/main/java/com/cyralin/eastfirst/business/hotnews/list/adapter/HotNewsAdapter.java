/*
 * Feeds a ranked list of hot news items into an Android list view. Each row uses a text-only,
 * single-image or three-image layout, and the list ends with a footer that pages in more data.
 * Callers hand over the backing list, then push pages through appendNews or report errors through
 * showLoadFailed; both end in notifyDataSetChanged, which re-reads the image-mode, WeChat and
 * first-show settings before the list redraws. getView picks a layout through getItemViewType,
 * reuses row views through holder objects stored as view tags, and wires each row to open its
 * detail screen. Share views report back through ShareCallback, which forwards share taps to the
 * NewsClickListener and plays a one-time shake hint.
 */
package com.cyralin.eastfirst.business.hotnews.list.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyralin.common.util.screen.ScreenUtils;
import com.cyralin.common.device.NetworkUtils;
import com.cyralin.common.image.ImageLoader;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.common.util.ThreadUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.hotnews.view.widget.HotNewsShareView;
import com.cyralin.eastfirst.business.newsstream.view.badge.NewsBadgeHelper;
import com.cyralin.eastfirst.common.domain.model.Image;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.ClickUtils;
import com.cyralin.eastfirst.utils.DensityUtils;
import com.cyralin.eastfirst.utils.DrawableUtils;
import com.cyralin.eastfirst.utils.NewsNavigator;
import com.cyralin.eastfirst.utils.thirdplatfom.login.WeChatLoginManager;
import com.nineoldandroids.view.ViewHelper;
import com.toutiao.yangtse.R;

import java.util.List;

/**
 * Row positions double as hot ranks: position 0 is rank 1. While the list is non-empty, the
 * position just past the last news item is always the footer.
 */
public class HotNewsAdapter extends BaseAdapter {
    /**
     * Backing list held by reference; appendNews clears and refills this same list in place
     * instead of swapping in a new one.
     */
    List<TopNewsInfo> newsList;
    /**
     * Called by the footer when more items are wanted, both while hasMore is true and when a
     * failed footer is tapped.
     */
    LoadMoreListener loadMoreListener;
    /**
     * Lets the shake hint run once; it is reset to firstShow on each settings reload and cleared
     * by the first share view that asks for it.
     */
    private boolean shakePending;
    /**
     * Mirrors the stored hot_news_first_show flag, which defaults to true, and is passed into
     * every share view that gets configured.
     */
    private boolean firstShow;
    /**
     * True when the last appended page held at least ten items; it keeps the footer in its loading
     * state.
     */
    private boolean hasMore;
    /**
     * When true, rows that would show images fall back to the text-only layout.
     */
    private boolean imageMode = false;
    private float scaledDensity;
    private int hotTagSize;
    /**
     * True when WeChat is installed; otherwise share views are hidden.
     */
    private boolean loginChecked;
    private NewsClickListener newsClickListener;


    Context context;
    String channel;

    /**
     * Reads the settings at once, so the first getView already sees the right layout mode and
     * share visibility. The context must be an Activity, because the three-image layout casts it
     * to read the window width.
     */
    public HotNewsAdapter(Context context, List<TopNewsInfo> newsList, String channel) {
        this.context = context;
        this.channel = channel;
        this.newsList = newsList;
        scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        hotTagSize = (int) context.getResources().getDimension(R.dimen.hot_tag);
        loadImageMode();
        loadLoginAndFirstShow();
    }

    /**
     * Runs again on each notifyDataSetChanged. Because shakePending is re-armed from the stored
     * flag, the shake hint returns on each refresh until some path stores the flag as false.
     */
    private void loadLoginAndFirstShow() {
        loginChecked = WeChatLoginManager.getInstance(context).isWeChatInstalled();
        firstShow = NewsPreferences.getBoolean(AppUtils.getContext(), "hot_news_first_show", true);
        shakePending = firstShow;
    }

    /**
     * The image_mode setting only takes effect when NetworkUtils reports network type 2 or 0. On
     * any other type, images are shown regardless of the setting.
     */
    private void loadImageMode() {
        imageMode = NewsPreferences.getBoolean(context, "image_mode",
                false) && (NetworkUtils.getNetworkType(context) == 2 || NetworkUtils.getNetworkType(context) == 0);
    }

    public void setNewsClickListener(NewsClickListener newsClickListener) {
        this.newsClickListener = newsClickListener;
    }

    /**
     * Refreshes the cached settings before the base class tells the list to redraw, so every data
     * update also picks up setting changes.
     */
    @Override
    public void notifyDataSetChanged() {
        loadImageMode();
        loadLoginAndFirstShow();
        super.notifyDataSetChanged();
    }

    /**
     * A non-empty page replaces the items when isUp is false and appends to them when true. A page
     * of 10 or 15 items sets hasMore, while a page of 7 clears it. A null or empty page leaves the
     * items and the failure flag as they are, and clears hasMore so the footer shows the
     * end-of-list text.
     */
    public void appendNews(List<TopNewsInfo> newsList, boolean isUp) {
        if (newsList != null && newsList.size() != 0) {
            // A successful page clears any earlier failure, so the footer stops offering a retry.
            loadFailed = false;
            if (newsList.size() >= 10) {
                hasMore = true;
            } else {
                hasMore = false;
            }
            if (!isUp) {
                // Clearing before addAll replaces the items while the caller's list reference
                // stays the same.
                this.newsList.clear();
            }
            this.newsList.addAll(newsList);
            notifyDataSetChanged();
        } else {
            hasMore = false;
            notifyDataSetChanged();
        }
    }

    /**
     * Set by showLoadFailed and cleared only by a non-empty appendNews; while it is true, the
     * footer shows a retry message instead of loading.
     */
    boolean loadFailed = false;

    /**
     * Switches the footer into its tap-to-retry state and redraws.
     */
    public void showLoadFailed() {
        loadFailed = true;
        notifyDataSetChanged();
    }

    /**
     * Types are 0 for the footer, 1 for a single image, 2 for three images and 3 for text only.
     * The footer check comes first because that position has no backing item; with five items the
     * count is 6, so position 5 is the footer. A bigpic of "-1" or an empty image list forces text
     * only. One or two images give type 1 and three or more give type 2, unless image mode turns
     * both into 3.
     */
    @Override
    public int getItemViewType(int position) {
        boolean imageMode = this.imageMode;

        if (getCount() - 1 == position) {
            return 0;
        }
        TopNewsInfo info = newsList.get(position);
        if ("-1".equals(info.getBigpic())) {
            return 3;
        }
        List<Image> minimgs = info.getMiniimg();
        if (minimgs == null || minimgs.size() == 0) {
            return 3;
        } else if (minimgs.size() < 3) {
            return imageMode ? 3 : 1;
        } else {
            return imageMode ? 3 : 2;
        }
    }

    /**
     * Must cover all four values that getItemViewType returns, so that recycled views are only
     * handed back to rows of the same layout.
     */
    @Override
    public int getViewTypeCount() {
        return 4;
    }

    /**
     * Adds one slot for the footer, but only when there is at least one item; an empty or null
     * list shows nothing, not even the footer.
     */
    @Override
    public int getCount() {
        if (newsList == null) {
            return 0;
        } else if (newsList.size() > 0) {
            return newsList.size() + 1;
        }
        return newsList.size();
    }

    /**
     * Returns null for the footer position and for any out-of-range index, so callers that cast
     * the result must not be on the footer.
     */
    @Override
    public Object getItem(int i) {
        return i >= 0 && i < newsList.size() ? newsList.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Each case either inflates its layout and caches the child views in a holder stored as the
     * view tag, or takes that holder back from a recycled view. Because getItemViewType and
     * getViewTypeCount agree, each case only ever receives views of its own layout.
     */
    @Override
    public View getView(final int i, View cView, ViewGroup parent) {
        TopNewsInfo info = (TopNewsInfo) getItem(i);
        int type = getItemViewType(i);
        switch (type) {
            case 3:
                NoImageHolder enterDetail;
                // A null convertView means there is nothing to recycle; the holder built here
                // serves every later bind of this row view.
                if (cView == null) {
                    cView = LayoutInflater.from(context).inflate(R.layout.layout_hotnews_item_noimg, null);
                    enterDetail = new NoImageHolder();
                    enterDetail.itemLayout = (RelativeLayout) cView.findViewById(R.id.ll_item1);
                    enterDetail.timeLayout = (LinearLayout) cView.findViewById(R.id.ll_time);
                    enterDetail.topicText = (TextView) cView.findViewById(R.id.tv_topic);
                    enterDetail.sourceText = (TextView) cView.findViewById(R.id.tv_source);
                    enterDetail.commentText = (TextView) cView.findViewById(R.id.tv_comment);
                    enterDetail.readText = (TextView) cView.findViewById(R.id.tv_read);
                    enterDetail.timeText = (TextView) cView.findViewById(R.id.tv_time);
                    enterDetail.line = cView.findViewById(R.id.line);
                    enterDetail.indexText = (TextView) cView.findViewById(R.id.tv_index);
                    enterDetail.galleryText = (TextView) cView.findViewById(R.id.tv_istuji);
                    enterDetail.labelText = (TextView) cView.findViewById(R.id.tv_label);
                    enterDetail.shareView = (HotNewsShareView) cView.findViewById(R.id.ll_share);
                    cView.setTag(enterDetail);
                } else {
                    // Recycled row: the holder saved at inflation supplies the child views, so no
                    // lookups are repeated.
                    enterDetail = (NoImageHolder) cView.getTag();
                }
                // Colours are reapplied on every bind, not just at inflation, because a recycled
                // row may have been drawn under the other day or night mode.
                if (AppState.isNightMode) {
                    enterDetail.itemLayout.setBackgroundResource(R.drawable.night_listview_item_backgroud);
                    enterDetail.sourceText.setTextColor(context.getResources().getColor(R.color.night_source));
                    enterDetail.timeText.setTextColor(context.getResources().getColor(R.color.night_source));
                    enterDetail.line.setBackgroundResource(R.drawable.night_line_backgroud);
                } else {
                    enterDetail.itemLayout.setBackgroundResource(R.drawable.listview_item_backgroud_day);
                    enterDetail.sourceText.setTextColor(context.getResources().getColor(R.color.day_source));
                    enterDetail.timeText.setTextColor(context.getResources().getColor(R.color.day_source));
                    enterDetail.line.setBackgroundResource(R.drawable.line_backgroud);
                }

                // The title size comes from the text_size setting in sp, defaulting to 18, and is
                // converted to pixels on each bind so it follows the user's choice.
                int textSize = NewsPreferences.getInt(AppUtils.getContext(), "text_size", 18);
                enterDetail.topicText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.spToPx(context, textSize));
                //热门关键词
                bindTopicRank(enterDetail.labelText, enterDetail.topicText, i, info);

                // The rank badge and the title text were set just above by bindTopicRank; here the
                // source line is filled in.
                enterDetail.sourceText.setText(info.getSource());

                //图集类型
                if (1 == info.getIstuji()) {
                    // Gallery items show their picture count, so picnums 12 gives "12图". The view
                    // is hidden otherwise, so a recycled row does not keep an old count.
                    enterDetail.galleryText.setVisibility(View.VISIBLE);
                    enterDetail.galleryText.setText(info.getPicnums() + "图");
                } else {
                    enterDetail.galleryText.setVisibility(View.GONE);
                }
                enterDetail.indexText.setVisibility(View.GONE);


                // The share view is configured or hidden depending on whether WeChat is installed,
                // and the read badge is bound after it.
                bindShareView(enterDetail.shareView, i);
                // 阅读角标
                NewsBadgeHelper.bindTopNewsRead(info, enterDetail.readText);
                // The row is forced visible and gets a new click listener for this position,
                // replacing the listener a recycled view carries from its previous row.
                cView.setVisibility(View.VISIBLE);
                cView.setOnClickListener(new ItemClickListener(i));
                break;
            case 1:
                SingleImageHolder holder1;
                if (cView == null) {
                    cView = LayoutInflater.from(context).inflate(R.layout.layout_found_item1_superscript, null);
                    holder1 = new SingleImageHolder();
                    holder1.itemLayout = (RelativeLayout) cView.findViewById(R.id.ll_item1);
                    holder1.timeLayout = (LinearLayout) cView.findViewById(R.id.ll_time);
                    holder1.timeLayout1 = (LinearLayout) cView.findViewById(R.id.ll_time1);
                    holder1.topLayout = (LinearLayout) cView.findViewById(R.id.ll_top);
                    holder1.bottomLayout = (LinearLayout) cView.findViewById(R.id.ll_bottom);

                    holder1.topFrame = (FrameLayout) cView.findViewById(R.id.fl_top);
                    holder1.bottomFrame = (FrameLayout) cView.findViewById(R.id.fl_bottom);
                    holder1.topicText = (TextView) cView.findViewById(R.id.tv_topic);
                    holder1.sourceText = (TextView) cView.findViewById(R.id.tv_source);
                    holder1.sourceText1 = (TextView) cView.findViewById(R.id.tv_source1);
                    holder1.timeText = (TextView) cView.findViewById(R.id.tv_time);
                    holder1.timeText1 = (TextView) cView.findViewById(R.id.tv_time1);
                    holder1.commentText = (TextView) cView.findViewById(R.id.tv_comment);
                    holder1.commentText1 = (TextView) cView.findViewById(R.id.tv_comment1);
                    holder1.readText = (TextView) cView.findViewById(R.id.tv_read);
                    holder1.readText1 = (TextView) cView.findViewById(R.id.tv_read1);

                    holder1.image = (ImageView) cView.findViewById(R.id.iv);
                    holder1.line = cView.findViewById(R.id.line);
                    holder1.superscriptText = (TextView) cView.findViewById(R.id.superscript);
                    holder1.imageCountText = (TextView) cView.findViewById(R.id.tv_image_number);
                    holder1.labelText = (TextView) cView.findViewById(R.id.tv_label);
                    holder1.shareView = (HotNewsShareView) cView.findViewById(R.id.ll_share);
                    holder1.shareView1 = (HotNewsShareView) cView.findViewById(R.id.ll_share1);
                    cView.setTag(holder1);
                } else {
                    holder1 = (SingleImageHolder) cView.getTag();
                }

                // Sizing runs on every bind here, unlike the three-image layout, which sizes its
                // cells only at inflation.
                float density = context.getResources().getDisplayMetrics().density;

                int height = ScreenUtils.getScreenWidth(context);

                //初始化图片
                ViewGroup.LayoutParams layoutParams1 = holder1.image.getLayoutParams();
                // The image and the title split the screen width minus 45dp in a 57:110 ratio, and
                // the image is 3:2. On a 1080px screen at density 3: 1080 - 135 = 945, so the
                // image is 945 * 57 / 167 = 322 wide and 322 * 2 / 3 = 214 high.
                layoutParams1.width = (height - (int) (45 * density)) * 57 / 167;
                layoutParams1.height = layoutParams1.width * 2 / 3;
                holder1.image.setLayoutParams(layoutParams1);

                //处理标题
                int textSize1 = NewsPreferences.getInt(AppUtils.getContext(), "text_size", 18);
                // Size and text must both be set before the title is measured below, or the line
                // count would reflect stale values.
                holder1.topicText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.spToPx(AppUtils.getContext(), textSize1));
                //热门关键词
                bindTopicRank(holder1.labelText, holder1.topicText, i, info);

                // Measures the title at its share of the width, 945 * 110 / 167 = 622px in the
                // example above, with unbounded height. This gives the number of wrapped lines
                // before the row is laid out.
                int widthMesure = View.MeasureSpec.makeMeasureSpec((height - (int) (45 * density)) * 110 / 167, View.MeasureSpec.AT_MOST);
                int heightMesure = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                holder1.topicText.measure(widthMesure, heightMesure);
                if (holder1.topicText.getLineCount() < 3) {
                    //标题行数小于3行
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder1.topFrame.getLayoutParams();
                    // Titles shorter than three lines keep source, time and share in the top frame
                    // beside the image; the bottom frame is collapsed to zero height and made
                    // invisible.
                    layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    layoutParams.setMargins(0, 0, 0, 0);
                    holder1.topFrame.setLayoutParams(layoutParams);
                    holder1.topFrame.setVisibility(View.VISIBLE);

                    RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) holder1.bottomFrame.getLayoutParams();
                    layoutParams2.height = 0;
                    layoutParams2.setMargins(0, 0, 0, 0);
                    holder1.bottomFrame.setLayoutParams(layoutParams2);
                    holder1.bottomFrame.setVisibility(View.INVISIBLE);
                } else {
                    //标题行数大于等于3行
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder1.topFrame.getLayoutParams();
                    // Titles of three lines or more hide the top frame and move source, time and
                    // share into the bottom frame under the image. The title is capped at three
                    // lines.
                    layoutParams.height = 0;
                    layoutParams.setMargins(0, 6, 0, 0);
                    holder1.topFrame.setLayoutParams(layoutParams);
                    holder1.topFrame.setVisibility(View.GONE);

                    RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) holder1.bottomFrame.getLayoutParams();
                    layoutParams2.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    layoutParams2.setMargins(0, 0, 0, 0);
                    holder1.bottomFrame.setLayoutParams(layoutParams2);
                    holder1.bottomFrame.setVisibility(View.VISIBLE);
                    holder1.topicText.setMaxLines(3);
                }

                /**
                 * 设置背景样式
                 */
                if (AppState.isNightMode) {
                    // Night mode uses the night source and topic colours; day mode uses the day
                    // source colour and black titles.
                    holder1.itemLayout.setBackgroundResource(R.drawable.night_listview_item_backgroud);
                    holder1.sourceText.setTextColor(context.getResources().getColor(R.color.night_source));
                    holder1.sourceText1.setTextColor(context.getResources().getColor(R.color.night_source));
                    holder1.timeText.setTextColor(context.getResources().getColor(R.color.night_source));
                    holder1.timeText1.setTextColor(context.getResources().getColor(R.color.night_source));
                    holder1.line.setBackgroundResource(R.drawable.night_line_backgroud);
                    holder1.topicText.setTextColor(context.getResources().getColor(R.color.night_tv_topic));
                } else {
                    holder1.itemLayout.setBackgroundResource(R.drawable.listview_item_backgroud_day);
                    holder1.sourceText.setTextColor(context.getResources().getColor(R.color.day_source));
                    holder1.sourceText1.setTextColor(context.getResources().getColor(R.color.day_source));
                    holder1.timeText.setTextColor(context.getResources().getColor(R.color.day_source));
                    holder1.timeText1.setTextColor(context.getResources().getColor(R.color.day_source));
                    holder1.line.setBackgroundResource(R.drawable.line_backgroud);
                    holder1.topicText.setTextColor(Color.BLACK);
                }
                // 背景样式设置完毕 

                bindShareView(holder1.shareView, i);
                // Both the top and bottom copies of the share view, read badge and source are
                // bound, because which frame shows depends on the title length measured per bind.
                bindShareView(holder1.shareView1, i);
                NewsBadgeHelper.bindTopNewsReads(info, holder1.readText, holder1.readText1);
                holder1.sourceText.setText(info.getSource());
                holder1.sourceText1.setText(info.getSource());
                // Time size, text, background and colour are reset on each bind for both the top
                // and the bottom time labels.
                holder1.timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.font_title_bottom));
                holder1.timeText.setText(AppUtils.formatPublishTimeString(info.getDate()));
                holder1.timeText.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
                //字体颜色
                if (AppState.isNightMode) {
                    holder1.timeText.setTextColor(context.getResources().getColor(R.color.night_source));
                } else {
                    holder1.timeText.setTextColor(context.getResources().getColor(R.color.day_source));
                }

                holder1.timeText1.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.font_title_bottom));
                holder1.timeText1.setText(AppUtils.formatPublishTimeString(info.getDate()));
                holder1.timeText1.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
                //字体颜色
                if (AppState.isNightMode) {
                    holder1.timeText1.setTextColor(context.getResources().getColor(R.color.night_source));
                } else {
                    holder1.timeText1.setTextColor(context.getResources().getColor(R.color.day_source));
                }

                //设置右上角小图标标志
                holder1.superscriptText.setVisibility(View.GONE);

                //图片
                String picurl = info.getMiniimg().get(0).getSrc();
                // Type 1 is only chosen with one or two images, so the first entry exists. The URL
                // is kept as a tag keyed by the image view's id, so a recycled row showing the
                // same picture skips reloading. The alpha and placeholder for day or night are
                // applied only when a new URL loads.
                if (!picurl.equals(holder1.image.getTag(R.id.iv))) {
                    holder1.image.setTag(R.id.iv, picurl);
                    if (AppState.isNightMode) {
                        ViewHelper.setAlpha(holder1.image, 0.7f);
                        ImageLoader.loadImageWithSizeCenter(context, holder1.image, picurl, R.drawable.detail_backgroud_night);
                    } else {
                        ViewHelper.setAlpha(holder1.image, 1);
                        ImageLoader.loadImageWithSizeCenter(context, holder1.image, picurl, R.drawable.detail_backgroud);
                    }
                }

                //组图新闻张数
                GradientDrawable textDrawable = DrawableUtils.createRoundDrawableWithAlpha(context.getResources().getColor(R.color.black), 10, 153);
                // A rounded black backdrop for the picture-count badge is rebuilt on each bind;
                // the badge itself is shown only for gallery items.
                DrawableUtils.setViewBackground(holder1.imageCountText, textDrawable);
                if (1 == info.getIstuji()) {
                    holder1.imageCountText.setVisibility(View.VISIBLE);
                    holder1.imageCountText.setText(info.getPicnums() + "图");
                } else {
                    holder1.imageCountText.setVisibility(View.GONE);
                }

                //显示和隐藏
                cView.setVisibility(View.VISIBLE);
                cView.setOnClickListener(new ItemClickListener(i));
                break;
            case 2:
                ThreeImageHolder holder;
                if (cView == null) {
                    cView = LayoutInflater.from(context).inflate(R.layout.layout_found3_item_superscript, null);
                    holder = new ThreeImageHolder();
                    holder.itemLayout = (RelativeLayout) cView.findViewById(R.id.ll_item);
                    holder.topicText = (TextView) cView.findViewById(R.id.tv_topic);
                    holder.sourceText = (TextView) cView.findViewById(R.id.tv_source);
                    holder.commentText = (TextView) cView.findViewById(R.id.tv_comment);
                    holder.readText = (TextView) cView.findViewById(R.id.tv_read);
                    holder.timeText = (TextView) cView.findViewById(R.id.tv_time);
                    holder.timeLayout = (LinearLayout) cView.findViewById(R.id.ll_time);
                    holder.imageLayout = (LinearLayout) cView.findViewById(R.id.ll_iv);
                    holder.image1 = (ImageView) cView.findViewById(R.id.iv1);
                    holder.image2 = (ImageView) cView.findViewById(R.id.iv2);
                    holder.image3 = (ImageView) cView.findViewById(R.id.iv3);
                    holder.contentImageLayout = (RelativeLayout) cView.findViewById(R.id.content_img);
                    holder.thirdImageLayout = (RelativeLayout) cView.findViewById(R.id.rl_iv_three);
                    holder.imageCountText = (TextView) cView.findViewById(R.id.tv_image_news_number);
                    holder.labelText = (TextView) cView.findViewById(R.id.tv_label);
                    holder.shareView = (HotNewsShareView) cView.findViewById(R.id.ll_share);
                    float density1 = context.getResources().getDisplayMetrics().density;
                    // The cast assumes the context is an Activity. Each of the three cells gets a
                    // third of the screen width minus 36dp, at 3:2. On a 1080px screen at density
                    // 3, (1080 - 108) / 3 gives 324 wide and 216 high. This runs only at
                    // inflation, so recycled rows keep these sizes.
                    int width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
                    ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
                    int imgWith = (int) ((width - (int) (36 * density1)) / 3.0);
                    int imgHeight = (int) (imgWith * 2 / 3.0);
                    ViewGroup.LayoutParams layoutParams = holder.contentImageLayout.getLayoutParams();
                    layoutParams.width = imgWith;
                    layoutParams.height = imgHeight;
                    holder.contentImageLayout.setLayoutParams(layoutParams);
                    ViewGroup.LayoutParams layoutParams2 = holder.image2.getLayoutParams();
                    layoutParams2.width = imgWith;
                    layoutParams2.height = imgHeight;
                    holder.image2.setLayoutParams(layoutParams2);
                    ViewGroup.LayoutParams layoutParams3 = holder.thirdImageLayout.getLayoutParams();
                    layoutParams3.width = imgWith;
                    layoutParams3.height = imgHeight;
                    holder.thirdImageLayout.setLayoutParams(layoutParams3);
                    holder.line = cView.findViewById(R.id.line);
                    holder.superscriptText = (TextView) cView.findViewById(R.id.superscript);
                    cView.setTag(holder);
                } else
                    holder = (ThreeImageHolder) cView.getTag();
                /**
                 * 设置背景样式
                 */
                if (AppState.isNightMode) {
                    holder.itemLayout.setBackgroundResource(R.drawable.night_listview_item_backgroud);
                    holder.sourceText.setTextColor(context.getResources().getColor(R.color.night_source));
                    holder.timeText.setTextColor(context.getResources().getColor(R.color.night_source));
                    holder.line.setBackgroundResource(R.drawable.night_line_backgroud);
                } else {
                    holder.itemLayout.setBackgroundResource(R.drawable.listview_item_backgroud_day);
                    holder.sourceText.setTextColor(context.getResources().getColor(R.color.day_source));
                    holder.timeText.setTextColor(context.getResources().getColor(R.color.day_source));
                    holder.line.setBackgroundResource(R.drawable.line_backgroud);
                }

                //如果白天或夜晚模式
                if (AppState.isNightMode) {//夜晚
                    holder.topicText.setTextColor(context.getResources().getColor(R.color.night_tv_topic));
                } else {//白天
                    holder.topicText.setTextColor(Color.BLACK);
                }
                // 背景样式设置完毕 

                //图片显示和隐藏
                holder.image1.setVisibility(View.VISIBLE);
                // All three image views are forced visible on every bind before any images are
                // loaded.
                holder.image2.setVisibility(View.VISIBLE);
                holder.image3.setVisibility(View.VISIBLE);
                // Guards the whole binding; for this type info is always a real item, since only
                // the footer position yields null.
                if (info != null) {
                    int textSize2 = NewsPreferences.getInt(AppUtils.getContext(), "text_size", 18);
                    holder.topicText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.spToPx(AppUtils.getContext(), textSize2));
                    //热门关键词
                    bindTopicRank(holder.labelText, holder.topicText, i, info);

                    holder.sourceText.setText(info.getSource());
                    holder.timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.font_title_bottom));
                    holder.timeText.setText(AppUtils.formatPublishTimeString(info.getDate()));
                    holder.timeText.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
                    //字体颜色
                    if (AppState.isNightMode) {
                        holder.timeText.setTextColor(context.getResources().getColor(R.color.night_source));
                    } else {
                        holder.timeText.setTextColor(context.getResources().getColor(R.color.day_source));
                    }

                    List<Image> minimgs = info.getMiniimg();
                    // Images load only when at least three URLs exist, matching the rule that
                    // chose this type. Each slot keeps its URL as a tag keyed by its own view id,
                    // so repeated binds of the same picture skip the reload.
                    if (minimgs.size() >= 3) {
                        //设置图片
                        String picurl0 = info.getMiniimg().get(0).getSrc();
                        if (!picurl0.equals(holder.image1.getTag(R.id.iv1))) {
                            holder.image1.setTag(R.id.iv1, picurl0);
                            if (!AppState.isNightMode) {
                                ViewHelper.setAlpha(holder.image1, 1);
                                ImageLoader.loadImageWithSizeCenter(context, holder.image1, picurl0, R.drawable.detail_backgroud);
                            } else {
                                ViewHelper.setAlpha(holder.image1, 0.7f);
                                ImageLoader.loadImageWithSizeCenter(context, holder.image1, picurl0, R.drawable.detail_backgroud_night);
                            }
                        }

                        String picurl1 = info.getMiniimg().get(1).getSrc();
                        if (!picurl1.equals(holder.image2.getTag(R.id.iv2))) {
                            holder.image2.setTag(R.id.iv2, picurl1);
                            if (!AppState.isNightMode) {
                                ViewHelper.setAlpha(holder.image2, 1);
                                ImageLoader.loadImageWithSizeCenter(context, holder.image2, picurl1, R.drawable.detail_backgroud);
                            } else {
                                ViewHelper.setAlpha(holder.image2, 0.7f);

                                ImageLoader.loadImageWithSizeCenter(context, holder.image2, picurl1, R.drawable.detail_backgroud_night);
                            }
                        }

                        String picurl2 = info.getMiniimg().get(2).getSrc();
                        if (!picurl2.equals(holder.image3.getTag(R.id.iv3))) {
                            holder.image3.setTag(R.id.iv3, picurl2);
                            if (!AppState.isNightMode) {
                                ViewHelper.setAlpha(holder.image3, 1);
                                ImageLoader.loadImageWithSizeCenter(context, holder.image3, picurl2, R.drawable.detail_backgroud);
                            } else {
                                ViewHelper.setAlpha(holder.image3, 0.7f);
                                ImageLoader.loadImageWithSizeCenter(context, holder.image3, picurl2, R.drawable.detail_backgroud_night);
                            }
                        }
                    }

                    // 设置头条样式
                    holder.superscriptText.setVisibility(View.GONE);

                    //组图新闻张数
                    GradientDrawable threeTextDrawable = DrawableUtils.createRoundDrawableWithAlpha(context.getResources().getColor(R.color.black), 10, 153);
                    DrawableUtils.setViewBackground(holder.imageCountText, threeTextDrawable);
                    if (1 == info.getIstuji()) {
                        holder.imageCountText.setVisibility(View.VISIBLE);
                        holder.imageCountText.setText(info.getPicnums() + "图");
                    } else {
                        holder.imageCountText.setVisibility(View.GONE);
                    }

                    // The share view and read badge are bound, then the row gets its click
                    // listener for this position.
                    bindShareView(holder.shareView, i);
                    // 阅读量角标
                    NewsBadgeHelper.bindTopNewsRead(info, holder.readText);
                    cView.setVisibility(View.VISIBLE);
                    cView.setOnClickListener(new ItemClickListener(i));
                }

                break;
            // The footer row's state comes from loadFailed and hasMore rather than from an item.
            case 0:
                LoadMoreHolder loadMoreHolder;
                if (cView == null) {
                    cView = LayoutInflater.from(context).inflate(R.layout.load_more, null);
                    loadMoreHolder = new LoadMoreHolder();
                    loadMoreHolder.loadMoreLayout = cView.findViewById(R.id.ll_load_more);
                    loadMoreHolder.errorText = (TextView) cView.findViewById(R.id.load_more_error_tv);
                    cView.setTag(loadMoreHolder);
                } else
                    loadMoreHolder = (LoadMoreHolder) cView.getTag();

                //如果白天或夜晚模式
                if (AppState.isNightMode) {//夜晚
                    cView.setBackgroundResource(R.color.bg_news_night);
                    loadMoreHolder.errorText.setTextColor(AppUtils.getColor2(R.color.font_list_item_title_night));
                } else {//白天
                    cView.setBackgroundResource(R.color.bg_news_day);
                    loadMoreHolder.errorText.setTextColor(AppUtils.getColor2(R.color.font_list_item_title_night));
                }

                // A failure takes priority over hasMore: the footer shows the load-failed string
                // and becomes clickable. Tapping it brings back the loading layout and calls the
                // listener again.
                if (loadFailed) {
                    //点击重新加载
                    loadMoreHolder.loadMoreLayout.setVisibility(View.GONE);
                    loadMoreHolder.errorText.setVisibility(View.VISIBLE);
                    loadMoreHolder.errorText.setText(AppUtils.getString4(R.string.search_load_data_fail));

                    //点击重新加载
                    cView.setClickable(true);
                    cView.setEnabled(true);
                    cView.setOnClickListener(new LoadMoreClickListener(loadMoreHolder, loadMoreListener));
                } else {
                    //选择了加载跟多
                    if (hasMore) {
                        // While more items are expected, rendering the footer is itself the
                        // request for the next page, so the list pages in as the user scrolls to
                        // the end. Each bind of this footer calls onLoadMore again.
                        loadMoreHolder.loadMoreLayout.setVisibility(View.VISIBLE);
                        loadMoreHolder.errorText.setVisibility(View.GONE);
                        loadMoreListener.onLoadMore();
                    } else {
                        //没有更多热门了
                        loadMoreHolder.loadMoreLayout.setVisibility(View.GONE);
                        // With no more data, the footer shows the end-of-list text.
                        loadMoreHolder.errorText.setVisibility(View.VISIBLE);
                        loadMoreHolder.errorText.setText("没有更多热门了哦");
                    }

                    //去掉点击重新加载
                    cView.setClickable(false);
                    // Outside the failure state the footer is made unclickable, so a tap can only
                    // retry after showLoadFailed.
                    cView.setEnabled(false);
                }

                break;
            default:
                break;


        }
        return cView;

    }

    /**
     * With WeChat installed, the share view gets this position, a callback bound to it and the
     * first-show flag. Otherwise it is made invisible but still keeps its space in the row.
     */
    private void bindShareView(HotNewsShareView shareView, int i) {
        if (loginChecked) {
            shareView.configure(i, new ShareCallback(i), firstShow);
        } else {
            shareView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The rank text is position + 1. Positions 0, 1 and 2 get red, orange and yellow badges,
     * positions 3 to 49 get grey, and from 50 on the badge is hidden. The four leading spaces are
     * added to the title exactly when the badge is shown. For example, position 49 shows rank 50
     * in grey, while position 50 shows a bare title. The method always returns false.
     */
    private boolean bindTopicRank(TextView rankView, TextView topicView, int i, TopNewsInfo info) {
        String topicRank = "" + (i + 1);


        String topic;
        rankView.setVisibility(View.VISIBLE);

        if (i == 0) {
            rankView.setBackgroundResource(R.drawable.hot_item_red);
            topic = "    " + info.getTopic();
        } else if (i == 1) {
            rankView.setBackgroundResource(R.drawable.hot_item_orange);
            topic = "    " + info.getTopic();
        } else if (i == 2) {
            rankView.setBackgroundResource(R.drawable.hot_item_yellow);
            topic = "    " + info.getTopic();
        } else if (i < 50) {
            rankView.setBackgroundResource(R.drawable.hot_item_grey);
            topic = "    " + info.getTopic();
        } else {
            rankView.setVisibility(View.GONE);
            topic = info.getTopic();
        }
        topicView.setText(topic);
        rankView.setText(topicRank);
        return false;
    }

    /**
     * Both the auto-paging footer and the retry tap call this listener, so it has to be set before
     * either can happen.
     */
    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Created on each bind with that row's position; when a callback fires, it looks up the item
     * by that position.
     */
    class ShareCallback implements HotNewsShareView.ShareListener {
        int position;

        public ShareCallback(int position) {
            this.position = position;
        }

        @Override
        public void onShareClick() {
            // Share taps reach the NewsClickListener only when ClickUtils.isFastClick returns true
            // and a listener has been set.
            if (ClickUtils.isFastClick()) {
                TopNewsInfo newsInfo = (TopNewsInfo) getItem(position);
                if (newsClickListener != null) {
                    newsClickListener.onNewsClick(newsInfo);
                }
            }
        }

        @Override
        public void onContentClick() {
            // Opening the content stores the first-show flag as false and clears it in memory, so
            // later configure calls pass false.
            NewsPreferences.putBoolean2(AppUtils.getContext(), "hot_news_first_show", false);
            firstShow = false;
        }

        @Override
        public void onShowContent(View v) {
            // Only the first share view shown while shakePending is set gets the hint. The flag is
            // cleared at once, while the shake starts 500ms later on the main thread, and only
            // then is first-show stored as false.
            if (shakePending) {
                final View view = v;
                final Animation animation = AnimationUtils.loadAnimation(context, R.anim.hot_news_tran_shake);
                ThreadUtils.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.startAnimation(animation);
                        NewsPreferences.putBoolean2(AppUtils.getContext(), "hot_news_first_show", false);
                    }
                }, 500);
                shakePending = false;
            }
        }
    }

    /**
     * Asked for the next page. Results come back through appendNews or showLoadFailed, which are
     * the paths that change the footer state.
     */
    public interface LoadMoreListener {
        void onLoadMore();
    }

    /**
     * Receives the item whose share control was tapped.
     */
    public interface NewsClickListener {
        public void onNewsClick(TopNewsInfo newsInfo);
    }

    /**
     * Retry handler for the failed footer: it switches the footer back to loading before asking
     * the listener for data. If the retry fails, the error only reappears through showLoadFailed.
     */
    class LoadMoreClickListener implements View.OnClickListener {

        LoadMoreHolder holder;
        LoadMoreListener listener;

        /**
         * Holds the listener as it was when the footer was bound; a later setLoadMoreListener
         * reaches the footer on its next bind.
         */
        public LoadMoreClickListener(LoadMoreHolder loadMoreHolder, LoadMoreListener loadMoreListener) {
            this.holder = loadMoreHolder;
            this.listener = loadMoreListener;
        }

        @Override
        public void onClick(View view) {
            holder.loadMoreLayout.setVisibility(View.VISIBLE);
            holder.errorText.setVisibility(View.GONE);
            listener.onLoadMore();
        }
    }

    /**
     * Opens gallery items, those with istuji 1, in the image detail screen and all other items
     * through the automatic detail route. It passes the position as a string and the "history"
     * tag, and runs only when ClickUtils.isFastClick returns true.
     */
    class ItemClickListener implements View.OnClickListener {
        int position;

        public ItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (ClickUtils.isFastClick()) {
                TopNewsInfo newsInfo = (TopNewsInfo) getItem(position);
                if (newsInfo.getIstuji() == 1) {
                    NewsNavigator.startImageNewsDetail(context, newsInfo, "" + position, newsInfo.getType(), "history");
                } else {
                    NewsNavigator.startNewsDetailAuto(context, newsInfo, "" + position, newsInfo.getType(), "history");
                }
            }
        }
    }

    /**
     * Holders cache each layout's child views in the convertView tag, so later binds skip
     * findViewById.
     */
    public class LoadMoreHolder {
        public View loadMoreLayout;
        public TextView errorText;
    }


    class ThreeImageHolder {
        public LinearLayout timeLayout;
        public LinearLayout imageLayout;
        public RelativeLayout itemLayout;
        public TextView topicText;
        public TextView sourceText;
        public TextView timeText;
        public TextView commentText;
        public ImageView image1;
        public ImageView image2;
        public ImageView image3;
        public TextView superscriptText;
        public RelativeLayout contentImageLayout;
        public TextView imageCountText;
        public View line;
        public TextView readText;
        public RelativeLayout thirdImageLayout;
        public TextView labelText;
        public HotNewsShareView shareView;
    }

    /**
     * Keeps paired top and bottom copies of the source, time, comment, read and share views, one
     * set per frame, because the title length decides which frame is visible.
     */
    class SingleImageHolder {
        public LinearLayout timeLayout;
        public LinearLayout timeLayout1;
        public RelativeLayout itemLayout;
        public LinearLayout topLayout;
        public LinearLayout bottomLayout;
        public FrameLayout topFrame;
        public FrameLayout bottomFrame;
        public View line;
        public TextView topicText;
        public TextView sourceText;
        public TextView sourceText1;
        public TextView timeText;
        public TextView timeText1;
        public TextView commentText;
        public TextView commentText1;
        public TextView readText;
        public TextView readText1;
        public TextView superscriptText;
        public TextView imageCountText;
        public TextView labelText;
        public ImageView image;
        public HotNewsShareView shareView;
        public HotNewsShareView shareView1;
    }

    class NoImageHolder {
        public LinearLayout timeLayout;
        public RelativeLayout itemLayout;
        public TextView topicText;
        public TextView sourceText;
        public TextView commentText;
        public TextView readText;
        public TextView timeText;
        public View line;
        public TextView indexText;
        public TextView galleryText;
        public TextView labelText;
        public HotNewsShareView shareView;
    }
}
