/*
 * Declares callbacks for the news stream, whose city listener receives a loaded list with its
 * names and each city switch.
 */
package com.cyralin.eastfirst.business.newsstream.callback;

import com.cyralin.eastfirst.business.newsstream.data.model.CityInfo;

import java.util.List;

public interface NewsStreamCallbacks {


    /**
     * 城市相关回调接口
     */
    interface CityCallback {

        /**
         * 城市列表加载完成
         */
        void onCitiesLoaded(List<CityInfo> cityList, List<String> names);

        /**
         * Passes the newly chosen city with a page number.
         */
        void onCityChanged(String city, int pageNum);
    }
}
