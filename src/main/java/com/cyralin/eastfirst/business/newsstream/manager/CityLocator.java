/*
 * Resolves the device's current city through the Baidu location SDK and hands a trimmed city name
 * to a callback supplied by the caller. locate() creates a fresh LocationClient and listener, then
 * configures and starts the client on a pooled background thread. When the SDK delivers a
 * location, the listener formats the city, invokes the callback and calls stopLocation(), which
 * unregisters and discards the client. The client and listener live in instance fields shared by
 * locate(), the background task and the listener, so a second locate() before the first result
 * overwrites them.
 */
package com.cyralin.eastfirst.business.newsstream.manager;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.cyralin.common.util.ExecutorHolder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CityLocator {
    /**
     * Created lazily by getInstance() from the application context, not from the context of
     * whichever caller comes first.
     */
    private static CityLocator instance;
    private Context context;
    private LocationClient locationClient;
    private CityLocationListener locationListener;

    public CityLocator(Context context) {
        this.context = context;
    }

    /**
     * Double-checked creation under the class lock; once the instance exists, the context passed
     * on later calls is ignored.
     */
    public static CityLocator getInstance(Context context) {
        if (instance == null) {
            synchronized (CityLocator.class) {
                if (instance == null)
                    instance = new CityLocator(context.getApplicationContext());
            }
        }
        return instance;
    }

    /**
     * A null callback makes this a no-op. Client construction and listener registration happen on
     * the caller's thread; only option setup and start() run on the executor.
     */
    public void locate(LocateCallback locateCallback) {
        if (locateCallback != null) {
            try {
                locationClient = new LocationClient(context);
                locationListener = new CityLocationListener(locateCallback);
                //注册监听
                locationClient.registerLocationListener(locationListener);
                //定位
                ExecutorHolder.getPoolManager().execute(new Runnable() {

                    @Override
                    public void run() {
                        // The field is re-read inside the task because stopLocation() nulls it,
                        // and it is checked again after configuration for the same reason.
                        if (locationClient != null) {
                            configureClient(locationClient);
                            if (locationClient != null) {
                                locationClient.start();
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks for GPS, for the "all" address type so that a location carries address fields such as
     * the city, and for no cached fix; the second setPriority call leaves 1 in effect. Exceptions
     * are only printed, and locate() still calls start() afterwards.
     */
    private void configureClient(LocationClient locationClient) {
        try {
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);
            option.setServiceName("com.baidu.location.service_v2.9");
            option.setAddrType("all");
            option.setPriority(2);
            option.setPriority(1);
            option.setIgnoreKillProcess(false);
            option.disableCache(true);
            locationClient.setLocOption(option);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs after each received location: it unregisters the listener, stops the client and nulls
     * both fields, so a background task that has not run yet skips start().
     */
    private void stopLocation() {
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
            locationListener = null;
            locationClient = null;
        }
    }

    private class CityLocationListener implements BDLocationListener {
        LocateCallback callback;

        public CityLocationListener(LocateCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // A null location is reported as an empty city, so the callback still fires;
            // stopLocation() then runs whether or not a callback is set.
            if (callback != null) {
                if (bdLocation != null) {
                    String currentCity = bdLocation.getCity();
                    callback.onCityFound(formatCityName(currentCity));
                } else {
                    callback.onCityFound(formatCityName(""));
                }
            }
            stopLocation();
        }

        /**
         * 判断地区字符串后缀,并处理
         */
        private String formatCityName(String cityName) {
            // Null or empty input returns ""; otherwise only the first listed suffix found
            // anywhere in the name is removed, e.g. "石家庄市" becomes "石家庄" and "广西壮族自治区" becomes
            // "广西壮族".
            if (TextUtils.isEmpty(cityName)) {
                cityName = "";
            } else {
                // Alternatives are tried in this order at each position, so "自治区" and "自治州" are
                // removed whole before the shorter "自治" can match and leave "区" or "州" behind.
                String amendStr = "省|市|自治州|自治区|地区|林区|自治|特别行政区|新区";
                Pattern pattern = Pattern.compile(amendStr);
                Matcher matcher = pattern.matcher(cityName);
                boolean isMatch = matcher.find();
                if (isMatch) {
                    cityName = matcher.replaceFirst("");
                }
            }
            return cityName;
        }
    }

    /**
     * The city passed in is never null; it is "" when the SDK gave no location or no city.
     */
    public interface LocateCallback {
        public void onCityFound(String city);
    }
}
