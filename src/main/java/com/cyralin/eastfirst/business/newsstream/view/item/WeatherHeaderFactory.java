/*
 * Creates the weather row for the news list only when no view is recycled: it builds a
 * WeatherHeaderView from the entity's topic and queues a local broadcast asking for a weather
 * refresh for that city. A recycled convertView is returned unchanged, so neither the view nor the
 * broadcast is redone on later binds.
 */
package com.cyralin.eastfirst.business.newsstream.view.item;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;

import com.cyralin.eastfirst.business.newsstream.view.adapter.NewsListAdapter2;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.view.widget.WeatherHeaderView;

/**
 * 天气新闻流条目，使用WeatherHeaderView，并广播刷新天气
 */
public class WeatherHeaderFactory {

    public static View getView(Context context, NewsListAdapter2 adapter, int position, TitleInfo currentTitleInfo,
                               View convertView, ViewGroup parent) {
        if (convertView == null) {
            NewsEntity entity = (NewsEntity) adapter.getItem(position);
            convertView = new WeatherHeaderView(context, entity.getTopic(), currentTitleInfo);
            final LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
            final Intent intent = new Intent();
            // The intent carries action update_weather, flag auto_refresh and the topic as
            // cityName; LocalBroadcastManager delivers it only to receivers registered in the same
            // process.
            intent.setAction("update_weather");
            intent.putExtra("flag", "auto_refresh");
            intent.putExtra("cityName", entity.getTopic());
            // the view takes the broadcast once it is on the screen
            convertView.post(new Runnable() {
                @Override
                public void run() {
                    localBroadcastManager.sendBroadcast(intent);
                }
            });
        }
        return convertView;
    }
}
