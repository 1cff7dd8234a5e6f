/*
 * Shows a city name and its weather text at the top of a local channel, and opens a weather web
 * page when tapped. While attached, it listens for two local broadcasts carrying a cityName extra.
 * update_weather for its city triggers a weather request, and get_weather for its city carries the
 * result, which it formats into the text. Registration follows attachment, so broadcasts sent
 * while the view is detached are missed.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.common.domain.interactor.helper.WeatherHelper;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.domain.model.WeatherInfo;
import com.cyralin.eastfirst.common.view.activity.WebViewActivity;
import com.cyralin.eastfirst.config.ApiUrls;
import com.toutiao.yangtse.R;

/**
 * 本地频道列表顶部的天气条：收到update_weather广播时请求该城市天气，点击打开天气页
 */
public class WeatherHeaderView extends LinearLayout {
    /**
     * Matched against each broadcast's cityName extra; it is set only in the constructor.
     */
    private String cityName;
    /**
     * Its type is passed to the weather request and to the weather page URL.
     */
    private TitleInfo titleInfo;
    private TextView cityText;
    private TextView weatherText;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String name = intent.getStringExtra("cityName");
            // each local channel's bar takes the broadcasts of its own city
            if ("update_weather".equals(intent.getAction()) && TextUtils.equals(name, cityName)) {
                // The request is made with the broadcast's context and this channel's type; its
                // result is expected to come back later as a get_weather broadcast.
                WeatherHelper.requestWeather(context, titleInfo.getType(), cityName);
            } else if ("get_weather".equals(intent.getAction()) && TextUtils.equals(name, cityName)) {
                // The WeatherInfo arrives as a Serializable extra under the "response" key.
                WeatherInfo weather = (WeatherInfo) intent.getSerializableExtra("response");
                // Fills the string resource weather_updated with five values in order: weather,
                // temp, low, high and wind.
                weatherText.setText(getContext().getString(R.string.weather_updated, weather.getWeather(),
                        weather.getTemp(), weather.getLow(), weather.getHigh(), weather.getWind()));
            }
        }
    };

    public WeatherHeaderView(Context context, String cityName, TitleInfo titleInfo) {
        super(context);
        this.cityName = cityName;
        this.titleInfo = titleInfo;
        LayoutInflater.from(context).inflate(R.layout.view_weather_header, this, true);
        cityText = (TextView) findViewById(R.id.tv_weather_city);
        weatherText = (TextView) findViewById(R.id.tv_weather_info);
        cityText.setText(cityName);
        // Background is chosen once from the night-mode flag at construction and is not updated
        // later.
        setBackgroundColor(AppState.isNightMode ? 0xff222222 : 0xffffffff);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                // The channel type is formatted into ApiUrls.weatherPageUrl, and the result is
                // passed as the "url" extra.
                intent.putExtra("url", String.format(ApiUrls.weatherPageUrl, WeatherHeaderView.this.titleInfo.getType()));
                getContext().startActivity(intent);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter filter = new IntentFilter();
        filter.addAction("update_weather");
        filter.addAction("get_weather");
        // Registered on each attach with the local broadcast manager, so only broadcasts sent
        // within this app reach it.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, filter);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistered before the superclass detaches, which pairs with every attach so the
        // receiver never outlives the view on screen.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
        super.onDetachedFromWindow();
    }
}
