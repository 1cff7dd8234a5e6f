/*
 * Builds or rebinds a list row that shows a comment-section title, reusing the holder cached in
 * the row's tag when a recycled view is passed in. Each call sets the top divider's visibility,
 * colours the title and the three dividers for day or night mode from AppState, and then takes the
 * title text from the list item's extra object.
 */
package com.cyralin.eastfirst.business.newsdetail.view.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.newsstream.data.model.NewsDetailListInfo;
import com.cyralin.eastfirst.business.newsstream.util.ResourceCache;
import com.toutiao.yangtse.R;

/**
 * View holder kept in the row's tag, so a recycled row skips the four findViewById lookups.
 */
public class CommentTitleItem {
    private TextView titleText;
    private View topDivider, leftDivider, rightDivider;

    /**
     * Returns convertView when it is non-null, otherwise a newly inflated row. The row is inflated
     * with attachToRoot false, so the adapter that receives it adds it to parent. A non-null
     * convertView must be a row built by this method, since its tag is cast back to this holder.
     */
    public static View buildView(Context context, NewsDetailListInfo newsDetailListInfo, View convertView, ViewGroup parent, boolean hideTopDivider) {
        CommentTitleItem holder;
        if (null == convertView) {
            holder = new CommentTitleItem();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_newsdetail_comment_title, parent, false);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
            holder.topDivider = convertView.findViewById(R.id.view_top);
            holder.leftDivider = convertView.findViewById(R.id.view_left);
            holder.rightDivider = convertView.findViewById(R.id.view_right);
            convertView.setTag(holder);
        } else {
            holder = (CommentTitleItem) convertView.getTag();
        }

        // Visibility is set in both branches because a recycled row may still carry the value from
        // its previous position.
        if (hideTopDivider) {
            holder.topDivider.setVisibility(View.GONE);
        } else {
            holder.topDivider.setVisibility(View.VISIBLE);
        }
        // Every coloured view gets a value in both modes, so rebinding the row is enough to switch
        // themes.
        if (AppState.isNightMode) {
            holder.titleText.setTextColor(ResourceCache.getColor(R.color.get_rewards_night));
            holder.leftDivider.setBackgroundColor(ResourceCache.getColor(R.color.color_1));
            holder.rightDivider.setBackgroundColor(ResourceCache.getColor(R.color.color_1));
            holder.topDivider.setBackgroundColor(ResourceCache.getColor(R.color.color_151515));
        } else {
            holder.titleText.setTextColor(ResourceCache.getColor(R.color.color_0));
            holder.leftDivider.setBackgroundColor(ResourceCache.getColor(R.color.color_4));
            holder.rightDivider.setBackgroundColor(ResourceCache.getColor(R.color.color_4));
            holder.topDivider.setBackgroundColor(ResourceCache.getColor(R.color.color_f0f0f0));
        }

        Object o = newsDetailListInfo.getExtraObj();
        // Only a String extra sets the text; with any other value a recycled row keeps the title
        // it showed before.
        if (o instanceof String) {
            String title = (String) o;
            holder.titleText.setText(title);
        }
        return convertView;
    }
}
