/*
 * Builds or recycles one list row without images and fills it from a NewsEntity. On first use the
 * row is inflated and its child views are looked up once and kept in a holder stored as the view's
 * tag; recycled rows read the holder back from that tag. Theme colours are applied on every bind,
 * before any data, so a recycled row never keeps the other mode's look. Text, tags, ad container
 * and click handling are bound only when the list info's extra object is a NewsEntity; otherwise
 * only the theme is applied and the view is returned as it was.
 */
package com.cyralin.eastfirst.business.newsdetail.view.holder;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.ad.NewsAdHelper;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.newsstream.data.model.NewsDetailListInfo;
import com.cyralin.eastfirst.business.newsstream.util.ResourceCache;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.utils.DensityUtils;
import com.toutiao.yangtse.R;

/**
 * View holder for a list row without images: title, source and the tags or publish time.
 */
public class NoImageNewsViewHolder extends NewsTagHelper {
    private LinearLayout itemLayout;
    private LinearLayout timeLayout;
    private TextView topicText;
    private TextView sourceText;
    private TextView newTimeText;
    private View lineView;

    public static View getNoImageNewsView(Context context, NewsDetailListInfo newsDetailListInfo, TopNewsInfo topNewsInfo, View convertView, ViewGroup parent) {
        NoImageNewsViewHolder holder;
        // A non-null convertView must have been produced by this method, because its tag is cast
        // to NoImageNewsViewHolder and any other tag throws ClassCastException.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_newsinfo0_item_noimg, parent, false);
            holder = new NoImageNewsViewHolder();
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item1);
            holder.timeLayout = (LinearLayout) convertView.findViewById(R.id.ll_time);
            holder.topicText = (TextView) convertView.findViewById(R.id.tv_topic);
            holder.sourceText = (TextView) convertView.findViewById(R.id.tv_source);
            holder.newTimeText = (TextView) convertView.findViewById(R.id.tv_new_time);
            holder.lineView = convertView.findViewById(R.id.line);
            // Storing the holder as the tag is what lets the recycled branch below skip every
            // findViewById call.
            convertView.setTag(holder);
        } else {
            holder = (NoImageNewsViewHolder) convertView.getTag();
        }
        // Both branches set the same four views, so a row first drawn in one mode and reused in
        // the other is fully repainted.
        if (AppState.isNightMode) {
            holder.itemLayout.setBackgroundDrawable(ResourceCache.getDrawable(R.drawable.night_newsdetail_listview_item_backgroud));
            holder.sourceText.setTextColor(ResourceCache.getColor(R.color.night_source));
            holder.lineView.setBackgroundDrawable(ResourceCache.getDrawable(R.drawable.night_line_backgroud));
            holder.topicText.setTextColor(ResourceCache.getColor(R.color.ranks_top_button_text_unselected_night));
        } else {
            holder.itemLayout.setBackgroundDrawable(ResourceCache.getDrawable(R.drawable.listview_item_backgroud));
            holder.sourceText.setTextColor(ResourceCache.getColor(R.color.day_source));
            holder.lineView.setBackgroundDrawable(ResourceCache.getDrawable(R.drawable.line_backgroud));
            holder.topicText.setTextColor(ResourceCache.getColor(R.color.setting_item_text));
        }

        Object o = newsDetailListInfo.getExtraObj();
        if (o instanceof NewsEntity) {
            NewsEntity newsEntity = (NewsEntity) o;
            NewsAdHelper.bindAdContainer(newsEntity, convertView);

            // The 16 is converted with DensityUtils.toPixels and applied in raw pixels, so the
            // size is set explicitly on every bind whatever the layout declares.
            holder.topicText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.toPixels(context, 16));
            holder.topicText.setText(newsEntity.getTopic());
            holder.sourceText.setText(newsEntity.getSource());
            // Inherited from NewsTagHelper; it is given the time layout and the time text view to
            // fill for this entity.
            showTags(newsEntity, holder.timeLayout, holder.newTimeText);

            // Forces the row visible whatever visibility the recycled view had.
            convertView.setVisibility(View.VISIBLE);
            // A new listener is made on each bind so the click always refers to the entity now
            // shown, not one from an earlier use of the view.
            convertView.setOnClickListener(new NewsItemClickListener(context, topNewsInfo, newsEntity));
        }
        return convertView;
    }
}
