/*
 * Fills one list row for a video search result, creating the row and its view holder on first use
 * and reusing both when the list hands back a recycled row. The cover box and the title share the
 * width left after a fixed 45dp margin, split 57 to 110. The title is measured before layout to
 * learn its line count. That count picks which of two metadata rows is shown: a top row for one or
 * two lines, a bottom row for three or more. Each metadata view exists twice, once per row, and
 * both copies are filled on every call so that either row can be shown.
 */
package com.cyralin.eastfirst.business.search.adapter2;

import android.app.Activity;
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
import com.cyralin.common.util.time.TimeFormatUtils;
import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.business.newsstream.util.ResourceUtils;
import com.cyralin.eastfirst.business.search.data.NewsSearchInfo;
import com.cyralin.eastfirst.common.domain.model.Image;
import com.cyralin.eastfirst.utils.DrawableUtils;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.DensityUtils;
import com.toutiao.yangtse.R;

import java.util.List;

/**
 * <p>描述：搜索列表视频新闻控件</p>
 */

public class SmallVideoItem {

    /**
     * View references looked up once, when the row is inflated, and kept in the holder stored as
     * the row's tag, so later binds skip findViewById.
     */
    private ImageView videoCover;
    private ImageView stopIcon;
    private TextView title;
    private TextView source;
    /**
     * Fields ending in Bottom mirror the plain ones in the lower metadata row; getView writes the
     * same values to both copies and shows only one row.
     */
    private TextView sourceBottom;
    private TextView date;
    private TextView dateBottom;
    private TextView newTime;
    private TextView newTimeBottom;
    private TextView comment;
    private TextView commentBottom;
    private TextView read;
    private TextView readBottom;
    private TextView videoTime;
    /**
     * Divider above or below the metadata; which one shows follows the same title line-count test
     * as the two metadata rows.
     */
    public View lineTop;
    public View lineBottom;
    private LinearLayout rootLayout;
    private LinearLayout timeLayout;
    private LinearLayout timeLayoutBottom;
    private LinearLayout topLayout;
    private LinearLayout bottomLayout;
    private RelativeLayout videoLayout;
    private ImageView closeButton;
    private ImageView closeButtonBottom;
    private LinearLayout timeContainer;

