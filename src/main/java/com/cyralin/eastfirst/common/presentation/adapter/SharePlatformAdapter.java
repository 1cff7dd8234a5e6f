/*
 * Backs the share dialog, with one row per Platform showing its icon and label. Each bind sets the
 * label color and icon alpha according to AppState.flagM, so a recycled row always matches the
 * current mode.
 */
package com.cyralin.eastfirst.common.presentation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.share.data.model.Platform;
import com.cyralin.eastfirst.utils.AppUtils;
import com.nineoldandroids.view.ViewHelper;
import com.toutiao.yangtse.R;

import java.util.List;

/**
 * 分享框的adapter
 *
 */

public class SharePlatformAdapter extends BaseAdapter {
    Context context;
    List<Platform> platforms;
    LayoutInflater inflater;

    public SharePlatformAdapter(Context context, List<Platform> platforms) {
        this.context = context;
        this.platforms = platforms;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return platforms.size();
    }

    @Override
    public Object getItem(int position) {
        return platforms.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // position must be within platforms, and the list is used as passed in, not copied.
        Platform platform = platforms.get(position);
        ShareViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent view, and recycled rows reuse their tagged
            // ShareViewHolder.
            convertView = inflater.inflate(R.layout.item_share, null);
            holder = new ShareViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.img_share);
            holder.label = (TextView) convertView.findViewById(R.id.tv_share);
            convertView.setTag(holder);
        } else {
            holder = (ShareViewHolder) convertView.getTag();
        }
        // When the flag is set, the label uses news_source_night and the icon is dimmed to 0.7
        // alpha. Otherwise news_source and full opacity are used.
        if (AppState.flagM) {
            holder.label.setTextColor(AppUtils.getColor2(R.color.news_source_night));
            ViewHelper.setAlpha(holder.icon, 0.7f);
        } else {
            holder.label.setTextColor(AppUtils.getColor2(R.color.news_source));
            ViewHelper.setAlpha(holder.icon, 1.0f);
        }

        holder.icon.setImageResource(platform.getImage());
        holder.label.setText(platform.getTag());
        return convertView;
    }

    /**
     * Caches the icon and label views of one inflated item.
     */
    class ShareViewHolder {
        ImageView icon;
        TextView label;
    }

}
