/*
 * Resolves the device's province and city from one of two sources: a one-shot Baidu LocationClient
 * fix, or a location web API whose answer is cached in preferences. The web API is used when the
 * SDK client is skipped or its fix has no province. Both paths write the trimmed province and city
 * into AppState static fields, pass the previously saved city to
 * ColumnSwitchManager.updateNeedSwitch, save the new city and province, then call
 * LocationHistory.saveCurrentLocation. The API path asks again once with a fresh key when the
 * server answers status 0. Callers get the shared instance through getInstance and then call
 * start.
 */
package com.cyralin.eastfirst.business.welcome.location;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.cyralin.common.base.SimpleSubscriber;
import com.cyralin.common.util.ExecutorHolder;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.channel.newschannel.manager.ColumnSwitchManager;
import com.cyralin.eastfirst.business.welcome.bean.LocationInfo;
import com.cyralin.eastfirst.common.domain.interactor.background.BonusInteractor;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.config.TabDefaults;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.SystemInfoUtils;
import com.cyralin.eastfirst.utils.helper.LocationHistory;
import com.toutiao.yangtse.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LocationManager {

    private Context context;
    private LocationReceiver receiver;
    private LocationClient locationClient;
    private static LocationManager instance;
    /**
     * Never reset, so the status-0 key refresh happens at most once over the life of the
     * singleton.
     */
    private int retryCount = 0; //重试次数

    private LocationManager(Context context) {
        this.context = context;
        // Restores the last saved province so AppState.stringS has a value before any new fix
        // arrives; it is empty when none was saved.
        AppState.stringS = NewsPreferences.getString(context, "last_location_province", "");
    }
     /**
      * Double-checked lazy singleton. Only the first caller's context is used, and its application
      * context is kept so the instance does not hold an Activity.
      */
     public static LocationManager getInstance(Context context){
        if (instance == null) {
            synchronized (LocationManager.class) {
                if (instance == null) {
                    instance = new LocationManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void start() {
        // The flag defaults to true when absent, and this branch writes true back. While it stays
        // true, the SDK client is skipped and only the cached or web lookup runs.
        if (NewsPreferences.getBoolean(context, "first_location_key", true)) {
            NewsPreferences.putBoolean2(context, "first_location_key", true);
            requestLocationInfo();
        } else {
            try {
                // The client and listener are created on the calling thread, while options and
                // start run later on a pool thread.
                locationClient = new LocationClient(context);
                receiver = new LocationReceiver();
                locationClient.registerLocationListener(receiver);
                ExecutorHolder.getPoolManager().execute(new Runnable() {
                    @Override
                    public void run() {
                        // locationClient is checked again because stopLocation, called from the
                        // listener, sets it to null.
                        if (locationClient != null) {
                            applyOptions(locationClient);
                            if (locationClient != null)
                                locationClient.start();
                        }
                    }
                });
            } catch (Exception e) {
                // A failure in construction or registration is only printed, and no location
                // request is then in flight.
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks for GPS, full address output and no cached fixes. If building the options throws, the
     * exception is printed and setLocOption is not called.
     */
    private void applyOptions(LocationClient locationClient) {
        try {
            LocationClientOption option = new LocationClientOption();
            // 打开gps
            option.setOpenGps(true);
            option.setServiceName("com.baidu.location.service_v2.9");
            option.setAddrType("all");
            option.setPriority(2);
            option.setPriority(1);
            option.setIgnoreKillProcess(false);
            option.disableCache(true);// 禁止启用缓存定位
            locationClient.setLocOption(option);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unregisters and stops the client after a result; a second call does nothing once
     * locationClient is null.
     */
    private void stopLocation() {
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(receiver);
            locationClient.stop();
            receiver = null;
            locationClient = null;
        }
    }

    /**
     * Listener for the SDK fix. Each callback ends in stopLocation, so the client is released
     * after its first result.
     */
    private class LocationReceiver implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A missing fix or empty province falls back to the web lookup, which itself runs only
            // when the cached API answer has expired.
            if (location == null || TextUtils.isEmpty(location.getProvince())) {
                requestLocationInfo();
            } else {
                AppState.stringS = formatProvince(location.getProvince());
                AppState.stringT = formatCity(location.getCity());
                AppState.locationCity = AppState.stringT;
                AppState.stringU = location.getDistrict();

                // The LocationHistory cache fields receive the city and district values just set.
                LocationHistory.provinceCache = AppState.stringT;
                LocationHistory.cityCache = AppState.stringU;

                AppState.longitude = location.getLongitude();
                AppState.latitude = location.getLatitude();
                AppState.startTime = System.currentTimeMillis();
                AppState.coordTime = AppState.startTime;
                // The previous city is read before it is overwritten, so updateNeedSwitch receives
                // the city saved by the earlier run, not the new one.
                String lastCity = NewsPreferences.getString(AppUtils.getContext(),
                        "last_location_city", "");
                ColumnSwitchManager.getInstance().updateNeedSwitch(lastCity);
                NewsPreferences.putString2(AppUtils.getContext(), "last_location_city", AppState.stringT);
                NewsPreferences.putString2(AppUtils.getContext(), "last_location_province", AppState.stringS);
                LocationHistory.saveCurrentLocation();
            }
            stopLocation();
        }

    }

    /**
     * Does nothing while the cached API answer is still fresh. Otherwise it sends the account,
     * key, device and tab identifiers to ApiUrls.locationUrl asynchronously.
     */
    private void requestLocationInfo() {
        if (isCacheExpired()) {
            final ApiService apiService = RetrofitFactory.createApi(ApiService.class);
            Call<LocationInfo> call = apiService.fetchLocation(ApiUrls.locationUrl
                    , AccountManager.getInstance(AppUtils.getContext()).getAccid2()
                    , BonusInteractor.getInstance().getKey()
                    , SystemInfoUtils.getUid()
                    , TabDefaults.secondaryTab
                    , TabDefaults.secondarySubTab
                    , SystemInfoUtils.getQid()
                    , SystemInfoUtils.getTypeId()
                    , SystemInfoUtils.getVer()
                    , SystemInfoUtils.getOs()
                    , SystemInfoUtils.getAppKey()
                    , SystemInfoUtils.getDeviceId());
            call.enqueue(new Callback<LocationInfo>() {
                @Override
                public void onResponse(Call<LocationInfo> call, Response<LocationInfo> response) {
                    if (response != null && response.body() != null) {
                        LocationInfo locationInfo = response.body();
                        //状态为0时，重新获取key值后再请求一次
                        if (locationInfo.getStatus() == 0 && retryCount < 1) {
                            // The re-request runs only from onCompleted; a key-request error ends
                            // the lookup with nothing reported.
                            BonusInteractor.getInstance().requestKey(new SimpleSubscriber<String>() {
                                @Override
                                public void onCompleted() {
                                    requestLocationInfo();
                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                            });
                            // retryCount rises as soon as the key request is issued. A status 0 in
                            // the retried answer then finds retryCount at 1 and is ignored.
                            retryCount++;
                        } else if (locationInfo.getStatus() == 1) {
                            //请求成功
                            try {
                                // Only status 1 reaches here. Any other status, a null body, or a
                                // network failure in onFailure leaves AppState unchanged.
                                AppState.stringS = formatProvince(locationInfo.getPosition().getProvname());
                                AppState.stringT = formatCity(locationInfo.getPosition().getCityname());
                                AppState.locationCity = AppState.stringT;
                                // The save time is stored inside the JSON so that isCacheExpired
                                // can measure its age against getCache.
                                locationInfo.setStartTime(System.currentTimeMillis());
                                String s = new Gson().toJson(locationInfo);
                                NewsPreferences.putString2(context, "location_key", s);
                                String lastCity = NewsPreferences.getString(AppUtils.getContext(),
                                        "last_location_city", "");
                                ColumnSwitchManager.getInstance().updateNeedSwitch(lastCity);
                                NewsPreferences.putString2(AppUtils.getContext(), "last_location_city", AppState.stringT);
                                NewsPreferences.putString2(AppUtils.getContext(), "last_location_province", AppState.stringS);
                                LocationHistory.saveCurrentLocation();
                            } catch (Exception e) {
                                // A missing position object throws here and is printed; fields
                                // already set before the throw stay set.
                                e.printStackTrace();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<LocationInfo> call, Throwable t) {
                }
            });
        }

    }

    /**
     * Example: startTime 1000 and cache 600 with now at 1700 gives 700 > 600, so the answer is
     * expired; at 1500 it is still fresh. cache is compared directly with a millisecond
     * difference. An empty preference or unparsable JSON also counts as expired.
     */
    private boolean isCacheExpired() {
        boolean flag;
        String s = NewsPreferences.getString(context, "location_key", "");
        if (TextUtils.isEmpty(s)) {
            flag = true;
        } else {
            try {
                LocationInfo locationInfo = new Gson().fromJson(s, LocationInfo.class);
                long currentTime = System.currentTimeMillis();
                long startTime = locationInfo.getStartTime();
                long timeToLive = locationInfo.getCache();
                flag = (currentTime - startTime) > timeToLive;
            } catch (Exception e) {
                e.printStackTrace();
                flag = true;
            }
        }
        return flag;
    }


    /**
     * Keeps the first three characters when the name starts with R.string.neimenggu or
     * R.string.heilongjiang, and otherwise at most the first two, e.g. "广东省" becomes "广东". Empty
     * input gives null.
     */
    private String formatProvince(String province) {
        if (TextUtils.isEmpty(province))
            return null;
        if (province.startsWith(AppUtils.getString4(R.string.neimenggu))
                || province.startsWith(AppUtils.getString4(R.string.heilongjiang))) {
            province = province.substring(0, 3);
        } else {
            if (province.length() > 2) {
                province = province.substring(0, 2);
            }
        }
        return province;
    }

    /**
     * Removes only the first suffix match found anywhere in the name, e.g. "深圳市" becomes "深圳". At
     * one position, "自治州" and "自治区" are tried before the shorter "自治". Empty input gives "".
     */
    private String formatCity(String city) {
        if (TextUtils.isEmpty(city)) return "";
        String pattern = "省|市|自治州|自治区|地区|林区|自治|特别行政区|新区";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(city);
        // find only tests for a match; replaceFirst resets the matcher and searches again from the
        // start.
        boolean result = m.find();
        if (result) {
            city = m.replaceFirst("");
        }
        return city;
    }

}
