/*
 * Builds the separator row in a channel's news list, showing the date and time of that channel's
 * last stored refresh; every call inflates a new view, with no recycling.
 */
package com.cyralin.eastfirst.business.newsstream.view.item;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

/**
 * @desction: 刷新的分隔布局
 */
public class DividerItemView {

    public static View getView(Context context, ViewGroup parent, TitleInfo titleInfo, final View.OnClickListener listener) {
        // The key appends the channel type, so each channel keeps its own stored time; 0 is used
        // when none was saved.
        long channelRefreshTime = NewsPreferences.getLong(context.getApplicationContext(), "channel_refresh_time" + titleInfo.getType(), 0);

        View convertView = LayoutInflater.from(context).inflate(R.layout.divider_item_new, parent, false);

        LinearLayout rootView = (LinearLayout) convertView.findViewById(R.id.ll_root);
        TextView noticeTextView = (TextView) convertView.findViewById(R.id.text_notice);
        TextView noticeTextViewTwo = (TextView) convertView.findViewById(R.id.text_notice_two);

        rootView.setOnClickListener(listener);
        String channelRefreshTimeString = AppUtils.formatDividerTime(channelRefreshTime);

        String date = "", time = "";
        // The formatted time is split on spaces; with fewer than two parts both labels stay empty,
        // and parts past the second are ignored.
        String[] split = channelRefreshTimeString.split(" ");

        if (split.length >= 2) {
            date = split[0];
            time = split[1];
        }
        if (AppState.isNightMode) {
            rootView.setBackgroundColor(Color.parseColor("#191919"));
        } else {
            rootView.setBackgroundColor(Color.parseColor("#F4F4F4"));
        }
        noticeTextView.setText(date);
        noticeTextViewTwo.setText(time);

        return convertView;
    }
}