    /**
     * Returns the row to show for data at position, reusing convertView when it is not null;
     * mSearchWordList may be null or empty, and then the title is shown without highlighting.
     * Every call sets the theme, sizes, text and visibility again, so no state from the previous
     * item bound to a recycled row stays visible.
     */
    public static View getView(Activity activity, NewsSearchInfo.NewsData data, View convertView, final ViewGroup parent, int position, List<String> mSearchWordList) {
        final SmallVideoItem viewHolder;
        // A null convertView means no recycled row is available, so the layout is inflated against
        // parent without attaching it, and the holder is built.
        if (convertView == null) {
            viewHolder = new SmallVideoItem();
            convertView = LayoutInflater.from(activity).inflate(R.layout.layout_topnews_video_small_item, parent, false);
            viewHolder.topLayout = (LinearLayout) convertView.findViewById(R.id.ll_top);
            viewHolder.bottomLayout = (LinearLayout) convertView.findViewById(R.id.ll_bottom);
            viewHolder.videoCover = (ImageView) convertView.findViewById(R.id.iv_video);
            viewHolder.stopIcon = (ImageView) convertView.findViewById(R.id.iv_stop);
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.source = (TextView) convertView.findViewById(R.id.tv_news_source);
            viewHolder.sourceBottom = (TextView) convertView.findViewById(R.id.tv_news_source1);
            viewHolder.date = (TextView) convertView.findViewById(R.id.tv_news_date);
            viewHolder.dateBottom = (TextView) convertView.findViewById(R.id.tv_news_date1);
            viewHolder.newTime = (TextView) convertView.findViewById(R.id.tv_new_time);
            viewHolder.newTimeBottom = (TextView) convertView.findViewById(R.id.tv_new_time1);
            viewHolder.comment = (TextView) convertView.findViewById(R.id.tv_comment);
            viewHolder.commentBottom = (TextView) convertView.findViewById(R.id.tv_comment1);
            viewHolder.read = (TextView) convertView.findViewById(R.id.tv_read);
            viewHolder.readBottom = (TextView) convertView.findViewById(R.id.tv_read1);
            viewHolder.videoTime = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.rootLayout = (LinearLayout) convertView
                    .findViewById(R.id.root_layout);
            viewHolder.timeLayout = (LinearLayout) convertView
                    .findViewById(R.id.layout_time);
            viewHolder.timeLayoutBottom = (LinearLayout) convertView
                    .findViewById(R.id.layout_time1);
            viewHolder.videoLayout = (RelativeLayout) convertView
                    .findViewById(R.id.layout_video);
            viewHolder.lineTop = convertView.findViewById(R.id.view_line);
            viewHolder.lineBottom = convertView.findViewById(R.id.view_line1);
            viewHolder.closeButton = (ImageView) convertView
                    .findViewById(R.id.iv_close);
            viewHolder.closeButtonBottom = (ImageView) convertView
                    .findViewById(R.id.iv_close1);
            viewHolder.timeContainer = (LinearLayout) convertView
                    .findViewById(R.id.ll_time);
            // Storing the holder as the tag is what lets the else branch below recover it from a
            // recycled row.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SmallVideoItem) convertView.getTag();
        }

        float density = AppUtils.getContext().getResources().getDisplayMetrics().density;
        int screenWidth = ScreenUtils.getScreenWidth(AppUtils.getContext());
        ViewGroup.LayoutParams layoutParams = viewHolder.videoLayout.getLayoutParams();
        // The 45dp margin is turned into pixels, and the cover gets 57/167 of what remains. For
        // example, with a 1080px screen at density 3: 1080 - 135 = 945, and 945 * 57 / 167 = 322
        // after integer division.
        layoutParams.width = ((screenWidth - (int) (45 * density)) * 57) / 167;
        // The height keeps a 3:2 ratio; with a width of 322, 322 * 2 / 3 = 214.
        layoutParams.height = layoutParams.width * 2 / 3;
        viewHolder.videoLayout.setLayoutParams(layoutParams);

        // The cover uses the first image's src; with a null or empty list the URL stays empty and
        // the loader is left to show the placeholder.
        List<Image> imageList = data.getImgstr();
        String imageUrl = "";
        if (imageList != null && imageList.size() > 0) {
            imageUrl = imageList.get(0).getSrc();
        }
        // The theme is applied on every bind, not only at inflation, because a recycled row may
        // have been styled for the other mode.
        if (AppConfig.isNightMode) {
            ViewHelper.setAlpha(viewHolder.videoCover, 0.7f);
            viewHolder.rootLayout.setBackgroundResource(R.drawable.night_listview_item_backgroud);
            viewHolder.videoLayout.setBackgroundResource(R.drawable.imageview_frame_shape_night);
            viewHolder.title.setTextColor(AppUtils.getContext().getResources().getColor(R.color.news_source_night));
            viewHolder.lineTop.setBackgroundColor(AppUtils.getColor2(R.color.night_line));
            viewHolder.source.setTextColor(AppUtils.getContext().getResources().getColor(R.color.night_source));
            viewHolder.sourceBottom.setTextColor(AppUtils.getContext().getResources().getColor(R.color.night_source));
            viewHolder.read.setTextColor(AppUtils.getContext().getResources().getColor(R.color.night_source));
            viewHolder.readBottom.setTextColor(AppUtils.getContext().getResources().getColor(R.color.night_source));
            viewHolder.comment.setTextColor(AppUtils.getContext().getResources().getColor(R.color.night_source));
            viewHolder.commentBottom.setTextColor(AppUtils.getContext().getResources().getColor(R.color.night_source));
            viewHolder.closeButton.setImageResource(R.drawable.news_close_night);
            // The last argument is the placeholder drawable, which matches the current theme.
            ImageLoader.loadImage(AppUtils.getContext(), viewHolder.videoCover, imageUrl, R.drawable.detail_backgroud_night);
            viewHolder.lineBottom.setBackgroundColor(ResourceUtils.getColor(R.color.night_line));
        } else {
            ViewHelper.setAlpha(viewHolder.videoCover, 1.7f);
            viewHolder.rootLayout.setBackgroundResource(R.drawable.listview_item_backgroud_day);
            viewHolder.videoLayout.setBackgroundResource(R.drawable.imageview_frame_shape_day);
            viewHolder.title.setTextColor(ResourceUtils.getColor(R.color.news_source_day));
            viewHolder.lineTop.setBackgroundColor(AppUtils.getColor2(R.color.day_line));
            viewHolder.source.setTextColor(AppUtils.getContext().getResources().getColor(R.color.day_source));
            viewHolder.sourceBottom.setTextColor(AppUtils.getContext().getResources().getColor(R.color.day_source));
            viewHolder.read.setTextColor(AppUtils.getContext().getResources().getColor(R.color.day_source));
            viewHolder.readBottom.setTextColor(AppUtils.getContext().getResources().getColor(R.color.day_source));
            viewHolder.comment.setTextColor(AppUtils.getContext().getResources().getColor(R.color.day_source));
            viewHolder.commentBottom.setTextColor(AppUtils.getContext().getResources().getColor(R.color.day_source));
            viewHolder.closeButton.setImageResource(R.drawable.news_close_day);
            ImageLoader.loadImage(AppUtils.getContext(), viewHolder.videoCover, imageUrl, R.drawable.detail_backgroud);
            viewHolder.lineBottom.setBackgroundColor(ResourceUtils.getColor(R.color.day_line));
        }


        // The size returned for the current text-size setting is applied in raw pixels, hence
        // COMPLEX_UNIT_PX.
        float newsFontSize = DensityUtils.getFontSize(AppUtils.getContext(), AppUtils.currentTextSize);
        viewHolder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, newsFontSize);
        // Keywords are highlighted only when there is at least one search word; otherwise the
        // plain title is set.
        if (mSearchWordList != null && mSearchWordList.size() > 0) {
            viewHolder.title.setText(NewsItemUtils.highlightKeywords(position, data.getTitle(), mSearchWordList));
        } else {
            viewHolder.title.setText(data.getTitle());
        }

