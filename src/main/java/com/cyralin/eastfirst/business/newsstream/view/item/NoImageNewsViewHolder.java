/*
 * Binds a feed row for a news item that has no image: the title, the source, time and tag badges,
 * comment and read counts, and an optional picture-count label. The adapter calls the static
 * bindView with the row position and the list size. It reads the NewsEntity for that position from
 * the adapter, hands the badge and count work to NewsBadgeHelper, and passes close-button taps to
 * the caller's OnItemClickListener. Every view is re-themed and re-filled on each call, because
 * rows are recycled between positions.
 */
package com.cyralin.eastfirst.business.newsstream.view.item;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.ad.AdTouchListener;
import com.cyralin.eastfirst.business.newsstream.util.ResourceCache;
import com.cyralin.eastfirst.business.newsstream.view.adapter.NewsListAdapter2;
import com.cyralin.eastfirst.business.newsstream.view.badge.NewsBadgeHelper;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.DensityUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.toutiao.yangtse.R;

/**
 * 没有图片的新闻
 */

public class NoImageNewsViewHolder {
    /**
     * Replaced with a new AdTouchListener on every bind, built on the row view that bindView
     * returns.
     */
    public AdTouchListener adView;
    private LinearLayout contentLayout;
    private TextView titleText;
    private TextView sourceText;
    private LinearLayout timeLayout;
    private LinearLayout sourceLayout;
    private TextView timeText;
    private TextView commentText;
    private TextView readText;
    private View divider;
    private ImageView closeIcon;
    private TextView tujiText;
    private LinearLayout closeLayout;

    /**
     * titleInfo is passed only to the tag and date badge binding. listSize is used only to decide
     * whether to hide the divider under the last row. listener may be null, in which case the
     * close button does nothing.
     */
    public static View bindView(final Context context, final NewsListAdapter2 adapter, final int position, View convertView, ViewGroup parent, TitleInfo titleInfo, final NewsListAdapter2.OnItemClickListener listener, int listSize) {
        NoImageNewsViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_newsinfo0_item_noimg, parent, false);
            holder = new NoImageNewsViewHolder();

            holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.ll_item1);
            holder.timeLayout = (LinearLayout) convertView.findViewById(R.id.ll_time);
            holder.sourceLayout = (LinearLayout) convertView.findViewById(R.id.ll_source);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_topic);
            holder.sourceText = (TextView) convertView.findViewById(R.id.tv_source);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_new_time);
            holder.commentText = (TextView) convertView.findViewById(R.id.tv_comment);
            holder.readText = (TextView) convertView.findViewById(R.id.tv_read);
            holder.divider = convertView.findViewById(R.id.line);
            holder.closeIcon = (ImageView) convertView.findViewById(R.id.iv_close);
            holder.tujiText = (TextView) convertView.findViewById(R.id.tv_istuji);
            holder.closeLayout = (LinearLayout) convertView.findViewById(R.id.ll_close);

            convertView.setTag(holder);
        } else {
            holder = (NoImageNewsViewHolder) convertView.getTag();
        }

        // Created on every bind, including for recycled rows, so the holder always refers to a
        // listener on the current convertView.
        holder.adView = new AdTouchListener(convertView);

        if (AppState.nightMode) {
            holder.contentLayout.setBackgroundResource(R.drawable.water_ripple_night);
            holder.sourceText.setTextColor(ResourceCache.getCachedColor(R.color.night_source));
            holder.readText.setTextColor(ResourceCache.getCachedColor(R.color.night_source));
            holder.commentText.setTextColor(ResourceCache.getCachedColor(R.color.night_source));
            holder.tujiText.setTextColor(ResourceCache.getCachedColor(R.color.night_source));
            holder.divider.setBackgroundDrawable(ResourceCache.getCachedDrawable(R.drawable.night_line_backgroud));
            holder.closeIcon.setImageDrawable(ResourceCache.getCachedDrawable(R.drawable.news_close_night));
        } else {
            holder.contentLayout.setBackgroundResource(R.drawable.water_ripple_day);
            holder.sourceText.setTextColor(ResourceCache.getCachedColor(R.color.day_source));
            holder.readText.setTextColor(ResourceCache.getCachedColor(R.color.day_source));
            holder.commentText.setTextColor(ResourceCache.getCachedColor(R.color.day_source));
            holder.tujiText.setTextColor(ResourceCache.getCachedColor(R.color.day_source));
            holder.divider.setBackgroundDrawable(ResourceCache.getCachedDrawable(R.drawable.line_backgroud));
            holder.closeIcon.setImageDrawable(ResourceCache.getCachedDrawable(R.drawable.news_close_day));
        }

        // The configured text size is converted to pixels by DensityUtils and applied in
        // COMPLEX_UNIT_PX, so TextView does not scale the value a second time.
        holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.sizeToPx(context, AppUtils.currentTextSize));

        // The adapter item at this position is assumed to be a NewsEntity; its fields fill the
        // rest of the row.
        final NewsEntity newsInfo = (NewsEntity) adapter.getItem(position);

        // 如果阅读过，改变字体颜色
        NewsBadgeHelper.applyReadColor(holder.titleText, newsInfo);
        // 设置时间及置顶、热门的 Tag
        NewsBadgeHelper.bindTagLayoutWithDate(newsInfo, holder.timeLayout, titleInfo, holder.timeText);
        // 评论数和阅读数
        NewsBadgeHelper.bindCounts(newsInfo, holder.commentText, holder.readText);

        holder.titleText.setText(newsInfo.getTopic());
        holder.sourceText.setText(newsInfo.getSource());

        // Only an istuji value of exactly 1 shows the picture count; for example, picnums 8 shows
        // "8", and any other istuji value hides the label.
        if (1 == newsInfo.getIstuji()) {
            holder.tujiText.setVisibility(View.VISIBLE);
            holder.tujiText.setText(newsInfo.getPicnums() + "");
        } else {
            holder.tujiText.setVisibility(View.GONE);
        }

        //关闭按钮
        holder.closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    ClickLogger.reportClick("", null);
                    listener.onItemClick(view, position, newsInfo);
                }
            }
        });
        // 如果是最后一条，需要去除分割线
        if (listSize > 0 && position == listSize - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        return convertView;
    }
}
