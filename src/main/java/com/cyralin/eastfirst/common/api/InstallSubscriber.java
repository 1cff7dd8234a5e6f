/*
 * Subscriber that accepts every item and, when its type is install, records on completion that the
 * install log no longer needs uploading and which app version was current.
 */
package com.cyralin.eastfirst.common.api;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.utils.AppUtils;

public class InstallSubscriber<T> extends BaseSubscriber<T> {

    private String type = "other";

    public InstallSubscriber() {

    }

    public InstallSubscriber(String type) {
        this.type = type;
    }

    @Override
    public boolean accept(T newsInfo) {
        return true;
    }

    @Override
    public void onCompleted() {

        // Any other type, including the default other, leaves the preferences untouched, and so
        // does an error.
        if ("install".equals(type)) {
            NewsPreferences.putBoolean2(AppUtils.getContext(),
                    "need_upload_install_app_log", false);
            NewsPreferences.putString2(AppUtils.getContext(),
                    "app_ver", AppConfig.appVer);
        }

    }

    @Override
    public void onError(Throwable e) {

    }

}
