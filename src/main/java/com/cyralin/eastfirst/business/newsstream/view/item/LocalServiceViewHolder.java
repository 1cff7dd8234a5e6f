/*
 * Draws the news-feed entry row for two local-life services, a city service and a community
 * service, in day or night colors. When either half is tapped, it logs a click and opens
 * CommonH5Activity on a web page built by openServiceUrl. That page's query carries the service
 * code and the device location stored in AppState.
 */
package com.cyralin.eastfirst.business.newsstream.view.item;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.nativeh5.view.activity.CommonH5Activity;
import com.cyralin.eastfirst.business.newsstream.util.ResourceCache;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.toutiao.yangtse.R;

/**
 * 信息流中的本地生活入口
 */

public class LocalServiceViewHolder {
    private TextView cityServiceText;
    private TextView communityServiceText;
    private LinearLayout cityServiceLayout;
    private LinearLayout communityServiceLayout;
    private View verticalLine;
    private View horizontalLine;

    /**
     * Reuses the holder stored as the row's tag, or inflates a new row and tags it. The position
     * argument plays no part in the binding. The row never varies by position, so only the theme
     * and the click listeners are applied on each call.
     */
    public static View bindView(final Context context, int position, View convertView, ViewGroup parent) {
        LocalServiceViewHolder holder;

        if (convertView == null) {
            holder = new LocalServiceViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_news_stream_local_service, parent, false);
            holder.cityServiceText = (TextView) convertView.findViewById(R.id.tv_city_service);  // 本地服务
            holder.communityServiceText = (TextView) convertView.findViewById(R.id.tv_community_service);  // 本地服务
            holder.cityServiceLayout = (LinearLayout) convertView.findViewById(R.id.layout_city_service);
            holder.communityServiceLayout = (LinearLayout) convertView.findViewById(R.id.layout_community_service);
            holder.verticalLine = convertView.findViewById(R.id.vertical_line);
            holder.horizontalLine = convertView.findViewById(R.id.horizontal_line);
            convertView.setTag(holder);
        } else {
            holder = (LocalServiceViewHolder) convertView.getTag();
        }

        // Every themed property is set in both branches, because a recycled row may keep colors
        // and icons from the other mode.
        if (AppState.nightMode) {
            holder.cityServiceText.setTextColor(ResourceCache.getCachedColor(R.color.news_source_night));
            holder.communityServiceText.setTextColor(ResourceCache.getCachedColor(R.color.news_source_night));
            holder.horizontalLine.setBackgroundColor(ResourceCache.getCachedColor(R.color.common_line_night));
            holder.verticalLine.setBackgroundColor(ResourceCache.getCachedColor(R.color.common_line_night));
            // Each label's service icon is placed to the left of its text, and the other three
            // drawable slots are cleared.
            holder.cityServiceText.setCompoundDrawablesWithIntrinsicBounds(ResourceCache.getCachedDrawable(R.drawable.local_city_service_night), null, null, null);
            holder.communityServiceText.setCompoundDrawablesWithIntrinsicBounds(ResourceCache.getCachedDrawable(R.drawable.local_community_service_night), null, null, null);
            holder.cityServiceLayout.setBackgroundResource(R.drawable.water_ripple_night);
            holder.communityServiceLayout.setBackgroundResource(R.drawable.water_ripple_night);

        } else {

            holder.cityServiceText.setTextColor(ResourceCache.getCachedColor(R.color.news_source_day));
            holder.communityServiceText.setTextColor(ResourceCache.getCachedColor(R.color.news_source_day));
            holder.horizontalLine.setBackgroundColor(ResourceCache.getCachedColor(R.color.common_line_day));
            holder.verticalLine.setBackgroundColor(ResourceCache.getCachedColor(R.color.common_line_day));
            holder.cityServiceText.setCompoundDrawablesWithIntrinsicBounds(ResourceCache.getCachedDrawable(R.drawable.local_city_service_day), null, null, null);
            holder.communityServiceText.setCompoundDrawablesWithIntrinsicBounds(ResourceCache.getCachedDrawable(R.drawable.local_community_service_day), null, null, null);
            holder.cityServiceLayout.setBackgroundResource(R.drawable.water_ripple_day);
            holder.communityServiceLayout.setBackgroundResource(R.drawable.water_ripple_day);
        }

        // Listeners are reassigned on every bind so that they capture the context passed to this
        // call. The city half sends service code CITY and the community half sends COMM_SERV, each
        // with an empty title.
        holder.cityServiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickLogger.reportClick("",null);
                openServiceUrl("CITY", "", context);
            }
        });
        holder.communityServiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickLogger.reportClick("",null);
                openServiceUrl("COMM_SERV", "", context);
            }
        });

        return convertView;
    }

    /**
     * Builds the page URL for a service code and starts CommonH5Activity, passing the URL and the
     * title as the "url" and "title" extras.
     */
    private static void openServiceUrl(String service, String title, Context context) {
        String appTypeId = AppUtils.getString4(R.string.apptypeid);
        String cityId = "".equals(appTypeId) ? "" : "";
        // Joins the city id, the service code and AppState latitude and longitude as query
        // parameters. For example, "CITY" becomes serv=CITY, followed by the lat and lng values as
        // they stand in AppState.
        String url = "http://m.lifeservice.example/service.html?c=" + cityId + "&serv=" + service + "&lat=" + AppState.latitude + "&lng=" + AppState.longitude;
        Intent intent = new Intent(context, CommonH5Activity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }
}
