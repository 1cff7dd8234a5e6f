/*
 * Keeps a short history of the user's province and city in preferences and turns its recent part
 * into a bar-separated string. saveCurrentLocation trims the stored list to a size limit, then
 * either moves a matching entry to the end with a fresh time or appends a new one, so the list
 * runs oldest to newest. getRecentLocations walks that list from the newest end and keeps the
 * entries younger than an age limit. Both limits come from the cloud config stored under
 * app_cloud_locations when it is present.
 */
package com.cyralin.eastfirst.utils.helper;

import com.cyralin.common.text.StringUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.common.bean.AppPositionCloudInfo;
import com.cyralin.eastfirst.common.bean.AppPositionInfo;
import com.cyralin.eastfirst.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 缓存常驻地
 */
public class LocationHistory {

    /**
     * Default age limit of 3 days, 259,200,000 ms, used when no cloud config is stored.
     */
    public static long expireMillis = 3 * 24 * 60 * 60 * 1000;
    public static String provinceCache;
    public static String cityCache;


    public static void saveCurrentLocation() {
        List<AppPositionInfo> locations = (List<AppPositionInfo>) PreferenceHelper.getObject
                (AppState.getContext(),
                        "app_locations");
        AppPositionCloudInfo appCloudPositionInfo = (AppPositionCloudInfo) PreferenceHelper
                .getObject
                        (AppState.getContext(), "app_cloud_locations");
        if (null != locations) {
            // The size limit is 5 by default; otherwise it is the cloud num, capped at 100.
            int fixNum = 5;
            if (null != appCloudPositionInfo) {
                fixNum = StringUtils.safeParseInt(
                        appCloudPositionInfo.getNum());
                 fixNum = fixNum >= 100 ? 100 : fixNum;
            }
            // Trims the oldest entries from the front so one slot stays free for the entry saved
            // below. With 7 entries and a limit of 5, indexes 2 to 0 go, leaving 4. A limit of 0
            // or less makes the min pick the last index, so every entry goes.
            if (locations.size() >= fixNum) {
                for (int i = Math.min(locations.size() - fixNum, locations.size() - 1); i >= 0; i--) {
                    locations.remove(i);
                }
            }
            // A hit on the current province and city moves that entry to the end with the current
            // time and saves at once, so no duplicate is appended.
            for (int i = 0; i < locations.size(); i++) {
                AppPositionInfo app = locations.get(i);
                if (app.getProvince() != null && app.getCity() != null && app.getProvince()
                        .equals(AppState
                                .stringS) && app.getCity().equals(AppState.stringT)) {
                    locations.remove(i);
                    app.setTime(System.currentTimeMillis());
                    locations.add(app);
                    PreferenceHelper.putObject(AppState.getContext(), "app_locations",
                            locations);
                    return;
                }
            }
        } else {
            locations = new ArrayList<>();
        }
        AppPositionInfo appPositionInfo = new AppPositionInfo();
        appPositionInfo.setTime(System.currentTimeMillis());
        appPositionInfo.setCity(AppState.stringT);
        appPositionInfo.setProvince(AppState.stringS);
        locations.add(appPositionInfo);
        PreferenceHelper.putObject(AppState.getContext(), "app_locations", locations);

    }

    public static String getRecentLocations() {
        AppPositionCloudInfo appCloudPositionInfo = (AppPositionCloudInfo) PreferenceHelper
                .getObject
                        (AppState.getContext(), "app_cloud_locations");
        List<AppPositionInfo> locations = (List<AppPositionInfo>) PreferenceHelper.getObject
                (AppState.getContext(),
                        "app_locations");
        String locationInfo = "";
        if (locations != null && locations.size() > 0) {

            // The cloud time is in hours, so 24 gives 86,400,000 ms; a result of 0 turns the
            // history off and an empty string is returned.
            long time = expireMillis;
            if (null != appCloudPositionInfo) {
                time = 60L * 60 * 1000 * StringUtils.safeParseInt(appCloudPositionInfo
                        .getTime());
            }
            if (time != 0) {

                // Walks newest first, so entries saved as A then B yield "provB,cityB|provA,cityA"
                // once the trailing bar is cut; an entry counts when its age is at most the limit.
                for (int i = locations.size() - 1; i >= 0; i--) {
                    AppPositionInfo app = locations.get(i);

                    if (time >= System.currentTimeMillis() - app.getTime()) {
                        locationInfo = locationInfo + app.getProvince() + "," + app.getCity()
                                + "|";
                    }

                }

                if (locationInfo.endsWith("|")) {
                    locationInfo = locationInfo.substring(0, locationInfo.lastIndexOf("|"));
                }

            }
        }

        return locationInfo;
    }

    /**
     * The district of the last location (LocationManager keeps it in cityCache).
     */
    public static String getCounty() {
        return cityCache;
    }
}
