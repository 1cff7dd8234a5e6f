/*
 * Builds the data for a city picker from three sources: the located city, recently chosen cities
 * and the full city list from CityDao. The data is then handed to a CityListView. Building runs on
 * the RxJava io scheduler and delivery on the Android main thread, so both lists are filled off
 * the UI thread and read only after onCompleted. Recent cities are kept in NewsPreferences as one
 * comma-separated string keyed by account. saveRecentCity rewrites that string and loadCities
 * reads it.
 */
package com.cyralin.eastfirst.business.newsstream.cityloader;

import android.text.TextUtils;

import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.newsstream.cityview.CityListView;
import com.cyralin.eastfirst.business.newsstream.data.model.CityInfo;
import com.cyralin.eastfirst.common.cache.db.CityDao;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.utils.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CityListLoader {

    /**
     * Fills a fresh pair of lists on each call, with rows in cities and section tags in indexTags,
     * and shows them through showCities once complete. Any exception thrown while filling reaches
     * onError instead.
     */
    public void loadCities(final CityListView view) {
        final List<CityInfo> cities = new ArrayList<>();
        final List<String> indexTags = new ArrayList<>();
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                fillCities(subscriber);
            }

            /**
             * 填充城市数据到列表
             */
            public void fillCities(Subscriber<? super Void> subscriber) {
                // This order sets the row layout the view receives: two location rows first, then
                // the recent header and its entries, then every database city.
                addLocationCity(cities);
                addRecentCities(cities);
                addAllCities(cities, indexTags);
                subscriber.onCompleted();
            }

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onNext(Void aVoid) {

                    }

                    @Override
                    public void onCompleted() {
                        // If the view is null, the loaded data is dropped and no call is made.
                        if (view != null) {
                            view.showCities(cities, indexTags);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.showError();
                        }
                    }
                });
    }

    /**
     * 增加定位的城市数据
     *
     * @param cities 城市列表
     */
    private void addLocationCity(List<CityInfo> cities) {
        if (cities != null) {
            // Each section starts with a header row marked top, followed by entries also marked
            // top, which sets them apart from the database rows added later.
            CityInfo locationInfo = new CityInfo();
            locationInfo.setCity("您当前的位置可能是");
            locationInfo.setTop(true);
            cities.add(locationInfo);

            CityInfo cityInfo = new CityInfo();
            // The name stays empty unless CityDao knows the located city, so a missing or unknown
            // location still yields a row, told apart only by its state.
            String city = "";
            if (TextUtils.isEmpty(AppState.locationCity)) {
                //定位失败
                cityInfo.setState(1);
            } else {
                if (CityDao.getInstance(AppUtils.getContext())
                        .hasCity(AppState.locationCity)) {
                    city = AppState.locationCity;
                    cityInfo.setState(3);
                } else {
                    //城市不存在
                    cityInfo.setState(4);
                }
            }
            cityInfo.setCity(city);
            cityInfo.setTop(true);
            cities.add(cityInfo);
        }
    }

    /**
     * 填充 经常选择城市相关信息
     *
     * @param cities 城市列表
     */
    private void addRecentCities(List<CityInfo> cities) {
        if (cities != null) {
            CityInfo cityInfo = new CityInfo();
            cityInfo.setCity("经常选择的城市");
            cityInfo.setTop(true);
            cities.add(cityInfo);

            String recentCity;
            // The key is the account id as text when logged in, otherwise empty, so each account
            // keeps its own recent list.
            String accid = "";
            if (AccountManager.getInstance(AppUtils.getContext()).isOnLine()) {
                accid = AccountManager.getInstance(AppUtils.getContext()).getAccid() + "";
            }

            recentCity = NewsPreferences.getString(AppUtils.getContext(), accid, "");

            String[] array;
            // With nothing stored, four blank entries are shown this time while a default list of
            // four cities is written, so the next load reads that list instead.
            if (TextUtils.isEmpty(recentCity)) {
                array = new String[]{"", "", "", ""};
                NewsPreferences.putString(AppUtils.getContext(), accid, "上海,北京,广州,杭州");
            } else {
                array = recentCity.split(",");
            }

            for (String city : array) {
                CityInfo cityInfo1 = new CityInfo();
                cityInfo1.setCity(city);
                cityInfo1.setTop(true);
                cities.add(cityInfo1);
            }
        }
    }

    private void addAllCities(List<CityInfo> cities, List<String> indexTags) {
        if (cities != null) {
            List<CityInfo> results = CityDao.getInstance(AppUtils.getContext()).getAllCities();
            if (results != null) {
                for (CityInfo entity : results) {
                    // Keeps each base index tag once, in the order it first appears in the
                    // results.
                    if (!indexTags.contains(entity.getBaseIndexTag())) {
                        indexTags.add(entity.getBaseIndexTag());
                    }
                }
                // Results tagged A, A, B give the tag list #, A, B.
                indexTags.add(0, "#");
                cities.addAll(results);
            }
        }
    }

    /**
     * 存储最近选择的城市到本地
     *
     * @param city 城市名称
     */
    public void saveRecentCity(final String city) {
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                saveRecentInBackground(subscriber);
            }

            public void saveRecentInBackground(Subscriber<? super Void> subscriber) {
                String accid = "";
                if (AccountManager.getInstance(AppUtils.getContext()).isOnLine()) {
                    accid = AccountManager.getInstance(AppUtils.getContext()).getAccid() + "";
                }

                String cities = "";
                String recentCity = NewsPreferences.getString(AppUtils.getContext(), accid, "");
                if (TextUtils.isEmpty(recentCity)) {
                    NewsPreferences.putString(AppUtils.getContext(), accid, city);
                } else {
                    // Arrays.asList returns a fixed-size list, so it is copied into an ArrayList
                    // before elements are removed or inserted.
                    List<String> tempList = Arrays.asList(recentCity.split(","));
                    List<String> cityList = new ArrayList<>();
                    cityList.addAll(tempList);

                    if (cityList.contains(city)) {
                        cityList.remove(city);
                    }

                    // Moves the city to the front and drops the fourth entry when the list is
                    // full. For stored A,B,C,D, saving E gives E,A,B,C. Saving C removes C first,
                    // leaving three entries, and gives C,A,B,D.
                    if (cityList.size() >= 4) {
                        cityList.remove(3);
                        cityList.add(0, city);
                    } else {
                        cityList.add(0, city);
                    }

                    // Joins the entries with commas and no trailing comma, the form that
                    // addRecentCities splits.
                    for (int i = 0; i < cityList.size(); i++) {
                        if (i == cityList.size() - 1) {
                            cities += cityList.get(i);
                        } else {
                            cities += cityList.get(i) + ",";
                        }
                    }
                    NewsPreferences.putString(AppUtils.getContext(), accid, cities);
                }
                subscriber.onCompleted();
            }

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onNext(Void aVoid) {

                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }
}
