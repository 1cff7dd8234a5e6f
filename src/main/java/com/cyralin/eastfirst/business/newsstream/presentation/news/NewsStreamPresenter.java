/*
 * Connects a CityCallback view to city data. loadCities passes the loaded city lists straight to
 * the view. loadLocalNews asks CityLocator for the current city, records a non-empty result in
 * AppState.locatedCity, and reports a city back together with the requested cityType.
 */
package com.cyralin.eastfirst.business.newsstream.presentation.news;

import android.content.Context;
import android.text.TextUtils;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.newsstream.callback.NewsStreamCallbacks.CityCallback;
import com.cyralin.eastfirst.business.newsstream.cityloader.CityListLoader;
import com.cyralin.eastfirst.business.newsstream.cityview.CityListView;
import com.cyralin.eastfirst.business.newsstream.data.model.CityInfo;
import com.cyralin.eastfirst.business.newsstream.manager.CityLocator;

import java.util.List;

public class NewsStreamPresenter {
    private CityCallback view;

    public NewsStreamPresenter(CityCallback view) {
        this.view = view;
    }

    public void loadCities() {
        new CityListLoader().loadCities(new CityListView() {
            // Load errors are dropped here, so the view receives no callback at all when loading
            // fails.
            @Override
            public void showError() {

            }

            @Override
            public void showCities(List<CityInfo> cityInfos, List<String> cities) {
                view.onCitiesLoaded(cityInfos, cities);
            }
        });
    }

    /**
     * cityType plays no part in locating; it is only passed back to onCityChanged with the result.
     */
    public void loadLocalNews(Context context, final int cityType) {
        CityLocator.getInstance(context).locate(new CityLocator.LocateCallback() {
            @Override
            public void onCityFound(String city) {
                // Fall back to the last known city when none was found, otherwise remember it
                if(TextUtils.isEmpty(city)) {
                    city = AppState.locatedCity;
                } else {
                    AppState.locatedCity = city;
                }

                // When both the located city and AppState.locatedCity are empty, the view is still
                // called, with that empty or null value.
                view.onCityChanged(city, cityType);
            }
        });
    }
}
