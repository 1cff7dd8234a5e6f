/*
 * Feeds a RecyclerView with EastMarkInfo news items. Each item gets one of six row layouts, and
 * each row is styled for day or night mode. getItemViewType maps an item's picture and video flags
 * to a type from 0 to 5, onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder dispatches by holder class to a bind method that fills text, counts, images and
 * view sizes. Image mode is read from preferences and network state once, in the constructor, and
 * forces every row to the text-only type. Each bound row view carries its item as its tag, which
 * onClick hands to the registered OnItemClickListener.
 */
package com.cyralin.eastfirst.business.eastmark.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.cyralin.common.util.screen.ScreenUtils;
import com.cyralin.common.util.time.TimeFormatUtils;
import com.cyralin.common.device.NetworkUtils;
import com.cyralin.common.image.ImageLoader;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.eastmark.data.model.EastMarkInfo;
import com.cyralin.eastfirst.business.newsstream.view.badge.NewsBadgeHelper;
import com.cyralin.eastfirst.common.domain.model.Image;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.DimenUtils;
import com.cyralin.eastfirst.utils.DrawableUtils;
import com.toutiao.yangtse.R;

import java.util.List;

/**
 * Registers itself as the click listener of every row view it inflates, so one adapter instance
 * serves clicks for all rows and routes them to a single OnItemClickListener.
 */
public class EastMarkAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        View.OnClickListener {

    /**
     * Used in every bind method for resources, preferences, screen metrics and image loading.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * The caller's list is stored as given, with no copy made here. getItemCount treats null or
     * empty as zero rows, while onBindViewHolder indexes it directly.
     */
    private List<EastMarkInfo> items;
    private int readNum = 0;
    /**
     * When true, getItemViewType returns 0 for every position, so all rows use the text-only
     * layout. It is protected, so subclasses can read or reset it.
     */
    protected boolean imageMode = false;
    private String readText;
    private String wanReadText;
    /**
     * Null until setOnItemClickListener is called; while it is null, onClick does nothing.
     */
    private OnItemClickListener itemClickListener = null;

    public EastMarkAdapter2(Context ctx, List<EastMarkInfo> items){
        context = ctx;
        this.items = items;
        // Obtained once here and reused by onCreateViewHolder for every row it inflates.
        this.inflater = (LayoutInflater) ctx.getSystemService(ctx.LAYOUT_INFLATER_SERVICE);
        // Must run after context is assigned above, because updateImageMode reads preferences and
        // network state through that field.
        updateImageMode();
        // Reads the integer stored under this preference key, falling back to -1 when the key is
        // absent.
        this.readNum = NewsPreferences.getInt(AppUtils.getContext(), "xxl_yuedu_num", -1);
        this.readText = ctx.getResources().getString(R.string.read);
        this.wanReadText = ctx.getResources().getString(R.string.wan_read);
    }

