/*
 * Singleton that reports whether the app's resources define a non-empty province name.
 * ChannelManager uses the answer to choose special-area loading over ordinary server channel
 * loading.
 */
package com.cyralin.eastfirst.business.channel.newschannel.manager;

import android.text.TextUtils;

import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

public class LocationChecker {

    private static LocationChecker instance;

    public static LocationChecker getInstance() {
        if (instance == null) {
            synchronized (ChannelManager.class) {
                if (instance == null) {
                    instance = new LocationChecker();
                }
            }
        }
        return instance;
    }

    private LocationChecker() {

    }

    /**
     * 是否配置了省级名称
     */
    public boolean hasProvinceName() {
        // Read from string resources on each call, so the answer depends on the packaged
        // resources, not on any located position.
        String provinceName = AppUtils.getContext().getString(R.string.area_province_name);
        return !TextUtils.isEmpty(provinceName);
    }
}
