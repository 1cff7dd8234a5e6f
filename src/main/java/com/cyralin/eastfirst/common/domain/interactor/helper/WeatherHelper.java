/*
 * Fetches weather for a city code and rebroadcasts it inside the app. requestWeather builds the
 * city's data URL and enqueues a Retrofit call. On a reply with a body it sends a local broadcast
 * with action "get_weather" carrying the WeatherInfo and the city name; failures and empty replies
 * produce no broadcast.
 */
package com.cyralin.eastfirst.common.domain.interactor.helper;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.cyralin.eastfirst.common.domain.model.WeatherInfo;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.config.AppConfig;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WeatherHelper {

    public static void requestWeather(final Context context, String cityCode, final String cityName){
        ApiService apiService = RetrofitFactory.createApi(ApiService.class);
        Call<WeatherInfo> fetchWeatherrCall = apiService.fetchWeather(String.format("https://" + AppConfig.weatherUrl + "/data/city/%s.js", cityCode));
        fetchWeatherrCall.enqueue(new Callback<WeatherInfo>() {
            @Override
            public void onFailure(Call<WeatherInfo> call, Throwable t) {

            }

            @Override
            public void onResponse(Call<WeatherInfo> call, Response<WeatherInfo> response) {
                if (response != null && response.body() != null){
                    LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
                    Intent intent = new Intent();
                    intent.setAction("get_weather");
                    intent.putExtra("response", response.body());
                    // cityName is passed through unchanged, so receivers know which city the data
                    // belongs to without reading the WeatherInfo.
                    intent.putExtra("cityName", cityName);
                    localBroadcastManager.sendBroadcast(intent);
                }
            }
        });
    }

}