    /**
     * Image mode holds only when the stored image_mode preference is true and NetworkUtils reports
     * network type 2 or 0. With the preference off, && short-circuits and the network is never
     * queried. The constructor calls this once, so later preference or network changes do not
     * reach an existing adapter.
     */
    private void updateImageMode() {
        this.imageMode = (NewsPreferences.getBoolean(this.context, "image_mode", Boolean.valueOf(false))) && ((NetworkUtils.getNetworkType(this.context) == 2) || (NetworkUtils.getNetworkType(this.context) == 0));
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero, so the RecyclerView asks for no bindings
        // and items is never indexed.
        int count = 0;
        if(items != null && !items.isEmpty()){
            count = items.size();
        }
        return count;
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so an item's id changes whenever the list shifts around
        // it.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The default 0 is what image mode returns, and it is also the result when no branch below
        // assigns a type.
        int viewType = 0;
        if (!this.imageMode) {
            // A null list or a null entry at this position falls back to the text-only type 0.
            if ( this.items == null || this.items.get(position) == null) {
                return 0;
            } else {
                EastMarkInfo info = this.items.get(position);
                if (info != null) {
                    // This check runs first, so the big-picture flag beats isvideo. For example,
                    // bigpic=1, isvideo=1, videonews=0 gives type 3, not 4.
                    if ((info.getBigpic() == 1) && (info.getVideonews() != 1)) {
                        return 3;
                    } else {
                        // An item counts as video when either isvideo or videonews equals 1.
                        boolean bIsVideo = ((info.getIsvideo() == 1) || (info.getVideonews() == 1));
                        // Because of the check above, this line is reached with bigpic=1 only when
                        // videonews is 1. Type 4 therefore means bigpic=1 and videonews=1.
                        if (bIsVideo && (info.getBigpic() == 1)) {
                            return 4;
                        } else if (bIsVideo && info.getBigpic() != 1) {
                            return 5;
                        } else if (info.getBigpic() == -1) {
                            viewType = 0;
                        } else {
                            // The remaining non-video items pick their type from the thumbnail
                            // count: 0 gives 0, 1 or 2 give 1, and 3 or more give 2. miniimg must
                            // be non-null here, because size() is called on it unguarded.
                            int size = info.getMiniimg().size();
                            if (size == 0) {
                                viewType = 0;
                            } else if (size < 3) {
                                viewType = 1;
                            } else if (size >= 3) {
                                viewType = 2;
                            }
                        }
                    }
                }
            }
        }
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any viewType outside 0 to 5; getItemViewType only produces values in that
        // range.
        RecyclerView.ViewHolder holder = null;
        View view;
        // Each case inflates into parent with attachToRoot false, as RecyclerView requires, and
        // sets this adapter as the new row's click listener.
        switch (viewType) {
            case 0: //无图
                view = inflater.inflate(R.layout.item_east_mark_noimg, parent, false);
                holder = new NoImageViewHolder(view);
                view.setOnClickListener(this);
                break;
            case 1: //单图
                view = inflater.inflate(R.layout.item_east_mark_oneimg, parent, false);
                holder = new OneImageViewHolder(view);
                view.setOnClickListener(this);
                break;
            case 2: //三图
                view = inflater.inflate(R.layout.item_east_mark_threeimg, parent, false);
                holder = new ThreeImageViewHolder(view);
                view.setOnClickListener(this);
                break;
            case 3: //单图（大图）
                view = inflater.inflate(R.layout.item_east_mark_topnews, parent, false);
                holder = new TopNewsViewHolder(view);
                view.setOnClickListener(this);
                break;
            case 4: //大图视频
                view = inflater.inflate(R.layout.item_east_video, parent, false);
                holder = new VideoViewHolder(view);
                view.setOnClickListener(this);
                break;
            case 5: //小图视频
                view = inflater.inflate(R.layout.item_east_video_small, parent, false);
                holder = new VideoSmallViewHolder(view);
                view.setOnClickListener(this);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position comes from RecyclerView and lies below getItemCount, which is nonzero only
        // when items is non-null.
        EastMarkInfo info = items.get(position);
        // Stores the adapter position on the model itself, so the item records where it was last
        // bound.
        info.setRecyclePosition(position);
        // Dispatch is by holder class. The six holder classes are siblings with no subclassing
        // between them, so the order of these checks does not change which bind method runs.
        if(holder instanceof TopNewsViewHolder){
            bindTopNews(holder, info);
        }else if(holder instanceof ThreeImageViewHolder){
            bindThreeImage(holder, info);
        }else if(holder instanceof OneImageViewHolder){
            bindOneImage(holder, info);
        }else if(holder instanceof NoImageViewHolder){
            bindNoImage(holder, info);
        }else if(holder instanceof VideoViewHolder){
            bindVideo(holder, info);
        }else if(holder instanceof VideoSmallViewHolder){
            bindVideoSmall(holder, info);
        }
        // The tag is set after every bind; onClick reads it back to know which item the clicked
        // row shows.
        holder.itemView.setTag(info);
    }

    /**
     * Binds the small-thumbnail video row (type 5). It has two copies of its meta line, one above
     * and one below, and shows one of them depending on how many lines the title wraps to.
     */
    private void bindVideoSmall(RecyclerView.ViewHolder holder, EastMarkInfo info) {
        VideoSmallViewHolder vHoder = (VideoSmallViewHolder) holder;
        // Fills both comment/read pairs, because either meta row may end up visible after the
        // line-count check below.
        NewsBadgeHelper.bindEastMarkCountsDual(info, vHoder.comment, vHoder.read,
                vHoder.comment1, vHoder.read1);

        // Shows the video duration, formatted from videoalltime.
        vHoder.time.setText(TimeFormatUtils.formatDuration(info.getVideoalltime()));

        // Density converts the dp margins below to pixels; each (int) cast truncates before the
        // subtraction.
        float density = context.getResources().getDisplayMetrics().density;
        int screenWid = ScreenUtils.getScreenWidth(context);
        ViewGroup.LayoutParams lp = vHoder.videoImage.getLayoutParams();
        // Content width is the screen minus 45 dp, split 57:110 between thumbnail and title. On a
        // 1080 px screen at density 3: 1080 − 135 = 945, so the thumbnail is 945 × 57 / 167 = 322
        // px wide and 322 × 2 / 3 = 214 px tall, and the title gets 945 × 110 / 167 = 622 px.
        lp.width = (screenWid - (int) (45 * density)) * 57 / 167;
        lp.height = lp.width * 2 / 3;
        vHoder.videoImage.setLayoutParams(lp);

        // Left at its initial value when the chosen list is null or empty; the loader below is
        // called with it either way, together with a placeholder drawable.
        String pic = "";
        List<Image> images;
        // Picture-news items take their thumbnail from lbimg, all others from miniimg; only the
        // first entry of the chosen list is used.
        if (info.getIspicnews() == 1) {
            images = info.getLbimg();
        } else {
            images = info.getMiniimg();
        }

        if (images != null && images.size() > 0) {
            pic = images.get(0).getSrc();
        }

        // Night mode is read from the global AppState at bind time. Both branches style the same
        // set of views, so a recycled row keeps none of the other mode's colors on them.
        if (AppState.nightMode) {
            // Dims the thumbnail in night mode.
            ViewHelper.setAlpha(vHoder.videoImage, (float) 0.7);
            vHoder.rootLayout.setBackgroundResource(R.drawable.night_listview_item_backgroud);
            vHoder.line.setBackgroundColor(AppUtils.getColor(R.color.night_line));
            vHoder.title.setTextColor(AppUtils.getColor(R.color.night_tv_topic));
            vHoder.source.setTextColor(context.getResources().getColor(R.color.night_source));
            vHoder.read1.setTextColor(context.getResources().getColor(R.color.night_source));
            vHoder.read.setTextColor(context.getResources().getColor(R.color.night_source));
            vHoder.comment.setTextColor(context.getResources().getColor(R.color.night_source));
            vHoder.comment1.setTextColor(context.getResources().getColor(R.color.night_source));
            vHoder.closeImage.setImageResource(R.drawable.news_close_night);
            ImageLoader.loadImageCenterCropSize(context, vHoder.videoImage, pic, R.drawable.detail_backgroud_night);
        } else {
            ViewHelper.setAlpha(vHoder.videoImage, (float) 1.7);
            vHoder.rootLayout.setBackgroundResource(R.drawable.listview_item_backgroud_day);
            vHoder.line.setBackgroundColor(AppUtils.getColor(R.color.day_line));
            vHoder.title.setTextColor(AppUtils.getColor(R.color.news_source_day));
            vHoder.source.setTextColor(context.getResources().getColor(R.color.day_source));
            vHoder.read1.setTextColor(context.getResources().getColor(R.color.day_source));
            vHoder.read.setTextColor(context.getResources().getColor(R.color.day_source));
            vHoder.comment.setTextColor(context.getResources().getColor(R.color.day_source));
            vHoder.comment1.setTextColor(context.getResources().getColor(R.color.day_source));
            vHoder.closeImage.setImageResource(R.drawable.news_close_day);
            ImageLoader.loadImageCenterCropSize(context, vHoder.videoImage, pic, R.drawable.detail_backgroud);
        }

        // Title size comes from the text_size preference (default 17), converted to pixels by
        // DimenUtils. It is applied with COMPLEX_UNIT_PX so the TextView does not scale it a
        // second time.
        int fontsize = NewsPreferences.getInt(AppUtils.getContext(), "text_size", 17);
        vHoder.title.setText(info.getTopic());
        vHoder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.getTextSizePx(context, fontsize));

        // Title column width, the 110 share of the same 57:110 split used for the thumbnail above.
        int w = (screenWid - (int) (45 * density)) * 110 / 167;


        // Measures the title against the column width now, before layout, so getLineCount reflects
        // the wrap for the current text and font size. The height spec is UNSPECIFIED, so its size
        // argument has no effect.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.AT_MOST);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.UNSPECIFIED);
        vHoder.title.measure(widthMeasureSpec, heightMeasureSpec);
        int lines = vHoder.title.getLineCount();
        // With one or two lines, the top meta row is shown with a 40 px top margin and the bottom
        // row is collapsed to zero height. With three or more, this is reversed: the bottom row
        // gets a 10 px margin and the title is capped at three lines.
        if (lines < 3) {
            // The cast requires topLayout's parent in the inflated layout to be a RelativeLayout;
            // otherwise it throws a ClassCastException.
            RelativeLayout.LayoutParams rllp = (RelativeLayout.LayoutParams) vHoder.topLayout.getLayoutParams();
            // WRAP_CONTENT is the same constant on every LayoutParams class, so taking it from
            // LinearLayout has the same effect on these RelativeLayout params.
            rllp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            rllp.setMargins(0, 40, 0, 0);
            vHoder.topLayout.setLayoutParams(rllp);
            vHoder.topLayout.setVisibility(View.VISIBLE);

            rllp = (RelativeLayout.LayoutParams) vHoder.bottomLayout.getLayoutParams();
            rllp.height = 0;
            rllp.setMargins(0, 0, 0, 0);
            vHoder.bottomLayout.setLayoutParams(rllp);
            // Zero height combined with INVISIBLE hides the row without reserving any space for
            // it.
            vHoder.bottomLayout.setVisibility(View.INVISIBLE);
        } else {
            RelativeLayout.LayoutParams rllp = (RelativeLayout.LayoutParams) vHoder.topLayout.getLayoutParams();
            rllp.height = 0;
            rllp.setMargins(0, 0, 0, 0);
            vHoder.topLayout.setLayoutParams(rllp);
            vHoder.topLayout.setVisibility(View.INVISIBLE);

            rllp = (RelativeLayout.LayoutParams) vHoder.bottomLayout.getLayoutParams();
            rllp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            rllp.setMargins(0, 10, 0, 0);
            vHoder.bottomLayout.setLayoutParams(rllp);
            vHoder.bottomLayout.setVisibility(View.VISIBLE);
            vHoder.title.setMaxLines(3);
        }

        vHoder.source.setText(info.getSource());
        vHoder.source1.setText(info.getSource());

        // Source text is filled in but both source views are then hidden, so the text only shows
        // if their visibility is changed elsewhere.
        vHoder.source.setVisibility(View.GONE);
        vHoder.source1.setVisibility(View.GONE);

        // One formatted timestamp feeds both meta rows.
        String time = AppUtils.formatTimestamp(info.getTs());
        vHoder.date.setText(time);
        vHoder.date1.setText(time);

        // bindOrigin has an empty body, so these calls leave both origin views exactly as
        // inflated.
        bindOrigin(vHoder.originEast, info);
        bindOrigin(vHoder.originEast1, info);

    }

