/*
 * Builds the list row for changing city: the row is inflated once, its child views are cached in a
 * ChangeCityItemView kept as the row's tag, and every call repaints the divider and location icon
 * for night or day mode. A tap on the content area reports a click and opens CitySelectActivity
 * with the given TitleInfo.
 */
package com.cyralin.eastfirst.business.newsstream.view.item;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyralin.eastfirst.business.newsstream.view.activity.CitySelectActivity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.cyralin.eastfirst.AppState;
import com.toutiao.yangtse.R;

/**
 * 切换城市
 */
public class ChangeCityItemView{
    private ImageView locationImage;
    private View divider;
    private View content;

    public static View getView(final Context context, int position, View convertView, ViewGroup parent, final TitleInfo titleInfo) {
        ChangeCityItemView view;

        // With no row to recycle, the layout is inflated and the holder is attached; a recycled
        // row must already carry that holder as its tag, or the cast fails.
        if (convertView == null) {
            view = new ChangeCityItemView();
            convertView = LayoutInflater.from(context).inflate(R.layout.change_city_view_layout, parent, false);

            view.locationImage = (ImageView) convertView.findViewById(R.id.location_img);
            view.divider = convertView.findViewById(R.id.line);
            view.content = convertView.findViewById(R.id.content);

            convertView.setTag(view);
        } else view = (ChangeCityItemView) convertView.getTag();

        if (AppState.isNightMode) {
            view.divider.setBackgroundColor(AppUtils.getColor2(R.color.common_line_night));
            view.locationImage.setImageResource(R.drawable.weather_location_night);
        } else {
            view.divider.setBackgroundColor(AppUtils.getColor2(R.color.common_line_day));
            view.locationImage.setImageResource(R.drawable.weather_location_day);
        }

        // The listener is replaced on each bind, so a recycled row opens the picker with this
        // call's titleInfo rather than the one it was first built with.
        view.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickLogger.reportClick("", null);
                Intent intent = new Intent(context, CitySelectActivity.class);
                // NEW_TASK lets the activity start even when context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("title_info", titleInfo);
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