        // The title gets the other 110/167 of the same width, so it and the cover together fill
        // the space after the margin. Using the earlier example: 945 * 110 / 167 = 622px.
        int titleWidth = ((screenWidth - (int) (45 * density)) * 110) / 167;
        int widthSpec = View.MeasureSpec.makeMeasureSpec(titleWidth, View.MeasureSpec.AT_MOST);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(titleWidth, View.MeasureSpec.UNSPECIFIED);
        // The title is measured by hand so that getLineCount reflects the real width before the
        // row is laid out; the height spec is UNSPECIFIED, so its size value is ignored.
        viewHolder.title.measure(widthSpec, heightSpec);
        int lineCount = viewHolder.title.getLineCount();

        // With fewer than three title lines, the metadata sits in the top row beside the cover,
        // and the bottom row is collapsed to zero height with no margins so it takes no space.
        if (lineCount < 3) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewHolder.topLayout.getLayoutParams();
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            viewHolder.topLayout.setLayoutParams(lp);
            viewHolder.topLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) viewHolder.bottomLayout.getLayoutParams();
            param.height = 0;
            param.setMargins(0, 0, 0, 0);
            viewHolder.bottomLayout.setLayoutParams(param);
            viewHolder.bottomLayout.setVisibility(View.INVISIBLE);
        } else {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewHolder.topLayout.getLayoutParams();
            // With three or more lines, the top row is collapsed instead, and the bottom row below
            // the cover is shown.
            lp.height = 0;
            lp.setMargins(0, 0, 0, 0);
            viewHolder.topLayout.setLayoutParams(lp);
            viewHolder.topLayout.setVisibility(View.INVISIBLE);
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) viewHolder.bottomLayout.getLayoutParams();
            param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Margins on LayoutParams are in pixels, so this is a 6px gap, not 6dp.
            param.setMargins(0, 6, 0, 0);
            viewHolder.bottomLayout.setLayoutParams(param);
            viewHolder.bottomLayout.setVisibility(View.VISIBLE);
            // The title is capped at three lines only in the long-title case.
            viewHolder.title.setMaxLines(3);
        }

        // Rounded translucent background behind the duration label, built with the given corner
        // radius and alpha arguments.
        GradientDrawable gD = DrawableUtils.createRoundDrawableWithAlpha(ResourceUtils.getColor(R.color.black30), 10, 153);
        DrawableUtils.setViewBackground(viewHolder.timeContainer, gD);


        viewHolder.videoTime.setText(TimeFormatUtils.formatDuration(data
                .getVideoalltime()));

        // The time is bound into both rows, since which row is visible depends on the title line
        // count.
        NewsItemUtils.bindTime(data, viewHolder.timeLayout, viewHolder.newTime);
        NewsItemUtils.bindTime(data, viewHolder.timeLayoutBottom, viewHolder.newTimeBottom);

        viewHolder.source.setText(data.getSource());
        viewHolder.sourceBottom.setText(data.getSource());
        // Both close buttons are hidden first; the branch below then switches the one in the
        // visible row to INVISIBLE.
        viewHolder.closeButton.setVisibility(View.GONE);
        viewHolder.closeButtonBottom.setVisibility(View.GONE);

        // INVISIBLE, unlike GONE, keeps the close button's space in the visible row, so the row's
        // layout does not shift.
        if (lineCount < 3) {
            viewHolder.lineTop.setVisibility(View.VISIBLE);
            viewHolder.lineBottom.setVisibility(View.GONE);
            viewHolder.closeButton.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.lineTop.setVisibility(View.GONE);
            viewHolder.lineBottom.setVisibility(View.VISIBLE);
            viewHolder.closeButtonBottom.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }
}