    /**
     * Binds the large video row (type 4): a 16:9 frame across the screen width minus 30 dp, with
     * the first thumbnail as its poster.
     */
    private void bindVideo(RecyclerView.ViewHolder holder, EastMarkInfo info) {
        VideoViewHolder vHolder = (VideoViewHolder) holder;
        NewsBadgeHelper.bindEastMarkCounts(info, vHolder.comment, vHolder.read);
        float density = context.getResources().getDisplayMetrics().density;
        int screenWid = ScreenUtils.getScreenWidth(context);
        // On a 1080 px screen at density 3: 1080 − 90 = 990 px wide and 990 × 9 / 16 = 556 px tall
        // after integer truncation.
        int wid = screenWid - (int) (30 * density);
        ViewGroup.LayoutParams lp = vHolder.videoLayout.getLayoutParams();
        lp.width = wid;
        lp.height = wid * 9 / 16;
        vHolder.videoLayout.setLayoutParams(lp);

        String pic = "";
        List<Image> images;
        // Same thumbnail choice as the small video row: lbimg for picture news, otherwise miniimg,
        // first entry only.
        if (info.getIspicnews() == 1) {
            images = info.getLbimg();
        } else {
            images = info.getMiniimg();
        }

        if (images != null && images.size() > 0) {
            pic = images.get(0).getSrc();
        }

        // Same night and day split as the small video row, over this holder's single meta line.
        if (AppState.nightMode) {
            ViewHelper.setAlpha(vHolder.videoImage, (float) 0.7);
            vHolder.rootLayout.setBackgroundResource(R.drawable.night_listview_item_backgroud);
            vHolder.line.setBackgroundColor(AppUtils.getColor(R.color.night_line));
            vHolder.title.setTextColor(AppUtils.getColor(R.color.night_tv_topic));
            vHolder.source.setTextColor(context.getResources().getColor(R.color.night_source));
            vHolder.read.setTextColor(context.getResources().getColor(R.color.night_source));
            vHolder.comment.setTextColor(context.getResources().getColor(R.color.night_source));
            vHolder.closeImage.setImageResource(R.drawable.news_close_night);
            // Loaded through postLoadImageWithSize, unlike the center-crop loaders used by the
            // other rows.
            ImageLoader.postLoadImageWithSize(context, vHolder.videoImage, pic, R.drawable.detail_backgroud_night);
        } else {
            ViewHelper.setAlpha(vHolder.videoImage, (float) 1.7);
            vHolder.rootLayout.setBackgroundResource(R.drawable.listview_item_backgroud_day);
            vHolder.line.setBackgroundColor(AppUtils.getColor(R.color.day_line));
            vHolder.title.setTextColor(AppUtils.getColor(R.color.news_source_day));
            vHolder.source.setTextColor(context.getResources().getColor(R.color.day_source));
            vHolder.read.setTextColor(context.getResources().getColor(R.color.day_source));
            vHolder.comment.setTextColor(context.getResources().getColor(R.color.day_source));
            vHolder.closeImage.setImageResource(R.drawable.news_close_day);
            ImageLoader.postLoadImageWithSize(context, vHolder.videoImage, pic, R.drawable.detail_backgroud);
        }

        vHolder.title.setText(info.getTopic());
        // Read on every bind, so a changed text size reaches each row as it rebinds.
        int fontsize = NewsPreferences.getInt(AppUtils.getContext(), "text_size", 17);
        vHolder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.getTextSizePx(context, fontsize));

