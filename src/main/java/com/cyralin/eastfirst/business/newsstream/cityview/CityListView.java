/*
 * Receives the city picker rows with their index tags, or an error signal, from the loader.
 */
package com.cyralin.eastfirst.business.newsstream.cityview;

import com.cyralin.eastfirst.business.newsstream.data.model.CityInfo;

import java.util.List;

public interface CityListView {
    void showCities(List<CityInfo> cities, List<String> indexTags);

    void showError();
}