        vHolder.source.setText(info.getSource());

        // Source is set and then hidden, as in the small video and big-picture rows.
        vHolder.source.setVisibility(View.GONE);

        vHolder.time.setText(TimeFormatUtils.formatDuration(info.getVideoalltime()));

        String time = AppUtils.formatTimestamp(info.getTs());

        // Only one date view exists in this layout, so there is no line-count switch as in the
        // small video row.
        vHolder.date.setText(time);

        bindOrigin(vHolder.originEast, info);
    }

    /**
     * Binds the text-only row, type 0. In image mode every row is this type. No image view is
     * touched here.
     */
    private void bindNoImage(RecyclerView.ViewHolder holder, EastMarkInfo info) {
        NoImageViewHolder niHolder = (NoImageViewHolder) holder;
        // Both branches color the same views, so switching modes fully restyles a recycled row.
        if (AppState.nightMode) {
            niHolder.itemLayout.setBackgroundResource(R.drawable.night_listview_item_backgroud);
            niHolder.topic.setTextColor(context.getResources().getColor(R.color.night_tv_topic));
            niHolder.time.setTextColor(context.getResources().getColor(R.color.night_source));
            niHolder.read.setTextColor(context.getResources().getColor(R.color.night_source));
            niHolder.comment.setTextColor(context.getResources().getColor(R.color.night_source));
            niHolder.line.setBackgroundResource(R.drawable.night_line_backgroud);
        } else {
            niHolder.itemLayout.setBackgroundResource(R.drawable.listview_item_backgroud_day);
            niHolder.topic.setTextColor(context.getResources().getColor(R.color.news_source_day));
            niHolder.time.setTextColor(context.getResources().getColor(R.color.day_source));
            niHolder.read.setTextColor(context.getResources().getColor(R.color.day_source));
            niHolder.comment.setTextColor(context.getResources().getColor(R.color.day_source));
            niHolder.line.setBackgroundResource(R.drawable.line_backgroud);
        }

        int fontsize = NewsPreferences.getInt(AppUtils.getContext(), "text_size", 17);
        // Text size from the text_size preference (default 17), applied in pixels as in the other
        // rows.
        niHolder.topic.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.getTextSizePx(context, fontsize));

        niHolder.topic.setText(info.getTopic());

        String date = AppUtils.formatTimestamp(info.getTs());
        niHolder.time.setText(date);

        // Counts are written after the colors are set, so the color applies to whatever text
        // NewsBadgeHelper puts there.
        NewsBadgeHelper.bindEastMarkCounts(info, niHolder.comment, niHolder.read);

        bindOrigin(niHolder.originEast, info);
    }

    /**
     * Binds the one-thumbnail row, type 1. The thumbnail sits beside the title, and one of two
     * meta rows is shown depending on the title's line count, as in bindVideoSmall.
     */
    private void bindOneImage(RecyclerView.ViewHolder holder, EastMarkInfo info) {
        OneImageViewHolder oHolder = (OneImageViewHolder) holder;

        if (AppState.nightMode) {
            oHolder.itemLayout.setBackgroundResource(R.drawable.night_listview_item_backgroud);
            // read and readAlt are the same TextView, both found by tv_read, as are read1 and
            // readAlt1; these views therefore get the same color twice.
            oHolder.read.setTextColor(context.getResources().getColor(R.color.night_source));
            oHolder.read1.setTextColor(context.getResources().getColor(R.color.night_source));
            oHolder.time.setTextColor(context.getResources().getColor(R.color.night_source));
            oHolder.time1.setTextColor(context.getResources().getColor(R.color.night_source));
            oHolder.line.setBackgroundResource(R.drawable.night_line_backgroud);
            oHolder.topic.setTextColor(AppUtils.getColor(R.color.night_tv_topic));
            oHolder.readAlt.setTextColor(context.getResources().getColor(R.color.night_source));
            oHolder.readAlt1.setTextColor(context.getResources().getColor(R.color.night_source));
            oHolder.comment.setTextColor(context.getResources().getColor(R.color.night_source));
            oHolder.comment1.setTextColor(context.getResources().getColor(R.color.night_source));
        } else {
            oHolder.itemLayout.setBackgroundResource(R.drawable.listview_item_backgroud_day);
            oHolder.read.setTextColor(context.getResources().getColor(R.color.day_source));
            oHolder.read1.setTextColor(context.getResources().getColor(R.color.day_source));
            oHolder.time.setTextColor(context.getResources().getColor(R.color.day_source));
            oHolder.time1.setTextColor(context.getResources().getColor(R.color.day_source));
            oHolder.line.setBackgroundResource(R.drawable.line_backgroud);
            oHolder.topic.setTextColor(AppUtils.getColor(R.color.news_source_day));
            oHolder.readAlt.setTextColor(context.getResources().getColor(R.color.day_source));
            oHolder.readAlt1.setTextColor(context.getResources().getColor(R.color.day_source));
            oHolder.comment.setTextColor(context.getResources().getColor(R.color.day_source));
            oHolder.comment1.setTextColor(context.getResources().getColor(R.color.day_source));
        }

        // Both meta rows show the same time, so the visible one is always filled.
        String date = AppUtils.formatTimestamp(info.getTs());
        oHolder.time.setText(date);
        oHolder.time1.setText(date);

        float density = context.getResources().getDisplayMetrics().density;
        int screenWid = ScreenUtils.getScreenWidth(context);
        ViewGroup.LayoutParams lp = oHolder.image.getLayoutParams();
        // Same 57:110 split of the screen minus 45 dp as the small video row; this gives 322 × 214
        // px on a 1080 px, density-3 screen.
        lp.width = (screenWid - (int) (45 * density)) * 57 / 167;
        lp.height = lp.width * 2 / 3;
        oHolder.image.setLayoutParams(lp);

        oHolder.topic.setText(info.getTopic());
        int fontsize = NewsPreferences.getInt(AppUtils.getContext(), "text_size", 17);

        // Text and size must be set before the measure below; otherwise the line count would
        // reflect the previous content of a recycled row.
        oHolder.topic.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.getTextSizePx(context, fontsize));
        int w = (screenWid - (int) (45 * density)) * 110 / 167;
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.AT_MOST);
        // Height spec 0 with UNSPECIFIED leaves height free, so only the 110-share width decides
        // how many lines the title wraps to.
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        oHolder.topic.measure(widthMeasureSpec, heightMeasureSpec);
        int lines = oHolder.topic.getLineCount();
        // Same switch as in bindVideoSmall: fewer than three lines shows the top row with a 40 px
        // margin, otherwise the bottom row with a 10 px margin and a three-line cap.
        if (lines < 3) {
            RelativeLayout.LayoutParams rllp = (RelativeLayout.LayoutParams) oHolder.topLayout.getLayoutParams();
            rllp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            rllp.setMargins(0, 40, 0, 0);
            oHolder.topLayout.setLayoutParams(rllp);
            oHolder.topLayout.setVisibility(View.VISIBLE);

            rllp = (RelativeLayout.LayoutParams) oHolder.bottomLayout.getLayoutParams();
            rllp.height = 0;
            rllp.setMargins(0, 0, 0, 0);
            oHolder.bottomLayout.setLayoutParams(rllp);
            oHolder.bottomLayout.setVisibility(View.INVISIBLE);
        } else {
            RelativeLayout.LayoutParams rllp = (RelativeLayout.LayoutParams) oHolder.topLayout.getLayoutParams();
            rllp.height = 0;
            rllp.setMargins(0, 0, 0, 0);
            oHolder.topLayout.setLayoutParams(rllp);
            oHolder.topLayout.setVisibility(View.INVISIBLE);

            rllp = (RelativeLayout.LayoutParams) oHolder.bottomLayout.getLayoutParams();
            rllp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            rllp.setMargins(0, 10, 0, 0);
            oHolder.bottomLayout.setLayoutParams(rllp);
            oHolder.bottomLayout.setVisibility(View.VISIBLE);
            oHolder.topic.setMaxLines(3);
        }

        // Fills both comment/read pairs, because either meta row may be the visible one.
        NewsBadgeHelper.bindEastMarkCountsDual(info, oHolder.comment, oHolder.readAlt,
                oHolder.comment1, oHolder.readAlt1);

        // Assumes miniimg has at least one entry, which holds for every item getItemViewType marks
        // as type 1 (one or two thumbnails).
        String image = info.getMiniimg().get(0).getSrc();
        if (AppState.nightMode) {
            ViewHelper.setAlpha(oHolder.image, (float) 0.7);
            ImageLoader.postLoadImageCenterCrop(context, oHolder.image, image, R.drawable.detail_backgroud_night);
        } else {
            // Day mode resets alpha to full, undoing the night dimming on a recycled view.
            ViewHelper.setAlpha(oHolder.image, (float) 1.0);
            ImageLoader.postLoadImageCenterCrop(context, oHolder.image, image, R.drawable.detail_backgroud);
        }

        bindOrigin(oHolder.originEast, info);
        bindOrigin(oHolder.originEast1, info);

    }

    /**
     * Binds the three-thumbnail row, type 2. Three equal slots share the screen width minus 36 dp.
     */
    private void bindThreeImage(RecyclerView.ViewHolder holder, EastMarkInfo info) {
        ThreeImageViewHolder tiHolder = (ThreeImageViewHolder) holder;

        // Colors and backgrounds for the row, its text and its divider; both branches cover the
        // same views.
        if (AppState.nightMode) {
            tiHolder.itemLayout.setBackgroundResource(R.drawable.night_listview_item_backgroud);
            tiHolder.source.setTextColor(context.getResources().getColor(R.color.night_source));
            tiHolder.time.setTextColor(context.getResources().getColor(R.color.night_source));
            tiHolder.line.setBackgroundResource(R.drawable.night_line_backgroud);
            tiHolder.topic.setTextColor(AppUtils.getColor(R.color.night_tv_topic));
            tiHolder.read.setTextColor(context.getResources().getColor(R.color.night_source));
            tiHolder.comment.setTextColor(context.getResources().getColor(R.color.night_source));
        } else {
            tiHolder.itemLayout.setBackgroundResource(R.drawable.listview_item_backgroud_day);
            tiHolder.source.setTextColor(context.getResources().getColor(R.color.day_source));
            tiHolder.time.setTextColor(context.getResources().getColor(R.color.day_source));
            tiHolder.line.setBackgroundResource(R.drawable.line_backgroud);
            tiHolder.topic.setTextColor(AppUtils.getColor(R.color.news_source_day));
            tiHolder.read.setTextColor(context.getResources().getColor(R.color.day_source));
            tiHolder.comment.setTextColor(context.getResources().getColor(R.color.day_source));
        }

        String date = AppUtils.formatTimestamp(info.getTs());
        tiHolder.time.setText(date);

        // Forces all three image slots visible on every bind.
        tiHolder.image1.setVisibility(View.VISIBLE);
        tiHolder.image2.setVisibility(View.VISIBLE);
        tiHolder.image3.setVisibility(View.VISIBLE);

        float density = context.getResources().getDisplayMetrics().density;
        int screenWid = ScreenUtils.getScreenWidth(context);
        ViewGroup.LayoutParams lp = tiHolder.image1.getLayoutParams();
        // Each slot is a third of the screen minus 36 dp, with a 3:2 ratio. On a 1080 px,
        // density-3 screen: (1080 − 108) / 3 = 324 px wide and 324 × 2 / 3 = 216 px tall.
        lp.width = (screenWid - (int) (36 * density)) / 3;
        lp.height = lp.width * 2 / 3;
        tiHolder.image1.setLayoutParams(lp);
        ViewGroup.LayoutParams lp1 = tiHolder.image2.getLayoutParams();
        lp1.width = (screenWid - (int) (36 * density)) / 3;
        lp1.height = lp1.width * 2 / 3;
        tiHolder.image2.setLayoutParams(lp1);
        // The third slot is sized through imageLayout, the view found by rl_iv_three, rather than
        // through image3 itself.
        ViewGroup.LayoutParams lp2 = tiHolder.imageLayout.getLayoutParams();
        lp2.width = (screenWid - (int) (36 * density)) / 3;
        lp2.height = lp2.width * 2 / 3;
        tiHolder.imageLayout.setLayoutParams(lp2);

        NewsBadgeHelper.bindEastMarkCounts(info, tiHolder.comment, tiHolder.read);

        // Font size preference applied in pixels, read fresh on each bind.
        int fontsize = NewsPreferences.getInt(AppUtils.getContext(), "text_size", 17);
        tiHolder.topic.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.getTextSizePx(context,
                fontsize));
        tiHolder.topic.setText(info.getTopic());
        tiHolder.source.setText(info.getSource());

        // Images load only when there are at least three thumbnails, which getItemViewType
        // guarantees for type 2; entries past the third are ignored.
        if (info.getMiniimg().size() >= 3) {
            List<Image> s = info.getMiniimg();
            if (AppState.nightMode) {
                ViewHelper.setAlpha(tiHolder.image1, (float) 0.7);
                ViewHelper.setAlpha(tiHolder.image2, (float) 0.7);
                ViewHelper.setAlpha(tiHolder.image3, (float) 0.7);
                ImageLoader.postLoadImageCenterCrop(context, tiHolder.image1, s.
                        get(0).getSrc(), R.drawable.detail_backgroud_night);
                ImageLoader.postLoadImageCenterCrop(context, tiHolder.image2, s.
                        get(1).getSrc(), R.drawable.detail_backgroud_night);
                ImageLoader.postLoadImageCenterCrop(context, tiHolder.image3, s.
                        get(2).getSrc(), R.drawable.detail_backgroud_night);
            } else {
                ViewHelper.setAlpha(tiHolder.image1, (float) 1.0);
                ViewHelper.setAlpha(tiHolder.image2, (float) 1.0);
                ViewHelper.setAlpha(tiHolder.image3, (float) 1.0);
                ImageLoader.postLoadImageCenterCrop(context, tiHolder.image1, s.
                        get(0).getSrc(), R.drawable.detail_backgroud);
                ImageLoader.postLoadImageCenterCrop(context, tiHolder.image2, s.
                        get(1).getSrc(), R.drawable.detail_backgroud);
                ImageLoader.postLoadImageCenterCrop(context, tiHolder.image3, s.
                        get(2).getSrc(), R.drawable.detail_backgroud);
            }
        }

        bindOrigin(tiHolder.originEast, info);
    }

    /**
     * Runs for any row view created in onCreateViewHolder. The cast assumes onBindViewHolder has
     * already stored an EastMarkInfo as the view's tag.
     */
    @Override
    public void onClick(View v) {
        if (this.itemClickListener != null) {
            this.itemClickListener.onItemClick(v, (EastMarkInfo) v.getTag());
        }
    }

    private void bindOrigin(TextView oriView, EastMarkInfo info) {
        // Origin label display is disabled.
    }

    /**
     * Replaces any previous listener; passing null turns row clicks into no-ops.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    /**
     * Receives the clicked row view and the item that was bound to it.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, EastMarkInfo info);
    }

    /**
     * Binds the big-picture row, type 3: one wide image, title, time and an optional picture-count
     * badge.
     */
    private void bindTopNews(RecyclerView.ViewHolder holder, EastMarkInfo info) {
        TopNewsViewHolder tHolder = (TopNewsViewHolder) holder;
        int fontsize = NewsPreferences.getInt(AppUtils.getContext(), "text_size", 17);
        tHolder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.getTextSizePx(context, fontsize));
        tHolder.title.setText(info.getTopic());
        String date = AppUtils.formatTimestamp(info.getTs());
        tHolder.time.setText(date);
        // When both lists have entries, lbimg's first image wins because it is assigned second.
        // When neither has entries, image stays null and no image load or alpha change happens
        // below.
        String image = null;
        if (info.getMiniimg() != null && info.getMiniimg().size() != 0) {
            image = info.getMiniimg().get(0).getSrc();
        }
        if (info.getLbimg() != null && info.getLbimg().size() != 0) {
            image = info.getLbimg().get(0).getSrc();
        }
        // Both branches set the same backgrounds, colors and close icon, so mode changes fully
        // restyle a recycled row.
        if (AppState.nightMode) {
            tHolder.itemLayout.setBackgroundResource(R.drawable.night_listview_item_backgroud);
            tHolder.source.setTextColor(context.getResources().getColor(R.color.night_source));
            tHolder.time.setTextColor(context.getResources().getColor(R.color.night_source));
            tHolder.line.setBackgroundResource(R.drawable.night_line_backgroud);
            tHolder.closeImage.setImageResource(R.drawable.news_close_night);
            tHolder.title.setTextColor(AppUtils.getColor(R.color.night_tv_topic));
            if (!TextUtils.isEmpty(image)) {
                ViewHelper.setAlpha(tHolder.image, (float) 0.7);
                ImageLoader.postLoadImageCenterCrop(context, tHolder.image, image, R.drawable.mo_top_news_night);
            }
        } else {
            tHolder.itemLayout.setBackgroundResource(R.drawable.listview_item_backgroud_day);
            tHolder.source.setTextColor(context.getResources().getColor(R.color.day_source));
            tHolder.time.setTextColor(context.getResources().getColor(R.color.day_source));
            tHolder.line.setBackgroundResource(R.drawable.line_backgroud);
            tHolder.closeImage.setImageResource(R.drawable.news_close_day);
            tHolder.title.setTextColor(AppUtils.getColor(R.color.news_source_day));
            if (!TextUtils.isEmpty(image)) {
                ViewHelper.setAlpha(tHolder.image, (float) 1.0);
                ImageLoader.postLoadImageCenterCrop(context, tHolder.image, image, R.drawable.mo_top_news);
            }
        }

        // Source is filled in and then hidden, as in the video rows.
        tHolder.source.setText(info.getSource());

        tHolder.source.setVisibility(View.GONE);

        // A new rounded, translucent black background is built by DrawableUtils from the black
        // color with arguments 10 and 153, and set on the count badge on every bind.
        GradientDrawable gd = DrawableUtils.createRoundDrawableWithAlpha(context.getResources().
                getColor(R.color.black), 10, 153);
        DrawableUtils.setViewBackground(tHolder.imageNumber, gd);

        // The badge is shown only when istuji is 1, displaying picnums followed by the character
        // 图; any other value hides it, which also resets a recycled row.
        if (1 == info.getIstuji()) {
            tHolder.imageNumber.setVisibility(View.VISIBLE);
            tHolder.imageNumber.setText(info.getPicnums() + "图");
        } else {
            tHolder.imageNumber.setVisibility(View.GONE);
        }

        bindOrigin(tHolder.originEast, info);
    }


    /**
     * Holds the big-picture row's views. It is public, unlike the other five holders, which are
     * package-private.
     */
    public class TopNewsViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout itemLayout;

        private TextView title;

        private ImageView image;

        private TextView source;

        private TextView time;

        private View line;

        private ImageView closeImage;

        public LinearLayout timeLayout;

        private ImageView adLogo;

        private TextView imageNumber;

        private TextView originEast;

        /**
         * Looks up each view once, when the row is created, so binds reuse the references.
         */
        public TopNewsViewHolder(View view) {
            super(view);
            itemLayout = (LinearLayout) view.findViewById(R.id.ll_item);
            timeLayout = (LinearLayout) view.findViewById(R.id.ll_time);
            title = (TextView) view.findViewById(R.id.txt_toptitle);
            image = (ImageView) view.findViewById(R.id.img_topnews);
            source = (TextView) view.findViewById(R.id.tv_source);
            time = (TextView) view.findViewById(R.id.tv_time);
            line = view.findViewById(R.id.line);
            closeImage = (ImageView) view.findViewById(R.id.iv_close);
            adLogo = (ImageView) view.findViewById(R.id.iv_adlogo);
            imageNumber = (TextView) view.findViewById(R.id.tv_image_number);
            originEast = (TextView) view.findViewById(R.id.iv_orign_east);
        }
    }

    /**
     * Holds the three-thumbnail row's views, looked up once when the row is created.
     */
    class ThreeImageViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout itemLayout;

        private TextView topic;

        private TextView source;

        private TextView time;

        private TextView comment;

        private TextView read;

        private LinearLayout timeLayout;

        private ImageView image1;

        private ImageView image2;

        private ImageView image3;

        /**
         * Sized in bindThreeImage as the third equal slot.
         */
        private RelativeLayout imageLayout;

        private View line;

        private TextView originEast;

        /**
         * findViewById returns null for an id missing from the inflated layout, so each id that
         * bindThreeImage uses must exist in item_east_mark_threeimg.
         */
        public ThreeImageViewHolder(View view) {
            super(view);
            itemLayout = (LinearLayout) view.findViewById(R.id.ll_item);
            topic = (TextView) view.findViewById(R.id.tv_topic);
            source = (TextView) view.findViewById(R.id.tv_source);
            time = (TextView) view.findViewById(R.id.tv_time);
            comment = (TextView) view.findViewById(R.id.tv_comment);
            read = (TextView) view.findViewById(R.id.tv_read);
            timeLayout = (LinearLayout) view.findViewById(R.id.ll_time);
            image1 = (ImageView) view.findViewById(R.id.iv1);
            image2 = (ImageView) view.findViewById(R.id.iv2);
            image3 = (ImageView) view.findViewById(R.id.iv3);
            imageLayout = (RelativeLayout) view.findViewById(R.id.rl_iv_three);
            line = view.findViewById(R.id.line);
            originEast = (TextView) view.findViewById(R.id.iv_orign_east);
        }
    }

    /**
     * Holds the one-thumbnail row's views, including both the top and bottom variants of the meta
     * row.
     */
    class OneImageViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout itemLayout;

        private LinearLayout timeLayout;

        private LinearLayout timeLayout1;

        /**
         * Shown when the title takes fewer than three lines; bindOneImage collapses it otherwise.
         */
        private LinearLayout topLayout;

        /**
         * Shown when the title takes three or more lines, in place of topLayout.
         */
        private LinearLayout bottomLayout;

        private LinearLayout readLayout;

        private LinearLayout readLayout1;

        private TextView topic;

        private TextView read;

        private TextView read1;

        private TextView time;

        private TextView time1;

        private TextView comment;

        private TextView comment1;

        /**
         * Found by the same id as read, so both fields refer to one view.
         */
        private TextView readAlt;

        private TextView readAlt1;

        private ImageView image;

        private View line;

        private TextView originEast;

        private TextView originEast1;

        /**
         * Row root uses the ll_item1 id, as does the text-only layout.
         */
        public OneImageViewHolder(View view) {
            super(view);
            itemLayout = (LinearLayout) view.findViewById(R.id.ll_item1);
            timeLayout = (LinearLayout) view.findViewById(R.id.ll_time);
            timeLayout1 = (LinearLayout) view.findViewById(R.id.ll_time1);
            topLayout = (LinearLayout) view.findViewById(R.id.ll_top);
            bottomLayout = (LinearLayout) view.findViewById(R.id.ll_bottom);
            readLayout = (LinearLayout) view.findViewById(R.id.ll_read);
            readLayout1 = (LinearLayout) view.findViewById(R.id.ll_read1);
            topic = (TextView) view.findViewById(R.id.tv_topic);
            read = (TextView) view.findViewById(R.id.tv_read);
            read1 = (TextView) view.findViewById(R.id.tv_read1);
            time = (TextView) view.findViewById(R.id.tv_time);
            time1 = (TextView) view.findViewById(R.id.tv_time1);
            comment = (TextView) view.findViewById(R.id.tv_comment);
            comment1 = (TextView) view.findViewById(R.id.tv_comment1);
            readAlt = (TextView) view.findViewById(R.id.tv_read);
            readAlt1 = (TextView) view.findViewById(R.id.tv_read1);
            image = (ImageView) view.findViewById(R.id.iv);
            line = view.findViewById(R.id.line);
            originEast = (TextView) view.findViewById(R.id.iv_orign_east);
            originEast1 = (TextView) view.findViewById(R.id.iv_orign_east1);
        }
    }

    /**
     * Holds the text-only row's views; most fields are package-private and read directly by
     * bindNoImage.
     */
    class NoImageViewHolder extends RecyclerView.ViewHolder {
        LinearLayout itemLayout;

        TextView topic;

        TextView time;

        TextView read;

        TextView comment;

        View line;

        private TextView originEast;

        /**
         * Looks up each view once, when the row is created.
         */
        public NoImageViewHolder(View view) {
            super(view);
            itemLayout = (LinearLayout) view.findViewById(R.id.ll_item1);
            topic = (TextView) view.findViewById(R.id.tv_topic);
            time = (TextView) view.findViewById(R.id.tv_time);
            comment = (TextView) view.findViewById(R.id.tv_comment);
            read = (TextView) view.findViewById(R.id.tv_read);
            line = view.findViewById(R.id.line);
            originEast = (TextView) view.findViewById(R.id.iv_orign_east);
        }
    }

    /**
     * Holds the large video row's views; videoLayout is resized to 16:9 in bindVideo.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder {

        private ImageView videoImage;

        private ImageView stopImage;

        private TextView title;

        private TextView source;

        private TextView date;

        private TextView time;

        private TextView comment;

        private TextView read;

        private LinearLayout rootLayout;

        private LinearLayout timeLayout;

        /**
         * Frame that bindVideo sizes to the screen width minus 30 dp at 16:9.
         */
        private RelativeLayout videoLayout;

        private View line;

        private ImageView closeImage;

        private TextView originEast;

        /**
         * Looks up each view once, when the row is created; the ids must exist in item_east_video.
         */
        public VideoViewHolder(View view) {
            super(view);
            videoImage = (ImageView) view.findViewById(R.id.iv_video);
            stopImage = (ImageView) view.findViewById(R.id.iv_stop);
            title = (TextView) view.findViewById(R.id.tv_title);
            source = (TextView) view.findViewById(R.id.tv_news_source);
            date = (TextView) view.findViewById(R.id.tv_news_date);
            time = (TextView) view.findViewById(R.id.tv_news_time);
            comment = (TextView) view.findViewById(R.id.tv_comment);
            read = (TextView) view.findViewById(R.id.tv_read);
            rootLayout = (LinearLayout) view.findViewById(R.id.root_layout);
            timeLayout = (LinearLayout) view.findViewById(R.id.layout_time);
            videoLayout = (RelativeLayout) view.findViewById(R.id.layout_video);
            line = view.findViewById(R.id.view_line);
            closeImage = (ImageView) view.findViewById(R.id.iv_close);
            originEast = (TextView) view.findViewById(R.id.iv_orign_east);
        }
    }

    /**
     * Holds the small video row's views. Fields ending in 1 belong to the bottom meta row, which
     * replaces the top one when the title wraps to three or more lines.
     */
    class VideoSmallViewHolder extends RecyclerView.ViewHolder {

        /**
         * Its parent must be a RelativeLayout, because bindVideoSmall casts its layout params to
         * RelativeLayout.LayoutParams; the same holds for bottomLayout.
         */
        private LinearLayout topLayout;

        private LinearLayout bottomLayout;

        private ImageView videoImage;

        private ImageView stopImage;

        private TextView title;

        private TextView source;

        private TextView source1;

        private TextView date;

        private TextView date1;

        private TextView comment;

        private TextView comment1;

        private TextView read;

        private TextView read1;

        private TextView time;

        private LinearLayout rootLayout;

        private LinearLayout timeLayout;

        private LinearLayout timeLayout1;

        private RelativeLayout videoLayout;

        private View line;

        private ImageView closeImage;

        private ImageView closeImage1;

        private TextView originEast;

        private TextView originEast1;

        /**
         * findViewById returns null for an id missing from item_east_video_small, so each id that
         * bindVideoSmall uses must exist in that layout.
         */
        public VideoSmallViewHolder(View view) {
            super(view);
            topLayout = (LinearLayout) view.findViewById(R.id.ll_top);
            bottomLayout = (LinearLayout) view.findViewById(R.id.ll_bottom);
            videoImage = (ImageView) view.findViewById(R.id.iv_video);
            stopImage = (ImageView) view.findViewById(R.id.iv_stop);
            title = (TextView) view.findViewById(R.id.tv_title);
            source = (TextView) view.findViewById(R.id.tv_news_source);
            source1 = (TextView) view.findViewById(R.id.tv_news_source1);
            date = (TextView) view.findViewById(R.id.tv_news_date);
            date1 = (TextView) view.findViewById(R.id.tv_news_date1);
            comment = (TextView) view.findViewById(R.id.tv_comment);
            comment1 = (TextView) view.findViewById(R.id.tv_comment1);
            read = (TextView) view.findViewById(R.id.tv_read);
            read1 = (TextView) view.findViewById(R.id.tv_read1);
            time = (TextView) view.findViewById(R.id.tv_time);
            rootLayout = (LinearLayout) view.findViewById(R.id.root_layout);
            timeLayout = (LinearLayout) view.findViewById(R.id.layout_time);
            timeLayout1 = (LinearLayout) view.findViewById(R.id.layout_time1);
            videoLayout = (RelativeLayout) view.findViewById(R.id.layout_video);
            line = view.findViewById(R.id.view_line);
            closeImage = (ImageView) view.findViewById(R.id.iv_close);
            closeImage1 = (ImageView) view.findViewById(R.id.iv_close1);
            originEast = (TextView) view.findViewById(R.id.iv_orign_east);
            originEast1 = (TextView) view.findViewById(R.id.iv_orign_east1);
        }
    }
}
